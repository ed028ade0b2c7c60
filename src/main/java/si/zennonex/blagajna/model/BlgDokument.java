/*
 * Holds one blg_dokument record as a serializable bean in which each private field has a plain
 * getter and setter, and Table and Column annotations give the table and column names. No method
 * checks, converts or derives anything. Every value, including the money amounts and dates, is
 * exactly what the last setter call stored, and null is accepted everywhere.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

@Table(name="blg_dokument")
public class BlgDokument implements Serializable {
    
    /**
     * Fixed at 1L, so Java serialization treats streams written before and after a field change as
     * compatible: added fields read back as null and removed ones are dropped instead of failing.
     */
    private static final long serialVersionUID = 1L;   
    
    /**
     * Only id, popust and vrednost lack a Column annotation.
     */
    private Integer id;

    /**
     * Timestamp adds nanoseconds to java.util.Date, while datumDokumenta and refDokumentDatum are
     * plain Date. Timestamp.equals returns false for a plain Date even at the same instant.
     */
    @Column(name="date_kre")
    private Timestamp dateKre;

    @Column(name="datum_dokumenta")
    private Date datumDokumenta;

    @Column(name="fk_skladisce_id")
    private Integer fkSkladisceId;
    
    @Column(name="fk_stranka_id")
    private Integer fkStrankaId;
    
    @Column(name="opomba")
    private String opomba;
    
    /**
     * popust is a Double while popustVrednost is a BigDecimal, and nothing here links them, so
     * setting one leaves the other unchanged.
     */
    private Double popust;
    
    @Column(name="popust_vrednost")
    private BigDecimal popustVrednost;
    
    @Column(name="ref_dokument")
    private String refDokument;
    
    @Column(name="ref_dokument_datum")
    private Date refDokumentDatum;
    
    @Column(name="sif_vrsta_blg_dokumenta_id")
    private Integer sifVrstaBlgDokumentaId;
    
    /**
     * status is an Integer with no range check, and unboxing a null status into an int throws
     * NullPointerException.
     */
    @Column(name="status")
    private Integer status;
    
    @Column(name="stevilka_dokumenta")
    private String stevilkaDokumenta;
    
    @Column(name="user_kre")
    private Integer userKre;
    
    private BigDecimal vrednost;

    /**
     * Returns the stored Timestamp itself, not a copy, so changing it through the returned
     * reference changes this object's field. The Date getters behave the same way.
     */
    public Timestamp getDateKre() {
        return dateKre;
    }

    public Date getDatumDokumenta() {
        return datumDokumenta;
    }

    public Integer getFkSkladisceId() {
        return fkSkladisceId;
    }

    public Integer getFkStrankaId() {
        return fkStrankaId;
    }

    public Integer getId() {
        return id;
    }

    public String getOpomba() {
        return opomba;
    }

    public Double getPopust() {
        return popust;
    }

    public BigDecimal getPopustVrednost() {
        return popustVrednost;
    }

    public String getRefDokument() {
        return refDokument;
    }

    public Date getRefDokumentDatum() {
        return refDokumentDatum;
    }

    public Integer getSifVrstaBlgDokumentaId() {
        return sifVrstaBlgDokumentaId;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStevilkaDokumenta() {
        return stevilkaDokumenta;
    }

    public Integer getUserKre() {
        return userKre;
    }

    public BigDecimal getVrednost() {
        return vrednost;
    }

    public void setDateKre(Timestamp dateKre) {
        this.dateKre = dateKre;
    }

    public void setDatumDokumenta(Date datumDokumenta) {
        this.datumDokumenta = datumDokumenta;
    }

    public void setFkSkladisceId(Integer fkSkladisceId) {
        this.fkSkladisceId = fkSkladisceId;
    }

    public void setFkStrankaId(Integer fkStrankaId) {
        this.fkStrankaId = fkStrankaId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOpomba(String opomba) {
        this.opomba = opomba;
    }

    public void setPopust(Double popust) {
        this.popust = popust;
    }

    public void setPopustVrednost(BigDecimal popustVrednost) {
        this.popustVrednost = popustVrednost;
    }

    public void setRefDokument(String refDokument) {
        this.refDokument = refDokument;
    }

    public void setRefDokumentDatum(Date refDokumentDatum) {
        this.refDokumentDatum = refDokumentDatum;
    }

    public void setSifVrstaBlgDokumentaId(Integer sifVrstaBlgDokumentaId) {
        this.sifVrstaBlgDokumentaId = sifVrstaBlgDokumentaId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStevilkaDokumenta(String stevilkaDokumenta) {
        this.stevilkaDokumenta = stevilkaDokumenta;
    }

    public void setUserKre(Integer userKre) {
        this.userKre = userKre;
    }

    public void setVrednost(BigDecimal vrednost) {
        this.vrednost = vrednost;
    }

}
