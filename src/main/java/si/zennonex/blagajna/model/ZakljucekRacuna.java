/*
 * Serializable bean for one zakljucek_racuna row with plain getter and setter pairs. id and opis
 * carry no @Column name, while naziv, aktiven and jePrivzeti do.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "zakljucek_racuna")
public class ZakljucekRacuna implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    @Column(name = "naziv")
    private String naziv;
    private String opis;
    /**
     * aktiven and jePrivzeti are Integer flags, not Booleans, and nothing here limits them to 0 or
     * 1. An unset value reads back as null, so a comparison such as getAktiven() == 1 unboxes it
     * and throws.
     */
    @Column(name = "aktiven")
    private Integer aktiven;
    @Column(name = "je_privzeti")
    private Integer jePrivzeti;

    public ZakljucekRacuna() {
    }

    public Integer getId() {
        return id;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getOpis() {
        return opis;
    }

    public Integer getAktiven() {
        return aktiven;
    }

    public Integer getJePrivzeti() {
        return jePrivzeti;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }

    public void setAktiven(Integer aktiven) {
        this.aktiven = aktiven;
    }

    public void setJePrivzeti(Integer jePrivzeti) {
        this.jePrivzeti = jePrivzeti;
    }

}
