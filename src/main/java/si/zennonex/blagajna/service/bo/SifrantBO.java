/*
 * Service layer that sits in front of SifrantDAO and IdentDAO, keeping the same split between
 * reads and writes. Most methods pass straight through to a DAO call. The save and update methods
 * for premises and payment devices first check required fields, then look for a duplicate label,
 * then normalize text to upper case before writing; they return null on success and a user-facing
 * message otherwise. customSort places category idents into a fixed-size grid and fills the gaps
 * with blank idents, so the sorting views get one entry per cell.
 */
package si.zennonex.blagajna.service.bo;

import util.StringUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.ext.BlgKategorijaVO;
import si.zennonex.blagajna.ext.PoslovniProstorVO;
import si.zennonex.blagajna.ext.SifrantiVO;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.ext.StatusElektronskeNapraveE;
import si.zennonex.blagajna.ext.StatusPpE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.blagajna.service.dao.SifrantDAO;

public class SifrantBO {

	/**
	 * Filled by DaggerSupport.inject in the second constructor. The no-argument constructor does
	 * not set this field or identDAO.
	 */
	@Inject
	SifrantDAO sifrantDAO;

	@Inject
	IdentDAO identDAO;

	public SifrantBO() {
		super();
	}

	/**
	 * Injection is skipped when daggerSupport is null, which leaves both DAO fields unset.
	 */
	public SifrantBO(DaggerSupport daggerSupport) {
		if (null != daggerSupport) {
			daggerSupport.inject(this);
		}
	}

	/**
	 * Uredi idente v mrežo.
	 * 
	 * Metoda kreira ident do n-tega kvadratka in vpiše identa na zgenerirano
	 * mesto.
	 * 
	 * Kadar je zadnja vrstica bolj prazna se ta obdrži v obliki praznih kvadratov.
	 * Polnitev se gleda po vrstici in v vsaki vrstici po stolpcu.
	 * 
	 * @param ids         identi s pozicijami (sortX, sortY)
	 * @param colCount    število stolpcev
	 * @param maxRowCount število vrstic
	 * @return identi, dopolnjeni s praznimi identi do velikosti mreže
	 */
	public static List<Ident> customSort(List<Ident> ids, int colCount, int maxRowCount) {
		// Builds the grid in three passes: compute each ident's cell index, sort by that index,
		// then walk the cells in order, adding blank idents wherever a cell has no ident.
		int maxKey = -1;
		Integer blank = Integer.valueOf(-1);
		// Maps each ident to its row-major cell index; the comparator and the fill loop read
		// indexes from here.
		Map identMap = new HashMap<>();
		
		// Array dolzine elementov
		int length = colCount * maxRowCount;
		int [] indexes = new int[length];
		

		for (Ident id : ids) {
			// Posilji id v 2D Polje
			int row = id.getSortY() * colCount;
			int index = row + id.getSortX();

			// Negative cell indexes are rejected with an exception. Indexes beyond colCount *
			// maxRowCount are not rejected; those idents are still placed, so the result can be
			// longer than the grid.
			if (index < 0) {
				throw new RuntimeException("Pozicija identa:" + id.getIme() + " je manjša od 0!");
			}

			identMap.put(id, Integer.valueOf(index));
			if (index > maxKey) {
				maxKey = index;
			}
		}

		// Sorts the caller's list in place, so the caller sees its list reordered by cell index.
		Collections.sort(ids, new Comparator<Ident>() {
			public int compare(Ident id1, Ident id2) {
				return ((Integer) identMap.get(id1)).compareTo((Integer) identMap.get(id2));
			}
		});

		List<Ident> ret = new ArrayList<Ident>(); // finalni vracanec

		// counter is the next cell to fill. Trace: idents at indexes 0 and 2 give ret = [ident0,
		// blank, ident2], and counter ends at 3.
		int counter = 0;
		for (Ident id : ids) {
			// If two idents share an index, the second reaches the else branch with counter
			// already past its index. The while loop then does nothing, and the ident is added in
			// the next cell, which pushes every later ident one cell to the right.
			if (((Integer) identMap.get(id)).intValue() == counter) {
				ret.add(id);
			} else {
				while (counter < ((Integer) identMap.get(id)).intValue()) {
					// Blank cells are new Ident objects with id -1 and an empty name. Code reading
					// the grid tells them apart by that id.
					Ident dummy = new Ident();
					dummy.setId(blank);
					dummy.setIme("");
					ret.add(dummy);

					counter++;
				}
				ret.add(id);
			}
			counter++;
		}

		// Pads the tail so a partly filled last row, or an empty input, still yields colCount *
		// maxRowCount entries.
		if (ret.size() < length) {
			for (int i = ret.size(); i < length; i++) {
				Ident dummy = new Ident();
				dummy.setId(blank);
				dummy.setIme("");
				ret.add(dummy);
			}
		}

		System.out.println("ŠTEVILO ELEMENTOV:" + ret.size());

		return ret;
	}

