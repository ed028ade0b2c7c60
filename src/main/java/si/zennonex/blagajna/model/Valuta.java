/*
 * Serializable bean holding an id and two strings, each read and written through a plain getter
 * and setter. It carries no @Table annotation, and only kodaValute and vrstaValuteRacuna have
 * @Column names.
 */
package si.zennonex.blagajna.model;

import H5.Column;

import java.io.Serializable;

public class Valuta implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    @Column(name = "koda_valute")
    private String kodaValute;
    @Column(name = "vrsta_valute_racuna")
    private String vrstaValuteRacuna;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public Valuta() {
    }

    public Integer getId() {
        return id;
    }

    public String getKodaValute() {
        return kodaValute;
    }

    public String getVrstaValuteRacuna() {
        return vrstaValuteRacuna;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKodaValute(String kodaValute) {
        this.kodaValute = kodaValute;
    }

    public void setVrstaValuteRacuna(String vrstaValuteRacuna) {
        this.vrstaValuteRacuna = vrstaValuteRacuna;
    }

}
