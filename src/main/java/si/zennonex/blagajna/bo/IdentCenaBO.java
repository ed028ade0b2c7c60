/*
 * Looks up the price records for an item and works out which one applies at a given moment.
 * getTrenutnaCena loads the valid candidates from IdentCenaDao and walks them from the end of the
 * list backwards. It keeps the first record whose date range, optional daily time window and
 * optional weekday flags cover the moment. It then applies any attached Popust and packs the price
 * into a two-slot array on CenaXO. The other working public methods pass straight through to
 * IdentCenaDao, and both DAO fields must be injected before any method runs.
 */
package si.zennonex.blagajna.bo;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.blagajna.dao.IdentCenaDao;
import si.zennonex.blagajna.dao.PopustDao;
import si.zennonex.blagajna.ext.CenaXO;
import si.zennonex.blagajna.ext.IdentCenaVO;
import si.zennonex.blagajna.ext.SifTipCeneE;
import si.zennonex.blagajna.ext.VrstaPopustaE;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Popust;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class IdentCenaBO {

    @Inject
    IdentCenaDao identCenaDao;
    @Inject
    PopustDao popustDao;

    /**
     * Asks the application object to inject this instance, so objects built with new still receive
     * their DAO fields.
     */
    public IdentCenaBO() {
        BlagajnaPos app = (BlagajnaPos) BlagajnaPos.getAppContext();
        app.inject(this);
    }

    private boolean validirajCenaOsnovno(IdentCena c, LastError err, boolean razdeljena) {
        throw new RuntimeException("ni implementacije za klienta");
    }

    public Popust findPopust(Integer popustId) {
        return identCenaDao.findPopust(popustId);
    }

    /**
     * Returns a CenaXO whose two-slot price array normally holds cenaBrezDdv first and cena
     * second. When no record matches, both slots stay 0.00 at scale 2 and no Popust is set.
     */
    public CenaXO getTrenutnaCena(Integer identId, Date datVel) {
        // Calendar of the requested moment; later code reads only its weekday.
        Calendar debug = Calendar.getInstance();
        debug.setTime(datVel);
        CenaXO cenaXo = new CenaXO();
        IdentCenaVO last = null;
        cenaXo.setCena(new BigDecimal[]{MoneyUtil.createMoney("0.0", 2), MoneyUtil.createMoney("0.0", 2)});

        List<IdentCenaVO> list = identCenaDao.najdiVeljavneCene(identId, datVel, false, null);
        if (list.isEmpty()) {
            return cenaXo;
        }
        // Later list entries take priority, because the first match breaks the loop. For example,
        // with a regular record at index 0 and a promotion at index 1, the promotion is tested
        // first and is taken if it covers the moment.
        for (int i = list.size() - 1; i >= 0; i--) {
            IdentCenaVO id = list.get(i);
            Calendar veljaDo = null;
            // Both bounds are cut to midnight so the checks below compare whole days, unless a
            // time window adds hours and minutes back.
            Calendar veljaOd = Calendar.getInstance();
            veljaOd.setTime(id.getVeljaOd());
            veljaOd.set(Calendar.HOUR_OF_DAY, 0);
            veljaOd.set(Calendar.MINUTE, 0);
            veljaOd.set(Calendar.MILLISECOND, 0);
            veljaOd.set(Calendar.SECOND, 0);
            if (id.getVeljaDo() != null) {
                veljaDo = Calendar.getInstance();
                veljaDo.setTime(id.getVeljaDo());
                veljaDo.set(Calendar.HOUR_OF_DAY, 0);
                veljaDo.set(Calendar.MINUTE, 0);
                veljaDo.set(Calendar.MILLISECOND, 0);
                veljaDo.set(Calendar.SECOND, 0);
            }
            // For IZREDNA_OBDOBJE the daily times are written into the bounds themselves, so the
            // window runs from the start day at casOd to the end day at casDo. The moment is
            // compared with its full time, and the end is excluded. The end time is applied only
            // when veljaDo exists; otherwise the range is open-ended.
            if (SifTipCeneE.IZREDNA_OBDOBJE.getValue().equals(id.getTipCeneId())) {
                IdentCena ibo = id.getIzrednaCena();
                if (ibo.getCasOd() != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(ibo.getCasOd());
                    veljaOd.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    veljaOd.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                }
                if (ibo.getCasDo() != null && veljaDo != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(ibo.getCasDo());
                    veljaDo.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    veljaDo.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                }
                if ((datVel.compareTo(veljaOd.getTime()) >= 0)
                        && (veljaDo == null || datVel.compareTo(veljaDo.getTime()) < 0)) {
                    last = id;
                    break;
                }
            } else if (DatumUtils.clearTime(datVel).compareTo(veljaOd.getTime()) >= 0
                    && (veljaDo == null || DatumUtils.clearTime(datVel).compareTo(veljaDo.getTime()) <= 0)) {
                // Other types reach here after comparing only the day of the moment, with both
                // bounds inclusive; for example, a record valid from day 3 to day 5 matches any
                // time on day 5. An IZREDNA_AKCIJA record with casOd is further limited to a daily
                // window.
                if (SifTipCeneE.IZREDNA_AKCIJA.getValue().equals(id.getTipCeneId()) && id.getIzrednaCena().getCasOd() != null) {
                    Calendar cas = Calendar.getInstance();
                    // The current time of day is rebuilt on the epoch day with seconds dropped, so
                    // it compares with casOd and casDo as pure times. The start is inclusive and
                    // the end exclusive, and a null casDo leaves the window open at the end.
                    cas.setTimeInMillis(0L);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(datVel);
                    cas.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                    cas.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                    Date utilCas = new Time(cas.getTime().getTime());
                    // outside the daily time window of the action
                    if (utilCas.compareTo(id.getIzrednaCena().getCasOd()) < 0 || (id.getIzrednaCena().getCasDo() != null && utilCas.compareTo(id.getIzrednaCena().getCasDo()) >= 0)) {
                        continue;
                    }
                }
                // Repeating IZREDNA_AKCIJA records also need the flag for the weekday. DAY_OF_WEEK
                // runs from 1 for Sunday to 7 for Saturday, matched to getNed through getSob. If
                // the flag is null, the record is skipped and the loop moves on to earlier
                // entries.
                if (SifTipCeneE.IZREDNA_AKCIJA.getValue().equals(id.getTipCeneId()) && Integer.valueOf(1).equals(id.getIzrednaCena().getSePonavlja())) {
                    IdentCena cen = id.getIzrednaCena();
                    switch (debug.get(Calendar.DAY_OF_WEEK)) {
                        case 1:
                            if (cen.getNed() != null) {
                                last = id;
                            }
                            break;
                        case 2:
                            if (cen.getPon() != null) {
                                last = id;
                            }
                            break;
                        case 3:
                            if (cen.getTor() != null) {
                                last = id;
                            }
                            break;
                        case 4:
                            if (cen.getSre() != null) {
                                last = id;
                            }
                            break;
                        case 5:
                            if (cen.getCet() != null) {
                                last = id;
                            }
                            break;
                        case 6:
                            if (cen.getPet() != null) {
                                last = id;
                            }
                            break;
                        case 7:
                            if (cen.getSob() != null) {
                                last = id;
                            }
                            break;
                    }
                    // last is still null on entry, because any earlier match already broke out, so
                    // a non-null value means this record matched.
                    if (last != null) {
                        break;
                    }
                } else {
                    // Any other record that passes the date check is taken at once.
                    last = id;
                    break;
                }
            }
        }

        if (last != null) {
            if (last.getPopust() != null) {
                // For an ODSTOTEK discount, the price comes from the first list entry, but only
                // when that entry is REDNA_CENA; the Popust is then attached to the result. If the
                // first entry has another type, no Popust is attached and the matched record's own
                // price is used.
                if (VrstaPopustaE.ODSTOTEK.getValue().equals(last.getPopust().getVrstaPopusta())) {
                    if (SifTipCeneE.REDNA_CENA.getValue().equals(list.get(0).getTipCeneId())) {
                        cenaXo.setPopust(last.getPopust());
                        last = list.get(0);
                    }
                } else {
                    // Other discount kinds take the price from the record's izrednaCena and copy
                    // it onto the VO itself.
                    cenaXo.setPopust(last.getPopust());
                    last.setCena(last.getIzrednaCena().getCena());
                    last.setCenaBrezDdv(last.getIzrednaCena().getCenaBrezDdv());
                }
            }
            // When isJeDdvZavezanec is true, both slots are filled. If the two stored prices are
            // equal (BigDecimal equality, so scale counts), the second slot is the same amount at
            // scale 2. Otherwise only the first slot gets cena and the second is null.
            if (last.isJeDdvZavezanec()) {
                if (last.getCena().equals(last.getCenaBrezDdv())) {
                    cenaXo.setCena(new BigDecimal[]{last.getCena(), MoneyUtil.createMoney(last.getCena(), 2)});
                } else {
                    cenaXo.setCena(new BigDecimal[]{last.getCenaBrezDdv(), last.getCena()});
                }
            } else {
                cenaXo.setCena(new BigDecimal[]{last.getCena(), null});
            }

            return cenaXo;
        }
        return cenaXo;
    }

    public IdentCena getTrenutnoVeljavnoRednoCeno(Integer identId) {
        return identCenaDao.getTrenutnoVeljavnoRednoCeno(identId);
    }

    public List<IdentCenaVO> najdiVeljavneCene(Integer identId) {
        return identCenaDao.najdiVeljavneCene(identId);
    }

    public IdentCena removeCena(Integer id, LastError err) {
        throw new RuntimeException("ni implementacije za klienta");
    }

    public void shraniIzrednaCena(IdentCenaVO ivo, LastError err) {
        throw new RuntimeException("ni implementacije za klienta");
    }

    public void shraniRednaCena(IdentCenaVO ivo, LastError err) {
        throw new RuntimeException("ni implementacije za klienta");
    }

}