	public void deletePoslovniProstor(Integer poslovniProstorId) {
		sifrantDAO.deleteFursPoslovniProstor(poslovniProstorId);
	}

	public void enkratnoResetiranje(boolean enkratnoResetiranje) {
		sifrantDAO.enkratnoResetiranje(enkratnoResetiranje);

	}

	public List<BlgKategorija> findAllBlgKategorije(StatusBlagajneE statusBlagajneE) {
		return sifrantDAO.findAllBlgKategorije(statusBlagajneE);
	}

	public List<PoslovniProstorVO> findAllPoslovniProstori() {
		// Wraps each premises in a PoslovniProstorVO together with its devices. The devices are
		// loaded with a separate DAO query for each premises.
		List<PoslovniProstorVO> ppVolList = new ArrayList<PoslovniProstorVO>();

		List<FursPoslovniProstor> fpList = sifrantDAO.findAllFursPoslovneProstore();
		for (FursPoslovniProstor fp : fpList) {
			PoslovniProstorVO ppVO = new PoslovniProstorVO();
			ppVO.setFursPoslovniProstor(fp);

			// Devices are looked up by the premises id, so each premises must have an id.
			ppVO.setElektronskeNaprave(sifrantDAO.findAllFursElektronskeNaprave(fp.getId()));
			ppVolList.add(ppVO);
		}
		return ppVolList;
	}

	public FursElektronskaNaprava findFursElektronskaNaprava(Integer elektronskaNapravaId) {
		return sifrantDAO.findFursElektronskaNaprava(elektronskaNapravaId);
	}

	public FursPoslovniProstor findFursPoslovniProstoById(Integer poslovniProstorId) {
		return sifrantDAO.findFursPoslovniProstoById(poslovniProstorId);
	}

	public BlgKategorijaVO findIdenteZaKategorijo(Integer id, Integer napravaFayId) {
		BlgKategorijaVO ret = new BlgKategorijaVO();

		ret.setIzbraniIdenti(identDAO.findAllByBlgKategorija(id, StatusBlagajneE.AKTIVEN, napravaFayId));
		return ret;
	}

	public BlgKategorijaVO findIdenteZaSortiranje(Integer id) {
		BlgKategorijaVO ret = new BlgKategorijaVO();
		// The idents are laid out in a grid of 11 columns by 3 rows, which is 33 cells.
		List<Ident> oldPref = identDAO.findAllByBlgKategorija(id, StatusBlagajneE.AKTIVEN, 33);
		
		ret.setIzbraniIdenti(customSort(oldPref, 11, 3));
		return ret;
	}

	public BlgKategorijaVO findKategorijeZaSortiranje() {
		BlgKategorijaVO ret = new BlgKategorijaVO();

		// Loads the active categories and selects the first one. Its idents are laid out in the
		// same 11 by 3 grid as in findIdenteZaSortiranje.
		ret.setKategorije(sifrantDAO.findAllBlgKategorije(StatusBlagajneE.AKTIVEN));

		// When there are no active categories, neither the selected category nor the idents are
		// set.
		if (!ret.getKategorije().isEmpty()) {
			ret.setIzbranaKategorija(ret.getKategorije().get(0).getId());
			ret.setIzbraniIdenti(customSort(identDAO.findAllByBlgKategorija(ret.getIzbranaKategorija(),
					StatusBlagajneE.AKTIVEN, 33), 11, 3));
		}

		return ret;
	}

	public void fixCertProblem() {
		sifrantDAO.fixCertProblem();
	}

	public byte[] getA4Logo() {
		return sifrantDAO.getA4Logo();
	}

	public byte[] getCert() {
		return sifrantDAO.getCert();
	}

	public Cert getCertInfo() {
		return sifrantDAO.getCertInfo();
	}

