/*
 * Holds a supplier's purchasing terms, currency code and EAN code, with column-name annotations
 * and Lombok accessors. Without equals or hashCode, instances compare by identity.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dobavitelj implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    @Column(name = "nacin_nabave")
    private String nacinNabave;

    @Column(name = "nacin_poslovanja")
    private String nacinPoslovanja;

    /**
     * As a boxed Double, the discount may be null and uses binary floating-point arithmetic.
     */
    @Column(name = "dogovorjeni_rabat")
    private Double dogovorjeniRabat;

    @Column(name = "nacin_izracuna_cene")
    private String nacinIzracunaCene;

    @Column(name = "valuta_koda")
    private String valutaKoda;

    @Column(name = "ean_koda")
    private String eanKoda;

    
}
