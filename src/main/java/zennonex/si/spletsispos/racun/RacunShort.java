/*
 * Serializable bean with nine fields, each behind a getter and setter that store and return the
 * value unchanged, with no validation or derived state.
 */
package zennonex.si.spletsispos.racun;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RacunShort implements Serializable {
    /**
     * A fixed serialVersionUID replaces one computed from the class shape, so compatible changes
     * such as an added field do not make older serialized data unreadable.
     */
    private static final long serialVersionUID = 1;
    private Date datumRacuna;
    /**
     * The Integer fields are boxed and start as null, so callers that unbox getId, getKopijaSt,
     * getStatus or getVrstaPlacila need a value to have been set first.
     */
    private Integer id;
    /**
     * This is the only primitive field, and it defaults to false.
     */
    private boolean jeOddaljenRacun;
    private Integer kopijaSt;
    private String oznakaRacuna;
    private Integer status;
    private Integer vrstaPlacila;
    /**
     * BigDecimal keeps the amount in exact decimal form rather than as a binary floating-point
     * value.
     */
    private BigDecimal zaPlacilo;
    private String zoi;

    public String getOznakaRacuna() {
        return this.oznakaRacuna;
    }

    public void setOznakaRacuna(String oznakaRacuna) {
        this.oznakaRacuna = oznakaRacuna;
    }

    public Date getDatumRacuna() {
        return this.datumRacuna;
    }

    public void setDatumRacuna(Date datumRacuna) {
        this.datumRacuna = datumRacuna;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isJeOddaljenRacun() {
        return this.jeOddaljenRacun;
    }

    public void setJeOddaljenRacun(boolean jeOddaljenRacun) {
        this.jeOddaljenRacun = jeOddaljenRacun;
    }

    public Integer getKopijaSt() {
        return this.kopijaSt;
    }

    public void setKopijaSt(Integer kopijaSt) {
        this.kopijaSt = kopijaSt;
    }

    public Integer getVrstaPlacila() {
        return this.vrstaPlacila;
    }

    public void setVrstaPlacila(Integer vrstaPlacila) {
        this.vrstaPlacila = vrstaPlacila;
    }

    public BigDecimal getZaPlacilo() {
        return this.zaPlacilo;
    }

    public void setZaPlacilo(BigDecimal zaPlacilo) {
        this.zaPlacilo = zaPlacilo;
    }

    public String getZoi() {
        return this.zoi;
    }

    public void setZoi(String zoi) {
        this.zoi = zoi;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
