/*
 * Links a receipt line, through fkPostavkaRacunaId, to a referenced document's kind, number and
 * date.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Table(name = "referencni_dokument_postavke")
public class ReferencniDokumentPostavke implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @Column(name = "fk_postavka_racuna_id")
    private Integer fkPostavkaRacunaId;
    @Column(name = "vrsta_dokumenta")
    private String vrstaDokumenta;
    @Column(name = "stevilka_dokumenta")
    private String stevilkaDokumenta;
    @Column(name = "datum_dokumenta")
    private Timestamp datumDokumenta;
}
