/*
 * Holds one register shift's opening and closing users, timestamps and cash totals as a Lombok
 * data object, with both timestamps written to JSON by the short timestamp serializer. init sets
 * every amount to zero so calcPricakovanaGotovina can add and subtract without null operands; call
 * it, or set all seven inputs, before calculating.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.Data;
import si.zennonex.json.converter.TimstampShortSerializer;

@Data
public class IzmenaVO {
    Integer id;
    String blagajna;
    Integer fursElektronskaNapravaId;
    String zacetekUporabnik;
    Integer zacetekUporabnikId;
    @JsonSerialize(using = TimstampShortSerializer.class)
    Timestamp zacetekDatum;
    String konecUporabnik;
    Integer konecUporabnikId;
    @JsonSerialize(using = TimstampShortSerializer.class)
    Timestamp konecDatum;
    BigDecimal zacetniZnesek;
    BigDecimal gotovina;
    BigDecimal gotovinaVrni;
    BigDecimal vplacila;
    BigDecimal izplacila;
    BigDecimal depozit;
    BigDecimal nakup;
    BigDecimal pricakovanaGotovina;
    BigDecimal koncniZnesek;
    BigDecimal razlika;
    boolean soVseIzmeneZaprte = false;

    @JsonIgnore
    public void init() {
        // One immutable BigDecimal with scale 2 can be shared by all ten fields.
        BigDecimal b = new BigDecimal("0.00");        
        setGotovina(b);
        setVplacila(b);
        setGotovinaVrni(b);
        setIzplacila(b);
        setNakup(b);
        setDepozit(b);
        setRazlika(b);
        setPricakovanaGotovina(b);
        setZacetniZnesek(b);
        setKoncniZnesek(b);
    }

    // expected cash = inflows + opening amount - returns, payouts, purchases and deposits
    @JsonIgnore
    public void calcPricakovanaGotovina() {
        // Example: 10 paid in, 100 opening, 50 cash, 5 returned, 20 paid out, 0 bought and 30
        // deposited give 105.
        setPricakovanaGotovina(getVplacila().add(getZacetniZnesek()).add(getGotovina()).subtract(getGotovinaVrni()).subtract(getIzplacila()).subtract(getNakup())
                .subtract(getDepozit()));
    }
}
