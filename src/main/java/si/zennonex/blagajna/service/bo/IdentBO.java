/*
 * Business layer for sale articles (idents): reads are passed straight to IdentDAO and
 * IdentCenaDAO, while saving, updating, deleting and two CSV imports coordinate several tables.
 * Creating an ident may first save a new category, then saves the ident, a zero stock row for
 * non-modular idents, a regular retail price row, and component rows for modular idents. Updating
 * loads the stored ident, copies chosen form fields onto it, then replaces or edits the price or
 * margin and rewrites the components. Both imports turn each semicolon-separated line into an
 * IdentVO for saveIdent, remembering category and ident ids by name so later lines reuse them.
 */
package si.zennonex.blagajna.service.bo;

import util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.BlgKategorijaE;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.IdentModularenE;
import si.zennonex.blagajna.ext.IdentShortVO;
import si.zennonex.blagajna.ext.IdentVO;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.ext.TipCeneE;
import si.zennonex.blagajna.ext.VodenjeZalogeE;
import si.zennonex.blagajna.ext.VrstaCeneE;
import si.zennonex.blagajna.ext.VrstaIdentaE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.IdentModularni;
import si.zennonex.blagajna.model.Zaloga;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.BlgKategorijaDao;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.MoneyUtil;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class IdentBO{

	@Inject
	BlgKategorijaDao blgKategorijaDao;

	@Inject
	IdentCenaDAO identCenaDao;

	@Inject
	IdentDAO identDAO;

    /**
     * The DAO fields stay null unless something injects them.
     */
    public IdentBO() {
    }

    /**
     * With a null support nothing is injected, so any later DAO call would meet null fields.
     */
    public IdentBO(DaggerSupport support) {
    	if(support != null) {
    		support.inject(this);
    	}
    }

	/**
	 * Acts only for a VAT payer. A net-entered price is rounded as net and the gross is recomputed
	 * as net times the factor; otherwise net is gross divided by the factor with HALF_UP at the
	 * gross scale. Both end at the net-price decimal count: gross 12.20 with factor 1.22 gives net
	 * 10.00.
	 */
	private void izracunCene(IdentVO identVO,IdentCena ic,Double ddvFactor) {
			if(DdvZavezanecE.DA.getValue().equals(identVO.getDdvZavezanec())) {
				Integer numDecCenaBrezDDV = identVO.getStDecimalkNetoCena();
				System.out.println("CENA BREZ DDV:"+identVO.getJeCenaBrezDDV());
				if(identVO.getJeCenaBrezDDV()) {
					ic.setCenaBrezDdv(MoneyUtil.createMoney(ic.getCena(), numDecCenaBrezDDV));
					ic.setCena(MoneyUtil.createMoney(ic.getCenaBrezDdv().multiply(new BigDecimal(ddvFactor)),numDecCenaBrezDDV));
				}else {
					ic.setCenaBrezDdv(MoneyUtil.createMoney(ic.getCena().divide(new BigDecimal(ddvFactor),RoundingMode.HALF_UP),numDecCenaBrezDDV));
				}
			}
	}

	public DBPage<Ident> findAll(DBPageRequest request) {
		return identDAO.findAll(request);
	}

	public DBPage<Ident> findAll(String search, DBPageRequest request) {
		return identDAO.findAll(search, request);
	}

	public List<Ident> findAllByBlgKategorija(Integer id,StatusBlagajneE statusBlagajneE) {
		return identDAO.findAllByBlgKategorija(id,statusBlagajneE,null);
	}

	public List<IdentCena> findAllVeljaneZaIdent(Integer id) {
		return identCenaDao.findAllVeljaneZaIdent(id);
	}

	public Ident findIdentBySifra(String sifra) {
		return identDAO.findIdentBySifra(sifra);
	}

	/**
	 * The DAO supplies the ident with its component list; the currently valid prices are attached
	 * afterwards.
	 */
	public IdentVO findIdentZKosovnico(Integer id) {
		IdentVO vo = identDAO.findIdentZKosovnico(id);
		vo.setCene(identCenaDao.findAllVeljaneZaIdent(id));
		return vo;
	}

	public Ident findOne(Integer id) {
		return identDAO.findOne(id);
	}

	public IdentVO findOneZCenami(Integer id) {
		IdentVO identVO = new IdentVO(identDAO.findOne(id));
		identVO.setCene(identCenaDao.findAllVeljaneZaIdent(id));
		return identVO;
	}

	public DBPage<IdentShortVO> findZaIskalnik(String search, Boolean isStorno, DBPageRequest request) {
		return identDAO.findZaIskalnik(search, isStorno, request);
	}

	public DBPage<IdentShortVO> findZaNabavni(String search, Boolean isStorno, DBPageRequest request) {
		return identDAO.findZaNabavni(search, isStorno, request);
	}

	/**
	 * Rows tied to the ident (prices, components for a modular ident, stock) are removed before
	 * the ident row itself.
	 */
	public void izbrisiIdent(Integer id) {
		Ident i = identDAO.findOne(id);
		identCenaDao.deleteAllForIdentId(id);
		if(IdentModularenE.DA.getValue().equals(i.getJeModularen())) {
			identDAO.deleteModularneZaIdent(i.getId());
		}
		identDAO.deleteZaloga(i.getId());
		identDAO.deleteIdent(i.getId());
	}

	public void saveIdent(IdentVO vo,Integer userId) {

		// Ends as 1.22 for VAT category 1, 1.095 for category 2, stays 1 for any other non-null
		// category, and becomes null when the ident has no category.
		Double ddvFactor = 1d;
		Date dateNow = new Date();

	    Ident ident = vo.getIdent();
	    BlgKategorija kategorija = null;
	    // The new category is named from the form in upper case, made active under parent 1, and
	    // saved first so the id save fills in can replace the placeholder on the ident.
	    if(BlgKategorijaE.NOVA_KATEGORIJA.getValue().equals(ident.getFkBlgKategorijaId())) {
	    	kategorija = new BlgKategorija();
	    	kategorija.setNaziv(vo.getKategorija().getNaziv().toUpperCase());
	    	kategorija.setStatusBlg(StatusBlagajneE.AKTIVEN.getValue());
	    	kategorija.setParentId(1);
	        blgKategorijaDao.save(kategorija);
	    }

	    // A blank code is stored as null.
	    ident.setSifra(StringUtils.emptyToNull(ident.getSifra()));
		ident.setUserKre(userId);
	    ident.setDateKre(new Timestamp(dateNow.getTime()));

	    if(BlgKategorijaE.NOVA_KATEGORIJA.getValue().equals(ident.getFkBlgKategorijaId())) {
	    	ident.setFkBlgKategorijaId(kategorija.getId());
	    }

	    // Services, work items and modular idents are set to keep no stock.
	    if(VrstaIdentaE.STORITVE.getValue().equals(ident.getFkVrstaIdentaId())
	    		|| VrstaIdentaE.DELO.getValue().equals(ident.getFkVrstaIdentaId())) {
	    	ident.setFkVodenjeZalogeId(VodenjeZalogeE.NE_VODIM.getValue());
	    }
	    if(IdentModularenE.DA.getValue().equals(ident.getJeModularen())) {
	    	ident.setFkVodenjeZalogeId(VodenjeZalogeE.NE_VODIM.getValue());
	    }

	    // A non-VAT payer keeps no VAT category, which also leaves ddvFactor null.
	    if(!DdvZavezanecE.DA.getValue().equals(vo.getDdvZavezanec())) {
	    	ident.setFkDdvKategorijaId(null);
	    }

	    if(ident.getFkDdvKategorijaId() != null) {
	      switch(ident.getFkDdvKategorijaId()){
            case 1:
            	ddvFactor = 1.22;
            	break;
            case 2:
            	ddvFactor = 1.095;
            	break;
        }
	    }else {
	    	  ddvFactor = null;
	    }
	    // Modular service or work idents have their category raised by 3 (1 becomes 4, 2 becomes
	    // 5) unless it is 999; ddvFactor was already taken from the unshifted category.
	    if(IdentModularenE.DA.getValue().equals(ident.getJeModularen())
	    		&& (VrstaIdentaE.STORITVE.getValue().equals(ident.getFkVrstaIdentaId())
	    		|| VrstaIdentaE.DELO.getValue().equals(ident.getFkVrstaIdentaId()))
	    		&& ident.getFkDdvKategorijaId() != null && ident.getFkDdvKategorijaId()!= 999) {
	    	ident.setFkDdvKategorijaId(ident.getFkDdvKategorijaId()+3);
	    }

	    // Saved before the dependent rows, which all need the ident's id.
	    identDAO.save(ident);

	    // Only non-modular idents get a stock row, starting at quantity 0.
	    if(!IdentModularenE.DA.getValue().equals(ident.getJeModularen())) {
	    	Zaloga zaloga = new Zaloga();
	        zaloga.setFkIdentId(ident.getId());
	        zaloga.setKolicina(0.0);
	        identDAO.saveZaloga(zaloga);
	    }

		// Only the retail price type stores a price row, valid from the same moment as the ident's
		// creation stamp and marked as the regular price.
		if (VrstaCeneE.MALOPRODAJNA_CENA.getValue().equals(vo.getIdent().getFkSifVrstaCeneId())) {
			if(vo.getIdentCena() != null && vo.getIdentCena().getCena()!= null) {
		    	IdentCena ic = vo.getIdentCena();
		    	izracunCene(vo, ic, ddvFactor);
		        ic.setVeljaOd(dateNow);
		        ic.setFkIdentId(ident.getId());
		        ic.setSifTipCeneId(TipCeneE.REDNA.getValue());
		        ic.setDateKre(new Timestamp(dateNow.getTime()));
		        ic.setUserKre(userId);
		        identCenaDao.save(ic);
	        }
		} else if (VrstaCeneE.NABAVNA_PLUS_MARZA.getValue().equals(vo.getIdent().getFkSifVrstaCeneId())) {
			// no price is stored for this price type
		}

	    // One IdentModularni row per form component, carrying the component's id and its unit
	    // factor.
	    if(IdentModularenE.DA.getValue().equals(ident.getJeModularen())) {
	    	if(!vo.getKosovnica().isEmpty()) {
	    		for(IdentShortVO i:vo.getKosovnica()) {
	    			IdentModularni im = new IdentModularni();
					im.setFkIdentId(ident.getId());
					im.setFaktorEnote(i.getFaktor());
					im.setFkIdentModularniId(i.getId());
					identDAO.saveIdentModularni(im);
	    		}
	    	}
	    }

	}

	/**
	 * The ident's retail price as a new regular price row valid from now; nothing when the form
	 * carries no price.
	 */
	private void shraniRednoCeno(IdentVO vo, Integer identId, Double ddvFactor, Integer userId) {
		if(vo.getIdentCena() != null && vo.getIdentCena().getCena()!= null) {
	    	IdentCena ic = vo.getIdentCena();
	    	izracunCene(vo, ic, ddvFactor);
	        Date dateNow = new Date();
	        ic.setVeljaOd(dateNow);
	        ic.setFkIdentId(identId);
	        ic.setSifTipCeneId(TipCeneE.REDNA.getValue());
	        ic.setDateKre(new Timestamp(dateNow.getTime()));
	        ic.setUserKre(userId);
	        identCenaDao.save(ic);
        }
	}

	/**
	 * Each entry is saved in list order through saveIdent, with its own timestamp.
	 */
	public void saveIdentBatchLazy(List<IdentVO> vos,Integer userId) {
		for(IdentVO iv:vos) {
			saveIdent(iv,userId);
		}
	}

	public void updateIdent(IdentVO vo,Integer userId) {

		// Same mapping as in saveIdent, but worked out before the VAT-payer check; izracunCene
		// ignores the factor for non-payers anyway.
		Double ddvFactor = 1d;

	    Ident ident = vo.getIdent();

	    if(ident.getFkDdvKategorijaId() != null) {
		      switch(ident.getFkDdvKategorijaId()){
            case 1:
            	ddvFactor = 1.22;
            	break;
            case 2:
            	ddvFactor = 1.095;
            	break;
	      }
	    }else {
	    	  ddvFactor = null;
	    }

	    BlgKategorija kategorija = null;
	    if(BlgKategorijaE.NOVA_KATEGORIJA.getValue().equals(ident.getFkBlgKategorijaId())) {
	    	kategorija = new BlgKategorija();
	    	kategorija.setNaziv(vo.getKategorija().getNaziv().toUpperCase());
	    	kategorija.setStatusBlg(StatusBlagajneE.AKTIVEN.getValue());
	    	kategorija.setParentId(1);
	        blgKategorijaDao.save(kategorija);
	    }

	    // Changes go onto the stored ident rather than the form's object, so fields not copied
	    // here, such as the modular flag used below, keep their stored values.
	    Ident i = identDAO.findOne(ident.getId());

	    i.setIme(ident.getIme());
	    i.setDodatenOpis(ident.getDodatenOpis());
	    i.setSifra(StringUtils.emptyToNull(ident.getSifra()));


	    i.setFkVrstaIdentaId(ident.getFkVrstaIdentaId());

	    i.setDovoliSprememboCene(ident.getDovoliSprememboCene());

	    i.setFkSifStatusBlgId(ident.getFkSifStatusBlgId());

	    if(!DdvZavezanecE.DA.getValue().equals(vo.getDdvZavezanec())) {
	    	i.setFkDdvKategorijaId(null);
	    }

	    if(kategorija != null) {
	    	i.setFkBlgKategorijaId(kategorija.getId());
	    }else {
	    	i.setFkBlgKategorijaId(ident.getFkBlgKategorijaId());
	    }

	    // A changed price type drops the existing price row and the margin, then gives a retail
	    // ident a fresh regular price from the form, or a purchase-plus-margin ident the form's
	    // margin.
	    if(!i.getFkSifVrstaCeneId().equals(ident.getFkSifVrstaCeneId())) {
	    	IdentCena ic = identCenaDao.findByIdentId(ident.getId());
	    	if(ic != null) {
	    		identCenaDao.delete(ic);
	    	}
	    	i.setMarza(null);
	    	if(VrstaCeneE.MALOPRODAJNA_CENA.getValue().equals(ident.getFkSifVrstaCeneId())) {
	    		shraniRednoCeno(vo, i.getId(), ddvFactor, userId);
	    	}else if(VrstaCeneE.NABAVNA_PLUS_MARZA.getValue().equals(ident.getFkSifVrstaCeneId())) {
	    		i.setMarza(ident.getMarza());
	    	}
	    }else {
	    	// With the price type unchanged, a retail ident's existing price row is edited in
	    	// place (its valid-from date kept) with the form price and a recomputed net part, or
	    	// created when none exists; otherwise only the margin is copied.
	    	if(VrstaCeneE.MALOPRODAJNA_CENA.getValue().equals(ident.getFkSifVrstaCeneId())) {
	    		IdentCena ik = identCenaDao.findByIdentId(ident.getId());
	    		if(ik == null) {
	    			shraniRednoCeno(vo, i.getId(), ddvFactor, userId);
	    		}else {
		    	ik.setCena(vo.getIdentCena().getCena());
			    izracunCene(vo, ik, ddvFactor);
	    		identCenaDao.update(ik);
	    		}
	    	}else {
	    		i.setMarza(ident.getMarza());
	    	}
	    }
	    // Set only after the comparison above, which needs the stored price type.
	    i.setFkSifVrstaCeneId(ident.getFkSifVrstaCeneId());

	    // For a VAT payer, service and work categories are raised by 3 unless 999 whether modular
	    // or not, unlike saveIdent; e.g. category 2 becomes 5. Non-payers were already cleared
	    // above.
	    if(DdvZavezanecE.DA.getValue().equals(vo.getDdvZavezanec())) {
	    	if(VrstaIdentaE.STORITVE.getValue().equals(ident.getFkVrstaIdentaId())
	        		|| VrstaIdentaE.DELO.getValue().equals(ident.getFkVrstaIdentaId())) {
	    		if(ident.getFkDdvKategorijaId() != 999) {
	    			i.setFkDdvKategorijaId(ident.getFkDdvKategorijaId()+3);
	    		}
	    	}else {
	    		i.setFkDdvKategorijaId(ident.getFkDdvKategorijaId());
	    	}
	    }

	    i.setFkSifEnotaMereId(ident.getFkSifEnotaMereId());
	    i.setFkVodenjeZalogeId(ident.getFkVodenjeZalogeId());

	    identDAO.update(i);

	    // Components are replaced wholesale: all stored rows deleted, then one row written per
	    // form entry.
	    if(IdentModularenE.DA.getValue().equals(i.getJeModularen())) {
	    	identDAO.deleteModularneZaIdent(i.getId());
	    	for(IdentShortVO is:vo.getKosovnica()) {
    			IdentModularni im = new IdentModularni();
				im.setFkIdentId(i.getId());
				im.setFaktorEnote(is.getFaktor());
				im.setFkIdentModularniId(is.getId());
				identDAO.saveIdentModularni(im);
    		}
	    }
	}

	/**
	 * Columns: 0 category, 1 name, 2 component name, 3 gross price, 4 unit, 5 modular when "1", 6
	 * item type, then optional 7 factor, 8 an integer, 9 status. Lines split on LF or CRLF;
	 * columns 0 to 6 must exist.
	 */
	public void uvoziIdenteLazy(String csv,Integer userId,boolean isDdvZavezanec) {

		Set<String> kategorijeNazivi = new HashSet<>();
		Map<String,Integer> kategorijaIds = new HashMap<>();
		Map<String,Integer> identIds = new HashMap<>();
		String[] lines = csv.split("\\r?\\n");

		System.out.println("lines:"+lines.length);

		for(int i=0;i<lines.length;i++) {
			String l = lines[i];
			String data[] = l.split(";");
			IdentVO ivo = null;
			String kategorija = data[0];
			String identIme = data[1];
			String identIme0 = data[2];
			// An empty price becomes 0, otherwise it is rounded to 2 decimals.
			BigDecimal cena = new BigDecimal(0);
			if(StringUtils.emptyToNull(data[3]) != null) {
				cena = MoneyUtil.createMoney(new BigDecimal(data[3]),2);
			}
			String enota = data[4];
			boolean jeModularen = "1".equals(data[5]);
			String vrsta = data[6];
			Integer enotaId = null;
			Double faktor = null;
			if(data.length > 7 && StringUtils.emptyToNull(data[7]) != null) {
				faktor = Double.valueOf(data[7]);
			}
			if(data.length > 8 && StringUtils.emptyToNull(data[8]) != null) {
				// parsed only; the value is not used
				Integer.valueOf(data[8]);
			}
			boolean jeNeaktivno = false;
			if(data.length > 9 && StringUtils.emptyToNull(data[9]) != null) {
				// Only "0" in column 9 marks the ident inactive; a missing or other value leaves
				// it active.
				jeNeaktivno = "0".equals(data[9]);
			}

			ivo = new IdentVO();
			Ident iv = new Ident();
			ivo.setIdent(iv);

			if(jeNeaktivno) {
				iv.setFkSifStatusBlgId(0);
			}else {
				iv.setFkSifStatusBlgId(1);
			}

			// The first line naming a category creates it; later lines reuse the id recorded after
			// that line was saved.
			if(!kategorijeNazivi.contains(kategorija)) {
				kategorijeNazivi.add(kategorija);
				iv.setFkBlgKategorijaId(BlgKategorijaE.NOVA_KATEGORIJA.getValue());
				BlgKategorija k = new BlgKategorija();
				k.setNaziv(kategorija);
				ivo.setKategorija(k);
			}else {
				iv.setFkBlgKategorijaId(kategorijaIds.get(kategorija));
			}

			iv.setIme(identIme);
			// Overwritten below by the retail price type.
			iv.setFkSifVrstaCeneId(1);
			if(!jeModularen) {
				// Modular lines get no stock mode here; saveIdent sets them to keep no stock.
				iv.setFkVodenjeZalogeId(1);
			}
			if(isDdvZavezanec) {
				iv.setFkDdvKategorijaId(1);
				// saveIdent keeps the VAT category and computes the net price only for a VAT payer; the
				// CSV price is the gross retail price, its net part rounded as the settings say.
				ivo.setDdvZavezanec(DdvZavezanecE.DA.getValue());
				ivo.setJeCenaBrezDDV(false);
				ivo.setStDecimalkNetoCena(BlagajnaPos.getNastavitve().getStDecimalkNetoCena());
			}

			// unit of measure ids
			if(StringUtils.emptyToNull(enota) != null) {
				// dcl and lit share id 3, kom and kos share id 4; an empty unit stays null, and an
				// unknown one stops the import with lines before it already saved.
				switch(enota) {
					case "dcl":
					case "lit":
						enotaId = 3;
						break;
					case "kg":
						enotaId = 2;
						break;
					case "g":
						enotaId = 1;
						break;
					case "kom":
					case "kos":
						enotaId = 4;
						break;
					case "stk":
						enotaId = 5;
						break;
					default:
						throw new RuntimeException("neznana enota:"+enota);
				}
			}

			iv.setFkSifEnotaMereId(enotaId);

			// Matched exactly and case-sensitively; any other text is stored as material.
			Integer vrstaArtikla = VrstaIdentaE.MATERIAL.getValue();
			switch(vrsta) {
				case "Cigareti":
					vrstaArtikla = VrstaIdentaE.CIGARETI.getValue();
					break;
				case "Hrana":
					vrstaArtikla = VrstaIdentaE.HRANA.getValue();
					break;
			}
			iv.setFkVrstaIdentaId(vrstaArtikla);

			IdentCena ic = new IdentCena();
			ic.setCena(cena);
			iv.setFkSifVrstaCeneId(VrstaCeneE.MALOPRODAJNA_CENA.getValue());
			ivo.setIdentCena(ic);

			// A modular line's first component is looked up by name among idents saved earlier in
			// this import, so components must come first in the file; a missing one is printed and
			// left with a null id.
			if(jeModularen) {
				List<IdentShortVO> kosovnica = new ArrayList<>();
				iv.setJeModularen(IdentModularenE.DA.getValue());
				IdentShortVO is = new IdentShortVO();
				is.setId(identIds.get(identIme0));
				if(is.getId() == null) {
					System.out.println("modolurni manjka="+identIme0);
				}
				is.setFaktor(faktor);
				kosovnica.add(is);
				// following lines with the same name are further components of this ident
				while( i+1 < lines.length) {
					String l2 = lines[i+1];
					data = l2.split(";");
					if(data[1].equals(identIme)) {
						i++;
						is = new IdentShortVO();
						is.setId(identIds.get(lines[i].split(";")[2]));
						if(is.getId() == null) {
							System.out.println("modolurni manjka2="+lines[i].split(";")[2]);
						}
						if(data.length > 7 && StringUtils.emptyToNull(data[7]) != null) {
							is.setFaktor(Double.valueOf(data[7]));
						}
						kosovnica.add(is);
					}else {
						break;
					}
				}
				ivo.setKosovnica(kosovnica);
			}
			saveIdent(ivo,userId);
			// Read after saveIdent, which has replaced the new-category placeholder with the real
			// id.
			kategorijaIds.put(kategorija, ivo.getIdent().getFkBlgKategorijaId());
			System.out.println(iv.getIme()+"="+iv.getId());
			// A repeated name overwrites the earlier id, so later components resolve to the most
			// recent ident of that name.
			identIds.put(iv.getIme(), iv.getId());
		}

	}

	/**
	 * Columns: 0 code cut to 15 characters, 1 name cut to 80 and required, 2 gross price, optional
	 * 7 stock quantity. Every line goes into one category "UVOZ", created on the first line of
	 * each call, so each call makes its own new "UVOZ" category.
	 */
	public void uvoziIdenteSimpleLazy(String csv, Integer userId, boolean isDdvZavezanec) {
		Set<String> kategorijeNazivi = new HashSet<>();
		Map<String,Integer> kategorijaIds = new HashMap<>();
		Map<String,Integer> identIds = new HashMap<>();
		String[] lines = csv.split("\\r?\\n");

		System.out.println("lines:"+lines.length);

		for(int i=0;i<lines.length;i++) {
			String l = lines[i];
			String data[] = l.split(";");
			IdentVO ivo = null;
			String sifra = StringUtils.emptyToNull(data[0]);
			if(sifra != null) {
				sifra = StringUtils.emptyToNull(data[0]);
				if(sifra.length() > 15) {
					sifra = sifra.substring(0,15);
				}
			}
			String identIme = StringUtils.emptyToNull(data[1]);
			if(identIme.length() > 80) {
				identIme = identIme.substring(0,80);
			}
			BigDecimal cena = new BigDecimal(0);
			if(StringUtils.emptyToNull(data[2]) != null) {
				cena = MoneyUtil.createMoney(new BigDecimal(data[2]),2);
			}
			Double kolicina = null;

			ivo = new IdentVO();
			Ident iv = new Ident();
			ivo.setIdent(iv);

			iv.setFkSifStatusBlgId(1);
			iv.setSifra(sifra);

			if(!kategorijeNazivi.contains("UVOZ")) {
				kategorijeNazivi.add("UVOZ");
				iv.setFkBlgKategorijaId(BlgKategorijaE.NOVA_KATEGORIJA.getValue());
				BlgKategorija k = new BlgKategorija();
				k.setNaziv("UVOZ");
				ivo.setKategorija(k);
			}else {
				iv.setFkBlgKategorijaId(kategorijaIds.get("UVOZ"));
			}

			iv.setIme(identIme);
			iv.setFkSifVrstaCeneId(1);
			iv.setFkVodenjeZalogeId(1);
			if(isDdvZavezanec) {
				iv.setFkDdvKategorijaId(1);
				// saveIdent keeps the VAT category and computes the net price only for a VAT payer; the
				// CSV price is the gross retail price, its net part rounded as the settings say.
				ivo.setDdvZavezanec(DdvZavezanecE.DA.getValue());
				ivo.setJeCenaBrezDDV(false);
				ivo.setStDecimalkNetoCena(BlagajnaPos.getNastavitve().getStDecimalkNetoCena());
			}

			// Every imported ident gets unit 4, stock mode 1 and the material type.
			iv.setFkSifEnotaMereId(4);

			iv.setFkVrstaIdentaId(VrstaIdentaE.MATERIAL.getValue());

			IdentCena ic = new IdentCena();
			ic.setCena(cena);
			iv.setFkSifVrstaCeneId(VrstaCeneE.MALOPRODAJNA_CENA.getValue());
			ivo.setIdentCena(ic);

			saveIdent(ivo,userId);
			// The quantity is applied after saveIdent, since setting stock needs the new ident's
			// id.
			if(data.length > 7 && StringUtils.emptyToNull(data[7]) != null) {
				kolicina = Double.valueOf(data[7]);
			}
			if(kolicina != null) {
				identDAO.nastaviZalogo(iv.getId(), kolicina);
			}

			kategorijaIds.put("UVOZ", ivo.getIdent().getFkBlgKategorijaId());
			identIds.put(iv.getIme(), iv.getId());
		}
	}
}
