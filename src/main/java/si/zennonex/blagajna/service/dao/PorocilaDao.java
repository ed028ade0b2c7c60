/*
 * Declares two report queries over a from/to Date range that return KolicinaProdajeAgregacija
 * rows. One returns a flat list, and the other returns lists grouped in a map under Integer keys,
 * filtered by an Integer argument.
 */
package si.zennonex.blagajna.service.dao;

import java.util.Date;
import java.util.List;
import java.util.Map;

import si.zennonex.blagajna.ext.KolicinaProdajeAgregacija;

public interface PorocilaDao {

	List<KolicinaProdajeAgregacija> najdiProdaneIdente(Date from, Date to);
    
    Map<Integer, List<KolicinaProdajeAgregacija>> najdiProdaneIdentePoUporabnikih(Date from, Date to, Integer stevilkaPoslovnegaProstora);
    
}