	public String[] getOznakeRacunZaElektronskoNapravo(Integer elektronskaNapravaId) {
		return sifrantDAO.getOznakeRacunZaElektronskoNapravo(elektronskaNapravaId);
	}

	public byte[] getPosLogo() {
		return sifrantDAO.getPosLogo();
	}

	public SifPosta getPostaByStevilka(Integer stevilka) {
		return sifrantDAO.getPostaByStevilka(stevilka);
	}

	public List<FursElektronskaNaprava> getProsteElektronskeNaprave() {
		return sifrantDAO.getProsteElektronskeNaprave();
	}

	public void izbrisiFursElektronskoNapravo(Integer elektronskaNapravaId) {
		// The device must exist, because its status is read without a null check.
		FursElektronskaNaprava fen = sifrantDAO.findFursElektronskaNaprava(elektronskaNapravaId);
		// Only a device whose status differs from ZASEDENA is deleted; a device with a null status
		// is deleted as well. For an occupied device the call returns without doing anything or
		// reporting anything.
		if (!StatusElektronskeNapraveE.ZASEDENA.getValue().equals(fen.getStatus())) {
			sifrantDAO.izbrisiFuleElektronskoNapravo(elektronskaNapravaId);
		}
	}

	public boolean jePoslovniProstorPotrjen(Integer elektronksaNapravaId) {
		FursPoslovniProstor fpp = sifrantDAO.findFursPoslovniProstoByElekNaprava(elektronksaNapravaId);
		// Returns true only when the premises' FURS status equals POTRJEN. Any other value,
		// including null, or no premises for the device, gives false.
		if (fpp != null && StatusPpE.POTRJEN.getValue().equals(fpp.getFursStatus())) {
			return true;
		}
		return false;
	}

	/**
	 * Pridobi naprave za splet in jih vrne v obliki List NameValueBean.
	 */
	public List<NameValueBean> najdiNapraveZaSplet() {
		return sifrantDAO.najdiNapraveZaSplet();
	}

	public Nastavitve naloziNastavitve() {
		return sifrantDAO.naloziNastavitve();
	}

	public SifrantiVO naloziSifrante() {
		// Collects every code list into one SifrantiVO with a single call each. Premises come from
		// findAllPoslovniProstori, so they include their devices.
		SifrantiVO ret = new SifrantiVO();

		ret.setDdvKategorije(sifrantDAO.findAllDdvKategorije());
		ret.setEnoteMere(sifrantDAO.findAllEnoteMere());
		ret.setKategorijeBlagajne(sifrantDAO.findAllKategorijeBlagajne());
		ret.setSkupineBlagajne(sifrantDAO.findAllSkupineBlagajne());
		ret.setStatusiBlagajne(sifrantDAO.findAllSifStatusBlagajne());
		ret.setVodenjeZalog(sifrantDAO.findAllVodenjeZalog());
		ret.setVrsteCene(sifrantDAO.findAllVrsteCene());
		ret.setVrsteIdenta(sifrantDAO.findAllVrsteIdenta());
		ret.setPoste(sifrantDAO.findAllPoste());
		ret.setDrzave(sifrantDAO.findAllDrzave());
		ret.setDavcneStopnje(sifrantDAO.findAllDavcneStopnje());
		ret.setNastavitve(sifrantDAO.naloziNastavitve());
		ret.setPoslovniProstori(findAllPoslovniProstori());
		ret.setVrsteRacuna(sifrantDAO.findAllSifVrsteRacuna());
		return ret;
	}

	public void odjaviFursTest(Integer elektronskaNapravaId) {
		sifrantDAO.odjaviFursTest(elektronskaNapravaId);
	}

	public void odstraniA4Logo() {
		sifrantDAO.odstraniA4Logo();
	}

	public void odstraniCert() {
		sifrantDAO.odstraniCert();
	}

	public void odstraniPosLogo() {
		sifrantDAO.odstraniPosLogo();
	}

	public void prijaviFursTest(Integer elektronskaNapravaId) {
		sifrantDAO.prijaviFursTest(elektronskaNapravaId);
	}

