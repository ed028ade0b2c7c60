/*
 * Serializable bean with an id, two fk Integer fields and a Double kolicina, each set and read
 * through a plain getter and setter pair; it has no @Table annotation.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

public class Zaloga implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "fk_skladisce_id")
    private Integer fkSkladisceId;
    @Column(name = "fk_ident_id")
    private Integer fkIdentId;
    /**
     * kolicina is a binary Double, so sums of fractions can drift; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. It is also null until set, so unboxing an unset value throws.
     */
    private Double kolicina;

    public Zaloga() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getFkSkladisceId() {
        return fkSkladisceId;
    }

    public Integer getFkIdentId() {
        return fkIdentId;
    }

    public Double getKolicina() {
        return kolicina;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFkSkladisceId(Integer fkSkladisceId) {
        this.fkSkladisceId = fkSkladisceId;
    }

    public void setFkIdentId(Integer fkIdentId) {
        this.fkIdentId = fkIdentId;
    }

    public void setKolicina(Double kolicina) {
        this.kolicina = kolicina;
    }

}
