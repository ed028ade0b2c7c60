/*
 * Serializable bean carrying email, fax, oseba and tel strings plus an id and fkSubjektId, each
 * read and written through a hand-written getter and setter with no other logic.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

public class Kontakt implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private Integer id;
    private String email;
    private String fax;

    @Column(name = "fk_subjekt_id")
    private Integer fkSubjektId;
    private String oseba;
    private String tel;

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public Integer getFkSubjektId() {
        return fkSubjektId;
    }

    public Integer getId() {
        return id;
    }

    public String getOseba() {
        return oseba;
    }

    public String getTel() {
        return tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFkSubjektId(Integer fkSubjektId) {
        this.fkSubjektId = fkSubjektId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOseba(String oseba) {
        this.oseba = oseba;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
    
    
}
