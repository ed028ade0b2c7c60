/*
 * Serializable bean for one vrsta_identa row that also implements ISifrant, meeting that
 * interface's getId and getOpis by returning its own id and opis fields. Only dateKre and userKre
 * carry @Column names; id, opis and oznaka have none.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.sql.Timestamp;

import si.zennonex.lang.ISifrant;

@Table(name = "vrsta_identa")
public class VrstaIdenta implements Serializable, ISifrant {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String opis;
    @Column(name = "date_kre")
    private Timestamp dateKre;
    @Column(name = "user_kre")
    private Integer userKre;
    private String oznaka;

    public VrstaIdenta() {
    }

    /**
     * The stored id is returned directly with no lookup, so the value the ISifrant view sees is
     * null until setId runs.
     */
    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getOpis() {
        return opis;
    }

    public Timestamp getDateKre() {
        return dateKre;
    }

    public Integer getUserKre() {
        return userKre;
    }

    public String getOznaka() {
        return oznaka;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public void setDateKre(Timestamp dateKre) {
        this.dateKre = dateKre;
    }

    public void setUserKre(Integer userKre) {
        this.userKre = userKre;
    }

    public void setOznaka(String oznaka) {
        this.oznaka = oznaka;
    }

}
