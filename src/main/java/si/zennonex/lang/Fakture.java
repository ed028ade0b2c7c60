/*
 * Plain Lombok bean with no-arg and all-args constructors plus generated getters, setters, equals,
 * hashCode and toString over five fields.
 */
package si.zennonex.lang;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class Fakture {


    private String racunKratkiNaziv;
    private String racunStevilka;
    private Date racunDatum;
    private Date racunRokPlacila;
    private BigDecimal odprtiZnesek;

}
