package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.sql.Timestamp;

import lombok.Getter;
import lombok.Setter;

/**
 * Only accessors are generated, not equals or hashCode, so two instances compare by identity even
 * with identical field values.
 */
@Getter
@Setter
@c_2(name = "referencni_dokument_postavke")
public class ReferencniDokumentPostavke implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    @a_2(name = "fk_postavka_racuna_id")
    private Integer fkPostavkaRacunaId;
    @a_2(name = "vrsta_dokumenta")
    private String vrstaDokumenta;
    @a_2(name = "stevilka_dokumenta")
    private String stevilkaDokumenta;
    @a_2(name = "datum_dokumenta")
    private Timestamp datumDokumenta;
}
