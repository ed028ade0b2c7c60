/*
 * Lombok-generated getters, setters, equals, hashCode and toString wrap one item's purchase cost,
 * sales amount and quantity.
 */
package si.zennonex.blagajna.ext;

import java.math.BigDecimal;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class RvcVO {
	Integer identId;
	String identOpis;
	BigDecimal nabavnaCena;
	BigDecimal nabavnaVrednost;
	BigDecimal znesekProdaje;
	BigDecimal rvc;
	Double kolicina;
}
