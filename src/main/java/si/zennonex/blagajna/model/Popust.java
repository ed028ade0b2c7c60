/*
 * Serializable bean for the popust table describing one popust: an id, naziv, a BigDecimal
 * vrednost and five further Integer fields. It has plain getters and setters and no Lombok, so
 * equals and hashCode are Object's identity-based ones.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

@Table(name = "popust")
public class Popust implements Serializable {

    private static final long serialVersionUID = 1L;

    @Column(name = "id")
    private Integer id;

    @Column(name = "naziv")
    private String naziv;

    /**
     * vrstaPopusta and vrstaUporabe are plain Integers; this class gives them no meaning or
     * allowed range.
     */
    @Column(name = "vrsta_popusta")
    private Integer vrstaPopusta;

    /**
     * BigDecimal keeps exact decimal values; compare with compareTo, since equals also checks
     * scale, so 10.0 and 10.00 are not equal.
     */
    @Column(name = "vrednost")
    private BigDecimal vrednost;

    /**
     * Integer flags rather than booleans; each can be null and throws NullPointerException if
     * unboxed while unset.
     */
    @Column(name = "prikazi_na_racunu")
    private Integer prikaziNaRacunu;

    @Column(name = "je_odprt")
    private Integer jeOdprt;

    @Column(name = "je_vodja")
    private Integer jeVodja;

    @Column(name = "vrsta_uporabe")
    private Integer vrstaUporabe;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getJeOdprt() {
        return jeOdprt;
    }

    public void setJeOdprt(Integer jeOdprt) {
        this.jeOdprt = jeOdprt;
    }

    public Integer getJeVodja() {
        return jeVodja;
    }

    public void setJeVodja(Integer jeVodja) {
        this.jeVodja = jeVodja;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public Integer getPrikaziNaRacunu() {
        return prikaziNaRacunu;
    }

    public void setPrikaziNaRacunu(Integer prikaziNaRacunu) {
        this.prikaziNaRacunu = prikaziNaRacunu;
    }

    public BigDecimal getVrednost() {
        return vrednost;
    }

    public void setVrednost(BigDecimal vrednost) {
        this.vrednost = vrednost;
    }

    public Integer getVrstaPopusta() {
        return vrstaPopusta;
    }

    public void setVrstaPopusta(Integer vrstaPopusta) {
        this.vrstaPopusta = vrstaPopusta;
    }

    public Integer getVrstaUporabe() {
        return vrstaUporabe;
    }

    public void setVrstaUporabe(Integer vrstaUporabe) {
        this.vrstaUporabe = vrstaUporabe;
    }

}
