/*
 * Serializable bean annotated for the naslov table, holding ulica, kraj, fkSifPostaPostnaSt,
 * fkSifDrzavaOznaka, the euPostnaSt and euPosta strings, and the creation fields userKre and
 * dateKre. All values pass through plain getters and setters without checks or conversion.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.sql.Timestamp;

@Table(name = "naslov")
public class Naslov implements Serializable{
    private static final long serialVersionUID = 1L;

    @Column
    private Integer id;
    
    @Column
    private String ulica;
    
    @Column
    private String kraj;
    
    /**
     * An Integer, unlike the String euPostnaSt, so a numeric code loses any leading zero: setting
     * 1000 and a code written as 01000 store the same value.
     */
    @Column(name = "fk_sif_posta_postna_st")
    private Integer fkSifPostaPostnaSt;
    
    @Column(name = "fk_sif_drzava_oznaka")
    private String fkSifDrzavaOznaka;
    
    @Column(name = "user_kre")
    private Integer userKre;
    
    @Column(name = "date_kre")
    private Timestamp dateKre;
    
    @Column(name = "eu_postna_st")
    private String euPostnaSt;
    
    @Column(name = "eu_posta")
    private String euPosta;

    /**
     * Returns the same mutable Timestamp held by this object, not a copy, so a caller calling
     * setTime on it also changes dateKre here.
     */
    public Timestamp getDateKre() {
        return dateKre;
    }

    public String getEuPosta() {
        return euPosta;
    }

    public String getEuPostnaSt() {
        return euPostnaSt;
    }

    public String getFkSifDrzavaOznaka() {
        return fkSifDrzavaOznaka;
    }

    public Integer getFkSifPostaPostnaSt() {
        return fkSifPostaPostnaSt;
    }

    public Integer getId() {
        return id;
    }

    public String getKraj() {
        return kraj;
    }

    public String getUlica() {
        return ulica;
    }

    public Integer getUserKre() {
        return userKre;
    }

    /**
     * Keeps the caller's Timestamp instance; later changes to that instance show through
     * getDateKre.
     */
    public void setDateKre(Timestamp dateKre) {
        this.dateKre = dateKre;
    }

    public void setEuPosta(String euPosta) {
        this.euPosta = euPosta;
    }

    public void setEuPostnaSt(String euPostnaSt) {
        this.euPostnaSt = euPostnaSt;
    }

    public void setFkSifDrzavaOznaka(String fkSifDrzavaOznaka) {
        this.fkSifDrzavaOznaka = fkSifDrzavaOznaka;
    }

    public void setFkSifPostaPostnaSt(Integer fkSifPostaPostnaSt) {
        this.fkSifPostaPostnaSt = fkSifPostaPostnaSt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKraj(String kraj) {
        this.kraj = kraj;
    }

    public void setUlica(String ulica) {
        this.ulica = ulica;
    }

    public void setUserKre(Integer userKre) {
        this.userKre = userKre;
    }
    
    
    
}