	public String saveFursElektronskaNaprava(FursElektronskaNaprava fursE) {

		// The label, the premises and the sequence type are required; a label made only of
		// whitespace counts as missing.
		if (StringUtils.trimToNull(fursE.getOznaka()) == null || fursE.getFkFursPoslProstorId() == null
				|| fursE.getVrstaZaporedja() == null) {
			return "Vsa polja so obvezna";
		}

		// The duplicate check uses the trimmed label and is scoped to one premises, so the same
		// label may exist in different premises.
		FursElektronskaNaprava alreadyExisting = sifrantDAO.findFursElekNaprava(StringUtils.trimToNull(fursE.getOznaka()),
				fursE.getFkFursPoslProstorId());

		if (alreadyExisting == null) {
			sifrantDAO.saveFursElektronskaNaprava(fursE);
			return null;
		}

		return "Plačilna naprava z oznako '" + fursE.getOznaka() + "' znotraj izbranega prostora že obstaja!";
	}

	public String shraniPoslovniProstor(FursPoslovniProstor fursPP, Integer userDetailsId) {
		// Requires the label, the street, the house number, the settlement, the post, the postal
		// number, the cadastral municipality, building and building part numbers, and the
		// valid-from date. The house number addition is optional.
		if (StringUtils.trimToNull(fursPP.getOznaka()) == null || StringUtils.trimToNull(fursPP.getNaslovUlica()) == null
				|| StringUtils.trimToNull(fursPP.getNaslovHs()) == null || StringUtils.trimToNull(fursPP.getNaslovNaselje()) == null
				|| StringUtils.trimToNull(fursPP.getNaslovPosta()) == null || StringUtils.trimToNull(fursPP.getNaslovPostnaSt()) == null
				|| fursPP.getStKatasterskeObcine() == null || fursPP.getStStavbe() == null
				|| fursPP.getStDelaStavbe() == null || fursPP.getVeljaOd() == null) {
			return "Vsa polja so obvezna";
		}

		// Labels must be unique across all premises, fixed and mobile alike, because the lookup
		// uses the label alone.
		FursPoslovniProstor alreadyExisting = sifrantDAO.findFursPoslovniProstor(StringUtils.trimToNull(fursPP.getOznaka()));

		if (alreadyExisting == null) {
			// Creation timestamp and creating user are set only on insert. The update methods
			// never touch them.
			fursPP.setDateKre(new Timestamp(System.currentTimeMillis()));
			fursPP.setUserKre(userDetailsId);
			fursPP.setOznaka(StringUtils.trimToNull(fursPP.getOznaka()));
			fursPP.setNaslovUlica(fursPP.getNaslovUlica().toUpperCase());
			fursPP.setNaslovNaselje(fursPP.getNaslovNaselje().toUpperCase());
			fursPP.setNaslovPosta(fursPP.getNaslovPosta().toUpperCase());
			// A blank house number addition is stored as null rather than as an empty string;
			// otherwise it is upper-cased.
			if (StringUtils.trimToNull(fursPP.getNaslovHsd()) != null) {
				fursPP.setNaslovHsd(fursPP.getNaslovHsd().toUpperCase());
			} else {
				fursPP.setNaslovHsd(null);
			}

			sifrantDAO.shraniPoslovniProstor(fursPP);
			return null;
		}

		return "Poslovni prostor z oznako '" + fursPP.getOznaka() + "' že obstaja!";
	}

	public String shraniPremicniPoslovniProstor(FursPoslovniProstor fursPP, Integer userDetailsId) {
		// A mobile premises only needs a label, a premises type and a valid-from date. The address
		// and cadastral fields are not checked.
		if (StringUtils.trimToNull(fursPP.getOznaka()) == null || StringUtils.trimToNull(fursPP.getTipPremicnegaProstora()) == null
				|| fursPP.getVeljaOd() == null) {
			return "Vsa polja so obvezna";
		}

		FursPoslovniProstor alreadyExisting = sifrantDAO.findFursPoslovniProstor(StringUtils.trimToNull(fursPP.getOznaka()));

		if (alreadyExisting == null) {
			fursPP.setDateKre(new Timestamp(System.currentTimeMillis()));
			fursPP.setUserKre(userDetailsId);
			// Marks the record as mobile by setting jeMobilni to 1, which is the only thing that
			// separates it from a fixed premises on save.
			fursPP.setJeMobilni(1);
			fursPP.setOznaka(StringUtils.trimToNull(fursPP.getOznaka()));
			fursPP.setTipPremicnegaProstora(fursPP.getTipPremicnegaProstora().toUpperCase());

			sifrantDAO.shraniPoslovniProstor(fursPP);
			return null;
		}

		return "Poslovni prostor z oznako '" + fursPP.getOznaka() + "' že obstaja!";
	}

