package si.zennonex.blagajna.ext;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentCena;

@Data
@NoArgsConstructor
public class IdentVO {
    //podatki materiala
    private Ident ident;
    //vektor razlicnih cen za artikel
    private List<IdentCena> cene;
    //ali je cena brez ddv-ja
    private Boolean jeCenaBrezDDV;
    // stevilo decimalk pri neto ceni
    private Integer stDecimalkNetoCena;
    // DDV zavezanec
    private Integer ddvZavezanec;
    // kolicina razpolozljiva na zalogi
    private Double kolicinaZaloge;
    //prava cena artikla
    private IdentCena identCena;
    //kategorija produkta
    private BlgKategorija kategorija;
    //prikaz tvorjenja artikla iz kosovnice
    private List<IdentShortVO> kosovnica;

    /**
     * Only the material is set here; prices, stock, category and the bill of materials stay null
     * until their setters are called.
     */
    public IdentVO(Ident ident) {
        this.ident = ident;
    }

}
