/*
 * Reads ident_cena price rows for an Ident and rounds their amounts to the number of decimals held
 * in the settings row with id 1. The one-argument findAllVeljaneZaIdent loads that settings row
 * and delegates to the two-argument version, which does the query and rounding. Several interface
 * methods have empty bodies or return null.
 */
package zennonex.si.spletsispos.service.dao;

import orm.BlagajnaInstanceKey;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.model.IdentCena;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.db.CoreDAO;

public class IdentCenaDaoImpl extends CoreDAO implements IdentCenaDAO {

	/**
	 * This formatter is shared by every instance and call; it renders today's midnight as the text
	 * compared against velja_do.
	 */
	private static SimpleDateFormat iso8601Format = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void save(IdentCena t) {

	}

	@Override
	public void update(IdentCena t) {

	}

	public List<IdentCena> findAllVeljaneZaIdent(Integer identId, Integer nastavitve) {
		// Ordering by velja_od ascending with limit 1 means the returned list holds at most one
		// price: the earliest-starting one still in effect.
		String query = "select * from ident_cena as ic where ic.fk_ident_id = ? " +
								" and (ic.velja_do is null or ic.velja_do >= ?)" +
								" order by velja_od asc limit 1";
		
		// Time is truncated to midnight, so a price whose velja_do falls on today still counts as
		// valid for the whole day.
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(Calendar.HOUR_OF_DAY, 0);
		currentDate.set(Calendar.MINUTE, 0);
		currentDate.set(Calendar.SECOND, 0);
		currentDate.set(Calendar.MILLISECOND, 0);
		Cursor cursor = getReadableDatabase().rawQuery(query, 
										new String[] {identId.toString(), iso8601Format.format(currentDate.getTime())});
		ArrayList<IdentCena> data = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.instance.forClass(IdentCena.class));

		// Both amounts are rounded to the given decimal count, and null amounts are left as null.
		for (IdentCena ic : data) {
			if (ic.getCena() != null) {
				ic.setCena(MoneyUtil.createMoney(ic.getCena(), nastavitve.intValue()));
			}
			if (ic.getCenaBrezDdv() != null) {
				ic.setCenaBrezDdv(MoneyUtil.createMoney(ic.getCenaBrezDdv(), nastavitve.intValue()));
			}
		}
		
		return data;
	}

	@Override
	public IdentCena findByIdentId(Integer identCenaId) {

		return null;
	}

	@Override
	public void delete(IdentCena call) {


	}

	@Override
	public List<IdentCena> findAllVeljaneZaIdent(Integer identId) {
		Cursor cursor = getReadableDatabase().rawQuery("select * from nastavitve where id = 1", null);
		Nastavitve nastavitve = orm.DatabaseHelpers.firstEntity(cursor, BlagajnaInstanceKey.instance.forClass(Nastavitve.class), false);
		cursor.close();
		// The decimal count comes from stDecimalkNetoCena of settings row 1, which is applied to
		// both cena and cena_brez_ddv.
		return findAllVeljaneZaIdent(identId, nastavitve.getStDecimalkNetoCena());
	}

	@Override
	public void deleteAllForIdentId(Integer fkIdentId) {

	}

	public Nastavitve getNastavitve() {
		Cursor cursor = getReadableDatabase().rawQuery("select * from nastavitve where id = 1", null);
		Nastavitve nastavitve = orm.DatabaseHelpers.firstEntity(cursor, BlagajnaInstanceKey.instance.forClass(Nastavitve.class), false);

		cursor.close();

		return nastavitve;

	}
}
