/*
 * Serializable bean for the noga_racuna table holding an id, naziv, opis and two Integer flags,
 * aktiven and jePrivzeti, exposed through plain getters and setters.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name = "noga_racuna")
public class NogaRacuna implements Serializable{
    private static final long serialVersionUID = 1L;

    private Integer id;
    
    @Column(name = "naziv")
    private String naziv;
    
    private String opis;
    
    /**
     * Flags are Integers, not booleans; this class does not restrict their values, and a null flag
     * throws NullPointerException when unboxed, as in getAktiven() == 1.
     */
    @Column(name = "aktiven")
    private Integer aktiven;
    
    @Column(name = "je_privzeti")
    private Integer jePrivzeti;

    public Integer getAktiven() {
        return aktiven;
    }

    public Integer getId() {
        return id;
    }

    public Integer getJePrivzeti() {
        return jePrivzeti;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getOpis() {
        return opis;
    }

    public void setAktiven(Integer aktiven) {
        this.aktiven = aktiven;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJePrivzeti(Integer jePrivzeti) {
        this.jePrivzeti = jePrivzeti;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setOpis(String opis) {
        this.opis = opis;
    }
    
    
}
