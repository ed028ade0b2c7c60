/*
 * Invoice logic for a cash register. Static helpers build an in-memory RacunVO, add lines to it
 * and recompute every line and total. Instance methods use four injected DAOs to load, store,
 * delete, reverse and synchronise invoices. A typical path is odpriNovRacun, then
 * dodajNovoPostavkoRačuna for each item (each call ends in preracunavanje), then shraniRacun to
 * persist. stornirajRacun marks an invoice reversed and stores a negated copy through shraniRacun,
 * while shraniOddaljeneRacune inserts invoices sent from another device one at a time through
 * shraniOddaljenRacun. The static methods mutate the RacunVO passed in; the DAO fields and the
 * logger are the only state the class holds.
 */
package si.zennonex.blagajna.service.bo;

import util.ITaxService;
import util.StringUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.SifrantiVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.StatusRacunaFursE;
import si.zennonex.blagajna.ext.StopnjeDavkovE;
import si.zennonex.blagajna.ext.VrstaIdentaE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.DdvKategorija;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.blagajna.model.SifEnotaMere;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.blagajna.service.dao.SifrantDAO;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.MoneyUtil;

import org.apache.log4j.Logger;

/**
 * Instance methods need the DAO fields filled, which the DaggerSupport constructor does; the
 * static calculation helpers need no instance at all.
 */
public class RacunBO {

    private static final Logger log = Logger.getLogger(RacunBO.class);

    /**
     * Copies the listed line fields from src to trg, including the id. It serves for entity-to-XO
     * copies when loading and XO-to-entity copies when saving, so callers that want an insert
     * clear the id afterwards. Any field not named here is not carried over, so a new line field
     * must be added here to survive a load or a save.
     */
    private void copyPostavke(PostavkaRacuna trg, PostavkaRacuna src) {
        trg.setId(src.getId());
        trg.setCena(src.getCena());
        trg.setDdvOdstotek(src.getDdvOdstotek());
        trg.setDdvOsnova(src.getDdvOsnova());
        trg.setDdvZnesek(src.getDdvZnesek());
        trg.setEm(src.getEm());
        trg.setFkIdentId(src.getFkIdentId());
        trg.setFkNarocnikId(src.getFkNarocnikId());
        trg.setFkPrejemnikId(src.getFkPrejemnikId());
        trg.setFkRacunId(src.getFkRacunId());
        trg.setKolicina(src.getKolicina());
        trg.setKoncniZnesek(src.getKoncniZnesek());
        trg.setObdobje(src.getObdobje());
        trg.setDodatenOpis(src.getDodatenOpis());
        trg.setIdentOpis(src.getIdentOpis());
        trg.setPopustOdstotek(src.getPopustOdstotek());
        trg.setPopustZnesek(src.getPopustZnesek());
        trg.setSifra(src.getSifra());
        trg.setStevilkaVrstice(src.getStevilkaVrstice());
        trg.setCenaSPopustom(src.getCenaSPopustom());
        trg.setStevilkaVrstice(src.getStevilkaVrstice());
        trg.setStatus(src.getStatus());
    }

    /**
     * Builds a line from the selected ident and its prices, appends it to racunVo, recalculates
     * the whole invoice and returns the line so the caller can edit it further. Quantity starts at
     * 1 and the discount is cleared. The VAT category comes from the ident. When the ident has
     * none and the settings mark a VAT payer, category 1 or 4 is chosen by ident kind and written
     * back onto the ident. With no category and no VAT payer, the rate and label stay unset and
     * the line's category id is null.
     */
    public static PostavkaRacunaXO dodajNovoPostavkoRačuna(RacunVO racunVo, IdentSelector is, SifrantiVO sifrantiVO) {

        Integer fkDdvKategorijaId;
        PostavkaRacunaXO postavkaRacunaXO = new PostavkaRacunaXO();
        postavkaRacunaXO.setFkIdentId(is.getIdent().getId());
        postavkaRacunaXO.setIdentOpis(is.getIdent().getIme());
        postavkaRacunaXO.setVatRateId(is.getIdent().getVatRateId());
        postavkaRacunaXO.setVatTransactionTypeId(is.getIdent().getVatTransactionTypeId());
        // Nastavimo enoto mere
        postavkaRacunaXO.setEm(RacunBO.najdiEnotoMere(is.getIdent().getFkSifEnotaMereId(), sifrantiVO));
        // Privzeta kolicina je 1
        postavkaRacunaXO.setKolicina(1D);
        // Nastavi ceno
        postavkaRacunaXO.setCena(is.getCena());
        // The gross price kept here is what preracunavanje compares against net price times (1 +
        // rate) to detect one-cent rounding differences.
        postavkaRacunaXO.setCenaZDdv(is.getCenaZDdv());

        // New lines start as IZDAN; shraniRacun later overwrites each stored line's status with
        // the header's status.
        postavkaRacunaXO.setStatus(StatusRacunE.IZDAN.getValue());
        // Nastavimo DDV odstotek ce je vnesena kategorija, drugace pa vzamemo privzeto vrednoost
        if ((fkDdvKategorijaId = is.getIdent().getFkDdvKategorijaId()) != null) {
            // The id must exist in the codebook: the lookup returns null when nothing matches, and
            // the next line reads from the result directly.
            DdvKategorija ddvKat = RacunBO.najdiDdvKategorijoIzSifranta(fkDdvKategorijaId, sifrantiVO);
            postavkaRacunaXO.setDdvOdstotek(ddvKat.getDdvOdstotek());
            postavkaRacunaXO.setDdvOznaka(ddvKat.getDdvOznaka());
        } else if (DdvZavezanecE.DA.getValue().equals(sifrantiVO.getNastavitve().getDdvZavezanec())) {
            fkDdvKategorijaId = 1; // kategorija za material
            // Category 1 is kept only when the ident kind equals MATERIAL; every other kind,
            // including a null kind, gets category 4.
            if (!VrstaIdentaE.MATERIAL.getValue().equals(is.getIdent().getFkVrstaIdentaId())) {
                // kategorija za vse, kar ni material
                fkDdvKategorijaId = 4;
            }
            // Writing the chosen category back onto the ident means a later line from the same
            // selector takes the first branch and skips this default.
            is.getIdent().setFkDdvKategorijaId(fkDdvKategorijaId);
            DdvKategorija ddvKat = RacunBO.najdiDdvKategorijoIzSifranta(fkDdvKategorijaId, sifrantiVO);
            postavkaRacunaXO.setDdvOdstotek(ddvKat.getDdvOdstotek());
            postavkaRacunaXO.setDdvOznaka(ddvKat.getDdvOznaka());
        }

        // runtime vrednosti
        postavkaRacunaXO.setPopustOdstotek(null);
        postavkaRacunaXO.setJeExtraLineOdprta(Boolean.FALSE);
        // Set after the branches so the line carries whichever category id was found or chosen;
        // preracunavanje maps this id to a tax bracket for the summary.
        postavkaRacunaXO.setFkDdvKategorijaId(fkDdvKategorijaId);
        // postavimo se selector, iz katerega je bila postavka ustvarjena
        postavkaRacunaXO.setIdentSelector(is);
        //Dodamo postavko na racun in preracunavamo racun
        racunVo.getPostavkeRacuna().add(postavkaRacunaXO);
        // Recalculation runs on every add, so the totals and the tax summary on racunVo are
        // current when this method returns.
        preracunavanje(racunVo);
        return postavkaRacunaXO;
    }

    /**
     * Linear search over the codebook's VAT categories by id. Returns null when no id matches,
     * including for a null id, because equals is called on the stored id.
     */
    public static DdvKategorija najdiDdvKategorijoIzSifranta(Integer fkDdvKategorijaId, SifrantiVO sifrantiFactory) {
        for (DdvKategorija ddvKat : sifrantiFactory.getDdvKategorije()) {
            if (ddvKat.getId().equals(fkDdvKategorijaId)) {
                return ddvKat;
            }
        }
        return null;
    }

