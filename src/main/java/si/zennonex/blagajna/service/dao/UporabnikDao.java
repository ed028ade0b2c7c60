/*
 * Declares persistence for Uporabnik. UporabnikBO forwards most of these calls one to one, and it
 * calls update only with a row first loaded by findOne and then modified.
 */
package si.zennonex.blagajna.service.dao;

import java.util.Date;
import java.util.List;

import si.zennonex.blagajna.ext.ObracunUporabnik;
import si.zennonex.blagajna.model.Uporabnik;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;

public interface UporabnikDao {

    void delete(Integer id);

    DBPage<Uporabnik> findAll(String q, DBPageRequest pageRequest);

    Uporabnik findByPinKoda(String pinKoda);

    Uporabnik findOne(Integer id);

    String getDavcnaStevilka(Integer id);

    String getDavcnaStevilkaByUsername(String username);

    Integer getSteviloUporabnikov();

    Uporabnik getUporabnikByUsername(String upravicenec);

    Uporabnik getUporabnikForShow(Integer id);

    /**
     * Returns a Boolean object, which UporabnikBO passes back unchanged.
     */
    Boolean jePinEdinstven(String pinKoda);

    void save(Uporabnik uporabnik);

    /**
     * Takes a from/to Date range and a user id, and returns ObracunUporabnik rows.
     */
    List<ObracunUporabnik> seznamUporabnikovBlagajne(Date from, Date to, Integer userId);

    void update(Uporabnik uporabnik);

}
