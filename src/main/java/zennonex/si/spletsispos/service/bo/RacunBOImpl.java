/*
 * Implements the invoice business operations of the cash register on top of a local SQLite store:
 * loading a complete invoice view, saving and confirming invoices, creating reversal invoices, and
 * updating single columns after fiscal, card-terminal or order events. findRacunVO assembles a
 * RacunVO from the invoice row and its children, and stornirajRacunOverride reloads one that way,
 * negates a copy and hands it to shraniRacunOverride. shraniRacunOverride validates the input,
 * finds or creates the customer, assigns a number and payment method, attaches the day closing and
 * shift, then writes the invoice row and afterwards every child row, which needs the new invoice
 * id. Write methods share the static BlagajnaPos.dbTransaction: each sets it to the open write
 * transaction before calling DAOs and resets it to null in a finally block. Many DAO calls cast
 * racunDao, subjektDao and identDAO to their concrete classes, so the injected instances must be
 * of those types.
 */
package zennonex.si.spletsispos.service.bo;

import orm.BlagajnaInstanceKey;
import orm.CursorMapper;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;

import util.ITaxService;
import util.StringUtils;


import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import orm.DatabaseHelpers;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.UpnQrCodeBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.IdentCenaDao;
import si.zennonex.blagajna.dao.ValuDao;
import si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.PovzetekDavkovVO;
import si.zennonex.blagajna.ext.RacunNarocnik;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.StatusRacunaFursE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.OrderSequence;
import si.zennonex.blagajna.model.OrderTable;
import si.zennonex.blagajna.model.Popust;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.model.ReferencniDokumenti;
import si.zennonex.blagajna.model.ServerOrder;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.blagajna.model.TaxRate;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.model.ValuPlacilo;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.blagajna.service.dao.SifrantDAO;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.lang.JsonUtils;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.JsonForDesktop;
import zennonex.si.spletsispos.app.LocaleUtils;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.service.dao.IdenDAOImpl;
import zennonex.si.spletsispos.service.dao.IdentCenaDaoImpl;
import zennonex.si.spletsispos.service.dao.RacunDaoImpl;
import zennonex.si.spletsispos.service.dao.SubjektDaoImpl;
import zennonex.si.spletsispos.v2.DbHelper;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * The constructor hands the application object to RacunBO; every other collaborator arrives later
 * by field injection.
 */
public class RacunBOImpl extends RacunBO {

	/**
	 * Injected fields are filled only after construction, so none of them may be used from the
	 * constructor; racunDao must be a RacunDaoImpl and subjektDao a SubjektDaoImpl, because most
	 * methods below cast them.
	 */
	@Inject
	SifrantDAO sifrantDAO;

	@Inject
	RacunDao racunDao;

	@Inject
	IdentCenaDao novaIdentCenaDao;

	@Inject
	IdentDAO identDAO;

	@Inject
	SubjektDao subjektDao;

	@Inject
	SifrantBO sifrantBO;

	@Inject
	BlagajnaBO blagajnaBO;

	@Inject
	VodenjeIzmenInDnevnikBO dnevnikBO;

	@Inject
	VodenjeIzmenInDnevnikDao vodenjeIzmenInDnevnikDao;

	@Inject
	ValuDao valuDao;


	/**
	 * Casts the global application context to BlagajnaPos, so it fails with a ClassCastException
	 * if the application object is of another type.
	 */
	public RacunBOImpl() {
        super(((BlagajnaPos) BlagajnaPos.getAppContext()));
    }

    /**
     * Returns a two-element array built from the first entry returned by findAllVeljaneZaIdent, so
     * that DAO decides which price wins when several are valid.
     */
    public static BigDecimal[] findTrenutnoCeno(IdentCenaDAO identCenaDAO, Integer fkIdentId, Integer decimalDigits) {
        List<IdentCena> cene = ((IdentCenaDaoImpl) identCenaDAO).findAllVeljaneZaIdent(fkIdentId, decimalDigits);
        // With no valid price both slots are zero money at the requested scale, so callers never
        // get a null array or a null first element here.
        if(cene.isEmpty()) {
            return new BigDecimal[] {
                    MoneyUtil.createMoney("0.0", decimalDigits),
                    MoneyUtil.createMoney("0.0", decimalDigits)
            };
        }
        // By default the first slot is the stored price at the requested scale and the second is
        // null.
        IdentCena cena = cene.get(0);

        BigDecimal cenaZDDV = MoneyUtil.createMoney(cena.getCena(), decimalDigits);
        BigDecimal alternativnaCena = null;
        // If a net price exists and differs from the stored price, they swap roles: for price
        // 12.20 and net 10.00 the result is {10.00, 12.20}, the net value as stored and the gross
        // value scaled by createMoney.
        if(!cena.getCena().equals(cena.getCenaBrezDdv()) && cena.getCenaBrezDdv() != null) {
            // cena brez DDV je prva, cena z DDV druga
            alternativnaCena = cenaZDDV;
            cenaZDDV = cena.getCenaBrezDdv();
        }

        return new BigDecimal[] {
                cenaZDDV, alternativnaCena
        };
    }

    /**
     * Builds a two-line address block from trimmed parts, leaving out blank ones: ("Kupec", "
     * Glavna 1 ", "1000", "Mesto") gives "Kupec, Glavna 1\n1000 Mesto", and a blank street gives
     * "Kupec\n1000 Mesto"; a null name is appended as the text null.
     */
    public static String generirajNaslovRacuna(String nazivStranke, String nasljovUlica, String postaSt, String posta) {
        StringBuilder sb = new StringBuilder().append(nazivStranke);
        if(StringUtils.trimToNull(nasljovUlica) != null) {
            sb.append(", ");
            // ulica mora biti neprazna !!!!
            sb.append(StringUtils.trimToNull(nasljovUlica));
        }
        // The line break is always written, so the result always has a second line even when both
        // postal parts are blank.
        sb.append("\n");
        if(StringUtils.trimToNull(postaSt) != null) {
            sb.append(StringUtils.trimToNull(postaSt)).append(" ");
        }
        if(StringUtils.trimToNull(posta) != null) {
            sb.append(StringUtils.trimToNull(posta));
        }
        return sb.toString();
    }