    /**
     * Returns the label (oznaka) of the matching unit of measure, or an empty label when the id is
     * null or not found, so the line never gets a null unit.
     */
    public static String najdiEnotoMere(Integer fkSifEnotaMereId, SifrantiVO sifrantiFactory) {
        for (SifEnotaMere uom : sifrantiFactory.getEnoteMere()) {
            if (uom.getId().equals(fkSifEnotaMereId)) {
                return uom.getOznaka();
            }

        }
        return "";
    }

    /**
     * Creates a blank cash invoice for the given settings. The invoice, service and due dates are
     * all the same current moment, the type is RACUN, payment is GOTOVINA and days to due date are
     * zero. Every total is zero with two decimals, there are no lines, and the tax summary list
     * holds one empty summary. shraniRacun requires these header fields to be non-null, so an
     * invoice started here passes that check.
     */
    public static RacunVO odpriNovRacun(Nastavitve nastavitve) {
        RacunVO racunVO = new RacunVO();
        racunVO.setStDniZapadlost(0);
        racunVO.setNastavitve(nastavitve);
        Racun r = new Racun();
        Date dt = new Date();
        r.setDatumRacuna(dt);
        r.setDatumStoritve(dt);
        r.setRokPlacila(dt);
        r.setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
        r.setVrstaPlacila(VrstaPlacilaE.GOTOVINA.getValue());
        // One BigDecimal instance is shared by all totals. BigDecimal is immutable, so later
        // arithmetic replaces each field rather than changing the shared value.
        BigDecimal zeroValue = MoneyUtil.createMoney("0.00", 2);
        r.setVrednostPostavkBrezPopustov(zeroValue);
        r.setVsotaPopustov(zeroValue);
        r.setSuperrabatVrednost(zeroValue);
        r.setOsnovaZaDdv(zeroValue);
        r.setDdv(zeroValue);
        r.setVrednostPostavkSPopustiInDdv(zeroValue);
        r.setZnesekZaPlacilo(zeroValue);
        racunVO.setRacun(r);
        racunVO.setPostavkeRacuna(new ArrayList<PostavkaRacunaXO>());
        // Callers read get(0) of this list, so it holds exactly one summary rather than being
        // empty.
        racunVO.setPovzetekDavkov(new ArrayList<PovzetekDavkov>(Arrays.asList(new PovzetekDavkov())));
        return racunVO;
    }

