/*
 * Wraps a KonsignatorIdent entity for transfer. The id, ident, consignor and rabat accessors read
 * and write through to that entity. The unit-of-measure id, naziv and sifra are held only here.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import si.zennonex.blagajna.model.KonsignatorIdent;

public class KonsignatorIdentVO {

    /**
     * Kept on the wrapper rather than on the entity, like naziv and sifra.
     */
    private Integer fkSifEnotaMereId;

    // NON-PERSISTENT
    private String naziv;
    private String sifra;

    /**
     * JsonIgnore stops Jackson from emitting the wrapped entity as a nested object, so its values
     * appear only through the delegating accessors.
     */
    @JsonIgnore
    private KonsignatorIdent konsignatorIdent;

    /**
     * A fresh entity is created so that the delegating setters have a target instead of hitting
     * null.
     */
    public KonsignatorIdentVO() {
        this.konsignatorIdent = new KonsignatorIdent();
    }

    public Integer getFkIdentId() {
        return konsignatorIdent.getFkIdentId();
    }

    public Integer getFkKonsignatorId() {
        return konsignatorIdent.getFkKonsignatorId();
    }

    public Integer getFkSifEnotaMereId() {
        return fkSifEnotaMereId;
    }

    public Integer getId() {
        return konsignatorIdent.getId();
    }

    public String getNaziv() {
        return naziv;
    }

    public Double getRabat() {
        return konsignatorIdent.getRabat();
    }

    public String getSifra() {
        return sifra;
    }

    public void setFkIdentId(Integer fkIdentId) {
        konsignatorIdent.setFkIdentId(fkIdentId);
    }

    public void setFkKonsignatorId(Integer fkKonsignatorId) {
        konsignatorIdent.setFkKonsignatorId(fkKonsignatorId);
    }

    public void setFkSifEnotaMereId(Integer fkSifEnotaMereId) {
        this.fkSifEnotaMereId = fkSifEnotaMereId;
    }

    public void setId(Integer id) {
        konsignatorIdent.setId(id);
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setRabat(Double rabat) {
        konsignatorIdent.setRabat(rabat);
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }
    /**
     * Keeps the given reference, so setters change the caller's entity. A null argument makes
     * every delegating accessor throw NullPointerException.
     */
    public KonsignatorIdentVO(KonsignatorIdent konsignatorIdent) {
        this.konsignatorIdent = konsignatorIdent;
    }
}
