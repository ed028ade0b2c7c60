/*
 * Holds one quick entry linking an ident and a category, with a quantity, colour id, button text,
 * sort order and x/y sort positions. Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

import lombok.Data;

@Data
public class QuickIdent implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @Column(name = "kolicina")
    private Double kolicina;
    @Column(name = "fk_blg_kategorija_id")
    private Integer fkBlgKategorijaId;
    @Column(name = "fk_ident_id")
    private Integer fkIdentId;
    @Column(name = "color_id")
    private Integer colorId;
    @Column(name = "sort_order")
    private Integer sortOrder;
    @Column(name = "sort_x")
    private Integer sortX;
    @Column(name = "sort_y")
    private Integer sortY;
    private String sifra;
    @Column(name = "button_text")
    private String buttonText;

    public boolean canEqual(Object o) {
        return o instanceof QuickIdent;
    }
}
