/*
 * Holds one blg_dokument_postavka row as a serializable bean with a getter and setter per field,
 * and Table and Column annotations carry the table and column names. Several values come in pairs
 * of a Double and a BigDecimal: ddvNabavni with ddvNabavniVrednost, marza with marzaVrednost, and
 * rabat with rabatVrednost. No method computes one value of a pair from the other, so a caller
 * that changes one must set its partner too. All prices and other values are BigDecimal, while
 * kolicina is a Double with no amount paired to it.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

@Table(name="blg_dokument_postavka")
public class BlgDokumentPostavka implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id, kolicina, marza and rabat carry no Column annotation.
     */
    private Integer id;
 
    @Column(name="cena_brez_ddv")
    private BigDecimal cenaBrezDdv;
    
    @Column(name="ddv_nabavni")
    private Double ddvNabavni;

    @Column(name="ddv_nabavni_vrednost")
    private BigDecimal ddvNabavniVrednost;
    
    @Column(name="fk_blg_dokument_id")
    private Integer fkBlgDokumentId;
   
    @Column(name="fk_ident_id")
    private Integer fkIdentId;
    
    /**
     * kolicina is a Double, so a quantity such as 0.1 is stored as a binary approximation.
     * Converting it with new BigDecimal(0.1) keeps the full expansion 0.1000000000000000055...,
     * while BigDecimal.valueOf(0.1) gives 0.1.
     */
    private Double kolicina;
    
    private Double marza;
    
    @Column(name="marza_vrednost")
    private BigDecimal marzaVrednost;
    
    @Column(name="nabavna_cena")
    private BigDecimal nabavnaCena;
    
    @Column(name="nabavna_vrednost")
    private BigDecimal nabavnaVrednost;
    
    @Column(name="opomba")
    private String opomba;
    
    /**
     * The price without tax and the price with tax are stored separately, and neither setter
     * updates the other, so the two can disagree unless the caller keeps them in step.
     */
    @Column(name="prodajna_cena_brez_ddv")
    private BigDecimal prodajnaCenaBrezDdv;

    @Column(name="prodajna_cena_z_ddv")
    private BigDecimal prodajnaCenaZDdv;
    
    private Double rabat;
    
    @Column(name="rabat_vrednost")
    private BigDecimal rabatVrednost;
    
    @Column(name="status_postavke")
    private Integer statusPostavke;
    
    @Column(name="vrednost_brez_ddv")
    private BigDecimal vrednostBrezDdv;

    /**
     * BigDecimal.equals compares scale as well as value, so a cenaBrezDdv of 2.0 does not equal
     * 2.00, while compareTo returns 0 for the pair. The other BigDecimal fields behave the same
     * way.
     */
    public BigDecimal getCenaBrezDdv() {
        return cenaBrezDdv;
    }

    public Double getDdvNabavni() {
        return ddvNabavni;
    }

    public BigDecimal getDdvNabavniVrednost() {
        return ddvNabavniVrednost;
    }

    public Integer getFkBlgDokumentId() {
        return fkBlgDokumentId;
    }

    public Integer getFkIdentId() {
        return fkIdentId;
    }

    public Integer getId() {
        return id;
    }

    public Double getKolicina() {
        return kolicina;
    }

    public Double getMarza() {
        return marza;
    }

    public BigDecimal getMarzaVrednost() {
        return marzaVrednost;
    }

    public BigDecimal getNabavnaCena() {
        return nabavnaCena;
    }

    public BigDecimal getNabavnaVrednost() {
        return nabavnaVrednost;
    }

    public String getOpomba() {
        return opomba;
    }

    public BigDecimal getProdajnaCenaBrezDdv() {
        return prodajnaCenaBrezDdv;
    }

    public BigDecimal getProdajnaCenaZDdv() {
        return prodajnaCenaZDdv;
    }

    public Double getRabat() {
        return rabat;
    }

    public BigDecimal getRabatVrednost() {
        return rabatVrednost;
    }

    public Integer getStatusPostavke() {
        return statusPostavke;
    }

    public BigDecimal getVrednostBrezDdv() {
        return vrednostBrezDdv;
    }

    public void setCenaBrezDdv(BigDecimal cenaBrezDdv) {
        this.cenaBrezDdv = cenaBrezDdv;
    }

    public void setDdvNabavni(Double ddvNabavni) {
        this.ddvNabavni = ddvNabavni;
    }

    /**
     * The parameter differs from the field only by its capital D. Java names are case-sensitive,
     * so it does not shadow ddvNabavniVrednost, and the assignment reaches the field.
     */
    public void setDdvNabavniVrednost(BigDecimal DdvNabavniVrednost) {
        this.ddvNabavniVrednost = DdvNabavniVrednost;
    }

    public void setFkBlgDokumentId(Integer fkBlgDokumentId) {
        this.fkBlgDokumentId = fkBlgDokumentId;
    }

    public void setFkIdentId(Integer fkIdentId) {
        this.fkIdentId = fkIdentId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKolicina(Double kolicina) {
        this.kolicina = kolicina;
    }

    public void setMarza(Double marza) {
        this.marza = marza;
    }

    public void setMarzaVrednost(BigDecimal marzaVrednost) {
        this.marzaVrednost = marzaVrednost;
    }

    public void setNabavnaCena(BigDecimal nabavnaCena) {
        this.nabavnaCena = nabavnaCena;
    }

    public void setNabavnaVrednost(BigDecimal nabavnaVrednost) {
        this.nabavnaVrednost = nabavnaVrednost;
    }

    public void setOpomba(String opomba) {
        this.opomba = opomba;
    }

    public void setProdajnaCenaBrezDdv(BigDecimal prodajnaCenaBrezDdv) {
        this.prodajnaCenaBrezDdv = prodajnaCenaBrezDdv;
    }

    public void setProdajnaCenaZDdv(BigDecimal prodajnaCenaZDdv) {
        this.prodajnaCenaZDdv = prodajnaCenaZDdv;
    }

    public void setRabat(Double rabat) {
        this.rabat = rabat;
    }

    public void setRabatVrednost(BigDecimal rabatVrednost) {
        this.rabatVrednost = rabatVrednost;
    }

    /**
     * statusPostavke accepts any Integer, including null, and nothing here restricts it to
     * particular codes.
     */
    public void setStatusPostavke(Integer statusPostavke) {
        this.statusPostavke = statusPostavke;
    }

    public void setVrednostBrezDdv(BigDecimal vrednostBrezDdv) {
        this.vrednostBrezDdv = vrednostBrezDdv;
    }
    
}
