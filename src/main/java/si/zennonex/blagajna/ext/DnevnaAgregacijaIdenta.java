/*
 * Holds one day's totals with a list of payment kind labels and a map of per-kind amounts. Every
 * sum starts at zero so callers can add to it directly.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DnevnaAgregacijaIdenta {

    @JsonFormat(pattern = "yyyy.MM.dd", shape = JsonFormat.Shape.STRING)
    Date datum;

    List<String> seznamVrstePlacila;

    /**
     * Keyed by an integer per payment kind and kept out of JSON.
     */
    @JsonIgnore
    Map<Integer, BigDecimal> vrstePlacilaZneski = new HashMap<>();

    BigDecimal sumZnesek = new BigDecimal("0.00");

    BigDecimal sumPopust = new BigDecimal("0.00");

    Double kolicina = 0.0;

}
