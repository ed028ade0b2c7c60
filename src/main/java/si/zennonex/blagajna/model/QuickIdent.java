package si.zennonex.blagajna.model;

import H5.a_2;

import java.io.Serializable;

import lombok.Data;

@Data
public class QuickIdent implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @a_2(name = "kolicina")
    private Double kolicina;
    @a_2(name = "fk_blg_kategorija_id")
    private Integer fkBlgKategorijaId;
    @a_2(name = "fk_ident_id")
    private Integer fkIdentId;
    @a_2(name = "color_id")
    private Integer colorId;
    @a_2(name = "sort_order")
    private Integer sortOrder;
    @a_2(name = "sort_x")
    private Integer sortX;
    @a_2(name = "sort_y")
    private Integer sortY;
    private String sifra;
    @a_2(name = "button_text")
    private String buttonText;

    /**
     * Lombok's equals checks this on both sides, so a subclass adding fields must override it or
     * comparisons with plain QuickIdent become asymmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof QuickIdent;
    }
}
