/*
 * Declares the data-access contract for DnevniZakljucek and DnevneIzmene: lookups by Date and by
 * user id, writes that take a DnevneIzmene, one write that takes a DnevniZakljucekVO, and a query
 * returning a String.
 */
package si.zennonex.blagajna.service.dao;

import java.util.Date;
import java.util.List;

import si.zennonex.blagajna.ext.DnevniZakljucekVO;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;

public interface BlagajnaDao {

    DnevniZakljucek najdiDnevniZakljucek(Date date);

    /**
     * Returns a list, so more than one DnevneIzmene may come back for the same user id.
     */
    List<DnevneIzmene> najdiOdprteIzmene(Integer prijavljenUporabnikId);
        
    DnevneIzmene najdiZadnjoZaprtoIzmeno(Date date, Integer prijavljenUporabnikId);
    
    void odpriIzmeno(DnevneIzmene izmena);
    
    String verzijaAplikacije();

    void zakljuciBlagajno(DnevniZakljucekVO dnevniZakljucekVO);
    
    void zapriIzmeno(DnevneIzmene izmena);
    
}
