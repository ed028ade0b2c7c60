/*
 * Declares lookups and maintenance for code lists and settings. These include findAll methods that
 * return lists of entities such as SifDrzava, SifPosta, Ddv and VrstaIdenta. It also covers
 * FursPoslovniProstor and FursElektronskaNaprava lookups, saves, updates, deletes and calls that
 * take a device id. Logos and the certificate are stored as byte arrays, each with matching get,
 * update and odstrani methods, and a single Nastavitve object is loaded and updated.
 */
package si.zennonex.blagajna.service.dao;

import java.util.List;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.Ddv;
import si.zennonex.blagajna.model.DdvKategorija;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.SifDrzava;
import si.zennonex.blagajna.model.SifEnotaMere;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.SifStatusBlagajne;
import si.zennonex.blagajna.model.SifVodenjeZaloge;
import si.zennonex.blagajna.model.SifVrstaCene;
import si.zennonex.blagajna.model.SifVrstaRacuna;
import si.zennonex.blagajna.model.VrstaIdenta;

public interface SifrantDAO {

    void deleteFursPoslovniProstor(Integer id);

    /**
     * Takes a primitive boolean argument named run.
     */
    void enkratnoResetiranje(boolean run);
    
    /**
     * Filtered by a StatusBlagajneE value, unlike the other BlgKategorija list methods, which take
     * no arguments.
     */
    List<BlgKategorija> findAllBlgKategorije(StatusBlagajneE statusBlagajne);
    
    List<Ddv> findAllDavcneStopnje();
    
    List<DdvKategorija> findAllDdvKategorije();
    
    List<SifDrzava> findAllDrzave();
    
    List<SifEnotaMere> findAllEnoteMere();
    
    /**
     * Filtered by an Integer, while getProsteElektronskeNaprave takes no argument.
     */
    public List<FursElektronskaNaprava> findAllFursElektronskeNaprave(Integer iLokalnaStevilka);
    
    List<FursPoslovniProstor> findAllFursPoslovneProstore();
    
    List<BlgKategorija> findAllKategorijeBlagajne();
  
    List<SifPosta> findAllPoste();

    List<SifStatusBlagajne> findAllSifStatusBlagajne();
    
    List<SifVrstaRacuna> findAllSifVrsteRacuna();
    
    List<BlgKategorija> findAllSkupineBlagajne();

    List<SifVodenjeZaloge> findAllVodenjeZalog();
    
    List<SifVrstaCene> findAllVrsteCene();
    
    List<VrstaIdenta> findAllVrsteIdenta();
    
    /**
     * Looks up one device by a code string together with an Integer number.
     */
    public FursElektronskaNaprava findFursElekNaprava(String code, Integer lokalnaStevilka);

    public FursElektronskaNaprava findFursElektronskaNaprava(Integer idNaprave);
    
    FursPoslovniProstor findFursPoslovniProstoByElekNaprava(Integer idFepNaprave);
    
    public FursPoslovniProstor findFursPoslovniProstoById(Integer id);

    FursPoslovniProstor findFursPoslovniProstor(String code);

    void fixCertProblem();

    /**
     * This method, getCert and getPosLogo return raw bytes. They pair with updateA4Logo,
     * updateCert and updatePosLogo, which take byte arrays, and with the three odstrani methods.
     */
    byte[] getA4Logo();

    byte[] getCert();
    
    /**
     * Certificate details travel as a Cert object through getCertInfo and updateCertInfo,
     * separately from the certificate bytes.
     */
    Cert getCertInfo();
    
    /**
     * Returns a String array for the given device id.
     */
    String[] getOznakeRacunZaElektronskoNapravo(Integer id);

    byte[] getPosLogo();

    SifPosta getPostaByStevilka(Integer stevilka);
    
    public List<FursElektronskaNaprava> getProsteElektronskeNaprave();
    
    public void izbrisiFuleElektronskoNapravo(Integer idNaprave);

    List<NameValueBean> najdiNapraveZaSplet();

    Nastavitve naloziNastavitve();

    void odjaviFursTest(Integer id);

    void odstraniA4Logo();

    void odstraniCert();
    
    void odstraniPosLogo();

    void prijaviFursTest(Integer id);
    
    public void saveFursElektronskaNaprava(FursElektronskaNaprava fuleNapraveId);

    void shraniPoslovniProstor(FursPoslovniProstor poslovniProstor);

    /**
     * This method, zasediElektronskoNapravo and zasediElektronskoNapravoZaSplet each take only a
     * device id.
     */
    void sprostiElektronskoNapravo(Integer id);

    void updateA4Logo(byte[] logoBytes);

    void updateCert(byte[] buff);

    void updateCertInfo(Cert cert);

    void updateFursElektronskaNaprava(FursElektronskaNaprava fuleNapraveId);

    void updateFursPoslovniProstor(FursPoslovniProstor prostorId);

    /**
     * This method and updateSkupine take a whole list of BlgKategorija, so several rows are
     * written per call.
     */
    void updateKategorije(List<BlgKategorija> dataList);

    void updateNastavitve(Nastavitve nastavitve);

    void updatePosLogo(byte[] logoPos);

    void updateSkupine(List<BlgKategorija> dataList);

    void zasediElektronskoNapravo(Integer id);
    
    void zasediElektronskoNapravoZaSplet(Integer id);

}