    /**
     * Looks up the country code stored with a postal number; postnaSt must not be null because it
     * is turned into the query argument with toString.
     */
    private String getDrzavaOznaka(Integer postnaSt) {
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper()
                .getReadableDatabase();

        String result = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT fk_sif_drzava_oznaka from sif_posta where postna_st = ?", new String[]{postnaSt.toString()});
            // Only the first matching row is read; no row leaves the result null, and callers then
            // fall back to a default country.
            if(cursor.getCount() > 0 && cursor.moveToNext()) {
                result = cursor.getString(0);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null when no invoice has the id; otherwise the result holds the invoice, tax
     * summary, customer, items, reference document, payment details and tip record.
     */
    @Override
    public RacunVO findRacunVO(Integer id) {

        // Lazily fills the static code-list holders on BlagajnaPos the first time an invoice is
        // loaded, so later code can read code lists and settings from there.
        if(BlagajnaPos.sifrantBO == null) {
            BlagajnaPos.sifrantBO = this.sifrantBO;
        }

        // Settings are loaded only together with the code lists, so they are read once for each
        // time sifrantiVO is null.
        if(BlagajnaPos.sifrantiVO == null) {
            BlagajnaPos.sifrantiVO = this.sifrantBO.naloziSifrante();

            BlagajnaPos.setNastavitve(this.sifrantBO.naloziNastavitve());
        }

        RacunVO result = new RacunVO();
        result.setRacun(this.racunDao.findRacunById(id));
        // Stops before any child lookup, so callers must check for null.
        if(result.getRacun() == null) {
            return null;
        }

        // The tax summary is fetched with the id of the loaded row, which equals the requested id.
        result.setPovzetekDavkov(((RacunDaoImpl) this.racunDao).findPovzetekDavkovByRacunId(result.getRacun().getId()));

        if(result.getRacun().getFkNarocnikId() != null) {
            Subjekt narocnik = this.subjektDao.findSubjekt(result.getRacun().getFkNarocnikId());
            if(narocnik != null) {
                Naslov narocnikNaslov = this.subjektDao.findNaslov(narocnik.getFkNaslovId());

                RacunNarocnik narocnikVO = new RacunNarocnik();
                narocnikVO.setNaziv(narocnik.getNaziv());
                narocnikVO.setDavcnaStevilka(narocnik.getDavcnaStevilka());
                // The VAT-payer flag is true only when the stored value is exactly 1; null or any
                // other number gives false.
                narocnikVO.setZavezanecZaDdv(Integer.valueOf(1).equals(narocnik.getJeDdvZavezanec()));
                if(narocnikNaslov != null) {
                    narocnikVO.setUlica(narocnikNaslov.getUlica());
                    narocnikVO.setFkSifPostaPostnaSt(narocnikNaslov.getFkSifPostaPostnaSt());
                    narocnikVO.setDrzavaOznaka(narocnikNaslov.getFkSifDrzavaOznaka());

                    // The EU postal number text is set only for a non-null, non-zero postal
                    // number, so 0, which the save path stores for customers without one, leaves
                    // it empty.
                    if(narocnikNaslov.getFkSifPostaPostnaSt() != null && narocnikNaslov.getFkSifPostaPostnaSt() != 0) {
                        narocnikVO.setEuPostnaSt(narocnikNaslov.getFkSifPostaPostnaSt().toString());
                    }

                    if(narocnikNaslov.getFkSifPostaPostnaSt() != null) {
                        SifPosta sifPosta = this.sifrantDAO.getPostaByStevilka(narocnikNaslov.getFkSifPostaPostnaSt());
                        // An unknown postal number gives an empty combined label, and the EU post
                        // name stays unset.
                        if(sifPosta == null) {
                            narocnikVO.setPostaStInPosta("");
                        } else {
                            narocnikVO.setPostaStInPosta(sifPosta.getPostnaSt().toString() + " " + sifPosta.getNaziv());
                            narocnikVO.setEuPosta(sifPosta.getNaziv());
                        }
                    }
                }

                // davcna stevilka approach
                if(!Boolean.TRUE.equals(narocnikVO.getZavezanecZaDdv()) && narocnik.getDavcnaStevilka() != null) {
                    // Reached only when the flag is not already true: a tax number longer than 8
                    // characters marks the customer as a VAT payer, so "12345678" gives false and
                    // "SI12345678" gives true.
                    narocnikVO.setZavezanecZaDdv(narocnik.getDavcnaStevilka().length() > 8);
                }

                // Only the first contact is shown; the save path updates that same first contact.
                List<Kontakt> kontakti = this.subjektDao.findKontakte(result.getRacun().getFkNarocnikId());
                if(!kontakti.isEmpty()) {
                    narocnikVO.setEmail(kontakti.get(0).getEmail());
                    narocnikVO.setPhone(kontakti.get(0).getTel());
                }

                result.setNarocnik(narocnikVO);
            }
        }


        // Each stored item is copied into a PostavkaRacunaXO so it can carry display fields such
        // as the VAT label, product code and discount name.
        List<PostavkaRacuna> postavke = this.racunDao.findPostavkeRacunByRacunId(result.getRacun().getId());
        List<PostavkaRacunaXO> postavkeXO = new ArrayList<>(postavke.size());
        for(PostavkaRacuna postavka : postavke) {
            PostavkaRacunaXO postavkaXO = new PostavkaRacunaXO();
            this.copyPostavke(postavkaXO, postavka);
            // The VAT label is formatted for the device's default locale, so the same rate can
            // display differently on devices with different locales.
            postavkaXO.setDdvOznaka(LocaleUtils.formatVatPercentage(postavkaXO.getDdvOdstotek(), Locale.getDefault()));

            // A failed product lookup, including a missing product, is only printed; the item
            // keeps whatever code copyPostavke gave it.
            try {
                Ident ident = this.identDAO.findOne(postavkaXO.getFkIdentId());
                postavkaXO.setSifra(ident.getSifra());
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Prioritetno polje !
            if(postavkaXO.getCenaSPopustom() != null) {
                // When a discounted price is stored it replaces the gross price on the view
                // object, so screens and prints show the discounted amount.
                postavkaXO.setCenaZDdv(postavkaXO.getCenaSPopustom());
            }

            // The discount name is shown only when the discount row exists and its prikaziNaRacunu
            // is exactly 1.
            if(postavkaXO.getFkPopustId() != null) {
                Popust popust = this.novaIdentCenaDao.findPopust(postavkaXO.getFkPopustId());
                if(popust != null && Integer.valueOf(1).equals(popust.getPrikaziNaRacunu())) {
                    postavkaXO.setNazivPopusta(popust.getNaziv());
                }
            }
            postavkeXO.add(postavkaXO);
        }
        result.setPostavkeRacuna(postavkeXO);

        result.setReferencniDokumenti(this.racunDao.findReferencniDokumentByRacunId(result.getRacun().getId()));
        // A reference document of type "386" causes a second invoice, found by its number and
        // date, to be loaded into the avans slot; that load runs this whole method again for the
        // referenced invoice.
        if(result.getReferencniDokumenti() != null && "386".equals(result.getReferencniDokumenti().getVrstaDokumenta())) {
            // avansni racun
            result.setAvansVO(this.findRacunVOByOznakaRacuna(result.getReferencniDokumenti().getStevilkaDokumenta(), result.getReferencniDokumenti().getDatumDokumenta()));
        }

        // Partial payments, card transactions and the VALU payment are each loaded only for the
        // matching payment type, so the other lists stay null on the result.
        if(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(result.getRacun().getVrstaPlacila())) {
            result.setDelnaPlacila(((RacunDaoImpl) this.racunDao).findDelnaPlacilaByRacun(id));
        }

        if(VrstaPlacilaE.isBankCard(result.getRacun().getVrstaPlacila())) {
            result.setCardTransactions(((RacunDaoImpl) this.racunDao).getCardTransactions(id));
        }

        if(VrstaPlacilaE.VALU.getValue().equals(result.getRacun().getVrstaPlacila())) {
            result.setValuPlacilo(this.valuDao.getValuPlaciloByRacunId(id));
        }

        // The tip record is loaded for every invoice regardless of payment type.
        result.setRacunTip(((RacunDaoImpl) this.racunDao).getRacunTip(id));

        return result;
    }

    /**
     * Copies every stored item field from source to sink; it converts both ways between
     * PostavkaRacuna and PostavkaRacunaXO, so a field added to the item model must also be added
     * here or it is lost when loading, saving and reversing.
     */
    private void copyPostavke(PostavkaRacuna sink, PostavkaRacuna source) {
        sink.setId(source.getId());
        sink.setCena(source.getCena());
        sink.setDdvOdstotek(source.getDdvOdstotek());
        sink.setDdvOsnova(source.getDdvOsnova());
        sink.setDdvZnesek(source.getDdvZnesek());
        sink.setEm(source.getEm());
        sink.setFkIdentId(source.getFkIdentId());
        sink.setFkNarocnikId(source.getFkNarocnikId());
        sink.setFkPrejemnikId(source.getFkPrejemnikId());
        sink.setFkRacunId(source.getFkRacunId());
        sink.setKolicina(source.getKolicina());
        sink.setKoncniZnesek(source.getKoncniZnesek());
        sink.setObdobje(source.getObdobje());
        sink.setDodatenOpis(source.getDodatenOpis());
        sink.setIdentOpis(source.getIdentOpis());
        sink.setPopustOdstotek(source.getPopustOdstotek());
        sink.setPopustZnesek(source.getPopustZnesek());
        sink.setSifra(source.getSifra());
        sink.setStevilkaVrstice(source.getStevilkaVrstice());
        sink.setCenaSPopustom(source.getCenaSPopustom());
        sink.setStevilkaVrstice(source.getStevilkaVrstice());
        sink.setStatus(source.getStatus());
        sink.setFkPopustId(source.getFkPopustId());

        sink.setVatRateId(source.getVatRateId());
        sink.setVatTransactionTypeId(source.getVatTransactionTypeId());
        sink.setNetPrice(source.getNetPrice());
        sink.setReturnFeeForPackagingPrice(source.getReturnFeeForPackagingPrice());
        sink.setConsumptionTaxRate(source.getConsumptionTaxRate());
        sink.setConsumptionTaxAmount(source.getConsumptionTaxAmount());
        sink.setMpcPrice(source.getMpcPrice());
        sink.setConsumptionTaxBasic(source.getConsumptionTaxBasic());
        sink.setOrderPrinted(source.getOrderPrinted());
        sink.setRefDokument(source.getRefDokument());
        sink.setRefDokumentDatum(source.getRefDokumentDatum());
        sink.setClassificationCode(source.getClassificationCode());
    }

    /**
     * Runs the delete under the database file lock; the error callback returns its message, so any
     * non-null result means the delete did not succeed.
     */
    @Override
	public String izbrisiRacun(final Integer racunId) {
        return DbHelper.withDatabaseFileLock(new DbHelper.DbAction<String>() {
            @Override
            public String run() throws Exception {
                return izbrisiRacunOverride(racunId);
            }
            @Override
            public String error(String message) {
                return message;
            }
        }, "izbrisiRacun -> racunId: " + racunId);
    }

    /**
     * Returns null both after a delete and when no invoice has the id, so a missing invoice is not
     * reported.
     */
    public String izbrisiRacunOverride(Integer racunId) {
        Racun racun = this.racunDao.findRacunById(racunId);
		// Only invoices in status ODPRT are deleted; any other status raises a RuntimeException
		// that names the status and holds the invoice as JSON.
		if(racun != null) {
			// dovolimo brisanje samo ODPRTIH RACUNOV !!!
	        if(StatusRacunE.ODPRT.getValue().equals(racun.getStatus())) {

	        	((RacunDaoImpl) this.racunDao).deleteDelnaPlacila(racunId);
	            ((RacunDaoImpl) this.racunDao).deleteRacunTip(racunId);
	            ((RacunDaoImpl) this.racunDao).deleteCardTransactions(racunId);
	            // Child rows are removed before the invoice row: partial payments, tip record and
	            // card transactions first, then the tax summary and the items.
	            this.racunDao.deletePovzetekDavkovById(racunId);
	            this.racunDao.deletePostavkeRacuna(racunId);
	            this.racunDao.deleteRacun(racunId);
	        } else {
                // If JSON conversion fails, the exception message carries an empty invoice text
                // instead of failing on that step.
                String racunJson = "";
                try {
                    racunJson = JsonForDesktop.toJson(racun);
                } catch(Exception e) {
                    // ignore error
                }
	            throw new RuntimeException("Izbri\u0161emo lahko samo ra\u010dune, ki so v stanju ODPRT! Status == " + racun.getStatus() + " Racun = " + racunJson);
	        }
		}
		return null;
	}

    /**
     * Loads only the invoice row with no children, which is cheaper than findRacunVO.
     */
    public Racun findOne(Integer id) {
        // we should not load whole VO !
        return this.racunDao.findRacunById(id);
    }

    public Uporabnik findUporabnik(Integer id) {
        return ((RacunDaoImpl) this.racunDao).getBlagajnikForFurs(id);
    }

    public Ident findIdentOne(Integer id) {
        return ((RacunDaoImpl) this.racunDao).findIdentOne(id);
    }

    public Integer findRacunIdZadnjegaKarticnegaPlacila() {
        return ((RacunDaoImpl) this.racunDao).findRacunIdZadnjegaKarticnegaPlacila();
    }

    public boolean imaRacunVrnjenePostavke(String registracijskaOznaka, Date date) {
        return ((RacunDaoImpl) this.racunDao).imaRacunVrnjenePostavke(registracijskaOznaka, date);
    }

    public Double getKolicinoPostavke(Integer racunId, Integer postavkaId) {
        return ((RacunDaoImpl) this.racunDao).getKolicinoPostavke(racunId, postavkaId);
    }

    public Double getKolicinoVrnjenePostavke(String registracijskaOznaka, Date date, Integer postavkaId) {
        return ((RacunDaoImpl) this.racunDao).getKolicinoVrnjenePostavke(registracijskaOznaka, date, postavkaId);
    }

    public DBPage<Racun> findForUserByDate(Integer id, Date date, DBPageRequest pageable) {
        return ((RacunDaoImpl) racunDao).findForUserByDate(id, date, pageable);
    }

    public DBPage<Racun> findAllOdprteRacune(Integer fkFursElekNapravaId, DBPageRequest pageable, boolean ordersOnly) {
        return ((RacunDaoImpl) racunDao).findAllOdprteRacune(fkFursElekNapravaId, pageable, ordersOnly);
    }

    public Integer getNajstarejsiLokalniRacun(Integer extraId) {
        return ((RacunDaoImpl) racunDao).getNajstarejsiLokalniRacun(extraId);
    }

    /**
     * Returns the full view of the oldest unconfirmed invoice for the given extraId, or null when
     * there is none.
     */
    public RacunVO getNepotrjenRacun(Integer extraId) {
        Integer racunId = ((RacunDaoImpl) racunDao).getNajstarejsiNepotrjenRacun(extraId);
        if(racunId != null) {
            return findRacunVO(racunId);
        }
        return null;
    }

    public Integer getRacunIdZaNajstarejsoNepotrjenoNapitnino(Integer extraId) {
        return ((RacunDaoImpl) racunDao).getRacunIdZaNajstarejsoNepotrjenoNapitnino(extraId);
    }

    public Integer getSteviloNeptrjenihRacunovForSync() {
        return ((RacunDaoImpl) racunDao).getSteviloNeptrjenihRacunovForSync();
    }

    public Integer getRacunIdZaNajstarejsoNesinhroniziranoNapitnino() {
        return ((RacunDaoImpl) racunDao).getRacunIdZaNajstarejsoNesinhroniziranoNapitnino();
    }

    public Integer countCashRegistersOnBU() {
        return ((RacunDaoImpl) racunDao).countCashRegistersOnBU();
    }

    public Integer findNesinhroniziraneNapitnineCount() {
        return ((RacunDaoImpl) racunDao).findNesinhroniziraneNapitnineCount();
    }

    public Integer findNepotrjeneNapitnineCount() {
        return ((RacunDaoImpl) racunDao).findNepotrjeneNapitnineCount();
    }

    public ServerOrder findServerOrder(String orderReference) {
        return ((RacunDaoImpl) racunDao).findServerOrder(orderReference);
    }

    public String findServerOrderState(String orderReference) {
        return ((RacunDaoImpl) racunDao).findServerOrderState(orderReference);
    }

    /**
     * Runs the reversal in one write transaction published through BlagajnaPos.dbTransaction; any
     * exception is logged, everything rolls back because setTransactionSuccessful is skipped, and
     * null is returned.
     */
    @Override
    public Integer stornirajRacun(Integer racunId, Integer userId, Integer fkFursElekNapravaId) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        Integer result = null;
        try {
            result = stornirajRacunOverride(racunId, userId, null, fkFursElekNapravaId, null, null, null);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e("RacunBOImpl", e.getMessage(), e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
        return result;
    }

    /**
     * Reverses with a caller-built replacement view and explicit payments; racunTipId is passed
     * where stornirajRacunOverride expects userId, so it is what the reversal records as its
     * creating user, and failures are reported through sendException, logged and rolled back.
     */
    public Integer stornirajRacunWithOverride(Integer racunId, RacunVO racunVO, Integer racunTipId, Integer fkFursElekNapravaId, List<DelnoPlaciloVO> delnaPlacila, ValuPlacilo valuPlacilo, String razlogReklamacije) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        Integer result = null;
        try {
            result = stornirajRacunOverride(racunId, racunTipId, racunVO, fkFursElekNapravaId, delnaPlacila, valuPlacilo, razlogReklamacije);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, "stornirajRacunWithOverride", false);

            Log.e("RacunBOImpl", e.getMessage(), e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
        return result;
    }

    /**
     * Without a replacement view (zeroIteration) the original invoice and its items are marked
     * STORNIRAN and a negated copy is saved as a new STORNIRAN invoice; with a replacement, the
     * original rows stay untouched and the replacement itself is negated and saved as IZDAN and
     * paid in cash.
     */
    private Integer stornirajRacunOverride(Integer racunId, Integer userId, RacunVO zamenjavaIzvirnika, Integer fkFursElekNapravaId, List<DelnoPlaciloVO> delnaPlacila, ValuPlacilo valuPlacilo, String razlogReklamacije) {
        RacunVO izvirnikVO = this.findRacunVO(racunId);
        boolean zeroIteration = zamenjavaIzvirnika == null;

        // An invoice that is already reversed is not reversed again; the id of the existing
        // reversal is found through the reference document written below, which holds the original
        // number and creation time.
        if(StatusRacunE.STORNIRAN.getValue().equals(izvirnikVO.getRacun().getStatus())) {
            // ze storniran !
            return this.racunDao.findRacunIdFromReferencniDokument(izvirnikVO.getRacun().getStevilkaRacuna(), izvirnikVO.getRacun().getDateKre());
        }


        // spremeni status na IZVIRNEM RACUNU !!!!
        Racun izvirnikRacun = izvirnikVO.getRacun();
        // The original row and each of its items get status STORNIRAN before the new invoice is
        // written, all in the caller's transaction.
        if(zeroIteration) {
            izvirnikRacun.setStatus(StatusRacunE.STORNIRAN.getValue());
            this.racunDao.updateRacun(izvirnikRacun);

            // update postavke racuna
            for(PostavkaRacuna sourcePostavka : izvirnikVO.getPostavkeRacuna()) {
                // The status is set on the view object first so the plain PostavkaRacuna copy
                // passed to updatePostavka carries STORNIRAN.
                sourcePostavka.setStatus(StatusRacunE.STORNIRAN.getValue());
                PostavkaRacuna temp = new PostavkaRacuna();
                this.copyPostavke(temp, sourcePostavka);
                this.racunDao.updatePostavka(temp);
            }
        }
        // From here izvirnikVO may point at the replacement, but izvirnikRacun still holds the
        // original row, so the reference document keeps the original number and date.
        if(zamenjavaIzvirnika != null) {
            izvirnikVO = zamenjavaIzvirnika;
        }

        // Links the reversal to the original with document type "IV", the original number and its
        // creation timestamp, the same pair that the already-reversed lookup above searches for.
        ReferencniDokumenti referencniDokument = new ReferencniDokumenti();
        referencniDokument.setStevilkaDokumenta(izvirnikRacun.getStevilkaRacuna());
        referencniDokument.setDatumDokumenta(izvirnikRacun.getDateKre());
        referencniDokument.setVrstaDokumenta("IV");

        BigDecimal bigMinusOne = new BigDecimal("-1");


        // storniran racun, prendemo kopijo originala !
        RacunVO imitator = (zamenjavaIzvirnika != null) ? zamenjavaIzvirnika : ITaxService.copy(izvirnikVO);

        Racun stornoRacun = imitator.getRacun();
        // Every amount is multiplied by -1, so 12.20 to pay becomes -12.20; znesekZaPlacilo must
        // be non-null while each of the other amounts is negated only when present.
        stornoRacun.setZnesekZaPlacilo(stornoRacun.getZnesekZaPlacilo().multiply(bigMinusOne));
        if(stornoRacun.getVrednostPostavkBrezPopustov() != null) {
            stornoRacun.setVrednostPostavkBrezPopustov(stornoRacun.getVrednostPostavkBrezPopustov().multiply(bigMinusOne));
        }
        if(stornoRacun.getVsotaPopustov() != null) {
            stornoRacun.setVsotaPopustov(stornoRacun.getVsotaPopustov().multiply(bigMinusOne));
        }
        if(stornoRacun.getOsnovaZaDdv() != null) {
            stornoRacun.setOsnovaZaDdv(stornoRacun.getOsnovaZaDdv().multiply(bigMinusOne));
        }
        if(stornoRacun.getDdv() != null) {
            stornoRacun.setDdv(stornoRacun.getDdv().multiply(bigMinusOne));
        }
        if(stornoRacun.getVrednostPostavkSPopustiInDdv() != null) {
            stornoRacun.setVrednostPostavkSPopustiInDdv(stornoRacun.getVrednostPostavkSPopustiInDdv().multiply(bigMinusOne));
        }
        if(stornoRacun.getZamudneObresti() != null) {
            stornoRacun.setZamudneObresti(stornoRacun.getZamudneObresti().multiply(bigMinusOne));
        }
        if(stornoRacun.getPredplacilo() != null) {
            stornoRacun.setPredplacilo(stornoRacun.getPredplacilo().multiply(bigMinusOne));
        }
        if(stornoRacun.getIzravnava() != null) {
            stornoRacun.setIzravnava(stornoRacun.getIzravnava().multiply(bigMinusOne));
        }

        if(stornoRacun.getSuperrabatVrednost() != null) {
            stornoRacun.setSuperrabatVrednost(stornoRacun.getSuperrabatVrednost().multiply(bigMinusOne));
        }
        if(stornoRacun.getTipAmount() != null) {
            stornoRacun.setTipAmount(stornoRacun.getTipAmount().multiply(bigMinusOne));
        }
        if(stornoRacun.getGotovinaPrejeta() != null) {
            stornoRacun.setGotovinaPrejeta(stornoRacun.getGotovinaPrejeta().multiply(bigMinusOne));
        }
        if(stornoRacun.getGotovinaVrnjena() != null) {
            stornoRacun.setGotovinaVrnjena(stornoRacun.getGotovinaVrnjena().multiply(bigMinusOne));
        }

        // The reversal gets its own dates, creating user and reason, so it is dated when it is
        // made, not when the original was.
        stornoRacun.setStornoReason(razlogReklamacije);
        stornoRacun.setDatumRacuna(new Date());
        stornoRacun.setRokPlacila(new Date());
        stornoRacun.setDateKre(new Timestamp(System.currentTimeMillis()));
        stornoRacun.setUserKre(userId);

        imitator.setPredponaRacuna(BlagajnaPos.predponaRacuna);
        imitator.setNastavitve(BlagajnaPos.getNastavitve());

        // zeroIteration decides the new invoice's status, and shraniRacunOverride keeps STORNIRAN
        // instead of overwriting it with IZDAN.
        if(zeroIteration) {
            stornoRacun.setStatus(StatusRacunE.STORNIRAN.getValue());

        } else {
            stornoRacun.setStatus(StatusRacunE.IZDAN.getValue());
        }
        // Clearing the id, fiscal codes, server and client ids and copy counter makes the save
        // insert a new row with no fiscal identity and no print history.
        stornoRacun.setId(null);
        stornoRacun.setZoi(null);
        stornoRacun.setEor(null);
        stornoRacun.setServerId(null);
        stornoRacun.setClientId(null);
        stornoRacun.setKopijaSt(null);

        // Tax summary base and amount are negated and must be non-null; ids are cleared so the
        // summaries are inserted as new rows for the new invoice.
        if(imitator.getPovzetekDavkov() != null) {
            for(PovzetekDavkov davki : imitator.getPovzetekDavkov()) {
                davki.setOsnova(davki.getOsnova().multiply(bigMinusOne));
                davki.setZnesek(davki.getZnesek().multiply(bigMinusOne));
                davki.setId(null);
            }
        }
        // Quantity is negated as a double, so 2.0 becomes -2.0; quantity must be non-null, and the
        // other item amounts are negated only when present.
        for(PostavkaRacuna postavka : imitator.getPostavkeRacuna()) {
            postavka.setKolicina(postavka.getKolicina() * -1d);
            if(postavka.getKoncniZnesek() != null) {
                postavka.setKoncniZnesek(postavka.getKoncniZnesek().multiply(bigMinusOne));
            }
            if(postavka.getPopustZnesek() != null) {
                postavka.setPopustZnesek(postavka.getPopustZnesek().multiply(bigMinusOne));
            }

            if(postavka.getDdvOsnova() != null) {
                postavka.setDdvOsnova(postavka.getDdvOsnova().multiply(bigMinusOne));
            }
            if(postavka.getDdvZnesek() != null) {
                postavka.setDdvZnesek(postavka.getDdvZnesek().multiply(bigMinusOne));
            }
            if(postavka.getConsumptionTaxBasic() != null) {
                postavka.setConsumptionTaxBasic(postavka.getConsumptionTaxBasic().multiply(bigMinusOne));
            }
            if(postavka.getConsumptionTaxAmount() != null) {
                postavka.setConsumptionTaxAmount(postavka.getConsumptionTaxAmount().multiply(bigMinusOne));
            }


            if(zeroIteration) {
                postavka.setStatus(StatusRacunE.STORNIRAN.getValue());
            } else {
                postavka.setStatus(StatusRacunE.IZDAN.getValue());
            }
            postavka.setId(null);
        }
        // Card transactions are dropped so the terminal records of the original are not inserted
        // again under the reversal.
        imitator.setReferencniDokumenti(referencniDokument);
        imitator.setCardTransactions(null);

        // The payment method is cleared here; without a replacement, shraniRacunOverride derives
        // it again from the payment type.
        imitator.getRacun().setMethodOfPayment(null);
        // In replacement mode the reversal is paid back in cash: nothing received and the negated
        // total returned, so -12.20 to pay gives 12.20 returned.
        if(zamenjavaIzvirnika != null) {
            // injectamo gotovino
            SifVrstaPlacila gotovina = ((BlagajnaBOImpl) this.blagajnaBO).findVrstaPlacila(VrstaPlacilaE.GOTOVINA.getValue());
            imitator.getRacun().setMethodOfPayment(gotovina.getSelector());
            imitator.getRacun().setGotovinaPrejeta(new BigDecimal(0d));
            imitator.getRacun().setGotovinaVrnjena(stornoRacun.getZnesekZaPlacilo().multiply(bigMinusOne));

            // This path clears the caller's partial payment list, so a non-null list is required
            // when a replacement is given.
            delnaPlacila.clear();

        } else if(delnaPlacila != null && delnaPlacila.size() == 1) {
            // One partial payment sets its payment type on the invoice; more than one switches it
            // to RAZDELJENO_PLACILO; with none the copied type stays.
            imitator.getRacun().setVrstaPlacila(delnaPlacila.get(0).getDelnoPlacilo().getFkVrstaPlacilaId());
        } else if(delnaPlacila != null && delnaPlacila.size() > 1) {
            imitator.getRacun().setVrstaPlacila(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
        }
        imitator.setDelnaPlacila(delnaPlacila);
        if(valuPlacilo != null) {
            imitator.setValuPlacilo(valuPlacilo);
        }

        // Saved as POTRDI, so RACUN invoices get a fresh sequence number; the null id and
        // non-ODPRT status keep the save from deleting anything, its returned message is not
        // checked, and the id read next is the one saveRacun assigned, or null if the save stopped
        // earlier.
        this.shraniRacunOverride(imitator, RacunTipShranjevanjaE.POTRDI, false, userId);
        return stornoRacun.getId();
    }

    /**
     * racunVO.getRacun() is read while building the lock label, before the save runs, so a VO
     * without an invoice fails at that point.
     */
    @Override
    public String shraniRacun(final RacunVO racunVO, final RacunTipShranjevanjaE shraniPotrdi, final boolean chkReadOnly, final Integer userId) {
        return DbHelper.withDatabaseFileLock(new DbHelper.DbAction<String>() {
            @Override
            public String run() throws Exception {
                return shraniRacunOverride(racunVO, shraniPotrdi, chkReadOnly, userId);
            }
            @Override
            public String error(String message) {
                return message;
            }
        }, "shraniRacun -> " + racunVO.getRacun().getStevilkaRacuna() + "type: " + shraniPotrdi + " orderNumber: " + racunVO.getRacun().getOrderNumber());

    }

    /**
     * Returns null on success or a message key on failure; the invoice row is written first
     * because every child row needs its new id.
     */
    private String shraniRacunOverride(RacunVO racunVO, RacunTipShranjevanjaE shraniPotrdi, boolean chkReadOnly, Integer userId) {

        // v primeru POTRDI, storniranja vedno zamsimo racun s temp referenco, ker v katerem koli primeru, gremo pisat za racun nov ID !
        if(racunVO.isRemoteOrder()) {
            // A remote order is always inserted as a new row, so its id is cleared without
            // deleting anything.
            racunVO.getRacun().setId(null);
        } else if(chkReadOnly || (racunVO.getRacun().getId() != null && RacunTipShranjevanjaE.SAMO_SHRANI.equals(shraniPotrdi)) || (StatusRacunE.ODPRT.getValue().equals(racunVO.getRacun().getStatus()) && RacunTipShranjevanjaE.POTRDI.equals(shraniPotrdi))) {
            // Otherwise the stored copy is deleted and re-inserted when chkReadOnly is set, when
            // an existing invoice is only saved, or when an open invoice is confirmed; a failed
            // delete returns its message and nothing is saved.
            String izbrisiRacun = null;
            try {
                izbrisiRacun = this.izbrisiRacun(racunVO.getRacun().getId());
            } catch(RuntimeException e) {
                e.printStackTrace();
                return e.getMessage();
            }
            if(izbrisiRacun != null) {
                // napaka pri brisanju
                return izbrisiRacun;
            }
            // ker smo brisali, Id rabimo prekopirat na N0ULL !!!
            racunVO.getRacun().setId(null);
        }


        // Validacije ---------------------------------------------------------------------------------------------
        RacunNarocnik narocnik = racunVO.getNarocnik();
        // The customer counts as anonymous when there is none, or when name, street and tax number
        // are all blank and the postal number is null; anonymous invoices get no customer link or
        // address text.
        boolean anonymnaStranka = narocnik == null
                || (StringUtils.trimToNull(narocnik.getNaziv()) == null && StringUtils.trimToNull(narocnik.getUlica()) == null && StringUtils.trimToNull(narocnik.getDavcnaStevilka()) == null && narocnik.getFkSifPostaPostnaSt() == null);

        // A tax number longer than 2 characters after trimming requires name, street and postal
        // number, so "SI123" without a street returns the error key, while "SI" alone passes.
        if(!anonymnaStranka && StringUtils.trimToNull(narocnik.getDavcnaStevilka()) != null
                && StringUtils.trimToNull(narocnik.getDavcnaStevilka()).length() > 2
                && (StringUtils.trimToNull(narocnik.getNaziv()) == null || StringUtils.trimToNull(narocnik.getUlica()) == null || narocnik.getFkSifPostaPostnaSt() == null)
        ) {
            return "racun.err.niVsehPodatkovNarocnika";
        }

        Racun racun = racunVO.getRacun();

        // Invoice type, payment type, invoice date, service date and due date are required for
        // both save modes.
        if(racun.getVrstaRacuna() == null
                || racun.getVrstaPlacila() == null
                || racun.getDatumRacuna() == null
                || racun.getDatumStoritve() == null
                || racun.getRokPlacila() == null
        ) {
            return "racun.err.podatkiRacuna.incomplete";
        }
        // Confirming requires at least one item; a plain save may store an invoice without items.
        if(RacunTipShranjevanjaE.POTRDI.equals(shraniPotrdi) && racunVO.getPostavkeRacuna().isEmpty()) {
            return "invalidRacunBrezPostavk";
        }

        Timestamp nowTS = new Timestamp(System.currentTimeMillis());

        // The same timestamp is used for the invoice and for any address, customer and day closing
        // created during this save.
        racun.setDateKre(nowTS);

        // Stranka -------------------------------------------------------------------
        String naslovNarocnika = null;
        if(!anonymnaStranka) {
            String davcnaStevilka = StringUtils.trimToNull(narocnik.getDavcnaStevilka());
            // With a tax number the customer is matched on that number alone; without one, name
            // and address decide.
            if(davcnaStevilka != null) {
                // An existing customer is reused unchanged except for its first contact; the name,
                // street and postal number typed for this invoice are not written back.
                Subjekt dbStranka = this.subjektDao.findSubjektByDavcnaStevilka(davcnaStevilka);
                if(dbStranka != null) {
                    String drzavaOznaka = null;
                    // The country comes from the postal code table when the tax number starts with
                    // a digit and from its first two characters otherwise, so "HR12345678" gives
                    // "HR".
                    if(Character.isDigit(davcnaStevilka.charAt(0))) {
                        drzavaOznaka = this.getDrzavaOznaka(racunVO.getNarocnik().getFkSifPostaPostnaSt());
                    } else {
                        drzavaOznaka = davcnaStevilka.substring(0, 2);
                        String stevilkaDavcnegaZavezanca = davcnaStevilka.substring(2);
                    }
                    // A missing or empty country falls back to HR for the hr flavor and to SI for
                    // any other flavor.
                    if(drzavaOznaka == null || drzavaOznaka.isEmpty()) {
                        drzavaOznaka = "hr".equals(BlagajnaPos.appFlavor()) ? "HR" : "SI";
                    }

                    SifPosta sifPosta = null;
                    // Outside SI the post is looked up by number and country; if absent, a
                    // SifPosta is built from the typed label, and it is inserted only when no post
                    // exists under that number at all.
                    if(!"SI".equals(drzavaOznaka)) {
                        sifPosta = ((SubjektDaoImpl) this.subjektDao).getPostaByStevilkaAndDrzava(narocnik.getFkSifPostaPostnaSt(), drzavaOznaka);
                        if(sifPosta == null) {
                            SifPosta sifPosta2 = this.sifrantDAO.getPostaByStevilka(narocnik.getFkSifPostaPostnaSt());
                            if(sifPosta2 != null) {
                                sifPosta = new SifPosta();
                                sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                                sifPosta.setPostnaSt(narocnik.getFkSifPostaPostnaSt());
                                // The post name is the typed label after its first space, so
                                // "10000 Zagreb" gives "Zagreb", and a label without a space is
                                // used whole.
                                int i = narocnik.getPostaStInPosta().indexOf(' ');
                                sifPosta.setNaziv(narocnik.getPostaStInPosta().substring(i + 1));
                            } else {
                                sifPosta = new SifPosta();
                                sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                                sifPosta.setPostnaSt(narocnik.getFkSifPostaPostnaSt());
                                int i = narocnik.getPostaStInPosta().indexOf(' ');
                                sifPosta.setNaziv(narocnik.getPostaStInPosta().substring(i + 1));

                                ((SubjektDaoImpl) this.subjektDao).insertSifPosta(sifPosta, BlagajnaPos.dbTransaction);
                            }
                        }
                    } else {
                        //  Slovenija
                        sifPosta = this.sifrantDAO.getPostaByStevilka(narocnik.getFkSifPostaPostnaSt());
                        // For SI an unknown postal number yields an unsaved SifPosta that carries
                        // only the country, so its name is null.
                        if(sifPosta == null) {
                            // hard-code
                            sifPosta = new SifPosta();
                            sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                        }
                    }

                    // The invoice links to the stored customer, whose stored street and postal
                    // number are used in the address text below.
                    racun.setFkNarocnikId(dbStranka.getId());

                    Naslov naslov = this.subjektDao.findNaslov(dbStranka.getFkNaslovId());
                    // The invoice address text mixes the typed name with the stored street, the
                    // stored postal number and the resolved post name.
                    naslovNarocnika = narocnik.getNaziv() + ", " + naslov.getUlica() + "\n" + naslov.getFkSifPostaPostnaSt() + " " + sifPosta.getNaziv();


                    // The first contact takes the typed e-mail and phone, and blank input clears
                    // them; a customer without any contact gets none created here.
                    List<Kontakt> kontakti = this.subjektDao.findKontakte(dbStranka.getId());
                    if(!kontakti.isEmpty()) {
                        Kontakt kontakt = kontakti.get(0);
                        kontakt.setEmail(StringUtils.trimToNull(narocnik.getEmail()));
                        kontakt.setTel(StringUtils.trimToNull(narocnik.getPhone()));

                        this.subjektDao.updateKontakt(kontakt);
                    }
                } else {
                    // nova stranka ! Vnesi dostavljene podatke stranke !
                    String drzavaOznaka = narocnik.getDrzavaOznaka();
                    // A new customer's country is taken from the typed data, not from the tax
                    // number, so a null country goes through the non-SI branch.
                    String davcnaStevilka2 = narocnik.getDavcnaStevilka();

                    SifPosta sifPosta = null;
                    if(!"SI".equals(drzavaOznaka)) {
                        sifPosta = ((SubjektDaoImpl) this.subjektDao).getPostaByStevilkaAndDrzava(narocnik.getFkSifPostaPostnaSt(), drzavaOznaka);
                        if(sifPosta == null) {
                            SifPosta sifPosta2 = this.sifrantDAO.getPostaByStevilka(narocnik.getFkSifPostaPostnaSt());
                            if(sifPosta2 != null) {
                                sifPosta = new SifPosta();
                                sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                                sifPosta.setPostnaSt(narocnik.getFkSifPostaPostnaSt());
                                int i = narocnik.getPostaStInPosta().indexOf(' ');
                                sifPosta.setNaziv(narocnik.getPostaStInPosta().substring(i + 1));
                            } else {
                                sifPosta = new SifPosta();
                                sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                                sifPosta.setPostnaSt(narocnik.getFkSifPostaPostnaSt());
                                int i = narocnik.getPostaStInPosta().indexOf(' ');
                                sifPosta.setNaziv(narocnik.getPostaStInPosta().substring(i + 1));

                                ((SubjektDaoImpl) this.subjektDao).insertSifPosta(sifPosta, BlagajnaPos.dbTransaction);
                            }
                        }
                    } else {
                        //  Slovenija
                        sifPosta = this.sifrantDAO.getPostaByStevilka(narocnik.getFkSifPostaPostnaSt());
                        if(sifPosta == null) {
                            // hard-code
                            sifPosta = new SifPosta();
                            sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                        }
                    }

                    // The address is saved before the customer and the customer before the
                    // contact, because each next row uses the id the previous save assigned.
                    Naslov naslov = new Naslov();
                    naslov.setUlica(StringUtils.trimToNull(narocnik.getUlica()));
                    naslov.setKraj("");

                    naslov.setFkSifPostaPostnaSt(narocnik.getFkSifPostaPostnaSt());
                    naslov.setFkSifDrzavaOznaka(sifPosta.getFkSifDrzavaOznaka());
                    naslov.setDateKre(nowTS);
                    naslov.setUserKre(userId);

                    naslov.setEuPostnaSt(narocnik.getEuPostnaSt());
                    naslov.setEuPosta(narocnik.getEuPosta());
                    this.subjektDao.saveNaslov(naslov);

                    Subjekt subjekt = new Subjekt();
                    subjekt.setNaziv(StringUtils.trimToNull(narocnik.getNaziv()));
                    subjekt.setSifra(null); // brez sifre !
                    subjekt.setDavcnaStevilka(davcnaStevilka2);
                    subjekt.setJeKupec(1);
                    // The VAT-payer column is set only for a true flag and otherwise left at
                    // whatever default the model or table gives it.
                    if(Boolean.TRUE.equals(narocnik.getZavezanecZaDdv())) {
                        subjekt.setJeDdvZavezanec(1);
                    }
                    subjekt.setFkNaslovId(naslov.getId());
                    subjekt.setOznakaDrzave(naslov.getFkSifDrzavaOznaka());
                    subjekt.setDateKre(nowTS);
                    subjekt.setUserKre(userId);
                    this.subjektDao.save(subjekt);

                    // A contact row is created only when the typed e-mail or phone is non-blank.
                    if(StringUtils.trimToNull(narocnik.getEmail()) != null || StringUtils.trimToNull(narocnik.getPhone()) != null) {
                        Kontakt kontakt = new Kontakt();
                        kontakt.setFkSubjektId(subjekt.getId());
                        kontakt.setEmail(StringUtils.trimToNull(narocnik.getEmail()));
                        kontakt.setTel(StringUtils.trimToNull(narocnik.getPhone()));
                        this.subjektDao.saveKontakt(kontakt);
                    }

                    racun.setFkNarocnikId(subjekt.getId());

                    naslovNarocnika = narocnik.getNaziv() + ", " + naslov.getUlica() + "\n" + naslov.getFkSifPostaPostnaSt() + " " + sifPosta.getNaziv();
                }
            } else {
                // stranka brez davcne stevilke: poiscemo po nazivu in naslovu
                SubjektDaoImpl subjektDaoImpl = (SubjektDaoImpl) this.subjektDao;
                // Without a tax number the customer is matched by name, street and the EU postal
                // fields through getStrankaIdByInput.
                String drzavaOznaka = narocnik.getDrzavaOznaka();
                String euPostnaSt = narocnik.getEuPostnaSt();
                // The tax number passed in is blank on this branch, so the lookup always takes the
                // name-and-address path.
                String[] dbStrankaPodatki = this.getStrankaIdByInput(subjektDaoImpl, narocnik.getDavcnaStevilka(), narocnik.getNaziv(), narocnik.getUlica(), euPostnaSt, narocnik.getEuPosta(), drzavaOznaka);
                System.out.println("dbStranka:" + dbStrankaPodatki);
                if(dbStrankaPodatki != null) {
                    // Element 0 of the matched row is the customer id.
                    racun.setFkNarocnikId(Integer.valueOf(dbStrankaPodatki[0]));
                    Subjekt subjekt = this.subjektDao.findSubjekt(racun.getFkNarocnikId());
                    Naslov naslov = this.subjektDao.findNaslov(subjekt.getFkNaslovId());
                    // The address text uses the typed name and EU postal fields but the stored
                    // street.
                    naslovNarocnika = generirajNaslovRacuna(narocnik.getNaziv(), naslov.getUlica(), euPostnaSt, narocnik.getEuPosta());
                    racun.setNaslovRacuna(naslovNarocnika);

                    List<Kontakt> kontakti = this.subjektDao.findKontakte(subjekt.getId());
                    if(!kontakti.isEmpty()) {
                        Kontakt kontakt = kontakti.get(0);
                        kontakt.setEmail(StringUtils.trimToNull(narocnik.getEmail()));
                        kontakt.setTel(StringUtils.trimToNull(narocnik.getPhone()));

                        this.subjektDao.updateKontakt(kontakt);
                    }
                } else {
                    // For a new customer without a tax number, a missing post yields an unsaved
                    // SifPosta carrying only the typed country.
                    SifPosta sifPosta = this.sifrantDAO.getPostaByStevilka(narocnik.getFkSifPostaPostnaSt());
                    if(sifPosta == null) {
                        sifPosta = new SifPosta();
                        sifPosta.setFkSifDrzavaOznaka(drzavaOznaka);
                    }

                    Naslov naslov = new Naslov();
                    // The street is trimmed to empty rather than null here, so the stored address
                    // always has a non-null street.
                    naslov.setUlica(StringUtils.trimToEmpty(narocnik.getUlica()));
                    naslov.setKraj("");

                    // A missing postal number is stored as 0, which findRacunVO treats as having
                    // no EU postal number.
                    naslov.setFkSifPostaPostnaSt(narocnik.getFkSifPostaPostnaSt() == null ? 0 : narocnik.getFkSifPostaPostnaSt().intValue());
                    naslov.setFkSifDrzavaOznaka(sifPosta.getFkSifDrzavaOznaka());
                    naslov.setDateKre(nowTS);
                    naslov.setUserKre(userId);

                    naslov.setEuPosta(narocnik.getEuPosta());
                    naslov.setEuPostnaSt(narocnik.getEuPostnaSt());
                    this.subjektDao.saveNaslov(naslov);

                    Subjekt subjekt = new Subjekt();
                    subjekt.setNaziv(StringUtils.trimToNull(narocnik.getNaziv()));
                    subjekt.setSifra(null);
                    subjekt.setDavcnaStevilka(null);
                    subjekt.setJeKupec(1);
                    subjekt.setFkNaslovId(naslov.getId());
                    subjekt.setOznakaDrzave(naslov.getFkSifDrzavaOznaka());
                    subjekt.setDateKre(nowTS);
                    subjekt.setUserKre(userId);
                    this.subjektDao.save(subjekt);

                    if(StringUtils.trimToNull(narocnik.getEmail()) != null || StringUtils.trimToNull(narocnik.getPhone()) != null) {
                        Kontakt kontakt = new Kontakt();
                        kontakt.setFkSubjektId(subjekt.getId());
                        kontakt.setEmail(StringUtils.trimToNull(narocnik.getEmail()));
                        kontakt.setTel(StringUtils.trimToNull(narocnik.getPhone()));
                        this.subjektDao.saveKontakt(kontakt);
                    }

                    racun.setFkNarocnikId(subjekt.getId());

                    // The address text is built from the stored values, so a missing postal number
                    // prints as 0.
                    naslovNarocnika = generirajNaslovRacuna(narocnik.getNaziv(), naslov.getUlica(), String.valueOf(naslov.getFkSifPostaPostnaSt()), sifPosta.getNaziv());
                }
            }
        }

        // for samo shrani, skip all !
        if(RacunTipShranjevanjaE.POTRDI.equals(shraniPotrdi)) {

            // Only POTRDI assigns numbers; RACUN and AVANSNI_RACUN_PREDPLACILO draw from the
            // shared invoice sequence.
            if(VrstaRacunaE.RACUN.getValue().equals(racun.getVrstaRacuna()) || VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue().equals(racun.getVrstaRacuna())) {

                // The hr flavor keeps a separate sequence for each calendar year, while other
                // flavors use the single sequence keyed -1.
                if(BlagajnaPos.isFlavorHR()) {
                    Integer year = Calendar.getInstance().get(Calendar.YEAR);
                    Integer zap = ((RacunDaoImpl) this.racunDao).nextRacunSeq(year);
                    racun.setZaporednaSt(zap);
                } else {
                    Integer zap = ((RacunDaoImpl) this.racunDao).nextRacunSeq(-1);
                    racun.setZaporednaSt(zap);
                }
                // The printed number joins the VO's prefix and the sequence: prefix "PP1" and
                // sequence 42 give "PP1-42" for si and "42/PP1" for hr.
                racun.setStevilkaRacuna(this._prepareStevilkaRacuna(racunVO.getPredponaRacuna(), racun.getZaporednaSt().toString()));

            } else if(VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(racun.getVrstaRacuna())) {
                // interno stevilcenje
                Integer id = this.racunDao.getZadnjaStRacunaZaPredracun(racun.getFkFursElNapravaId(), 0);
                // Offers number internally from the last such number of the same device plus one,
                // with "P" before it, so after 7 the next one is "PP1-P8" for si.
                racun.setZaporednaSt(id + 1);

                racun.setStevilkaRacuna(this._prepareStevilkaRacuna(racunVO.getPredponaRacuna(), "P" + racun.getZaporednaSt().toString()));
            } else if(Integer.valueOf(8).equals(racun.getVrstaRacuna())) {

                // Invoice type 8 forces payment type 8 and gets its own device counter.
                racun.setVrstaPlacila(8);

                Integer id = ((RacunDaoImpl) this.racunDao).getZadnjaStLastnaPoraba(racun.getFkFursElNapravaId(), 0);
                racun.setZaporednaSt(id + 1);

                // The prefix carries the two-digit year of the invoice date.
                String suffix = "LAP-" + new SimpleDateFormat("yy").format(racun.getDatumRacuna());

                // The counter is zero-padded to six digits, so after 41 and for year YY the number
                // is "LAP-YY-000042" for si.
                racun.setStevilkaRacuna(this._prepareStevilkaRacuna(suffix, String.format("%06d", racun.getZaporednaSt())));

                BigDecimal zero = new BigDecimal(0);
                // This type is stored with all item amounts, invoice totals and the tax summary at
                // zero or empty, whatever the items were priced at.
                for(PostavkaRacunaXO postavkaRacunaXO : racunVO.getPostavkeRacuna()) {

                    postavkaRacunaXO.setKoncniZnesek(zero);
                    postavkaRacunaXO.setDdvOsnova(zero);
                    postavkaRacunaXO.setDdvZnesek(zero);
                }

                racun.setVrednostPostavkBrezPopustov(zero);
                racun.setVsotaPopustov(zero);
                racun.setOsnovaZaDdv(zero);
                racun.setDdv(zero);
                racun.setVrednostPostavkSPopustiInDdv(zero);
                racun.setZnesekZaPlacilo(zero);
                racun.setSuperrabatVrednost(zero);

                // prazno segment
                if(racunVO.getPovzetekDavkov() != null) {
                    racunVO.getPovzetekDavkov().clear();
                }

            }

            // TRR payments and offers get a payment reference from UpnQrCodeBO and the purpose
            // code "GDSV".
            if(VrstaPlacilaE.TRR.getValue().equals(racun.getVrstaPlacila()) || VrstaRacunaE.PREDRACUN_PONUDBA.getValue().equals(racun.getVrstaRacuna())) {
                // sklic za TRR i PREDRACUN
                String bankReference = UpnQrCodeBO.generateBankReference(racun, racunVO.getNastavitve());
                racun.setStevilkaSklica(bankReference);

                racun.setKodaNamena("GDSV");

                if(racun.getDatumRacuna() != null && racun.getRokPlacila() == null) {
                    // popravi datum zapadlosti na +8 dni od datuma racuna :)
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(racun.getDatumRacuna());
                    cal.add(Calendar.DAY_OF_MONTH, 8);
                    racun.setRokPlacila(cal.getTime());
                }
            }
        } else {

            // A plain save stores sequence -1 and, only when there is no number yet, a placeholder
            // such as "Shranjeno ob 05.03.YYYY 14:07".
            racun.setZaporednaSt(-1);
            if(racun.getStevilkaRacuna() == null) {
                racun.setStevilkaRacuna("Shranjeno ob " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
            }
        }

        // Every save resets the fiscal status to NE_POTRJEN, so a re-saved invoice must be
        // confirmed again.
        racun.setStatusFurs(StatusRacunaFursE.NE_POTRJEN.getValue());

        // A plain save is always ODPRT; a confirmation becomes IZDAN unless it is already
        // STORNIRAN, which keeps reversal invoices marked as such.
        if(RacunTipShranjevanjaE.SAMO_SHRANI.equals(shraniPotrdi)) {
            racun.setStatus(StatusRacunE.ODPRT.getValue());
        } else if(!StatusRacunE.STORNIRAN.getValue().equals(racun.getStatus())) {
            // ne prepisi storniranih !
            racun.setStatus(StatusRacunE.IZDAN.getValue());
        }
        // noben racun ne sme imet nacina placila !!!
        racun.setNacinPlacila(null);

        if(!anonymnaStranka){
            racun.setNaslovRacuna(naslovNarocnika);
        }


        // The place of issue is the settlement of the business premises linked to the device, or
        // empty when either is missing.
        FursPoslovniProstor furs = this.sifrantDAO.findFursPoslovniProstoByElekNaprava(racun.getFkFursElNapravaId());
        String krajIzdaje = furs == null || furs.getNaslovNaselje() == null ? "" : furs.getNaslovNaselje();

        // purge invalid delna placila
        if(racunVO.getDelnaPlacila() != null && !racunVO.getDelnaPlacila().isEmpty()) {
            // Partial payments with a null amount or one equal to 0.00 are dropped;
            // BigDecimal.equals compares scale too, so 0.00 is dropped but 0 or 0.000 would stay.
            ArrayList<DelnoPlaciloVO> delnaPlacila = new ArrayList(racunVO.getDelnaPlacila().size());
            for(DelnoPlaciloVO delnoPlacilovVO : racunVO.getDelnaPlacila()) {
                if(delnoPlacilovVO.getDelnoPlacilo().getZnesek() == null || delnoPlacilovVO.getDelnoPlacilo().getZnesek().equals(new BigDecimal("0.00"))) {
                    continue;
                }

                delnaPlacila.add(delnoPlacilovVO);
            }
            racunVO.setDelnaPlacila(delnaPlacila);
        }

        // This case is only logged, and the invoice keeps RAZDELJENO_PLACILO as its payment type.
        if(racunVO.getDelnaPlacila() != null && racunVO.getDelnaPlacila().isEmpty() && VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(racunVO.getRacun().getVrstaPlacila())) {
            Log.e("RacunBOImpl", "ENO SAMO PLA\u010cILO: NA\u0160EL SEM NAPAKO");
        }

        if(racunVO.getDelnaPlacila() != null && !racunVO.getDelnaPlacila().isEmpty()) {

            // A single remaining partial payment is saved as an ordinary payment: its type, method
            // and cash received and returned move onto the invoice.
            if(racunVO.getDelnaPlacila().size() == 1) {
                // ENO SAMO PLA\u010cILO
                if(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(racunVO.getRacun().getVrstaPlacila())) {
                    Log.d("RacunBOImpl", "ENO SAMO PLA\u010cILO: RAZDELJENO PLA\u010cILO (2)");
                }

                // The payment type id must exist in the code list, because the selector is read
                // from the lookup result without a null check.
                Integer fkVrstaPlacilaId = racunVO.getDelnaPlacila().get(0).getDelnoPlacilo().getFkVrstaPlacilaId();

                SifVrstaPlacila vrstaPlacila = ((BlagajnaBOImpl) this.blagajnaBO).findVrstaPlacila(fkVrstaPlacilaId);

                racun.setVrstaPlacila(fkVrstaPlacilaId);
                racun.setMethodOfPayment(vrstaPlacila.getSelector());
                racun.setGotovinaPrejeta(racunVO.getDelnaPlacila().get(0).getDelnoPlacilo().getGotovinaPrejeta());
                racun.setGotovinaVrnjena(racunVO.getDelnaPlacila().get(0).getDelnoPlacilo().getGotovinaVrnjena());

                racunVO.getDelnaPlacila().get(0).getDelnoPlacilo().setMethodOfPayment(vrstaPlacila.getSelector());

                // A card transaction of that payment moves to the invoice's card transactions, and
                // the partial payment list becomes null.
                if(racunVO.getDelnaPlacila().get(0).getCardTransaction() != null) {
                    ArrayList<CardTransaction> ctList = new ArrayList(1);
                    ctList.add(racunVO.getDelnaPlacila().get(0).getCardTransaction());

                    racunVO.setCardTransactions(ctList);
                    racunVO.setDelnaPlacila(null);
                }

                // In both cases no partial payment rows are written later for a single payment.
                if(racunVO.getDelnaPlacila() != null) {
                    racunVO.getDelnaPlacila().clear();
                }
            } else {

                // RAZDELJENO PLACILO
                BigDecimal siegVred = BigDecimal.ZERO;

                // The invoice's own type is kept only when no partial payment has an amount above
                // zero.
                Integer fkVrstaPlacila = racunVO.getRacun().getVrstaPlacila(); // lahko bo GOTOVINA !

                for(DelnoPlaciloVO delnoPlacilovVO : racunVO.getDelnaPlacila()) {
                    BigDecimal znesek = delnoPlacilovVO.getDelnoPlacilo().getZnesek().abs(); // vzami pozitivna plaicla

                    // The method of payment comes from the payment with the largest absolute
                    // amount; ties keep the earlier one, so cash 5.00 and card 15.00 give the card
                    // method.
                    if(znesek.doubleValue() > siegVred.doubleValue()) { // novi segment najvecje vrednosti
                        fkVrstaPlacila = delnoPlacilovVO.getDelnoPlacilo().getFkVrstaPlacilaId();
                        siegVred = znesek;
                    }
                    SifVrstaPlacila vrstaPlacila = ((BlagajnaBOImpl) this.blagajnaBO).findVrstaPlacila(delnoPlacilovVO.getDelnoPlacilo().getFkVrstaPlacilaId());
                    delnoPlacilovVO.getDelnoPlacilo().setMethodOfPayment(vrstaPlacila.getSelector());

                }

                // The selector of the winning type describes the whole invoice, and each partial
                // payment keeps its own selector set in the loop.
                SifVrstaPlacila vrstaPlacila = ((BlagajnaBOImpl) this.blagajnaBO).findVrstaPlacila(fkVrstaPlacila);

                racun.setMethodOfPayment(vrstaPlacila.getSelector());

                // A split invoice keeps no single cash received or returned amount; those stay on
                // the partial payments.
                racun.setVrstaPlacila(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
                racun.setGotovinaPrejeta(null);
                racun.setGotovinaVrnjena(null);
            }

        } else {
            // Without partial payments the method comes from the invoice's own payment type, which
            // must exist in the code list.
            Integer fkVrstaPlacila = racunVO.getRacun().getVrstaPlacila(); // lahko bo GOTOVINA !
            SifVrstaPlacila vrstaPlacila = ((BlagajnaBOImpl) this.blagajnaBO).findVrstaPlacila(fkVrstaPlacila);
            racun.setMethodOfPayment(vrstaPlacila.getSelector());
        }

        // When no VAT clause was set, it follows the VAT-payer setting: "Registered" when it
        // equals DA, "NotRegistered" otherwise or without settings.
        boolean dDvZavezanec = racunVO.getNastavitve() != null && DdvZavezanecE.DA.getValue().equals(racunVO.getNastavitve().getDdvZavezanec());
        if(racun.getVatOutgoingDocumentVatClause() == null) {
            if(dDvZavezanec) {
                // fallback, ce proces vnosa ne implementira shranjevanja
                racun.setVatOutgoingDocumentVatClause("Registered");
            } else {
                racun.setVatOutgoingDocumentVatClause("NotRegistered");
            }
        }

		// In journal mode the invoice is linked to the open shift of the logged-in user and
		// today's day closing only when they exist; none are created.
		if(AppBO.vodimDnevnik()) {
			DnevneIzmene dnevneIzmene = this.dnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika());
			if(dnevneIzmene != null) {
				racun.setFkDnevnaIzmenaId(dnevneIzmene.getId());
			}
			DnevniZakljucek dnevniZakljucek = this.dnevnikBO.getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), this.dnevnikBO.getObracunskiDatumDanes());
			if(dnevniZakljucek != null) {
				racun.setFkDnevniZakljucekId(dnevniZakljucek.getId());
			}
        } else {
            // IZMENA PRDE AVTOMATSKA !!
            List<DnevniZakljucek> odprtiZakljucki = this.dnevnikBO.getOdprteDnevneZakljuckePredDanes();
            // In automatic mode, open day closings from earlier days first close every open shift
            // from before today with its expected cash, or zero when that is null.
            if(!odprtiZakljucki.isEmpty()) {
                // auto close dnevne izmene
                List<DnevneIzmene> odprteIzmene = this.dnevnikBO.getOdprteIzmenePredDanes();
                // Each stale shift is closed with the expected cash computed by dnevnikBO, and
                // zero is used when that is null.
                for(DnevneIzmene sourceZakljuckDI : odprteIzmene) {
                    BigDecimal pricakovano = this.dnevnikBO.getPricakovanaGotovina(sourceZakljuckDI);
                    this.dnevnikBO.zapriIzmenoByIzmenaWithTransaction(sourceZakljuckDI, BlagajnaPos.prijavljenUporabnikId, pricakovano == null ? BigDecimal.ZERO : pricakovano);
                }

                // auto close day data
                for(DnevniZakljucek dnevniZakljucek : odprtiZakljucki) {
                    // Each stale day is closed and every shift of that device and date is then
                    // linked to that closing.
                    this.dnevnikBO.zakljuciBlagajnoWithTransaction(BlagajnaPos.getFkElektronskeNapraveId(), dnevniZakljucek.getDatum(), BlagajnaPos.prijavljenUporabnikId, dnevniZakljucek, null);
                    for(DnevneIzmene dnevneIzmene : this.dnevnikBO.najdiVseIzmene(BlagajnaPos.getFkElektronskeNapraveId(), dnevniZakljucek.getDatum())) {
                        dnevneIzmene.setFkDnevniZakljucekId(dnevniZakljucek.getId());
                        this.vodenjeIzmenInDnevnikDao.updateDnevnaIzmena(dnevneIzmene);
                    }

                    // The closing is sent to the back office only when running on the main thread;
                    // on other threads it is left for a later send.
                    if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        // if we are on background thread, we will be able to send dnevne zaljucke at later stages :)
                        StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(this.dnevnikBO, dnevniZakljucek.getId(), null);
                    }
                }
            }
            DnevniZakljucek dnevniZakljucek = null;

            // Today's accounting day always gets a closing record, created with zero opening
            // balance and zero sales when absent.
            dnevniZakljucek = this.dnevnikBO.getDnevniZakljucek(BlagajnaPos.getFkElektronskeNapraveId(), this.dnevnikBO.getObracunskiDatumDanes());
            // A new closing is saved right away so its id can be linked to the invoice.
            if(dnevniZakljucek == null) {
                dnevniZakljucek = new DnevniZakljucek();
                dnevniZakljucek.setDatum(this.dnevnikBO.getObracunskiDatumDanes());
                dnevniZakljucek.setZacetnoStanjeBlagajne(BigDecimal.ZERO);
                dnevniZakljucek.setZnesekProdaje(BigDecimal.ZERO);
                dnevniZakljucek.setFkFursElekNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
                dnevniZakljucek.setUserKre(BlagajnaPos.prijavljenUporabnikId);
                dnevniZakljucek.setDateKre(nowTS);
                this.vodenjeIzmenInDnevnikDao.saveDnevniZakljucek(dnevniZakljucek);

                Integer idZakljucka = dnevniZakljucek.getId();

                if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                	// if we are on background thread, we will be able to send dnevne zaljucke at later stages :)
                    StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(this.dnevnikBO, idZakljucka, null);

                }
            }


            racun.setFkDnevniZakljucekId(dnevniZakljucek.getId());


            // An open automatic shift is reused only when it belongs to today's accounting day.
            DnevneIzmene dnevneIzmene = this.dnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, IzmenaTipE.SAMODEJNO_PO_BLAGAJNI);
            if(dnevneIzmene != null && DatumUtils.isSameDay(this.dnevnikBO.getObracunskiDatumDanes(), dnevneIzmene.getDatum())) {
                // nasli smo
                Log.d("IZMENA", "IZMENA \u017ee odprta with ID = " + dnevneIzmene.getId());

                racun.setFkDnevnaIzmenaId(dnevneIzmene.getId());
            } else {
                // odpri novo izmeno
                if(dnevneIzmene != null) {
                    // A stale open shift is closed with its own expected cash, or zero, before a
                    // new shift opens with zero cash.
                    this.dnevnikBO.zapriIzmenoByIzmenaWithTransaction(dnevneIzmene, BlagajnaPos.prijavljenUporabnikId, dnevneIzmene.getPricakovano() != null ? dnevneIzmene.getPricakovano() : BigDecimal.ZERO);
                }

                // The new shift is opened in the already running transaction, and its id links the
                // invoice to it.
                Integer iid = this.dnevnikBO.odpriIzmenoWithExistingTransaction(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, BigDecimal.ZERO, IzmenaTipE.SAMODEJNO_PO_BLAGAJNI, new LastError(), new Timestamp(System.currentTimeMillis()));
                Log.d("IZMENA", "IZMENA odpiranje nove izmene with ID = " + iid);

                racun.setFkDnevnaIzmenaId(iid);
            }
        }

        // The warehouse is taken from the device the invoice was issued on.
        racun.setWarehouseID(((RacunDaoImpl) this.racunDao).findWarehouseID(racun.getFkFursElNapravaId()));

        // A bank account is attached when the invoice or any partial payment uses TRR.
        if(VrstaPlacilaE.TRR.getValue().equals(racun.getVrstaPlacila())) {
            racun.setBankAccount(((RacunDaoImpl) this.racunDao).findBankAccount());
        }

        if(racunVO.getDelnaPlacila() != null && !racunVO.getDelnaPlacila().isEmpty()) {
            for(DelnoPlaciloVO delnoPlacilovVO : racunVO.getDelnaPlacila()) {
                if(VrstaPlacilaE.TRR.getValue().equals(delnoPlacilovVO.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                    racun.setBankAccount(((RacunDaoImpl) this.racunDao).findBankAccount());
                }
            }
        }


        // Confirming an invoice that carries an order number closes the order and removes its
        // lock; a plain save keeps it open and locked.
        if(racun.getOrderNumber() != null && !RacunTipShranjevanjaE.SAMO_SHRANI.equals(shraniPotrdi)) {
            racun.setFunkcijaRacuna("closed");
            racun.setLockedFrom(null);
            racun.setLockedAt(null);
        }

        // Operator tax id, currency EUR and place of issue are overwritten on every save, and
        // header text and tax text id are cleared.
        racun.setOperatorTaxID(BlagajnaPos.prijavljenUporabnikDs);
        racun.setValutaZneskaRacuna("EUR");
        racun.setKrajIzdajeRacuna(krajIzdaje);

        racun.setGlavaTekst(null);
        racun.setFkDavcniTekstId(null);

        // racun
        racun.setDateKre(nowTS);
        racun.setUserKre(userId);
        // The id assigned by saveRacun is read by every child save below, so the invoice row must
        // be written first.
        this.racunDao.saveRacun(racun);


        // POSTAVKE RACUNA
        Integer stevilkaVrstice = 1;
        // Items are inserted as new rows numbered from 1 in list order, taking the invoice's
        // status and id whatever they held before.
        for(PostavkaRacunaXO postavkaRacunaXO : racunVO.getPostavkeRacuna()) {
        	final PostavkaRacuna postavkaRacunaDO = new PostavkaRacuna();
            this.copyPostavke(postavkaRacunaDO, postavkaRacunaXO);

            postavkaRacunaDO.setStatus(racun.getStatus());
            postavkaRacunaDO.setFkRacunId(racun.getId());
            postavkaRacunaDO.setStevilkaVrstice(stevilkaVrstice);

            this.racunDao.savePostavkaRacuna(postavkaRacunaDO);
            stevilkaVrstice += 1;
        }

        // Tax summaries are tied to the invoice through document type DOKUMENT_TYPE_RACUN and the
        // new invoice id.
        List<PovzetekDavkov> povzetekDavkov = racunVO.getPovzetekDavkov();
        if(povzetekDavkov != null) {
            for(PovzetekDavkov povzetek : povzetekDavkov) {
                povzetek.setDokumentType(PovzetekDavkovVO.DOKUMENT_TYPE_RACUN);
                povzetek.setDokumentId(racun.getId());
                this.racunDao.savePovzetekDavkov(povzetek);
            }
        }

        // The VALU payment record is stored only for the VALU payment type and when the VO carries
        // one.
        if(VrstaPlacilaE.VALU.getValue().equals(racun.getVrstaPlacila())) {
            ValuPlacilo valuPlacilo = racunVO.getValuPlacilo();
            if(valuPlacilo != null) {
                valuPlacilo.setFkRacunId(racun.getId());
                this.valuDao.shraniValuPlacilo(valuPlacilo);
            }

        }

        // These are the invoice-level card transactions, including one moved from a single partial
        // payment above.
        if(racunVO.getCardTransactions() != null && !racunVO.getCardTransactions().isEmpty()) {
            for(CardTransaction ct : racunVO.getCardTransactions()) {
                ct.setFkRacunId(racun.getId());

                ((RacunDaoImpl) this.racunDao).saveCardTransaction(ct);
            }
        }

        if(racunVO.getReferencniDokumenti() != null) {
            ReferencniDokumenti dokumenti = racunVO.getReferencniDokumenti();
            dokumenti.setFkRacunId(racun.getId());
            this.racunDao.shraniReferencniDokument(dokumenti);
        }

        // DELNA PLACILA
        if(racunVO.getDelnaPlacila() != null && !racunVO.getDelnaPlacila().isEmpty()) {
            for(DelnoPlaciloVO delnoPlacilovVO : racunVO.getDelnaPlacila()) {
                Integer fkCardTransactionId = null;

                // A card transaction is saved before its partial payment so the payment can store
                // the transaction's new id.
                if(delnoPlacilovVO.getCardTransaction() != null) {
                    delnoPlacilovVO.getCardTransaction().setFkRacunId(racun.getId());

                    ((RacunDaoImpl) this.racunDao).saveCardTransaction(delnoPlacilovVO.getCardTransaction());
                    fkCardTransactionId = delnoPlacilovVO.getCardTransaction().getId();
                }

                DelnoPlacilo delnoPlacilo = delnoPlacilovVO.getDelnoPlacilo();
                // Partial payments without an amount are skipped; the purge above has already
                // removed null and 0.00 amounts.
                if(delnoPlacilo.getZnesek() != null) {
                    delnoPlacilo.setFkRacunId(racunVO.getRacun().getId());
                    delnoPlacilo.setFkCardTransactionId(fkCardTransactionId);

                    ((RacunDaoImpl) this.racunDao).shraniDelnoPlacilo(delnoPlacilo);
                }
            }
        }

		// RACUN TIP
		if(racunVO.getRacunTip() != null) {
			// The tip record gets the new invoice id and the invoice's creation time.
			RacunTip racunTip = racunVO.getRacunTip();
			
			racunTip.setFkRacunId(racun.getId());
	        racunTip.setDateKre(racun.getDateKre());
	        
	        ((RacunDaoImpl) this.racunDao).shraniRacunTip(racunTip);
		}

        // Null signals success to shraniRacun and to the reversal path.
        return null;
    }

    /**
     * Returns a customer row as text columns, or null; a non-blank tax number searches by tax
     * number and country, with SI when the country is blank.
     */
    public String[] getStrankaIdByInput(SubjektDaoImpl subjektDaoImpl, String davcnaStevilka, String naziv, String ulica, String postnaSt, String posta, String drzavaOznaka) {
        String davcna = StringUtils.trimToNull(davcnaStevilka);
        if(davcna != null) {
            // The country argument is passed as given and is replaced only when it trims to null.
            return subjektDaoImpl.getStrankaByDavcnaStevilka(davcna, StringUtils.trimToNull(drzavaOznaka) == null ? "SI" : drzavaOznaka);
        }
        // Otherwise up to 50 customers with that name are scanned and the first whose columns 3, 4
        // and 5 equal the trimmed street, postal number and post is returned; null input matches
        // only empty stored values.
        for(String[] stranka : subjektDaoImpl.findFizicneStrankeByNaziv(naziv, 50)) {
            if(stranka[3].equals(StringUtils.trimToEmpty(ulica)) && stranka[4].equals(StringUtils.trimToEmpty(postnaSt)) && stranka[5].equals(StringUtils.trimToEmpty(posta))) {
                return stranka;
            }
        }
        return null;
    }

    /**
     * Returns only invoices whose zoi is in the list and whose eor is set, with just id, zoi and
     * eor filled.
     */
    public List<Racun> findAllByZoiList(List<String> zoiList) {

        StringBuilder builder = new StringBuilder();

        // One placeholder is written per value, so three codes produce "?,?,?" and the values are
        // bound as arguments instead of being placed in the SQL.
        int i = 0;
        for(String zoi : zoiList) {
            if(i != 0) {
                builder.append(",");
            }
            builder.append('?');
            i++;
        }
        String[] args = zoiList.toArray(new String[0]);


        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper()
                .getReadableDatabase();

        ArrayList<Racun> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The placeholder list is the only text spliced into the query; each value is bound as
            // an argument.
            cursor = db.rawQuery("select r.id, r.zoi, r.eor from Racun r where r.zoi IN (" + builder + ") AND r.eor is not null", args);
            while(cursor.moveToNext()) {
                Racun racun = new Racun();
                racun.setId(cursor.getInt(0));
                racun.setZoi(cursor.getString(1));
                racun.setEor(cursor.getString(2));

                result.add(racun);
            }
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes the zoi column in its own transaction; failures are only logged and roll the update
     * back.
     */
    public void updateRacunWithZoi(Integer racunId, String zoi) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {

            ContentValues updateValues = new ContentValues();
            updateValues.put("zoi", zoi);
            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});

            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e("RacunBOImpl", e.getMessage());
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }

    /**
     * Wraps the parent implementation in a write transaction published through
     * BlagajnaPos.dbTransaction; errors are logged and roll back.
     */
    @Override
	public void updateRacunWithEor(Integer racunId, String eor, Integer statusFurs, Integer userId) {
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		try {
            super.updateRacunWithEor(racunId, eor, statusFurs, userId);
            
			db.setTransactionSuccessful();
		} catch( Exception e) {
			Log.e("RacunBOImpl", e.getMessage());
		} finally {
			db.endTransaction();
			BlagajnaPos.dbTransaction = null;
		}
	}

    /**
     * Stores the fiscal JSON text in its own transaction; failures are only logged.
     */
    public void updateRacunWithFiscalJson(final Integer racunId, final String json) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {

            ContentValues updateValues = new ContentValues();
            updateValues.put("fiscal_json", json);
            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});

            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e("RacunBOImpl", e.getMessage());
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }

    /**
     * Runs outside any transaction opened here and relies on the DAO for its own handling.
     */
    public void updateRacunWithServerId(final Integer racunId, final Integer serverId) {
        ((RacunDaoImpl) this.racunDao).updateRacunWithServerId(racunId, serverId);
    }

    /**
     * Clears dodaten_opis on every item of the invoice in one update.
     */
    public void clearOpombeIzNarocila(final Integer racunId) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {

            ContentValues updateValues = new ContentValues();
            updateValues.put("dodaten_opis", (String) null);
            BlagajnaPos.dbTransaction.update("postavka_racuna", updateValues, "fk_racun_id = ?", new String[]{racunId.toString()});

            db.setTransactionSuccessful();
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }


    /**
     * Returns the new copy counter, or null when reset or on error; null means no copy yet, then 0
     * for the first copy, 1 for the second, and so on.
     */
    public Integer updateKopijaInfo(final Integer racunId, final boolean reset) {
        // kopija_st integer DEFAULT NULL,-- ! NULL predstavlja prvi izpis :)
        return DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Integer>() {
            @Override
            public Integer run() throws Exception {
                Integer kopija_st;
                Cursor cursor = null;
                // The body reads and writes through BlagajnaPos.dbTransaction, so it works only
                // while the lock wrapper has that field set; the invoice row must exist, because
                // the cursor's first row is read directly.
                if(!reset) {
                    cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT r.kopija_st from Racun as r where r.id = ?", new String[]{racunId.toString()});
                    cursor.moveToNext();
                    // A stored null becomes 0 and a stored 0 becomes 1.
                    kopija_st = cursor.isNull(0) ? null : cursor.getInt(0);
                    cursor.close();

                    // update counter !!
                    kopija_st = kopija_st == null ? 0 : (kopija_st + 1);
                } else {
                    // Resetting stores null so the next print counts as the first again.
                    kopija_st = null;
                }

                ContentValues updateValues = new ContentValues();
                updateValues.put("kopija_st", kopija_st);
                BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{racunId.toString()});

                return kopija_st;
            }

            @Override
            public Integer error(String message) {
                return null;
            }
        } , "updateKopijaInfo -> racunId: " + racunId);
    }

    /**
     * Rewrites number, sequence, note and fiscal status of an invoice and clears its server id,
     * then renames a reference document pointing at stevilkaZgoscenke to the new number.
     */
    public void updateRacunWithTehnicnaStornacija(Racun racun, String stevilkaZgoscenke) {
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		try {
            
            // technical reversal 
            ContentValues updateValues = new ContentValues();
            updateValues.put("zaporedna_st", racun.getZaporednaSt());
            updateValues.put("stevilka_racuna", racun.getStevilkaRacuna());
            updateValues.put("opomba", racun.getOpomba()); 
            updateValues.put("status_furs", racun.getStatusFurs()); 
            updateValues.putNull("server_id");
            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[] { racun.getId().toString() });

            // referencni dokument
            Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("select * from referencni_dokumenti where stevilka_dokumenta = ? AND datum_dokumenta = ?", new String[] { stevilkaZgoscenke, DatumUtils.isoDate(racun.getDateKre()) });
            // The reference document must match the given number and the invoice's creation time
            // as an ISO date; only the first match is renamed.
            EntityInfo mapping = BlagajnaInstanceKey.registry.forClass(ReferencniDokumenti.class);
            List<ReferencniDokumenti> coll = new CursorMapper(cursor, mapping).toList();
            // Without a matching reference document only the invoice row changes.
            if(!coll.isEmpty()) {
                updateValues = new ContentValues();
                updateValues.put("stevilka_dokumenta", racun.getStevilkaRacuna());

                BlagajnaPos.dbTransaction.update("referencni_dokumenti", updateValues, "id = ?", new String[] { coll.get(0).getId().toString() });
            }

			db.setTransactionSuccessful();
		} catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
		} finally {
			db.endTransaction();
			BlagajnaPos.dbTransaction = null;
		}
    }
    
    /**
     * Sets only the fiscal status column in its own transaction; failures are reported and roll
     * back.
     */
    public void updateRacunWithTehnicnaStornacijaFursStatus(Integer idRacuna, Integer statusRacunFurs) {
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		try {

            ContentValues updateValues = new ContentValues();
            updateValues.put("status_furs", statusRacunFurs);
            BlagajnaPos.dbTransaction.update("racun", updateValues, "id = ?", new String[]{idRacuna.toString()});

			db.setTransactionSuccessful();
		} catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
		} finally {
			db.endTransaction();
			BlagajnaPos.dbTransaction = null;
		}
    }

    public void updateRacunWithOpomba(Integer idRacuna, final String extraId) {
        ((RacunDaoImpl) this.racunDao).updateRacunWithOpomba(idRacuna, extraId);
    }

    /**
     * Joins prefix and number by flavor: "42/PP1" for hr and "PP1-42" for si.
     */
    private String _prepareStevilkaRacuna(String predpona, String stevilkaRacuna) {
        String h = BlagajnaPos.appFlavor();
        switch (h) {
            case "hr":
                return stevilkaRacuna + "/" + predpona;
            case "si":
                return predpona + "-" + stevilkaRacuna;
        }
        // Any other flavor throws, and a null flavor fails in the string switch, so numbering only
        // works for hr and si.
        throw new RuntimeException();
    }

    public String lastStevilkaNarocilaForPrefix(String prefix) {
        return ((RacunDaoImpl) this.racunDao).lastStevilkaNarocilaForPrefix(prefix);
    }

    /**
     * Stores the prefix in the single order_sequence row with id 1, inserting it on first use and
     * updating it afterwards.
     */
    public void updateLastStevilkaNarocilaForPrefix(final String prefix) {
        DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Object>() {
            @Override
            public Boolean run() throws Exception {
                Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("select * from order_sequence where id = 1", new String[0]);
                EntityInfo mapping = BlagajnaInstanceKey.registry.forClass(OrderSequence.class);
                // The mapped result is used only to tell whether row 1 exists.
                if(new CursorMapper(cursor, mapping).toList().isEmpty()) {
                    ContentValues values = new ContentValues();
                    values.put("id", Integer.valueOf(1));
                    values.put("sequence", prefix);
                    BlagajnaPos.dbTransaction.insert("order_sequence", null, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("sequence", prefix);
                    BlagajnaPos.dbTransaction.update("order_sequence", values, "id = ?", new String[]{"1"});
                }
                return Boolean.TRUE;
            }

            @Override
            public Boolean error(String message) {
                return Boolean.FALSE;
            }
        } , "updateLastStevilkaNarocilaForPrefix -> prefix: " + prefix);
    }

    /**
     * Returns false when the wrapper reports an error, so callers cannot tell a failure from an
     * order that was not locked.
     */
    public boolean lockOrderByOrderNumber(final String orderNumber, final String lockedFrom) {

        return DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Boolean>() {
            @Override
            public Boolean run() throws Exception {
                return ((RacunDaoImpl) racunDao).lockOrderByOrderNumber(orderNumber, lockedFrom);
            }

            @Override
            public Boolean error(String message) {
                return false;
            }
        } , "lockOrderByOrderNumber -> orderNumber: " + orderNumber);
    }

    /**
     * All items are marked in one transaction, so one failing update rolls back the marks of all
     * of them.
     */
    public void updateOrderPrinted(List<PostavkaRacunaXO> postavke, boolean printed) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            for(PostavkaRacuna postavka : postavke) {
                ((RacunDaoImpl) this.racunDao).updateOrderPrinted(postavka.getId(), printed);
            }

            db.setTransactionSuccessful();
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }

    /**
     * Returns the DAO's result, or false when the wrapper reports an error.
     */
    public boolean updateOrderSetState(String orderNumber, String setState) {
        return DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Boolean>() {
            @Override
            public Boolean run() throws Exception {
                return ((RacunDaoImpl) racunDao).updateOrderSetState(orderNumber, setState);
            }

            @Override
            public Boolean error(String message) {
                return false;
            }
        } , "updateOrderSetState -> orderNumber: " + orderNumber + " orderState: " + setState);
    }

    /**
     * Runs the parent update in one write transaction; an error is logged and the whole list rolls
     * back.
     */
    @Override
    public void posodobiRacuneServerInfo(final List<NameValueBean> list) {
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		try {

            super.posodobiRacuneServerInfo(list);

			db.setTransactionSuccessful();
		} catch(Exception e) {
			Log.e("RacunBOImpl", e.getMessage());
		} finally {
			db.endTransaction();
			BlagajnaPos.dbTransaction = null;
		}
    }

    /**
     * Writes eor, fiscal status and fiscal registration time as an ISO date and clears server_id
     * in one update under the file lock.
     */
    public void updateRacunWithEorOverride(final Integer racunId, final String eor, final Integer userId, final Integer statusFursId, final Date squadTS) {
        DbHelper.withDatabaseFileLock(new DbHelper.DbAction<Boolean>() {
            @Override
            public Boolean run() throws Exception {
                ContentValues updateValues = new ContentValues();
                updateValues.put("eor", eor);
                updateValues.put("status_furs", statusFursId);
                updateValues.put("fiscal_registration_ts", DatumUtils.isoDate(squadTS));
                // Like the technical reversal, this update sets server_id back to null.
                updateValues.putNull("server_id");

                BlagajnaPos.dbTransaction.update("racun"
                        , updateValues
                        , "id = ?"
                        , new String[]{racunId.toString()});

                return true;
            }

            @Override
            public Boolean error(String message) {
                return false;
            }

        } , "updateRacunWithEorOverride -> racunId: " + racunId + " eor: " + eor);
    }

    /**
     * Order tables and their orders come straight from the DAO.
     */
    public List<OrderTable> findAllOrderTables() {
        return ((RacunDaoImpl) this.racunDao).findAllOrderTables();
    }

    public List<Integer> findRacunOrdersForTableId(String fkTableId) {
        return ((RacunDaoImpl) this.racunDao).findRacunOrdersForTableId(fkTableId);
    }

    public String getRacunFunkcijaRacunaByOrderNumber(String zoi) {
        return ((RacunDaoImpl) this.racunDao).getRacunFunkcijaRacunaByOrderNumber(zoi);
    }

    public Integer getRacunIdOrderByOrderNumber(String zoi) {
        return ((RacunDaoImpl) this.racunDao).getRacunIdOrderByOrderNumber(zoi);
    }

    /**
     * Duplicate-invoice queries are passed straight through to the DAO.
     */
    public List<Racun> findInvoiceDuplicatesFromHr2026() {
        return ((RacunDaoImpl) racunDao).findInvoiceDuplicatesFromHr2026();
    }

    public List<Racun> findInvoiceDuplicatesForSeqNum(int seq) {
        return ((RacunDaoImpl) racunDao).findInvoiceDuplicatesForSeqNum(seq);
    }

    /**
     * Logs a card terminal request together with the invoice number and the full invoice as JSON,
     * so the request can be matched with the sale later.
     */
    public void storeCardTransactionRequest(final String terminalType, String rq, RacunVO originalInvoice) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            // The next id is the highest existing id plus one; on an empty table max returns NULL,
            // getInt reads it as 0, and the first row gets id 1.
            Cursor cursor = db.rawQuery("SELECT max(p.id) FROM terminal_transaction as p", null);
            Integer result = 0;
            while(cursor.getCount() > 0 && cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();

            ContentValues values = new ContentValues();
            // A user id of -1 is stored when nobody is logged in.
            values.put("id", (result + 1) );
            values.put("terminal_type", terminalType);
            values.put("terminal_request", rq);
            values.put("terminal_status", "request");
            values.put("invoice_number", originalInvoice.getRacun().getStevilkaRacuna());
            values.put("json_invoice", JsonUtils.toJson(originalInvoice));
            values.put("date_kre", DatumUtils.isoDate(new Date()));
            values.put("user_kre", BlagajnaPos.prijavljenUporabnikId != null ? BlagajnaPos.prijavljenUporabnikId : -1);
            BlagajnaPos.dbTransaction.insert("terminal_transaction",null, values);

            db.setTransactionSuccessful();
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }

    /**
     * Logs a terminal response as a separate row with status response, without invoice data, using
     * the same max-plus-one id.
     */
    public void storeCardTransactionResponse(final String terminalType, String rs) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            Cursor cursor = db.rawQuery("SELECT max(p.id) FROM terminal_transaction as p", null);
            Integer result = 0;
            while(cursor.getCount() > 0 && cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
            cursor.close();

            ContentValues values = new ContentValues();
            values.put("id", (result + 1) );
            values.put("terminal_type", terminalType);
            values.put("terminal_response", rs);
            values.put("terminal_status", "response");
            values.put("date_kre", DatumUtils.isoDate(new Date()));
            values.put("user_kre", BlagajnaPos.prijavljenUporabnikId != null ? BlagajnaPos.prijavljenUporabnikId : -1);
            BlagajnaPos.dbTransaction.insert("terminal_transaction",null, values);

            db.setTransactionSuccessful();
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
    }


    /**
     * The identDAO must be an IdenDAOImpl for this cast to work.
     */
    public TaxRate getTaxRate(Integer vatAtg2FkRacunId, Integer vatAtg3FkRacunId) {
        return ((IdenDAOImpl) this.identDAO).getTaxRate(vatAtg2FkRacunId, vatAtg3FkRacunId);
    }

    /**
     * Returns the next invoice number for the current device, or null on error.
     */
    public Integer getNextInvoiceNumber() {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {

            // A negative last number counts as 0, so an empty history starts at 1.
            Integer next = this.racunDao.getZadnjaStRacunaZaPotrditev(BlagajnaPos.getFkElektronskeNapraveId(), 0);
            if(next < 0) {
                next = 0;
            }
            
            int zacetnaStevilkaDokumentov = this.sifrantDAO.findFursElektronskaNaprava(BlagajnaPos.getFkElektronskeNapraveId()).getFiscalDocSequenceStart();
            
            // The result is never below the device's configured start: last 41 with start 1 gives
            // 42, and an empty history with start 100 gives 100.
            next = Math.max(next + 1, zacetnaStevilkaDokumentov);

            db.setTransactionSuccessful();
            return next;
        } catch(Exception e) {
            SsoZennonexLoginBuilder.sendException(e, false);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }

        // Reached only after an exception, which has already been reported and rolled back.
        return null;
    }

    /**
     * Reverses the invoice in the DAO inside one transaction; errors are logged and roll back.
     */
    public Integer stornirajLastnoPorabo(final Integer racunId) {
        SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
        BlagajnaPos.dbTransaction = db;
        try {
            ((RacunDaoImpl) this.racunDao).stornirajLastnoPorabo(racunId);

            db.setTransactionSuccessful();
        } catch(Exception e) {
            Log.e("RacunBOImpl", e.getMessage(), e);
        } finally {
            db.endTransaction();
            BlagajnaPos.dbTransaction = null;
        }
        // The result is null whether or not the reversal succeeded.
        return null;
    }
}