	public void sprostiElektronskoNapravo(Integer id) {
		sifrantDAO.sprostiElektronskoNapravo(id);
	}

	public void updateA4Logo(byte[] newA4Logo) {
		sifrantDAO.updateA4Logo(newA4Logo);
	}

	public void updateCert(byte[] newCert) {
		sifrantDAO.updateCert(newCert);
	}

	public void updateCertInfo(Cert certVO) {
		sifrantDAO.updateCertInfo(certVO);
	}

	public String updateFursElektronskaNaprava(FursElektronskaNaprava fursE) {
		// Uses the same required fields as saveFursElektronskaNaprava.
		if (StringUtils.trimToNull(fursE.getOznaka()) == null || fursE.getFkFursPoslProstorId() == null
				|| fursE.getVrstaZaporedja() == null) {
			return "Vsa polja so obvezna";
		}

		FursElektronskaNaprava alreadyExisting = sifrantDAO.findFursElekNaprava(StringUtils.trimToNull(fursE.getOznaka()),
				fursE.getFkFursPoslProstorId());

		// A match on label and premises is allowed only when it is the record being edited. This
		// requires the existing record to have a non-null id.
		if (alreadyExisting != null && !alreadyExisting.getId().equals(fursE.getId())) {
			System.out.println(alreadyExisting.getId() + "=" + fursE.getId());
			return "Plačilna naprava z oznako '" + fursE.getOznaka() + "' znotraj izbranega prostora že obstaja!";
		}

		// Loads the stored device and copies in just the label, the sequence type and the
		// premises. Any other stored field, such as the status, is kept.
		FursElektronskaNaprava toUpdate = sifrantDAO.findFursElektronskaNaprava(fursE.getId());
		toUpdate.setOznaka(fursE.getOznaka());
		toUpdate.setVrstaZaporedja(fursE.getVrstaZaporedja());
		toUpdate.setFkFursPoslProstorId(fursE.getFkFursPoslProstorId());

		sifrantDAO.updateFursElektronskaNaprava(toUpdate);
		return null;
	}

	public void updateIdentSort(List<Ident> toUpdate) {
		identDAO.updateIdentSort(toUpdate);
	}

	public void updateKategorije(List<BlgKategorija> toUpdate) {
		// Upper-cases each category name before saving, so every category in the list must have a
		// non-null name.
		for (BlgKategorija bk : toUpdate) {
			bk.setNaziv(bk.getNaziv().toUpperCase());
		}

		sifrantDAO.updateKategorije(toUpdate);
	}

