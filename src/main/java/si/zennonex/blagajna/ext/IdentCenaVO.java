package si.zennonex.blagajna.ext;

import java.math.BigDecimal;
import java.util.Date;

import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Popust;

/**
 * Plain mutable bean with no equals or hashCode, so instances compare by identity. Integer and
 * object fields start as null, while jeDdvZavezanec, obracunskaUra and stDecimalk start as false
 * or 0, so an unset value of those three cannot be told from a real false or zero.
 */
public class IdentCenaVO {

	private BigDecimal cena;
	private BigDecimal cenaBrezDdv;
	private Integer identCenaId;
	private IdentCena izrednaCena;
	private boolean jeDdvZavezanec;
	private int obracunskaUra;
	private Popust popust;
	private int stDecimalk;
	private Integer tipCeneId;
	/**
	 * Setters keep the given Date objects and getters return the same ones, so changing a returned
	 * date also changes this object.
	 */
	private Date veljaDo;
	private Date veljaOd;

    /**
     * @return the cena
     */
    public BigDecimal getCena() {
        return cena;
    }

    /**
     * @return the cenaBrezDdv
     */
    public BigDecimal getCenaBrezDdv() {
        return cenaBrezDdv;
    }

    /**
     * @return the identCenaId
     */
    public Integer getIdentCenaId() {
        return identCenaId;
    }

    /**
     * @return the izrednaCena
     */
    public IdentCena getIzrednaCena() {
        return izrednaCena;
    }

    /**
     * @return the obracunskaUra
     */
    public int getObracunskaUra() {
        return obracunskaUra;
    }

    /**
     * @return the popust
     */
    public Popust getPopust() {
        return popust;
    }

    /**
     * @return the stDecimalk
     */
    public int getStDecimalk() {
        return stDecimalk;
    }

    /**
     * @return the tipCeneId
     */
    public Integer getTipCeneId() {
        return tipCeneId;
    }

    /**
     * @return the veljaDo
     */
    public Date getVeljaDo() {
        return veljaDo;
    }

    /**
     * @return the veljaOd
     */
    public Date getVeljaOd() {
        return veljaOd;
    }

    /**
     * @return the jeDdvZavezanec
     */
    public boolean isJeDdvZavezanec() {
        return jeDdvZavezanec;
    }

    /**
     * @param cena the cena to set
     */
    public void setCena(BigDecimal cena) {
        this.cena = cena;
    }

    /**
     * @param cenaBrezDdv the cenaBrezDdv to set
     */
    public void setCenaBrezDdv(BigDecimal cenaBrezDdv) {
        this.cenaBrezDdv = cenaBrezDdv;
    }

    /**
     * @param identCenaId the identCenaId to set
     */
    public void setIdentCenaId(Integer identCenaId) {
        this.identCenaId = identCenaId;
    }

    /**
     * @param izrednaCena the izrednaCena to set
     */
    public void setIzrednaCena(IdentCena izrednaCena) {
        this.izrednaCena = izrednaCena;
    }

    /**
     * @param jeDdvZavezanec the jeDdvZavezanec to set
     */
    public void setJeDdvZavezanec(boolean jeDdvZavezanec) {
        this.jeDdvZavezanec = jeDdvZavezanec;
    }

    /**
     * @param obracunskaUra the obracunskaUra to set
     */
    public void setObracunskaUra(int obracunskaUra) {
        this.obracunskaUra = obracunskaUra;
    }

    /**
     * @param popust the popust to set
     */
    public void setPopust(Popust popust) {
        this.popust = popust;
    }

    /**
     * @param stDecimalk the stDecimalk to set
     */
    public void setStDecimalk(int stDecimalk) {
        // Stored as given; no range is checked here.
        this.stDecimalk = stDecimalk;
    }

    /**
     * @param tipCeneId the tipCeneId to set
     */
    public void setTipCeneId(Integer tipCeneId) {
        this.tipCeneId = tipCeneId;
    }

    /**
     * @param veljaDo the veljaDo to set
     */
    public void setVeljaDo(Date veljaDo) {
        this.veljaDo = veljaDo;
    }

    /**
     * @param veljaOd the veljaOd to set
     */
    public void setVeljaOd(Date veljaOd) {
        this.veljaOd = veljaOd;
    }
}
