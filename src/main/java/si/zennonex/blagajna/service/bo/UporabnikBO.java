/*
 * Forwards Uporabnik lookups, counts and deletes to UporabnikDao, and adds logic only on save and
 * update. Save stamps the creator id and the current time on the passed object before writing it.
 * Update copies the editable fields onto the stored row, and changes the web-login fields only on
 * the first switch to a web user. The DAO is injected through DaggerSupport. The public no-arg
 * constructor leaves it null unless it is set some other way.
 */
package si.zennonex.blagajna.service.bo;

import java.sql.Timestamp;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.UporabnikJeSpletniE;
import si.zennonex.blagajna.ext.UporabnikVO;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.blagajna.service.DaggerSupport;
import si.zennonex.blagajna.service.dao.UporabnikDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public class UporabnikBO {

    @Inject
    UporabnikDao uporabnikDao;

    public UporabnikBO() {
    }

    public UporabnikBO(DaggerSupport daggerSupport) {
        if (daggerSupport != null) {
            daggerSupport.inject(this);
        }
    }

    public void delete(Integer id) {
        uporabnikDao.delete(id);
    }

    public DBPage<Uporabnik> findAll(String q, DBPageRequest pageRequest) {
        return uporabnikDao.findAll(q, pageRequest);
    }
    
    public Uporabnik findByPinKoda(String pinKoda){
        return uporabnikDao.findByPinKoda(pinKoda);
    }
    
    public String getDavcnaStevilka(Integer id){
        return uporabnikDao.getDavcnaStevilka(id);
    }
    
    public String getDavcnaStevilkaByUsername(String username){
        return uporabnikDao.getDavcnaStevilkaByUsername(username);
    }
    
    public Integer getSteviloUporabnikov(){
        return uporabnikDao.getSteviloUporabnikov();
    }

    public Uporabnik getUporabnikByUsername(String username) {
        return uporabnikDao.getUporabnikByUsername(username);
    }

    /**
     * Wraps the one Uporabnik in a fresh VO. Other VO fields keep their default values.
     */
    public UporabnikVO getUporabnikForShow(Integer id) {
        UporabnikVO uporabnikVO = new UporabnikVO();
        uporabnikVO.setUporabnik(uporabnikDao.getUporabnikForShow(id));
        return uporabnikVO;
    }

    public Boolean jePinEdinstven(String pin) {
        return uporabnikDao.jePinEdinstven(pin);
    }

    /**
     * The passed object is modified: creator id and a DateKre timestamp of the current time are
     * set before saving.
     */
    public void save(Uporabnik uporabnik, Integer userId) {
        uporabnik.setDateKre(new Timestamp(System.currentTimeMillis()));
        uporabnik.setUserKre(userId);
        uporabnikDao.save(uporabnik);
    }

    /**
     * Loads the stored row by the incoming id and copies only the listed fields onto it, so
     * creator data and other columns are never overwritten from the VO.
     */
    public void update(UporabnikVO uporabnikVO) {
        Uporabnik uporabnik = uporabnikVO.getUporabnik();
        Uporabnik uporabnikDB = uporabnikDao.findOne(uporabnik.getId());
        uporabnikDB.setNaziv(uporabnik.getNaziv());
        uporabnikDB.setDavcnaStevilka(uporabnik.getDavcnaStevilka());
        uporabnikDB.setPinKoda(uporabnik.getPinKoda());
        uporabnikDB.setStatus(uporabnik.getStatus());
        uporabnikDB.setRole(uporabnik.getRole());
        uporabnikDB.setPinManager(uporabnik.getPinManager());
        // Username, password and the web-user flag are copied only when the stored user is not yet
        // a web user and the incoming one is. Because equals is called on the DA value, a null
        // stored flag counts as not a web user. Once the stored flag is DA, later updates leave
        // these three fields unchanged.
        if(!UporabnikJeSpletniE.DA.getValue().equals(uporabnikDB.getJeSpletniUporabnik()) && UporabnikJeSpletniE.DA.getValue().equals(uporabnik.getJeSpletniUporabnik())){
            uporabnikDB.setUsername(uporabnik.getUsername());
            uporabnikDB.setPassword(uporabnik.getPassword());
            uporabnikDB.setJeSpletniUporabnik(uporabnik.getJeSpletniUporabnik());
        }
        uporabnikDao.update(uporabnikDB);
    }

}