	public void updateNastavitve(Nastavitve nastavitve) {
		// Each field is trimmed and upper-cased only when it is not blank; for example " abc "
		// becomes "ABC". Blank or null fields are left exactly as they were passed in.
		String tmp = StringUtils.trimToNull(nastavitve.getPodNaziv());
		if (null != tmp) {
			nastavitve.setPodNaziv(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodNaslov());
		if (null != tmp) {
			nastavitve.setPodNaslov(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodPosta());
		if (null != tmp) {
			nastavitve.setPodPosta(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodDs());
		if (null != tmp) {
			nastavitve.setPodDs(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodMs());
		if (null != tmp) {
			nastavitve.setPodMs(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodTel());
		if (null != tmp) {
			nastavitve.setPodTel(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodFaks());
		if (null != tmp) {
			nastavitve.setPodFaks(tmp.toUpperCase());
		}

		tmp = StringUtils.trimToNull(nastavitve.getPodTrr());
		if (null != tmp) {
			nastavitve.setPodTrr(tmp.toUpperCase());
		}

		sifrantDAO.updateNastavitve(nastavitve);
	}

	public void updatePosLogo(byte[] newPosLogo) {
		sifrantDAO.updatePosLogo(newPosLogo);
	}

	public String updatePoslovniProstor(FursPoslovniProstor fursPP) {
		// Uses the same required-field rule as shraniPoslovniProstor.
		if (StringUtils.trimToNull(fursPP.getOznaka()) == null || StringUtils.trimToNull(fursPP.getNaslovUlica()) == null
				|| StringUtils.trimToNull(fursPP.getNaslovHs()) == null || StringUtils.trimToNull(fursPP.getNaslovNaselje()) == null
				|| StringUtils.trimToNull(fursPP.getNaslovPosta()) == null || StringUtils.trimToNull(fursPP.getNaslovPostnaSt()) == null
				|| fursPP.getStKatasterskeObcine() == null || fursPP.getStStavbe() == null
				|| fursPP.getStDelaStavbe() == null || fursPP.getVeljaOd() == null) {
			return "Vsa polja so obvezna";
		}

		FursPoslovniProstor alreadyExisting = sifrantDAO.findFursPoslovniProstor(StringUtils.trimToNull(fursPP.getOznaka()));

		// A duplicate label is rejected unless it belongs to the premises being updated. This
		// requires the existing record to have a non-null id.
		if (alreadyExisting != null && !alreadyExisting.getId().equals(fursPP.getId())) {
			System.out.println(alreadyExisting.getId() + "=" + fursPP.getId());
			return "Poslovni prostor z oznako '" + fursPP.getOznaka() + "' že obstaja!";
		}

		// Copies the edited fields onto the stored record, so the creation data and any fields not
		// listed below keep their stored values.
		FursPoslovniProstor toUpdate = sifrantDAO.findFursPoslovniProstoById(fursPP.getId());
		toUpdate.setOznaka(fursPP.getOznaka());

		toUpdate.setNaslovUlica(fursPP.getNaslovUlica().toUpperCase());
		toUpdate.setNaslovNaselje(fursPP.getNaslovNaselje().toUpperCase());
		toUpdate.setNaslovPosta(fursPP.getNaslovPosta().toUpperCase());
		if (StringUtils.trimToNull(fursPP.getNaslovHsd()) != null) {
			toUpdate.setNaslovHsd(fursPP.getNaslovHsd().toUpperCase());
		} else {
			toUpdate.setNaslovHsd(null);
		}
		// The postal number is upper-cased here, on top of the street, the settlement and the
		// post.
		toUpdate.setNaslovPostnaSt(fursPP.getNaslovPostnaSt().toUpperCase());
		toUpdate.setStKatasterskeObcine(fursPP.getStKatasterskeObcine());
		toUpdate.setStStavbe(fursPP.getStStavbe());
		toUpdate.setStDelaStavbe(fursPP.getStDelaStavbe());
		toUpdate.setVeljaOd(fursPP.getVeljaOd());

		sifrantDAO.updateFursPoslovniProstor(toUpdate);
		return null;
	}

	public String updatePremicniPoslovniProstor(FursPoslovniProstor fursPP) {
		if (StringUtils.trimToNull(fursPP.getOznaka()) == null || StringUtils.trimToNull(fursPP.getTipPremicnegaProstora()) == null
				|| fursPP.getVeljaOd() == null) {
			return "Vsa polja so obvezna";
		}

		FursPoslovniProstor alreadyExisting = sifrantDAO.findFursPoslovniProstor(StringUtils.trimToNull(fursPP.getOznaka()));

		// Uses the same self-match rule as updatePoslovniProstor.
		if (alreadyExisting != null && !alreadyExisting.getId().equals(fursPP.getId())) {
			System.out.println(alreadyExisting.getId() + "=" + fursPP.getId());
			return "Poslovni prostor z oznako '" + fursPP.getOznaka() + "' že obstaja!";
		}

		FursPoslovniProstor toUpdate = sifrantDAO.findFursPoslovniProstoById(fursPP.getId());
		toUpdate.setOznaka(fursPP.getOznaka());
		toUpdate.setTipPremicnegaProstora(fursPP.getTipPremicnegaProstora().toUpperCase());
		toUpdate.setVeljaOd(fursPP.getVeljaOd());

		// jeMobilni is forced to 1, so updating through this method always marks the record as
		// mobile.
		toUpdate.setJeMobilni(1);

		sifrantDAO.updateFursPoslovniProstor(toUpdate);
		return null;
	}

	public void updateSkupine(List<BlgKategorija> toUpdate) {
		sifrantDAO.updateSkupine(toUpdate);
	}

	public void zasediElektronskoNapravo(Integer elektronskaNapravaId) {
		sifrantDAO.zasediElektronskoNapravo(elektronskaNapravaId);
	}

	public void zasediElektronskoNapravoZaSplet(Integer elektronskaNapravaId) {
		sifrantDAO.zasediElektronskoNapravoZaSplet(elektronskaNapravaId);
	}
}
