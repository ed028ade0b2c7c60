/*
 * Holds one davcni_tekst record as a serializable bean with hand-written getters and setters and
 * Table and Column annotations naming the table and its columns. Nothing is validated or derived.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;

@Table(name="davcni_tekst")
public class DavcniTekst implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer id;
    
    @Column(name="naziv")
    private String naziv;
    
    /**
     * opis and id are the only fields without a Column annotation.
     */
    private String opis;
    
    /**
     * jePrivzeti and aktiven are Integer, not Boolean, so any number or null can be stored.
     * Unboxing a null value into an int throws NullPointerException.
     */
    @Column(name="je_privzeti")
    private Integer jePrivzeti;
    
    @Column(name="aktiven")
    private Integer aktiven;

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
