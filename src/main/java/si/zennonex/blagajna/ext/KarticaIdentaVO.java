package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class KarticaIdentaVO {
    
    Date datum;

    String opis;

    /**
     * Wrapper types, so quantities and stock can be null when not set.
     */
    Double vhod;

    Double izhod;

    /**
     * NABAVNA VREDNOST+NABAVNI RABAT
     */
    BigDecimal nabavnaVrednostPoEnoti;

    BigDecimal skupnaNabavnaVrednost;

    BigDecimal prodajnaVrednostPoEnoti;

    BigDecimal skupnaProdajnaVrednost;

    Double zaloga;

    /**
     * Vrednost zaloge po trenutni ceni v prodajnem mestu
     */
    BigDecimal vrednostZaloge;

    /**
     * Trenutna cena v ProdajnemMestu
     */
    BigDecimal cenaNaEnoto;

    /**
     * Dokument, ki ga obravnavamo
     */
    @JsonIgnore
    Integer vrstaDokumenta;

    /**
     * Identifikator postavke na dokumentu
     */
    @JsonIgnore
    Integer identId;
    
    
}