    /**
     * Recomputes each line and then the invoice totals in place. Net prices are first fixed to the
     * net-price scale, the arithmetic runs at the calculation scale from the settings, and stored
     * amounts are brought to two decimals. Per line the order is: one-cent check against the gross
     * price, line discount, invoice-wide superrabat, then VAT or a plain final amount. The tax
     * summary is rebuilt from scratch on every call.
     */
    public static void preracunavanje(RacunVO racunVo) {
        boolean jeZavezancemZaDdv = DdvZavezanecE.DA.getValue().equals(racunVo.getNastavitve().getDdvZavezanec());
        int stDecCenaNeto = racunVo.getNastavitve().getStDecimalkNetoCena();
        int stDecRacun = racunVo.getNastavitve().getStDecimalkZaRacunanje();
        Double superrabat;
        // A null superrabat percentage skips the superrabat step for all lines; zero still runs it
        // and yields zero amounts.
        if (racunVo.getRacun().getSuperrabatOdstotek() != null) {
            superrabat = racunVo.getRacun().getSuperrabatOdstotek().doubleValue();
        } else {
            superrabat = null;
        }
        PovzetekDavkov povzetekDavkov = new PovzetekDavkov();
        // Replacing the list here drops any summary object loaded earlier together with its id, so
        // the summary handed to shraniRacun after a recalculation is this new object without an
        // id.
        racunVo.setPovzetekDavkov(new ArrayList<PovzetekDavkov>(Arrays.asList(povzetekDavkov)));
        BigDecimal vsotaPovzetkaDavkov = MoneyUtil.createMoney("0.00", 2);
        BigDecimal vsotaPopustov = MoneyUtil.createMoney("0.00", 2);
        BigDecimal vsotaSuperrabata = MoneyUtil.createMoney("0.00", 2);
        BigDecimal vsotaDdvOsnova = MoneyUtil.createMoney("0.00", 2);
        BigDecimal vsotaDdv = MoneyUtil.createMoney("0.00", 2);
        BigDecimal vsotaPostavk = MoneyUtil.createMoney("0.00", 2);
        for (PostavkaRacunaXO postavkaRacuna : racunVo.getPostavkeRacuna()) {
            // Rewriting the line's own net price to stDecCenaNeto keeps repeated recalculations
            // stable, because the value is already at that scale the next time.
            postavkaRacuna.setCena(MoneyUtil.createMoney(postavkaRacuna.getCena(), stDecCenaNeto));
            // Cena z natancnostjo za racunanje
            BigDecimal cenaZaRacunanje = MoneyUtil.createMoney(postavkaRacuna.getCena(),
                    stDecRacun);
            // Primerjamo ceno z DDV, izracunano iz neto cene, z originalno ceno z DDV
            if (jeZavezancemZaDdv) {
                // Reset on every pass so a flag from an earlier recalculation does not survive a
                // price correction; lines without a gross price keep FALSE.
                postavkaRacuna.setSpremenjenaCena(Boolean.FALSE);
                if (postavkaRacuna.getCenaZDdv() != null) {

                    // Difference between the gross price recomputed from the net price and the
                    // stored gross price. Example with rate 0.22 and two net decimals: net 10.00
                    // gives 12.20, so against a stored 12.20 the difference is 0 and against 12.21
                    // it is -0.01.
                    BigDecimal spremenjenaCena = MoneyUtil.createMoney(
                            cenaZaRacunanje.multiply(new BigDecimal(postavkaRacuna.getDdvOdstotek() + 1D)),
                            stDecCenaNeto).subtract(postavkaRacuna.getCenaZDdv());

                    if (spremenjenaCena.doubleValue() != 0D) {
                        double razlika = spremenjenaCena.doubleValue();
                        // ce je razlika 1 cent
                        if (Math.abs(razlika * Math.pow(10, stDecCenaNeto)) == 1D) {
                            postavkaRacuna.setEnCent(spremenjenaCena);
                        } else {
                            // ne preracunavamo cene, oznacimo spremenjeno ceno
                            postavkaRacuna.setSpremenjenaCena(Boolean.TRUE);
                            postavkaRacuna.setEnCent(null);
                        }
                    } else {
                        postavkaRacuna.setEnCent(null);
                    }
                }
            }

            // Starts as the undiscounted calculation price; the discount and superrabat steps
            // below may replace it, and the VAT or final-amount step uses the value it ends with.
            // The undiscounted total added next uses net price times quantity at two decimals, so
            // quantity 2 at 10.00 adds 20.00.
            BigDecimal cenaNeprecenetaZaRacun = MoneyUtil.createMoney(cenaZaRacunanje, stDecRacun);
            // Vsota vseh vnesenih postavk brez popustov
            vsotaPostavk = vsotaPostavk.add(MoneyUtil.createMoney(
                    postavkaRacuna.getCena().multiply(new BigDecimal(postavkaRacuna.getKolicina())), 2));
            // Najprej pripravimo postavko s cenoSPopustom
            postavkaRacuna.setCenaSPopustom(MoneyUtil.createMoney(postavkaRacuna.getCena(), 2));
            // Example with a 10 percent discount on 10.0000: the discount is 1.0000, the
            // discounted price 9.0000, cenaSPopustom 9.00, and the discount total grows by 1.00
            // times the quantity.
            if (postavkaRacuna.getPopustOdstotek() != null) {
                // Izracun popusta
                double popustOdstotek = postavkaRacuna.getPopustOdstotek() / 100D;
                BigDecimal popustZnesek = MoneyUtil.createMoney(
                        cenaZaRacunanje.multiply(new BigDecimal(popustOdstotek)), stDecRacun);
                postavkaRacuna.setPopustZnesek(MoneyUtil.createMoney(popustZnesek, 2));
                cenaNeprecenetaZaRacun = cenaZaRacunanje.subtract(popustZnesek);
                postavkaRacuna.setCenaSPopustom(MoneyUtil.createMoney(cenaNeprecenetaZaRacun, 2));
                // Dodajm skupni popust
                vsotaPopustov = vsotaPopustov.add(postavkaRacuna.getPopustZnesek().multiply(
                        new BigDecimal(postavkaRacuna.getKolicina())));
            }
            // Izracun superrabata
            if (superrabat != null) {
                // Izracun popusta
                double sr = superrabat / 100D;
                // The superrabat is taken from the two-decimal discounted price, not the
                // full-precision one. Example: 5 percent of 9.00 is 0.4500, which gives 8.55 per
                // unit and adds 0.45 times the quantity to the superrabat total.
                BigDecimal superrabatZnesek = MoneyUtil.createMoney(
                        postavkaRacuna.getCenaSPopustom().multiply(new BigDecimal(sr)), stDecRacun);
                cenaNeprecenetaZaRacun = postavkaRacuna.getCenaSPopustom().subtract(superrabatZnesek);
                // Dodajm skupno vrednost superrabata
                vsotaSuperrabata = vsotaSuperrabata.add(MoneyUtil.createMoney(
                        superrabatZnesek.multiply(new BigDecimal(postavkaRacuna.getKolicina())), 2));
            }
            //Izracun DDV
            if (jeZavezancemZaDdv) {
                // Izracun dddv osnove *kolicina pri neprecenjeni ceni
                postavkaRacuna.setDdvOsnova(MoneyUtil.createMoney(MoneyUtil.createMoney(
                        cenaNeprecenetaZaRacun.multiply(
                                new BigDecimal(postavkaRacuna.getKolicina())),
                        stDecRacun), 2));
                // The VAT base, price after discounts times quantity, was set just above; the
                // gross line amount is that base times (1 + rate). Example: 8.55 times 2 gives a
                // base of 17.10 and, at rate 0.22, a gross of about 20.86.
                BigDecimal vsotaBrutoPostavke = MoneyUtil.createMoney(
                        MoneyUtil.createMoney(
                                postavkaRacuna.getDdvOsnova().multiply(
                                        new BigDecimal(postavkaRacuna.getDdvOdstotek() + 1D)),
                                stDecRacun),
                        2);
                // With a one-cent difference and no discount, the gross becomes exactly the stored
                // gross price times quantity, since x minus (x minus y) is y. The base stays as
                // computed, so the cent ends up in the VAT amount.
                if (postavkaRacuna.getEnCent() != null
                        && (postavkaRacuna.getPopustOdstotek() == null || postavkaRacuna.getPopustOdstotek() == 0)) {
                    // Cena je razlicna za 1 cent in ni bil vnesen popust, prilagodimo cenozaDdv
                    vsotaBrutoPostavke = vsotaBrutoPostavke.subtract(vsotaBrutoPostavke.subtract(postavkaRacuna
                            .getCenaZDdv().multiply(
                                    new BigDecimal(postavkaRacuna.getKolicina()))));
                } else if (!postavkaRacuna.getSpremenjenaCena()
                        && postavkaRacuna.getCenaZDdv() != null
                        && (postavkaRacuna.getPopustOdstotek() == null || postavkaRacuna.getPopustOdstotek() == 0)) {

                    // With an unchanged gross price and no discount, the stored gross price drives
                    // the line: the gross is gross price times quantity, and the base is derived
                    // back from it. Example: 12.20 times 2 is 24.40, and 24.40 / 1.22 with HALF_UP
                    // gives a base of 20.00.
                    vsotaBrutoPostavke = MoneyUtil.createMoney(MoneyUtil.createMoney(
                            postavkaRacuna.getCenaZDdv().multiply(new BigDecimal(postavkaRacuna.getKolicina())),
                            stDecRacun),
                            2);
                    postavkaRacuna.setDdvOsnova(vsotaBrutoPostavke.divide(
                            new BigDecimal(postavkaRacuna.getDdvOdstotek() + 1D),
                            2, java.math.RoundingMode.HALF_UP));
                }
                // VAT is whatever separates gross from base, so line base plus VAT always equals
                // the line's final amount; for example, 24.40 - 20.00 = 4.40.
                postavkaRacuna.setKoncniZnesek(vsotaBrutoPostavke);
                postavkaRacuna.setDdvZnesek(postavkaRacuna.getKoncniZnesek().subtract(
                        postavkaRacuna.getDdvOsnova()));

                // The line's category id is mapped to a tax bracket. The general and reduced
                // brackets accumulate base and VAT, while the exempt and untaxed brackets
                // accumulate only the base. A category that maps to none of these adds nothing to
                // the summary but still counts in the invoice totals below.
                StopnjeDavkovE stopnjaDavkov = StopnjeDavkovE.getDdvStopnjo(postavkaRacuna.getFkDdvKategorijaId());
                // izpis stopnje davkov
                if (StopnjeDavkovE.SPLOSNA.equals(stopnjaDavkov)) {
                    // Summary fields start null on the fresh PovzetekDavkov, so each bracket is
                    // seeded with zero the first time a line falls into it.
                    BigDecimal sumOsnova = povzetekDavkov.getSplosnaStopnjaOsnova();
                    if (sumOsnova == null) {
                        sumOsnova = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setSplosnaStopnjaOsnova(sumOsnova.add(postavkaRacuna
                            .getDdvOsnova()));

                    BigDecimal sumZnesek = povzetekDavkov.getSplosnaStopnjaZnesek();
                    if (sumZnesek == null) {
                        sumZnesek = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setSplosnaStopnjaZnesek(sumZnesek.add(postavkaRacuna.getDdvZnesek()));

                } else if (StopnjeDavkovE.ZNIZANA.equals(stopnjaDavkov)) {
                    BigDecimal sumOsnova = povzetekDavkov.getZnizanaStopnjaOsnova();
                    if (sumOsnova == null) {
                        sumOsnova = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setZnizanaStopnjaOsnova(sumOsnova.add(postavkaRacuna
                            .getDdvOsnova()));

                    BigDecimal sumZnesek = povzetekDavkov.getZnizanaStopnjaZnesek();
                    if (sumZnesek == null) {
                        sumZnesek = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setZnizanaStopnjaZnesek(sumZnesek.add(postavkaRacuna
                            .getDdvZnesek()));

                }
                if (StopnjeDavkovE.OPROSCENO.equals(stopnjaDavkov)) {
                    BigDecimal sumOsnova = povzetekDavkov.getFkStopnjaNicOsnova();
                    if (sumOsnova == null) {
                        sumOsnova = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setFkStopnjaNicOsnova(sumOsnova.add(postavkaRacuna
                            .getDdvOsnova()));
                }
                if (StopnjeDavkovE.NEOBDAVCENO.equals(stopnjaDavkov)) {
                    BigDecimal sumOsnova = povzetekDavkov.getNeobdavcenoOsnova();
                    if (sumOsnova == null) {
                        sumOsnova = MoneyUtil.createMoney("0.00");
                    }
                    povzetekDavkov.setNeobdavcenoOsnova(sumOsnova.add(postavkaRacuna
                            .getDdvOsnova()));
                }

                // Invoice totals of base and VAT; their per-line sum also builds the amount due.
                vsotaDdvOsnova = vsotaDdvOsnova.add(postavkaRacuna.getDdvOsnova());
                vsotaDdv = vsotaDdv.add(postavkaRacuna.getDdvZnesek());
                vsotaPovzetkaDavkov = vsotaPovzetkaDavkov.add(postavkaRacuna.getDdvOsnova()).add(
                        postavkaRacuna.getDdvZnesek());
            } else {
                // Racun ne vsebuje DDV - veljata cena in koncni znesek
                postavkaRacuna.setKoncniZnesek(MoneyUtil.createMoney(MoneyUtil.createMoney(cenaNeprecenetaZaRacun
                        .multiply(new BigDecimal(postavkaRacuna.getKolicina())), stDecRacun), 2));
                // Without VAT the final amount set just above is the net price after discounts
                // times quantity, e.g. 8.55 times 2 gives 17.10. The base and VAT totals stay at
                // zero and no summary bracket is filled.
                vsotaPovzetkaDavkov = vsotaPovzetkaDavkov.add(postavkaRacuna.getKoncniZnesek());
            }
        }
        // Vpisemo koncne vrednosti v racun
        racunVo.getRacun().setVrednostPostavkBrezPopustov(vsotaPostavk);
        racunVo.getRacun().setVsotaPopustov(vsotaPopustov);
        racunVo.getRacun().setSuperrabatVrednost(vsotaSuperrabata);
        racunVo.getRacun().setOsnovaZaDdv(vsotaDdvOsnova);
        racunVo.getRacun().setDdv(vsotaDdv);
        racunVo.getRacun().setVrednostPostavkSPopustiInDdv(vsotaPovzetkaDavkov);
        // The amount due equals the discounted gross total; fields such as zamudneObresti or
        // predplacilo are not added here.
        racunVo.getRacun().setZnesekZaPlacilo(vsotaPovzetkaDavkov);
    }

    /**
     * These DAO fields are filled by DaggerSupport.inject through the second constructor; the
     * no-argument constructor itself sets none of them.
     */
    @Inject
    IdentCenaDAO identCenaDao;
    @Inject
    RacunDao racunDao;
    @Inject
    SifrantDAO sifrantDAO;
    @Inject
    SubjektDao subjektDao;

    public RacunBO() {
    }

    public DBPage<Racun> findAll(String filter, DBPageRequest pr) {

        return racunDao.findAll(filter, pr);
    }

    public DBPage<Racun> findAllOdprteRacune(Integer fkBlagajnaId, DBPageRequest pr) {
        return racunDao.findAllOdprteRacune(fkBlagajnaId, pr);
    }

    /**
     * Assembles a full RacunVO for a stored invoice. It loads the header, then the tax summary, or
     * one empty summary when the header has no summary id. It builds the customer view from the
     * subject and its address, copies the lines into XO objects and, for reversed invoices, loads
     * the reference documents. The id must exist, since the header is dereferenced right away.
     */
    public RacunVO findRacunVO(Integer id) {
        RacunVO racunVO = new RacunVO();
        racunVO.setRacun(racunDao.findRacunById(id));
        if (racunVO.getRacun().getFkPovzetekDavkovId() != null) {
            PovzetekDavkov povzetekDavkov = racunDao.findPovzetekDavkovById(racunVO.getRacun()
                    .getFkPovzetekDavkovId());
            racunVO.setPovzetekDavkov(new ArrayList<PovzetekDavkov>(Arrays.asList(povzetekDavkov)));
        } else {
            racunVO.setPovzetekDavkov(new ArrayList<PovzetekDavkov>(Arrays.asList(new PovzetekDavkov())));
        }

        if (racunVO.getRacun().getFkNarocnikId() != null) {
            Subjekt narocnik = subjektDao.findSubjekt(racunVO.getRacun().getFkNarocnikId());
            Naslov naslovNarocnika = subjektDao.findNaslov(narocnik.getFkNaslovId());
            RacunNarocnik racunNarocnik = new RacunNarocnik();
            racunNarocnik.setNaziv(narocnik.getNaziv());
            racunNarocnik.setDavcnaStevilka(narocnik.getDavcnaStevilka());
            racunNarocnik.setUlica(naslovNarocnika.getUlica());
            racunNarocnik.setFkSifPostaPostnaSt(naslovNarocnika.getFkSifPostaPostnaSt());
            // The post line is the postal number, a space, then the post name. An unknown number
            // yields an empty post line, and a null number leaves it unset.
            if (naslovNarocnika.getFkSifPostaPostnaSt() != null) {
                SifPosta sifPosta = sifrantDAO.getPostaByStevilka(naslovNarocnika.getFkSifPostaPostnaSt());
                if (sifPosta == null) {
                    racunNarocnik.setPostaStInPosta("");
                } else {
                    racunNarocnik.setPostaStInPosta(sifPosta.getPostnaSt().toString() + " " + sifPosta.getNaziv());
                }
            }
            // Here a customer counts as a VAT payer when the stored tax number is longer than 8
            // characters; with a null tax number the flag stays unset.
            if (narocnik.getDavcnaStevilka() != null) {
                racunNarocnik.setZavezanecZaDdv(narocnik.getDavcnaStevilka().length() > 8);
            }

            racunVO.setNarocnik(racunNarocnik);
        }

        List<PostavkaRacuna> postavke = racunDao.findPostavkeRacunByRacunId(racunVO.getRacun().getId());
        List<PostavkaRacunaXO> xpostavke = new ArrayList<PostavkaRacunaXO>(postavke.size());
        // Only the fields copied in copyPostavke reach the XO lines, so runtime fields such as the
        // gross price or the category id are not set by this copy.
        for (PostavkaRacuna prac : postavke) {
            PostavkaRacunaXO xo = new PostavkaRacunaXO();
            copyPostavke(xo, prac);
            xpostavke.add(xo);
        }
        racunVO.setPostavkeRacuna(xpostavke);

        // Reference documents are read only for reversed invoices; for other statuses the field
        // stays as the new RacunVO left it.
        if (StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())) {
            racunVO.setReferencniDokumenti(racunDao.findReferencniDokumentByRacunId(racunVO.getRacun().getId()));
        }

        return racunVO;
    }

    /**
     * Looks up the id by invoice number and document date and returns null when nothing matches.
     * shraniOddaljenRacun uses it to find the invoice a reversal refers to.
     */
    public RacunVO findRacunVOByOznakaRacuna(String oznakaRacuna, Date datumDokumenta) {
        Integer id = racunDao.findRacunIdByStevilkaRacuna(oznakaRacuna, datumDokumenta);
        if (id != null) {
            return findRacunVO(id);
        }
        return null;
    }

    /**
     * Returns {net price, gross price} for an ident from the first valid price row the DAO
     * returns. With no rows both entries are zero at the given scale. When a net price is stored,
     * the pair is {net, gross or null}. When it is null, the gross goes in the first slot and the
     * second is null. Example at scale 2: gross 12.20 with net 10.00 gives {10.00, 12.20}; gross
     * 12.20 without net gives {12.20, null}.
     */
    public BigDecimal[] findTrenutnoCeno(Integer fkIdentId, Integer scale) {
        List<IdentCena> cenaList = identCenaDao.findAllVeljaneZaIdent(fkIdentId);
        if (cenaList.isEmpty()) {
            return new BigDecimal[]{
                MoneyUtil.createMoney("0.0", scale),
                MoneyUtil.createMoney("0.0", scale)
            };
        }
        IdentCena identCena = cenaList.get(0);
        BigDecimal cenaZDdv = identCena.getCena();
        BigDecimal cenaBrezDdv = identCena.getCenaBrezDdv();

        BigDecimal cena = cenaZDdv;
        BigDecimal cZddv = null;
        if (cenaBrezDdv != null) {
            cena = identCena.getCenaBrezDdv();
            if (identCena.getCena() != null) {
                cZddv = MoneyUtil.createMoney(identCena.getCena(), scale);
            }
        }
        return new BigDecimal[]{MoneyUtil.createMoney(cena, scale), cZddv};
    }

    public String getDsBlagajnika(Integer fkBlagajnaId) {
        return racunDao.getDsBlagajnika(fkBlagajnaId);
    }

    /**
     * Fills a fresh report with the DAO's totals for the current date; the DAO writes into the
     * object passed to it.
     */
    public PorociloProdajeVO getHitroPorociloOProdaji() {
        PorociloProdajeVO porociloProdajeVO = new PorociloProdajeVO();
        Date d = new Date();
        racunDao.getSkupajZaPlaciloNaDatum(d, porociloProdajeVO);
        return porociloProdajeVO;
    }

    /**
     * Loads the oldest local invoice as a full RacunVO, or returns null when the DAO reports none.
     */
    public RacunVO getLokalniRacun() {
        Integer rid = racunDao.getNajstarejsiLokalniRacun();
        if (rid != null) {
            return findRacunVO(rid);
        }
        return null;
    }

    public Integer getNajstarejsiLokalniRacun() {
        return racunDao.getNajstarejsiLokalniRacun();
    }

    /**
     * Loads the oldest unconfirmed invoice as a full RacunVO, or returns null when there is none.
     */
    public RacunVO getNepotrjenRacun() {
        Integer rid = racunDao.getNajstarejsiNepotrjenRacun();
        if (rid != null) {
            return findRacunVO(rid);
        }
        return null;
    }

    public Integer getSteviloLokalnihRacunov(Integer fkElektronskaNapravaId) {
        return racunDao.getSteviloLokalnihRacunov(fkElektronskaNapravaId);
    }

    public Integer getSteviloNeptrjenihRacunov(Integer fkElektronskaNapravaId) {
        return racunDao.getSteviloNeptrjenihRacunov(fkElektronskaNapravaId);
    }

    /**
     * Latest invoice of the given register as a full RacunVO, or null when the register has none.
     */
    public RacunVO getZadnjiRacun(Integer fkBlagajnaId) {
        Integer rid = racunDao.getIdZadnjegaRacuna(fkBlagajnaId);
        if (rid != null) {
            return findRacunVO(rid);
        }
        return null;
    }

    /**
     * Deletes a stored invoice only while its status is ODPRT; any other status throws a
     * RuntimeException. Lines go first, then the header, then the tax summary, whose id was read
     * from the header before deletion. Always returns null. shraniRacun relies on this to replace
     * an open invoice before inserting it again.
     */
    public String izbrisiRacun(Integer id) {
        Racun r = racunDao.findRacunById(id);
        if (!StatusRacunE.ODPRT.getValue().equals(r.getStatus())) {
            throw new RuntimeException("Izbri\u0161emo lahko samo ra\u010dune, ki so v stanju ODPRT!");
        }

        racunDao.deletePostavkeRacuna(id);
        racunDao.deleteRacun(id);
        if (r.getFkPovzetekDavkovId() != null) {
            racunDao.deletePovzetekDavkovById(r.getFkPovzetekDavkovId());
        }

        return null;
    }

    public void posodobiRacuneServerInfo(List<NameValueBean> list) {
        racunDao.posodobiRacuneServerInfo(list);
    }

    public void shraniNaslovRacuna(Integer id, String naslovRacuna) {
        racunDao.shraniNaslovRacuna(id, naslovRacuna);
    }

    /**
     * Stores an invoice received from another device. Duplicates are detected by device id,
     * sequence number and creation time. A match only gets its EOR, status and statusFurs updated,
     * and only when an EOR was sent. Otherwise the summary, customer, header and lines are
     * inserted as new rows, and a reversal also marks the invoice it refers to. Returns the
     * server-side id in both cases.
     */
    public Integer shraniOddaljenRacun(RacunVO racunVO) {
        Racun r = racunVO.getRacun();
        Racun racunBySid = racunDao.findRacunById(r.getFkFursElNapravaId(), r.getZaporednaSt(), r.getDateKre());
        if (racunBySid != null) {
            // vrni id obstojecega...
            log.debug("Ra\u010dun \u017ee obstaja: posodabljam EOR");
            // The incoming id is kept as clientId before returning, because shraniOddaljeneRacune
            // reads clientId to pair each client id with its server id.
            r.setClientId(r.getId());
            if (r.getEor() != null) {
                racunBySid.setEor(r.getEor());
                racunBySid.setStatus(r.getStatus());
                racunBySid.setStatusFurs(r.getStatusFurs());
                racunDao.updateRacunWithEor(racunBySid.getId(), r.getEor(), r.getStatus(), r.getStatusFurs());
            }
            return racunBySid.getId();
        }

        PovzetekDavkov povzetekDavkov = racunVO.getPovzetekDavkov() == null || racunVO.getPovzetekDavkov().isEmpty() ? null : racunVO.getPovzetekDavkov().get(0);
        // Only a summary that arrives with an id is stored, after that id is cleared to force an
        // insert. A summary without an id is not saved, and the header keeps the summary id it was
        // sent with.
        if (povzetekDavkov != null) {
            if (povzetekDavkov.getId() != null) {
                povzetekDavkov.setId(null); //insert
                racunDao.savePovzetekDavkov(povzetekDavkov);
                r.setFkPovzetekDavkovId(povzetekDavkov.getId());
            }
        }
        if (racunVO.getNarocnik() != null) {
            //poglej kupca
            Subjekt narocnik = subjektDao.findSubjektByDavcnaStevilka(racunVO.getNarocnik().getDavcnaStevilka());
            if (narocnik != null) {
                r.setFkNarocnikId(narocnik.getId());
                SifPosta sifpostaToSave = sifrantDAO.getPostaByStevilka(racunVO.getNarocnik().getFkSifPostaPostnaSt());
                // An unknown postal number is logged and replaced by an empty post record with
                // country "SI", so a new address still gets a country code.
                if (sifpostaToSave == null) {
                    log.error("Po\u0161ta je null za podatek:" + racunVO.getNarocnik().getFkSifPostaPostnaSt());
                    sifpostaToSave = new SifPosta();
                    sifpostaToSave.setFkSifDrzavaOznaka("SI");
                }
                //narocnik je bil najden
                r.setFkNarocnikId(narocnik.getId());
                Naslov ns = subjektDao.findNaslov(narocnik.getFkNaslovId());

                r.setNaslovRacuna(racunVO.getNarocnik().getNaziv() + ", " + ns.getUlica() + "\n" + ns.getFkSifPostaPostnaSt() + " " + sifpostaToSave.getNaziv());
            } else {
                RacunNarocnik n = racunVO.getNarocnik();

                SifPosta sifpostaToSave = sifrantDAO.getPostaByStevilka(n.getFkSifPostaPostnaSt());
                if (sifpostaToSave == null) {
                    log.error("Po\u0161ta je null za podatek:" + n.getFkSifPostaPostnaSt());
                    sifpostaToSave = new SifPosta();
                    sifpostaToSave.setFkSifDrzavaOznaka("SI");
                }

                Naslov ns = new Naslov();
                ns.setUlica(StringUtils.trimToNull(n.getUlica()));
                ns.setKraj("");
                ns.setFkSifPostaPostnaSt(n.getFkSifPostaPostnaSt());
                ns.setFkSifDrzavaOznaka(sifpostaToSave.getFkSifDrzavaOznaka());
                ns.setDateKre(r.getDateKre());
                ns.setUserKre(r.getUserKre());
                subjektDao.saveNaslov(ns);

                Subjekt subjekt = new Subjekt();
                subjekt.setNaziv(StringUtils.trimToNull(n.getNaziv()));
                subjekt.setSifra(null);
                subjekt.setDavcnaStevilka(StringUtils.trimToNull(n.getDavcnaStevilka()));
                subjekt.setJeKupec(1);
                subjekt.setFkNaslovId(ns.getId());
                subjekt.setOznakaDrzave(ns.getFkSifDrzavaOznaka());
                subjekt.setDateKre(r.getDateKre());
                subjekt.setUserKre(r.getUserKre());
                subjektDao.save(subjekt);
                r.setFkNarocnikId(subjekt.getId());

                r.setNaslovRacuna(n.getNaziv() + ", " + ns.getUlica() + "\n" + ns.getFkSifPostaPostnaSt() + " " + sifpostaToSave.getNaziv());
            }
        }
        // The client's id moves to clientId and the id is cleared so saveRacun inserts. The id
        // returned at the end is read from r after the save.
        r.setClientId(r.getId());
        r.setId(null);//insert operation!
        racunDao.saveRacun(r);

        // Each line is inserted as a new row that points at the new header id.
        for (PostavkaRacunaXO postavkaVo : racunVO.getPostavkeRacuna()) {
            PostavkaRacuna p = new PostavkaRacuna();
            copyPostavke(p, postavkaVo);
            p.setId(null);
            p.setFkRacunId(r.getId());

            racunDao.savePostavkaRacuna(p);
        }

        // A reversal arrives with its reference document, which must be present here. The document
        // is stored against the new header. The referenced original, found by document number and
        // date, is then marked STORNIRAN together with all its lines; if it is not found, only the
        // reversal is stored.
        if (StatusRacunE.STORNIRAN.getValue().equals(r.getStatus())) {
            //storno objekti
            ReferencniDokumenti rd = racunVO.getReferencniDokumenti();
            rd.setId(null);
            rd.setFkRacunId(r.getId());
            racunDao.shraniReferencniDokument(rd);
            //najdi racun na katerega se nanasa storno dokument
            //in posodobi njegov status
            RacunVO rvo = this.findRacunVOByOznakaRacuna(rd.getStevilkaDokumenta(), rd.getDatumDokumenta());
            if (rvo != null) {
                //posodobi master record
                Racun m = rvo.getRacun();
                m.setStatus(StatusRacunE.STORNIRAN.getValue());
                racunDao.updateRacun(m);
                for (PostavkaRacunaXO cPostavka : rvo.getPostavkeRacuna()) {
                    cPostavka.setStatus(StatusRacunE.STORNIRAN.getValue());
                    PostavkaRacuna p = new PostavkaRacuna();
                    copyPostavke(p, cPostavka);
                    racunDao.updatePostavka(p);
                }
            }

        }
        return r.getId();
    }

    /**
     * Saves each invoice in order and returns one pair per invoice, with the client id as name and
     * the server id as value. Any exception stops the loop, is logged, and makes the method return
     * null rather than a partial list. Invoices saved before the failure are not undone here.
     */
    public List<NameValueBean> shraniOddaljeneRacune(List<RacunVO> lokalniRacuni) {
        List<NameValueBean> nameValueBeans = new ArrayList<NameValueBean>();
        try {
            long start = System.currentTimeMillis();
            for (RacunVO nr : lokalniRacuni) {
                Integer shranjenId = shraniOddaljenRacun(nr);
                NameValueBean nvb = new NameValueBean();
                nvb.setName(nr.getRacun().getClientId().toString());
                nvb.setValue(shranjenId.toString());
                nameValueBeans.add(nvb);
            }
            long easy = System.currentTimeMillis() - start;
            log.info("RacunBO shraniOddaljeneRacune: st.rac: " + lokalniRacuni.size() + " v casu: " + easy + "ms");
        } catch (Exception ex) {
            log.error("RacunBO shraniOddaljeneRacune:", ex);
            return null;
        }
        return nameValueBeans;
    }

    /**
     * Validates and persists an invoice, returning null on success or a message key at the first
     * failed check. tip POTRDI confirms and numbers the invoice, SAMO_SHRANI keeps it open, and
     * onlyCurRacunId forces the stored copy to be replaced. The steps are: replace a stored open
     * invoice, validate customer and header, store or reuse the customer, store the tax summary,
     * assign number and status, then insert the header, its lines and any reference document.
     */
    public String shraniRacun(RacunVO racunVO, RacunTipShranjevanjaE tip,
            boolean onlyCurRacunId, Integer userId) {
        // Confirming an open invoice, or passing onlyCurRacunId, deletes the stored invoice and
        // clears every id so all rows are inserted again. izbrisiRacun throws unless the stored
        // invoice is ODPRT, so the id must point to an open invoice. This step runs before
        // validation, so an error key returned later comes after the stored rows are already gone.
        if (onlyCurRacunId
                || (StatusRacunE.ODPRT.getValue().equals(racunVO.getRacun().getStatus()) && RacunTipShranjevanjaE.POTRDI.equals(tip))) {
            izbrisiRacun(racunVO.getRacun().getId());
            racunVO.getRacun().setId(null);
            if (racunVO.getPovzetekDavkov() != null && !racunVO.getPovzetekDavkov().isEmpty()) {
                racunVO.getPovzetekDavkov().get(0).setId(null);
            }
            for (PostavkaRacunaXO p : racunVO.getPostavkeRacuna()) {
                p.setId(null);
            }
        }

        // A customer whose four fields are all blank counts as a private buyer and is neither
        // validated nor stored.
        boolean jeFizicniKupec = false;
        RacunNarocnik racunNarocnik = racunVO.getNarocnik();
        if (racunNarocnik == null) {
            jeFizicniKupec = true;
        } else if (StringUtils.trimToNull(racunNarocnik.getNaziv()) == null
                && StringUtils.trimToNull(racunNarocnik.getUlica()) == null
                && StringUtils.trimToNull(racunNarocnik.getDavcnaStevilka()) == null
                && racunNarocnik.getFkSifPostaPostnaSt() == null) {
            jeFizicniKupec = true;
        }
        if (!jeFizicniKupec) {
            // A named customer needs a name, a street and a postal number. For a VAT-payer
            // customer, the tax number must also be exactly 8 characters and parse as an Integer.
            // So "1234567A" returns invalidDavcnaSt, while "123456789" fails the length check
            // first.
            if (StringUtils.trimToNull(racunNarocnik.getNaziv()) == null
                    || StringUtils.trimToNull(racunNarocnik.getUlica()) == null
                    || racunNarocnik.getFkSifPostaPostnaSt() == null) {
                return "racun.err.niVsehPodatkovNarocnika";
            }
            if (racunNarocnik.getZavezanecZaDdv() != null
                    && racunNarocnik.getZavezanecZaDdv()) {
                if (StringUtils.trimToNull(racunNarocnik.getDavcnaStevilka()) == null
                        || StringUtils.trimToNull(racunNarocnik.getDavcnaStevilka()).length() != 8) {
                    return "racun.err.manjkaDavcnaStAli8Znakov";
                }
            }
            if (racunNarocnik.getZavezanecZaDdv() != null
                    && racunNarocnik.getZavezanecZaDdv()) {
                try {
                    Integer.valueOf(StringUtils.trimToNull(racunNarocnik.getDavcnaStevilka()));
                } catch (NumberFormatException e) {
                    return "invalidDavcnaSt";
                }
            }
        }

        Integer userKreId = userId;
        String kraj = "";

        Racun racun = racunVO.getRacun();

        // These are the header fields set by odpriNovRacun; a null in any of them stops the save.
        if (racun.getVrstaRacuna() == null
                || racun.getVrstaPlacila() == null
                || racun.getDatumRacuna() == null
                || racun.getDatumStoritve() == null
                || racun.getRokPlacila() == null) {
            return "racun.err.podatkiRacuna.incomplete";
        }
        // Only a confirmation needs lines; SAMO_SHRANI may store an invoice without any.
        if (RacunTipShranjevanjaE.POTRDI.equals(tip) && racunVO.getPostavkeRacuna().isEmpty()) {
            return "invalidRacunBrezPostavk";
        }
        // A missing creation time is replaced by the current time and logged. The same value is
        // used for a new customer's rows and for the header.
        Timestamp dateKreTmp = racun.getDateKre();
        if (dateKreTmp == null) {
            dateKreTmp = new Timestamp(System.currentTimeMillis());
            log.error("Ra\u010dunu je po novem potrebno prej nastavit datum kreiranja!");
        }
        String naslovRacuna = null;
        if (!jeFizicniKupec) {
            //najdi kupca
            Subjekt narocnik = subjektDao.findSubjektByDavcnaStevilka(racunVO.getNarocnik().getDavcnaStevilka());
            if (narocnik != null) {
                SifPosta sifpostaToSave = sifrantDAO.getPostaByStevilka(racunNarocnik.getFkSifPostaPostnaSt());
                if (sifpostaToSave == null) {
                    log.error("Po\u0161ta je null za podatek:" + racunNarocnik.getFkSifPostaPostnaSt());
                    sifpostaToSave = new SifPosta();
                    sifpostaToSave.setFkSifDrzavaOznaka("SI");
                }
                //narocnik je bil najden
                racun.setFkNarocnikId(narocnik.getId());
                Naslov ns = subjektDao.findNaslov(narocnik.getFkNaslovId());
                naslovRacuna = racunNarocnik.getNaziv() + ", " + ns.getUlica() + "\n" + ns.getFkSifPostaPostnaSt() + " " + sifpostaToSave.getNaziv();
            } else {
                SifPosta sifpostaToSave = sifrantDAO.getPostaByStevilka(racunNarocnik.getFkSifPostaPostnaSt());
                if (sifpostaToSave == null) {
                    log.error("Po\u0161ta je null za podatek:" + racunNarocnik.getFkSifPostaPostnaSt());
                    sifpostaToSave = new SifPosta();
                    sifpostaToSave.setFkSifDrzavaOznaka("SI");
                }
                Naslov ns = new Naslov();
                ns.setUlica(StringUtils.trimToNull(racunNarocnik.getUlica()));
                ns.setKraj("");
                ns.setFkSifPostaPostnaSt(racunNarocnik.getFkSifPostaPostnaSt());
                ns.setFkSifDrzavaOznaka(sifpostaToSave.getFkSifDrzavaOznaka());
                ns.setDateKre(dateKreTmp);
                ns.setUserKre(userId);
                subjektDao.saveNaslov(ns);

                Subjekt subjekt = new Subjekt();
                subjekt.setNaziv(StringUtils.trimToNull(racunNarocnik.getNaziv()));
                subjekt.setSifra(null);
                subjekt.setDavcnaStevilka(StringUtils.trimToNull(racunNarocnik.getDavcnaStevilka()));
                subjekt.setJeKupec(1);
                subjekt.setFkNaslovId(ns.getId());
                subjekt.setOznakaDrzave(ns.getFkSifDrzavaOznaka());
                subjekt.setDateKre(dateKreTmp);
                subjekt.setUserKre(userId);
                subjektDao.save(subjekt);
                racun.setFkNarocnikId(subjekt.getId());
                naslovRacuna = racunNarocnik.getNaziv() + ", " + ns.getUlica() + "\n" + ns.getFkSifPostaPostnaSt() + " " + sifpostaToSave.getNaziv();
            }

        }
        // Nastavi PovzetekDavkov
        PovzetekDavkov povzetekDavkov = racunVO.getPovzetekDavkov() == null || racunVO.getPovzetekDavkov().isEmpty() ? null : racunVO.getPovzetekDavkov().get(0);
        // Bracket ids 1, 2 and 3 are fixed on the summary before it is saved. The header then
        // takes the id the summary carries after the save.
        if (povzetekDavkov != null) {
            povzetekDavkov.setFkSplosnaStopnjaId(1);
            povzetekDavkov.setFkZnizanaStopnjaId(2);
            povzetekDavkov.setFkStopnjaNicId(3);
            //shrani povzetek davkov
            racunDao.savePovzetekDavkov(povzetekDavkov);
            racun.setFkPovzetekDavkovId(povzetekDavkov.getId());
        }
        // Nastavi zaporedno in stevilko racuna
        if (RacunTipShranjevanjaE.POTRDI.equals(tip)) {
            // RACUN and AVANSNI_RACUN_PREDPLACILO share one sequence per device: the last number,
            // raised to 0 when the DAO returns a negative value, plus 1. Example: prefix "A-1" and
            // last number 41 give sequence 42 and number "A-1-42"; with a negative result the
            // first number ends in "-1".
            if (VrstaRacunaE.RACUN.getValue().equals(racun.getVrstaRacuna())
                    || VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().equals(racun.getVrstaRacuna())) {

                Integer zaporednaSt = racunDao.getZadnjaStRacunaZaPotrditev(racun.getFkFursElNapravaId(), 0);
                if (zaporednaSt < 0) {
                    zaporednaSt = 0;
                }
                zaporednaSt += 1;
                racun.setZaporednaSt(zaporednaSt);
                String stRacuna = racunVO.getPredponaRacuna() + "-" + racun.getZaporednaSt();
                racun.setStevilkaRacuna(stRacuna);

            } else if (VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(racun.getVrstaRacuna())) {
                // PREDRACUN_PONUDBA uses its own sequence with a "P" before the number, e.g.
                // "A-1-P42", and this result is not raised to 0. Other invoice types keep their
                // sequence and number unchanged when confirmed.
                Integer zaporednaSt = racunDao.getZadnjaStRacunaZaPredracun(racun.getFkFursElNapravaId(), 0);
                racun.setZaporednaSt(zaporednaSt + 1);
                String stRacuna = racunVO.getPredponaRacuna() + "-" + "P" + racun.getZaporednaSt();
                racun.setStevilkaRacuna(stRacuna);
            }
        } else {
            // nepotrjen racun dobi zaporedno stevilko -1
            racun.setZaporednaSt(-1);
            // An unconfirmed invoice gets sequence -1. If it has no number yet, it gets a
            // "Shranjeno ob" label with the current time in dd.MM.yyyy HH:mm form; an existing
            // label is kept across repeated saves.
            if (racun.getStevilkaRacuna() == null) {
                SimpleDateFormat sdt = new SimpleDateFormat("dd.MM.yyyy HH:mm");
                racun.setStevilkaRacuna("Shranjeno ob " + sdt.format(new Date()));
            }

        }
        // Each save resets statusFurs to NE_POTRJEN. SAMO_SHRANI leaves the invoice ODPRT; other
        // types make it IZDAN unless it is already STORNIRAN, which keeps stornirajRacun's negated
        // copy marked as a reversal.
        racun.setStatusFurs(StatusRacunaFursE.NE_POTRJEN.getValue());
        if (RacunTipShranjevanjaE.SAMO_SHRANI.equals(tip)) {
            racun.setStatus(StatusRacunE.ODPRT.getValue());
        } else if (!StatusRacunE.STORNIRAN.getValue().equals(racun.getStatus())) {
            racun.setStatus(StatusRacunE.IZDAN.getValue());
        }

        // Restartiraj post-fiscal postavke
        racun.setFunkcijaRacuna(null);
        racun.setNacinPlacila(null);
        racun.setStroskovnoMesto(null);
        racun.setKodaNamena(null);

        if (!jeFizicniKupec) {
            //nastavi naslov narocnika
            racun.setNaslovRacuna(naslovRacuna);
        }

        // The place of issue is the settlement of the business premises linked to the invoice's
        // device, or an empty text when none is found.
        FursPoslovniProstor fpp = sifrantDAO.findFursPoslovniProstoByElekNaprava(racun.getFkFursElNapravaId());
        if (fpp != null && fpp.getNaslovNaselje() != null) {
            //kraj izdaje je naselje poslovnega prostora
            kraj = fpp.getNaslovNaselje();
        }

        racun.setValutaZneskaRacuna("EUR");
        racun.setKrajIzdajeRacuna(kraj);
        racun.setGlavaTekst(null);
        racun.setStevilkaSklica(null);
        racun.setFkDavcniTekstId(null);
        racun.setDateKre(dateKreTmp);
        racun.setUserKre(userKreId);
        //shrani racun
        racunDao.saveRacun(racun);
        // Lines are renumbered 1, 2, 3 in list order and take the header's status and new id, so a
        // reversed header gives reversed lines.
        int zaporednaStVrstice = 1;
        for (PostavkaRacunaXO p : racunVO.getPostavkeRacuna()) {
            PostavkaRacuna prac = new PostavkaRacuna();
            copyPostavke(prac, p);
            prac.setStatus(racun.getStatus());
            prac.setFkRacunId(racun.getId());
            prac.setStevilkaVrstice(zaporednaStVrstice);
            racunDao.savePostavkaRacuna(prac);
            zaporednaStVrstice++;
        }
        // A reference document is saved whenever one is present, linked to the new header id;
        // stornirajRacun supplies one for each reversal.
        if (racunVO.getReferencniDokumenti() != null) {
            ReferencniDokumenti referencniDokumenti = racunVO.getReferencniDokumenti();
            referencniDokumenti.setFkRacunId(racun.getId());
            racunDao.shraniReferencniDokument(referencniDokumenti);
        }
        return null;
    }

    public Integer steviloOdprtihRacunov(Integer fkBlagajnaId) {
        return racunDao.steviloOdprtihRacunov(fkBlagajnaId);
    }

    /**
     * Reverses an invoice and returns the id of the reversal invoice. Called again on an already
     * reversed invoice, it returns the existing reversal's id, found through the reference
     * document that holds the original's number and creation time. Otherwise the original and its
     * lines are marked STORNIRAN. A copy with negated amounts, a fresh creation time, the device's
     * number prefix and no ids is then confirmed through shraniRacun.
     */
    public Integer stornirajRacun(Integer id, Integer userKre, Integer elNapravaId) {
        final RacunVO racunVO = findRacunVO(id);
        if (StatusRacunE.STORNIRAN.getValue().equals(racunVO.getRacun().getStatus())) {
            //ze stornirano
            //find Id of strno racuna
            return racunDao.findRacunIdFromReferencniDokument(racunVO.getRacun().getStevilkaRacuna(), racunVO.getRacun().getDateKre());
        }
        Racun m = racunVO.getRacun();
        m.setStatus(StatusRacunE.STORNIRAN.getValue());
        racunDao.updateRacun(m);//update Master

        for (PostavkaRacunaXO cPostavka : racunVO.getPostavkeRacuna()) {
            cPostavka.setStatus(StatusRacunE.STORNIRAN.getValue());
            PostavkaRacuna p = new PostavkaRacuna();
            copyPostavke(p, cPostavka);
            racunDao.updatePostavka(p); //update detail
        }
        ReferencniDokumenti rd = new ReferencniDokumenti();
        // The reference document holds the original's number and creation time, the same pair used
        // later to find the reversal again.
        rd.setStevilkaDokumenta(m.getStevilkaRacuna());
        rd.setDatumDokumenta(m.getDateKre());
        rd.setVrstaDokumenta("IV");
        BigDecimal negNumber = new BigDecimal("-1");
        // Amounts on cp are multiplied by -1, so a total due of 24.40 becomes -24.40. The total
        // due is negated without a null check and must be set; the other totals are negated only
        // when present.
        RacunVO cp = ITaxService.copy(racunVO);
        {
            //spremeni sumarne vrednosti...
            Racun r = cp.getRacun();
            r.setZnesekZaPlacilo(r.getZnesekZaPlacilo().multiply(
                    negNumber));
            if (r.getVrednostPostavkBrezPopustov() != null) {
                r.setVrednostPostavkBrezPopustov(r
                        .getVrednostPostavkBrezPopustov().multiply(negNumber));
            }
            if (r.getVsotaPopustov() != null) {
                r.setVsotaPopustov(r.getVsotaPopustov().multiply(negNumber));
            }
            if (r.getOsnovaZaDdv() != null) {
                r.setOsnovaZaDdv(r.getOsnovaZaDdv()
                        .multiply(negNumber));
            }
            if (r.getDdv() != null) {
                r.setDdv(r.getDdv().multiply(negNumber));
            }
            if (r.getVrednostPostavkSPopustiInDdv() != null) {
                r.setVrednostPostavkSPopustiInDdv(r
                        .getVrednostPostavkSPopustiInDdv()
                        .multiply(negNumber));
            }
            if (r.getZamudneObresti() != null) {
                r.setZamudneObresti(r.getZamudneObresti()
                        .multiply(negNumber));
            }
            if (r.getPredplacilo() != null) {
                r.setPredplacilo(r.getPredplacilo().multiply(
                        negNumber));
            }
            if (r.getIzravnava() != null) {
                r.setIzravnava(r.getIzravnava().multiply(
                        negNumber));
            }
            if (r.getSuperrabatVrednost() != null) {
                r.setSuperrabatVrednost(r
                        .getSuperrabatVrednost().multiply(negNumber));
            }
            r.setDateKre(new Timestamp(System.currentTimeMillis()));
            r.setUserKre(userKre);

            // The prefix joins the first two codes for the device with "-"; shraniRacun appends
            // "-" and the new sequence number to it.
            String[] diplomski = sifrantDAO.getOznakeRacunZaElektronskoNapravo(elNapravaId);
            cp.setPredponaRacuna(diplomski[0] + "-" + diplomski[1]);
            r.setStatus(StatusRacunE.STORNIRAN.getValue());
            // With the id cleared and the status STORNIRAN, shraniRacun skips its delete step and
            // keeps the STORNIRAN status.
            r.setId(null);//insert operation
        }
        {
            if (cp.getPovzetekDavkov() != null && !cp.getPovzetekDavkov().isEmpty()) {
                // The summary is negated and its id cleared only when it already had an id; a
                // summary without an id is saved by shraniRacun with its values unchanged.
                if (cp.getPovzetekDavkov().get(0).getId() != null) {
                    PovzetekDavkov pd = cp.getPovzetekDavkov().get(0);
                    if (pd.getSplosnaStopnjaOsnova() != null) {
                        pd.setSplosnaStopnjaOsnova(pd
                                .getSplosnaStopnjaOsnova().multiply(
                                        negNumber));
                    }
                    if (pd.getSplosnaStopnjaZnesek() != null) {
                        pd.setSplosnaStopnjaZnesek(pd
                                .getSplosnaStopnjaZnesek().multiply(
                                        negNumber));
                    }
                    if (pd.getZnizanaStopnjaOsnova() != null) {
                        pd.setZnizanaStopnjaOsnova(pd
                                .getZnizanaStopnjaOsnova().multiply(
                                        negNumber));
                    }
                    if (pd.getZnizanaStopnjaZnesek() != null) {
                        pd.setZnizanaStopnjaZnesek(pd
                                .getZnizanaStopnjaZnesek().multiply(
                                        negNumber));
                    }
                    if (pd.getFkStopnjaNicOsnova() != null) {
                        pd.setFkStopnjaNicOsnova(pd
                                .getFkStopnjaNicOsnova().multiply(
                                        negNumber));
                    }
                    if (pd.getNeobdavcenoOsnova() != null) {
                        pd.setNeobdavcenoOsnova(pd
                                .getNeobdavcenoOsnova().multiply(
                                        negNumber));
                    }
                    pd.setId(null);
                }
            }
        }
        {
            // Lines get negative quantities while unit prices stay positive, so quantity 2 becomes
            // -2. The final amount, discount, base and VAT amounts are negated as well.
            for (PostavkaRacunaXO pp : cp.getPostavkeRacuna()) {
                pp.setKolicina(pp.getKolicina() * -1);
                if (pp.getKoncniZnesek() != null) {
                    pp.setKoncniZnesek(pp.getKoncniZnesek().multiply(
                            negNumber));
                }
                if (pp.getPopustZnesek() != null) {
                    pp.setPopustZnesek(pp.getPopustZnesek().multiply(
                            negNumber));
                }
                if (pp.getDdvOsnova() != null) {
                    pp.setDdvOsnova(pp.getDdvOsnova().multiply(
                            negNumber));
                }
                if (pp.getDdvZnesek() != null) {
                    pp.setDdvZnesek(pp.getDdvZnesek().multiply(
                            negNumber));
                }
                pp.setStatus(StatusRacunE.STORNIRAN.getValue());
                pp.setId(null);
            }
        }
        cp.setReferencniDokumenti(rd);
        // The id returned below is the one the save set on the copy's header.
        shraniRacun(cp, RacunTipShranjevanjaE.POTRDI, false, userKre);

        return cp.getRacun().getId();
    }

    public void updateRacunWithEor(Integer rid, String eor, Integer bussinesPremise, Integer cashRegister) {
        racunDao.updateRacunWithEor(rid, eor, bussinesPremise, cashRegister);
    }

    /**
     * Injects the DAO fields when a DaggerSupport is given; with null, nothing is injected here.
     */
    public RacunBO(DaggerSupport support) {
        if (support != null) {
            support.inject(this);
        }
    }

    /**
     * Same lookup as the scaled overload, except that stored prices are returned unrounded and the
     * zeros have two decimals. The stored gross price is placed in the second slot even when null,
     * e.g. {10.00, null} when only a net price of 10.00 is stored.
     */
    public BigDecimal[] findTrenutnoCeno(Integer fkIdentId) {

        List<IdentCena> cenaList = identCenaDao.findAllVeljaneZaIdent(fkIdentId);
        if (cenaList.isEmpty()) {
            return new BigDecimal[]{
                MoneyUtil.createMoney("0.0", 2),
                MoneyUtil.createMoney("0.0", 2)
            };
        }
        IdentCena identCena = cenaList.get(0);

        BigDecimal cenaZDdv = identCena.getCena();
        BigDecimal cenaBrezDdv = identCena.getCenaBrezDdv();
        BigDecimal cena = cenaZDdv;
        BigDecimal cZddv = null;
        if (cenaBrezDdv != null) {
            cena = identCena.getCenaBrezDdv();
            cZddv = identCena.getCena();
        }
        return new BigDecimal[]{cena, cZddv};
    }
}
