/*
 * Reads and writes the SQLite tables behind cash-register shifts (dnevne_izmene), daily closings
 * (dnevni_zakljucek) and cash events (gotovina_dogodek), plus the receipt tables (racun,
 * postavka_racuna, delno_placilo, povzetek_davkov) that shift and day reports are summed from.
 * Queries go through getReadableDatabase() from CoreDAO, while every update, delete, insert and
 * the max-id and max-seq look-ups done before a write go through the shared
 * BlagajnaPos.dbTransaction handle. Receipt windows compare r.date_kre with text from the shared
 * iso8601Format, with the start inclusive and the end exclusive. The datum columns of shifts and
 * closings are matched as epoch milliseconds from Date.getTime(). Entity rows become objects
 * through the EntityRegistry in BlagajnaInstanceKey, and saves choose replace or insert by whether
 * the mapped values carry an id.
 */
package si.zennonex.blagajna.dao;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;
import orm.CursorMapper;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import orm.DatabaseHelpers;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.ext.PovratnaNaknadaVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.GotovinaDogodek;
import si.zennonex.blagajna.model.PovzetekDavkov;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;

public class VodenjeIzmenInDnevnikDao extends CoreDAO {

	/**
	 * Shared formatter for every date_kre bound in this class; Locale.US keeps the digits ASCII
	 * whatever the device locale. The bounds are compared as text, so they only order correctly if
	 * date_kre is stored in this same fixed-width "yyyy-MM-dd HH:mm:ss.SSS" layout, where text
	 * order equals time order.
	 */
	private static SimpleDateFormat iso8601Format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US);
	
	/**
	 * Asks the application object to inject this DAO's dependencies; the cast requires
	 * getAppContext() to return the BlagajnaPos instance.
	 */
	public VodenjeIzmenInDnevnikDao(){
		((BlagajnaPos)BlagajnaPos.getAppContext()).inject(this);
	}
	
	/**
	 * Finds one receipt number on the given device, among RACUN and AVANSNI_RACUN_PREDPLACILO
	 * receipts in [dateFrom, dateTo) whose status is not ODPRT. With sort false the ascending
	 * order on zaporedna_st plus limit 1 yields the lowest sequence, so the first receipt; with
	 * sort true the descending order yields the last one.
	 */
	private String _getStRacunaObdobje(Integer fkFursElNapravaId, Timestamp dateFrom, Timestamp dateTo, boolean sort) {
		String query = "select r.stevilka_racuna from racun r " +
					"where r.fk_furs_el_naprava_id = ? " +
					"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
					"and r.status <> ? " +
					"and r.date_kre >= ? and r.date_kre < ? " +
					"order by r.zaporedna_st " + (sort? "desc" : "asc") + " limit 1";
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,
				new String[]{
					String.valueOf(fkFursElNapravaId),
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.ODPRT.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		// Stays the empty string when nothing matches. With limit 1 the loop runs at most once, so
		// the value read is the single matching row.
		String value = "";
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				value = cursor.getString(0);
			}
		}
		cursor.close();
		return value;
	}
	
	/**
	 * Totals the amount and counts the receipts of both receipt types with status IZDAN or
	 * STORNIRAN in [dateFrom, dateTo). An aggregate without GROUP BY always returns exactly one
	 * row, so both setters run even for an empty window; the count is then 0.
	 */
	public PorociloProdajeVO agrOverview(Integer blagajnaId, Timestamp dateFrom,
			Timestamp dateTo) {
		String query = "select sum(r.znesek_za_placilo), count(r.id) from racun r where " +
				"(r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and (r.status = ? or r.status = ?) " +
				"and r.date_kre >= ? and r.date_kre < ? " +
				"";
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,
				new String[]{
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					String.valueOf(StatusRacunE.STORNIRAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		PorociloProdajeVO vo = new PorociloProdajeVO();
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				// The SQL sum comes back as a double and is rebuilt as a BigDecimal rounded to 2
				// decimals by MoneyUtil.createMoney.
				vo.setSkupaZaPlacilo(
						MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(0)), 2));
				vo.setSteviloTranskacij(cursor.getInt(1));
			}
		}
		cursor.close();
		
		return vo;
	}
	
	/**
	 * Closes every shift that has no end user, has no end time, or has tip_izmene 0. Each one gets
	 * zero expected, difference and final amounts, the current time as its end, and its start user
	 * as its end user, and is then written back through updateDnevnaIzmena. A shift that is
	 * already closed but has tip_izmene 0 is overwritten in the same way.
	 */
	public void dangerIzbrisiVseStareIzmene(){
		String query = "select * from dnevne_izmene as di " + 
				"where di.konec_user_id is null " + 
				"or di.konec_ts is null " + 
				"or di.tip_izmene = 0";
		
		Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		List<DnevneIzmene> izmene = DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
		// Zero with scale 2, shared by all three amount fields of every shift changed below.
		java.math.BigDecimal zeroMB = new java.math.BigDecimal("0.00");
		for (DnevneIzmene dnevneIzmene : izmene) {
			dnevneIzmene.setPricakovano(zeroMB);
			dnevneIzmene.setRazlika(zeroMB);
			dnevneIzmene.setKoncniZnesek(zeroMB);
			dnevneIzmene.setKonecTs(new Timestamp(System.currentTimeMillis()));
			dnevneIzmene.setKonecUserId(dnevneIzmene.getZacetekUserId());
			this.updateDnevnaIzmena(dnevneIzmene);
		}
	}
	
	/**
	 * Returns the distinct user_kre ids of users who created issued or cancelled receipts of
	 * either type on the device within [dateFrom, dateTo). There is no ORDER BY, so the order of
	 * the ids is whatever SQLite returns.
	 */
	public List<Integer> findBlagajnikeZaDatum(Integer blagajnaId, Timestamp dateFrom, Timestamp dateTo) {
		String query = "select distinct(r.user_kre) from racun r where " + 
				"r.fk_furs_el_naprava_id = ? " + 
				"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " + 
				"and (r.status = ? or r.status = ?) " + 
				"and r.date_kre >= ? and r.date_kre < ?";

		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					String.valueOf(blagajnaId),
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					String.valueOf(StatusRacunE.STORNIRAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		List<Integer> blagajnikeSId= new ArrayList<Integer>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				blagajnikeSId.add(cursor.getInt(0));
			}
		}
		cursor.close();
		return blagajnikeSId;
	}

	/**
	 * Lists the datum of each closing whose koncno_stanje_blagajne is still NULL, ordered by id
	 * and then datum.
	 */
	public List<Date> findDatesZaOdprteZakljucke() {
		String query = "SELECT datum " +
				"FROM dnevni_zakljucek " +
				"WHERE koncno_stanje_blagajne IS NULL order by id, datum";
		
		Cursor cursor = this.getReadableDatabase().rawQuery(query, null);
		List<Date> datumi = new ArrayList<Date>();
		if(cursor.getCount()>0){
			while (cursor.moveToNext()) {
				// datum holds epoch milliseconds; it is wrapped as a Timestamp, which is also a
				// java.util.Date.
				long date = cursor.getLong(0);
				datumi.add(new Timestamp(date));
			}
		}
		cursor.close();
		return datumi;
	}

	/**
	 * Maps every cash event row of one shift to a GotovinaDogodek entity through the registry.
	 */
	public List<GotovinaDogodek> findGotovinskiDogodki(Integer izmenaId) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from gotovina_dogodek gd where gd.fk_dnevne_izmene_id = ?", new String[]{String.valueOf(izmenaId)});
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(GotovinaDogodek.class));
	}

	/**
	 * Lists up to 100 receipts of one device in [datumOd, datumDo), ordered by zaporedna_st,
	 * optionally limited to the creating user. There is no type or status filter, so open and
	 * cancelled receipts are listed too.
	 */
	public List<Racun> findSeznamRacunov(Integer blagajnaId, Integer userId, Timestamp datumOd, Timestamp datumDo) {
		String query = "select r.stevilka_racuna, r.naslov_racuna, r.znesek_za_placilo " +
				"from racun r where " + 
				"r.fk_furs_el_naprava_id = ? " + 
				"and r.date_kre >= ? and r.date_kre < ? " +
				(userId != null ? "and r.user_kre = ? ":"") +
				" order by r.zaporedna_st limit 100";
		
		// The argument array must match the placeholders in order. The user id is appended last
		// only when the query gained the "r.user_kre = ?" clause; a mismatch would make rawQuery
		// fail on the bind count.
		String[] argsIds = userId!= null?	new String[] { String.valueOf(blagajnaId), iso8601Format.format(datumOd), iso8601Format.format(datumDo), String.valueOf(userId)} :
			new String[] {String.valueOf(blagajnaId), iso8601Format.format(datumOd), iso8601Format.format(datumDo)};
		
		Cursor cursor =	getReadableDatabase().rawQuery(query, argsIds);
		List<Racun> racuni = new ArrayList<Racun>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				// Only number, title and amount are filled; the other fields of these Racun
				// objects keep their defaults.
				Racun racun = new Racun();
				racun.setStevilkaRacuna(cursor.getString(0));
				racun.setNaslovRacuna(cursor.getString(1));
				racun.setZnesekZaPlacilo(
						MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(2)),2));
				racuni.add(racun);
			}
		}
		cursor.close();
		return racuni;
	}
	
	/**
	 * Sets eor to NULL on every racun row whose eor equals the fixed value passed as the where
	 * argument. It prints how many rows were changed, using the count that update returns.
	 */
	public void fixNapakaNaEor(){
		ContentValues values = new ContentValues();
		values.put("eor", (String)null);
		int count = BlagajnaPos.dbTransaction.update("racun", values, "eor = ?", new String[]{"00000000-0000-0000-0000-000000000000"});
		System.out.println(">> EOR napaka: " + count);
	}
	
	/**
	 * Returns the closing of one device for one day, or null. datum is matched by exact epoch
	 * milliseconds, so the Date must carry the same time of day as the one stored when the closing
	 * was saved. If several rows match, the first one mapped is returned.
	 */
	@SuppressWarnings("deprecation")
	public DnevniZakljucek getDnevniZakljucek(Integer blagajnaId, Date datum) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from dnevni_zakljucek dz where dz.fk_furs_elek_naprava_id = ? and dz.datum = ?", new String[] { String.valueOf(blagajnaId), String.valueOf(datum.getTime()) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		List<DnevniZakljucek> zakljucki = DaoHelper.mapCursorToList(cursor, registry.forClass(DnevniZakljucek.class));
		if (zakljucki.isEmpty()) {
			return null;
		}
		return zakljucki.get(0);
	}
	
	/**
	 * Builds a user's display name from full_name, falling back to naziv when full_name is NULL or
	 * empty. It returns "-no-name-" when no user row exists or when both columns are empty of a
	 * value.
	 */
	public String getFullnameAliNazivBlagajnika(Integer blagajnikId) {

		String fullName = null;

		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery("select u.full_name, u.naziv from uporabnik u where u.id = ?", new String[] { String.valueOf(blagajnikId) });

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				fullName = cursor.getString(0);
				if (fullName == null || fullName.isEmpty()) {
					fullName = cursor.getString(1);
				}
				// Only the first row is read; u.id is matched exactly, so at most one is expected.
				break;
			}
		}
		cursor.close();
		return fullName!= null? fullName : "-no-name-";
	}

	/**
	 * Cash taken in across the window, from two sources added together. The first is whole
	 * receipts with vrsta_placila 2, status at or above IZDAN and a non-negative amount. The
	 * second is delno_placilo parts with payment type 2 on receipts with status at least 2 and a
	 * non-negative amount. Example: a 10.00 receipt paid with type 2 plus a split receipt with a
	 * 4.00 type-2 part gives 10.00 + 4.00 = 14.00.
	 */
	public BigDecimal getGotovinaForTimeInterval(Timestamp dateFrom, Timestamp dateTo) {
		String query = "select sum(r.znesek_za_placilo) from racun r " +
						"left join referencni_dokumenti rd on r.id = rd.fk_racun_id " +
						"where r.date_kre >= ? AND r.date_kre < ? " +
						"and r.status >= ? " +
						"and r.vrsta_placila = 2 " +
						"and r.znesek_za_placilo >= 0";
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo),
					String.valueOf(StatusRacunE.IZDAN.getValue())
				});
		
		// The aggregate always yields one row, so this start value is replaced by the rounded sum
		// read from the cursor.
		java.math.BigDecimal value = new java.math.BigDecimal("0.00");
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				value = MoneyUtil.createMoney(
						java.math.BigDecimal.valueOf(cursor.getDouble(0)), 2);
			}
		}
		cursor.close();
		
		//Gotovina iz delnih placil
		String queryDelno = "select sum(dp.znesek) from delno_placilo dp " + 
				"LEFT join racun r on dp.fk_racun_id = r.id " +
				"where r.date_kre >= ? AND r.date_kre < ? " +
				"and dp.fk_vrsta_placila_id = 2 and r.status >= 2 and r.znesek_za_placilo >= 0";
		// The part amounts are filtered by the receipt's date_kre, so a part counts in the window
		// in which its receipt was created.
		Cursor cursorDelno =	getReadableDatabase().rawQuery(queryDelno, 
				new String[] { 
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		java.math.BigDecimal delno = new java.math.BigDecimal("0.00");
		if(cursorDelno.getCount() > 0){
			while (cursorDelno.moveToNext()) {
				delno = MoneyUtil.createMoney(
						java.math.BigDecimal.valueOf(cursorDelno.getDouble(0)), 2);
			}
		}
		cursorDelno.close();
		// Both totals are rounded to 2 decimals before they are added.
		return value.add(delno);
	}

	/**
	 * The refund counterpart of getGotovinaForTimeInterval: the same two sources, restricted to
	 * receipts with a negative znesek_za_placilo, with each total made positive with abs().
	 * Example: a -5.00 cash receipt plus a split receipt with a -2.00 type-2 part gives 5.00 +
	 * 2.00 = 7.00.
	 */
	public BigDecimal getGotovinaStornoForTimeInterval(Timestamp dateFrom, Timestamp dateTo) {
		String query = "select sum(r.znesek_za_placilo) from racun r " +
						"left join referencni_dokumenti rd on r.id = rd.fk_racun_id " +
						"where r.date_kre >= ? AND r.date_kre < ? " +
						"and r.status >= ? " + 
						"and r.vrsta_placila = 2 " +
						"and r.znesek_za_placilo < 0";
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo),
					String.valueOf(StatusRacunE.IZDAN.getValue())
				});
		java.math.BigDecimal value = new java.math.BigDecimal("0.00");
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				value = MoneyUtil.createMoney(
						java.math.BigDecimal.valueOf(cursor.getDouble(0)), 2).abs();
			}
		}
		// Closed before the second query opens its own cursor, so only one cursor of this method
		// is open at a time.
		cursor.close();
		
		//Gotovina iz delnih placil
		String queryDelno = "select sum(dp.znesek) from delno_placilo dp " + 
				"LEFT join racun r on dp.fk_racun_id = r.id " +
				"where r.date_kre >= ? AND r.date_kre < ? " +
				"and dp.fk_vrsta_placila_id = 2 and r.status >= 2 and r.znesek_za_placilo < 0";
		Cursor cursorDelno =	getReadableDatabase().rawQuery(queryDelno, 
				new String[] { 
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		java.math.BigDecimal delno = new java.math.BigDecimal("0.00");
		if(cursorDelno.getCount() > 0){
			while (cursorDelno.moveToNext()) {
				delno = MoneyUtil.createMoney(
						java.math.BigDecimal.valueOf(cursorDelno.getDouble(0)), 2).abs();
			}
		}
		cursorDelno.close();
		
		return value.add(delno);
	}
	
	/**
	 * Reads instance row id 1 through the application's SQLiteOpenHelper rather than CoreDAO's
	 * database, and returns its last sync date. It returns null when that row does not exist.
	 */
	@SuppressWarnings("deprecation")
	public Date getInstancaBlagajneLastSyncDate() {
		SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
		
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		EntityInfo entityInfo = registry.forClass(InstancaBlagajne.class);
		// The table name is wrapped in single quotes, and limit "1" restricts the query to the
		// single row with that primary key.
		InstancaBlagajne instanca = (InstancaBlagajne) DatabaseHelpers.firstEntity(db.query(false, 
				"'" + entityInfo.getTable() + "'", null, "id = ?", new String[] { String.valueOf(1) }, null, null, null, String.valueOf(1)), entityInfo, true);

		return instanca != null? instanca.getLastSyncDate(): null;
	}
	
	/**
	 * Loads one shift by primary key with the same query pattern; the Integer id is widened to
	 * long for the argument.
	 */
	@SuppressWarnings("deprecation")
	public DnevneIzmene getIzmena(Integer izmenaId) {
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase db = this.getReadableDatabase();
		
		EntityInfo entityInfo = registry.forClass(DnevneIzmene.class);
		return (DnevneIzmene) DatabaseHelpers.firstEntity(db.query(false, 
				"'" + entityInfo.getTable() + "'", null, "id = ?", new String[] { String.valueOf((long) izmenaId) }, null, null, null, String.valueOf(1)), entityInfo, true);
	}

	/**
	 * Returns the user's naziv only, without the full_name fallback used by
	 * getFullnameAliNazivBlagajnika; it returns null when no user row exists.
	 */
	public String getNazivBlagajnika(Integer blagajnikId) {

		String	naziv = null;

		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery("select u.naziv from uporabnik u where u.id = ?", new String[] { String.valueOf(blagajnikId) });

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				naziv = cursor.getString(0);
				break;
			}
		}
		cursor.close();
		return naziv;
	}
	
	/**
	 * Returns the id of a shift that still lacks server_id or client_id, or null when there is
	 * none. Without an ORDER BY, which one is returned when several qualify is not fixed.
	 */
	public Integer getNeposlanaIzmenaId(Integer blagajnaId) {
		Integer value = null;
		String query = "select id from dnevne_izmene where " +
				"server_id is null or client_id is null limit 1";
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,null);
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				value = cursor.getInt(0);
			}
		}
		cursor.close();
		
		return value;
	}
	
	/**
	 * Returns the oldest closing, by lowest id, that still needs sending. That is one that was
	 * opened (zacetno_stanje_blagajne set) without a server_id, or closed (koncno_stanje_blagajne
	 * set) without a client_id. It returns null when there is none.
	 */
	public Integer getNeposlaniZakljucekId() {
		Integer value = null;
		String query = "select id from dnevni_zakljucek where " +
		"(server_id IS NULL and zacetno_stanje_blagajne IS NOT NULL) or " +
		"(client_id IS NULL and koncno_stanje_blagajne IS NOT NULL) order by id asc limit 1";
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,null);
		
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				value = cursor.getInt(0);
			}
		}
		cursor.close();
		return value;
	}
	
	/**
	 * Reads obracunska_ura from settings row 1; it stays 0 when that row is missing.
	 */
	public Integer getObracunskaUra() {
		String query = "select n.obracunska_ura from nastavitve n where n.id = 1";
		Cursor cursor = getReadableDatabase().rawQuery(query, null);
		Integer value = 0;
		if (cursor.moveToNext()) {
			value = cursor.getInt(0);
		}
		cursor.close();
		return value;
	}
	
	/**
	 * Returns the newest shift whose koncni_znesek is NULL, by zacetek_ts, and force-closes every
	 * older open shift as a side effect. Example: open shifts started at 08:00, 12:00 and 16:00
	 * come back in the order 16:00, 12:00, 08:00. The 16:00 shift is returned, and the other two
	 * are written back closed with zero amounts, the current time as their end and their start
	 * user as their end user. It returns null when no shift is open.
	 */
	public DnevneIzmene getOdprtaIzmenaByBlagajna(Integer blagajnaId) {
		DnevneIzmene value = null;
		String query = "select * from dnevne_izmene as di " + 
				"where di.koncni_znesek is null " + 
				"order by zacetek_ts DESC";
		
		Cursor cursor = this.getReadableDatabase().rawQuery(query,	new String[] {});
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		List<DnevneIzmene> izmene = DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
		
		if(izmene.size() == 1){
			value = izmene.iterator().next();
		}else if(izmene.size() > 1){
			// i is the position in the DESC list; position 0 is the newest shift and is the only
			// one left open.
			int i = 0;
			for (DnevneIzmene dnevneIzmene : izmene) {
				//Naredi samo starejše
				if(i > 0){
					java.math.BigDecimal zeroMB = java.math.BigDecimal.ZERO;
					dnevneIzmene.setPricakovano(zeroMB);
					dnevneIzmene.setRazlika(zeroMB);
					dnevneIzmene.setKoncniZnesek(zeroMB);
					dnevneIzmene.setKonecTs(new Timestamp(System.currentTimeMillis()));
					dnevneIzmene.setKonecUserId(dnevneIzmene.getZacetekUserId());
					
					updateDnevnaIzmena(dnevneIzmene);
					
				}else{
					value = dnevneIzmene;
				}
				i++;
			}
		}
		return value;
	}
	
	/**
	 * Same pattern as getOdprtaIzmenaByBlagajna, but only for shifts started by userId on this
	 * device. The older open shifts it closes take the given userId as their end user rather than
	 * their own start user.
	 */
	public DnevneIzmene getOdprtaIzmenaByUporabnik(
			Integer blagajnaId, Integer userId) {
		DnevneIzmene value = null;
		String query = "select * from dnevne_izmene as di " + 
				"where di.koncni_znesek is null and di.zacetek_user_id = ? and di.fk_furs_elek_naprava_id = ? " + 
				"order by zacetek_ts DESC";
		
		Cursor cursor = this.getReadableDatabase().rawQuery(query,	
				new String[] {
						String.valueOf(userId),
						String.valueOf(blagajnaId)
				});
		
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		List<DnevneIzmene> izmene = DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
		
		if(izmene.size() == 1){
			value = izmene.iterator().next();
		}else if(izmene.size() > 1){
			int i = 0;
			for (DnevneIzmene dnevneIzmene : izmene) {
				//Naredi samo starejše
				if(i > 0){
					java.math.BigDecimal zeroMB = java.math.BigDecimal.ZERO;
					dnevneIzmene.setPricakovano(zeroMB);
					dnevneIzmene.setRazlika(zeroMB);
					dnevneIzmene.setKoncniZnesek(zeroMB);
					dnevneIzmene.setKonecTs(new Timestamp(System.currentTimeMillis()));
					dnevneIzmene.setKonecUserId(userId);
					
					updateDnevnaIzmena(dnevneIzmene);
					
				}else{
					value = dnevneIzmene;
				}
				i++;
			}
		}
		return value;
	}

	/**
	 * Returns closings dated before the given day, compared as epoch milliseconds, whose
	 * stevilo_transakcij is still NULL.
	 */
	@SuppressWarnings("deprecation")
	public List<DnevniZakljucek> getOdprteDnevneZakljuckePredDatumom(java.util.Date danes) {
		String query = "select * from dnevni_zakljucek dz where dz.datum < ? and dz.stevilo_transakcij IS NULL";
		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery(
						query,
						new String[] { String.valueOf(danes.getTime()) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevniZakljucek.class));
	}
	
	/**
	 * Returns shifts dated before the given day, compared as epoch milliseconds, that have no end
	 * user yet.
	 */
	@SuppressWarnings("deprecation")
	public List<DnevneIzmene> getOdprteIzmenePredDatumom(java.util.Date danes) {
		String query = "select * from dnevne_izmene di where di.datum < ? and di.konec_user_id IS NULL";
		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery(
						query,
						new String[] { String.valueOf(danes.getTime()) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Builds one summary row per consumption_tax_rate from the line items of issued-or-later
	 * receipts of either type on the device in the window. Items without a rate are excluded. If
	 * any group reports a count of 0, the method returns null instead of a list.
	 */
	public List<PovzetekDavkov> getPnpPovzetekDavkov(Integer blagajnaId,
			Timestamp dateFrom, Timestamp dateTo) {
		String query = "select count(p.id), SUM(p.ddv_osnova), SUM(p.consumption_tax_amount), p.consumption_tax_rate, SUM(p.consumption_tax_basic) " +
				"from racun r, postavka_racuna p " + 
				"where r.id = p.fk_racun_id " +
				"and r.fk_furs_el_naprava_id = ? " + 
				"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and r.status >= ? " + 
				"and r.date_kre >= ? and r.date_kre < ? " +
				"and p.consumption_tax_rate is not null " +
				"group by p.consumption_tax_rate";
				
				
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					String.valueOf(blagajnaId),
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		List<PovzetekDavkov> items = new ArrayList<PovzetekDavkov>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if(count == 0){
					return null;
				}
				// The base is SUM(ddv_osnova). When that sum is NULL, because every item in the
				// group lacks ddv_osnova, it falls back to SUM(consumption_tax_basic). Example: a
				// group whose items have no ddv_osnova but a consumption_tax_basic summing to
				// 12.50 gets a base of 12.50.
				java.math.BigDecimal bdOsnova =
						(!cursor.isNull(1)? java.math.BigDecimal.valueOf(cursor.getDouble(1)):
							(!cursor.isNull(4) ? java.math.BigDecimal.valueOf(cursor.getDouble(4)): null));
				PovzetekDavkov item = new PovzetekDavkov();
				item.setOsnova((bdOsnova != null ? MoneyUtil.createMoney(bdOsnova, 2): null));
				item.setZnesek(!cursor.isNull(2)?MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(2)), 2): null);
				item.setDdvOdstotek(!cursor.isNull(3)?cursor.getDouble(3): null);
				items.add(item);
			}
		}
		cursor.close();
		return items;
	}

	/**
	 * Builds one row per distinct return_fee_for_packaging_price from the line items of
	 * issued-or-later receipts of either type on the device in the window. Each row holds the fee
	 * total, the unit fee and the total quantity. Example: a unit fee of 0.25 on items with
	 * quantities 2 and 4 gives a fee amount of 0.25*2 + 0.25*4 = 1.50 and a quantity of 6.
	 */
	public List<PovratnaNaknadaVO> getPovratnaNaknadaPovzetekDavkov(
			Integer blagajnaId, Timestamp dateFrom, Timestamp dateTo) {
		String query = "select " +
				"count(p.id), SUM(p.return_fee_for_packaging_price * p.kolicina), p.return_fee_for_packaging_price, SUM(p.kolicina) " +
				"from racun r, postavka_racuna p " + 
				"where r.id = p.fk_racun_id " +
				"and r.fk_furs_el_naprava_id = ? " + 
				"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and r.status >= ? " + 
				"and r.date_kre >= ? and r.date_kre < ? " +
				"and p.return_fee_for_packaging_price is not null " +
				"group by p.return_fee_for_packaging_price";
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					String.valueOf(blagajnaId),
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		List<PovratnaNaknadaVO> items = new ArrayList<>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if(count == 0){
					return null;
				}
				PovratnaNaknadaVO item = new PovratnaNaknadaVO();
				item.setReturnFeeAmount(!cursor.isNull(1)?MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2): null);
				item.setReturnFeeForPackagingPrice(!cursor.isNull(2)?MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(2)), 2): null);
				item.setKolicina(!cursor.isNull(3)?cursor.getDouble(3): null);
				items.add(item);
			}
		}
		cursor.close();
		return items;
	}

	/**
	 * Sums stored tax summary rows per ddv_odstotek. Only rows with dokument_type 1 are used;
	 * their dokument_id is joined to racun.id, and they are filtered by the tax_type given in
	 * davcniPodatkiTip. That argument must not be null, because toString() is called on it. A
	 * group count of 0 makes the method return null instead of a list.
	 */
	public List<PovzetekDavkov> getPovzetekDavkov(Integer blagajnaId, Timestamp dateFrom, Timestamp dateTo, Integer davcniPodatkiTip) {
		String query = "select count(p.id), SUM(p.osnova), SUM(p.znesek), p.ddv_odstotek from racun r, povzetek_davkov p " + 
				"where p.dokument_type = 1 " +
				"and r.id = p.dokument_id " +  
				"and p.tax_type = ? " +
				"and r.fk_furs_el_naprava_id = ? " + 
				"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and r.status >= ? " + 
				"and r.date_kre >= ? and r.date_kre < ? " +
				"group by p.ddv_odstotek";
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { 
					davcniPodatkiTip.toString(),
					String.valueOf(blagajnaId),
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo)
				});
		List<PovzetekDavkov> items = new ArrayList<PovzetekDavkov>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if(count == 0){
					return null;
				}
				PovzetekDavkov item = new PovzetekDavkov();
				item.setOsnova(!cursor.isNull(1)?MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2): null);
				item.setZnesek(!cursor.isNull(2)?MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(2)), 2): null);
				item.setDdvOdstotek(!cursor.isNull(3)?cursor.getDouble(3): null);
				items.add(item);
			}
		}
		cursor.close();
		return items;
	}
	
	/**
	 * Returns the earliest receipt by date_kre of either type on the device in the window,
	 * optionally only those created by uporabnikId, mapped as a full entity. Any status qualifies.
	 * It returns null when nothing matches.
	 */
	@SuppressWarnings("deprecation")
	public Racun getPrviRacunDanes(Integer blagajnaId, Integer uporabnikId, Timestamp dateFrom, Timestamp dateTo) {
		String query = "select * from racun r " +
				"where (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and r.date_kre >= ? and r.date_kre < ? " +
				"and r.fk_furs_el_naprava_id = ? " +
				(uporabnikId != null? "and r.user_kre = ? ":" ") +
				"order by r.date_kre limit 1";
		
		// The placeholder order is type, type, from, to, device and then user, so the optional
		// user id must stay last in the array.
		String[] argsIds = uporabnikId != null? new String[] {
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo),
				String.valueOf(blagajnaId),
				String.valueOf(uporabnikId)} : new String[] {
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo),
				String.valueOf(blagajnaId)};
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query, argsIds);
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		List<Racun> items = DaoHelper.mapCursorToList(cursor, registry.forClass(Racun.class));
		if(items.isEmpty()){
			return null;
		}
		return items.get(0);
	}

	/**
	 * Counts shifts still lacking server_id or client_id across the whole table; the aggregate
	 * always gives one row.
	 */
	public Integer getSteviloNeposlanihIzmen(Integer blagajnaId) {
		Integer count = 0;
		String query = "select count(id) from dnevne_izmene where " +
				"server_id is null or client_id is null";
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,null);
		
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Deletes one device-day's shifts together with their cash events. The events go first because
	 * their selection is a subquery on the shifts; deleting the shifts first would leave those
	 * events unreachable by this condition and not deleted. Both deletes use dbTransaction, like
	 * the other writes.
	 */
	@SuppressWarnings("deprecation")
	public void izbrisiIzmeneByDate(Integer blagajnaId, Date datum) {
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase db = BlagajnaPos.dbTransaction;
		db.delete("'" + registry.forClass(GotovinaDogodek.class).getTable() + "'",
				"fk_dnevne_izmene_id IN " +
				"(select i.id from dnevne_izmene i where i.fk_furs_elek_naprava_id = ? and i.datum = ?)",
				new String[]{String.valueOf(blagajnaId), String.valueOf(datum.getTime())});
		
		db = BlagajnaPos.dbTransaction;
		db.delete("'" + registry.forClass(DnevneIzmene.class).getTable() + "'",
				"fk_furs_elek_naprava_id = ? and datum = ?", 
				new String[]{String.valueOf(blagajnaId), String.valueOf(datum.getTime())});
	}
	
	/**
	 * Sums the cash events of one shift per event type and attaches each type's description,
	 * ordered by type id. The inner join on sif_vrsta_gotovina_dogodek drops events whose type has
	 * no row there.
	 */
	public List<ObracunAgregacija> izmenaGotovinskiDogodki(Integer izmenaId) {
		String query = "select g.fk_sif_vrsta_gotovina_dog, SUM(g.znesek), sif.opis from gotovina_dogodek g, sif_vrsta_gotovina_dogodek sif " +
						"where g.fk_dnevne_izmene_id = ? " + 
						"and sif.id = g.fk_sif_vrsta_gotovina_dog " + 
						"GROUP BY g.fk_sif_vrsta_gotovina_dog, sif.opis " + 
						"ORDER BY g.fk_sif_vrsta_gotovina_dog";
		
		Cursor cursor =	getReadableDatabase().rawQuery(query, 
				new String[] { String.valueOf(izmenaId)});
		List<ObracunAgregacija> vrsteDogodka = 
				new ArrayList<ObracunAgregacija>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				ObracunAgregacija agregacija = new ObracunAgregacija();
				agregacija.setIdentifier(cursor.getInt(0));
				agregacija.setZnesek(
						MoneyUtil.createMoney(
								java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2));
				agregacija.setOpis(cursor.getString(2));
				vrsteDogodka.add(agregacija);
			}
		}
		cursor.close();
		return vrsteDogodka;
	}

	/**
	 * Sums line-item koncni_znesek per ident type over RACUN receipts only (advance receipts are
	 * not included) with status IZDAN or higher in the window. The sums can optionally be limited
	 * to one creating user. Items whose ident or ident type has no matching row drop out of the
	 * inner joins.
	 */
	public List<ObracunAgregacija> izmenaPoVrstiIdenta(Integer blagajnaId, Integer uporabnikId,
			Timestamp datumOd, Timestamp datumDo) {
		String query = "select x.fk_vrsta_identa_id, SUM(a.koncni_znesek), vi.opis " + 
				"from postavka_racuna a, ident x, racun r, vrsta_identa vi " + 
				"where r.vrsta_racuna = ? " +
				"and r.status >= ? " +
				"and a.fk_ident_id = x.id " +
				"and a.fk_racun_id = r.id " +
				"and vi.id = x.fk_vrsta_identa_id " +
				"and r.date_kre >= ? and r.date_kre < ? " + 
				(uporabnikId != null? "and r.user_kre = ? " : "") +
				"GROUP BY x.fk_vrsta_identa_id, vi.opis " + 
				"ORDER BY x.fk_vrsta_identa_id";
		
		String[] argsIds = uporabnikId!= null?	new String[] { 
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(StatusRacunE.IZDAN.getValue()),
				iso8601Format.format(datumOd),
				iso8601Format.format(datumDo), 
				String.valueOf(uporabnikId) } : 
					new String[] {
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					iso8601Format.format(datumOd),
					iso8601Format.format(datumDo)};
		
		Cursor cursor =	getReadableDatabase().rawQuery(query, argsIds);
		List<ObracunAgregacija> vrsteIdenta = new ArrayList<ObracunAgregacija>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				ObracunAgregacija agregacija = new ObracunAgregacija();
				agregacija.setIdentifier(cursor.getInt(0));
				agregacija.setZnesek(
						MoneyUtil.createMoney(
								java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2));
				agregacija.setOpis(cursor.getString(2));
				vrsteIdenta.add(agregacija);
			}
		}
		cursor.close();
		return vrsteIdenta;
	}

	/**
	 * Totals receipts of either type with status IZDAN or STORNIRAN per payment type. A
	 * RAZDELJENO_PLACILO (split) row is not listed itself; its amount is noted instead. The split
	 * receipts' delno_placilo parts, with status IZDAN or higher, are then summed per payment type
	 * and merged in. Example: cash 50.00 plus split 30.00 made of cash 10.00 and card 20.00 yields
	 * cash 60.00, and card 20.00 is appended when no card row was already present.
	 */
	public List<ObracunAgregacija> izmenaPoVrstiPlacila(Integer blagajnaId, Integer uporabnikId,
			Timestamp dateFrom, Timestamp dateTo) {
		String query = "select r.vrsta_placila, SUM(r.znesek_za_placilo), sif.description " + 
				"from racun r, sif_vrsta_placila sif " + 
				"where (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"and (r.status = ? or r.status = ?) " +
				"and r.date_kre >= ? and r.date_kre < ? " +
				"and sif.id = r.vrsta_placila " +
				(uporabnikId != null? "and r.user_kre = ? " : "") +
				"GROUP BY r.vrsta_placila, sif.description " + 
				"ORDER BY r.vrsta_placila";
		
		String[] argsIds = uporabnikId!= null?	new String[] { 
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				String.valueOf(StatusRacunE.IZDAN.getValue()),
				String.valueOf(StatusRacunE.STORNIRAN.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo), 
				String.valueOf(uporabnikId) } : 
				new String[] {
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				String.valueOf(StatusRacunE.IZDAN.getValue()),
				String.valueOf(StatusRacunE.STORNIRAN.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo)};
		
		Cursor cursor =	getReadableDatabase().rawQuery(query, argsIds);
		boolean featureRazdeljenoPlacilo = false;
		java.math.BigDecimal placiloNaRazdeljivaVsotaGotovina = new java.math.BigDecimal("0.00");
		// Maps a payment-type id to the same object that is held in the result list, so adding to
		// an entry here changes the listed total in place.
		Map<Integer, ObracunAgregacija> agregacijaMap = new HashMap<>(); 
		List<ObracunAgregacija> vrsteIdenta = new ArrayList<ObracunAgregacija>(cursor.getCount());
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				ObracunAgregacija agregacija = new ObracunAgregacija();
				agregacija.setIdentifier(cursor.getInt(0));
				agregacija.setZnesek(
						MoneyUtil.createMoney(
								java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2));
				agregacija.setOpis(cursor.getString(2));
				// The split type is taken out of the list; the continue skips the add and the map
				// entry, so the total of its parts replaces it.
				if(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(agregacija.getIdentifier())){
					featureRazdeljenoPlacilo = true;
					placiloNaRazdeljivaVsotaGotovina = placiloNaRazdeljivaVsotaGotovina.add(agregacija.getZnesek());
					continue;
				}
				vrsteIdenta.add(agregacija);
				agregacijaMap.put(agregacija.getIdentifier(), agregacija);
			}
		}
		cursor.close();
		
		// The second query runs only when a split row appeared in the first pass.
		if(featureRazdeljenoPlacilo){
			query = "select dp.fk_vrsta_placila_id, SUM(dp.znesek), sif.description " + 
					"from delno_placilo dp, racun r, sif_vrsta_placila sif " + 
					"where dp.fk_racun_id = r.id " +
					"and (r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
					"and r.status >= ? " +
					"and r.date_kre >= ? and r.date_kre < ? " +
					"and sif.id = dp.fk_vrsta_placila_id " +
					(uporabnikId != null? "and r.user_kre = ? " : "") +
					"GROUP BY dp.fk_vrsta_placila_id, sif.description " + 
					"ORDER BY dp.fk_vrsta_placila_id";
			argsIds = uporabnikId!= null?	new String[] { 
					String.valueOf(VrstaRacunaE.RACUN.getValue()),
					String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
					String.valueOf(StatusRacunE.IZDAN.getValue()),
					iso8601Format.format(dateFrom),
					iso8601Format.format(dateTo), 
					String.valueOf(uporabnikId) } : 
						new String[] {
							String.valueOf(VrstaRacunaE.RACUN.getValue()),
							String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
							String.valueOf(StatusRacunE.IZDAN.getValue()),
							iso8601Format.format(dateFrom),
							iso8601Format.format(dateTo)};
			cursor = getReadableDatabase().rawQuery(query, argsIds);
			
			// Running total of all part amounts, set beside the split total gathered in the first
			// pass.
			java.math.BigDecimal placiloNaRazdeljivaVsotaGotovinaDelno = new java.math.BigDecimal("0.00");
			if(cursor.getCount() > 0){
				while (cursor.moveToNext()) {
					ObracunAgregacija agregacija = new ObracunAgregacija();
					agregacija.setIdentifier(cursor.getInt(0));
					agregacija.setZnesek(
							MoneyUtil.createMoney(
									java.math.BigDecimal.valueOf(cursor.getDouble(1)), 2));
					agregacija.setOpis(cursor.getString(2));
					placiloNaRazdeljivaVsotaGotovinaDelno =
							placiloNaRazdeljivaVsotaGotovinaDelno.add(agregacija.getZnesek());
					ObracunAgregacija sum;
					// A part whose payment type already has a row is added onto that row;
					// otherwise the part becomes a new row and is registered in the map, so later
					// parts of the same type merge into it.
					if((sum = agregacijaMap.get(agregacija.getIdentifier())) != null){
						sum.setZnesek(sum.getZnesek().add(agregacija.getZnesek()));
					}else{
						vrsteIdenta.add(agregacija);
						agregacijaMap.put(agregacija.getIdentifier(), agregacija);
					}
				}
			}
			cursor.close();
			
			if(!placiloNaRazdeljivaVsotaGotovina.equals(placiloNaRazdeljivaVsotaGotovinaDelno)){
			}
		}
		return vrsteIdenta;
	}

	/**
	 * Returns the shifts of one device on one day, ordered by their per-day seq number; datum is
	 * matched by exact epoch milliseconds.
	 */
	public List<DnevneIzmene> najdiIzmeneByBlagajna(Integer elNapravaId, Date datum) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from dnevne_izmene di where di.fk_furs_elek_naprava_id = ? and di.datum = ? order by di.seq", new String[] { String.valueOf(elNapravaId), String.valueOf(datum.getTime()) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Same as najdiIzmeneByBlagajna, further limited to shifts started by the given user.
	 */
	public List<DnevneIzmene> najdiIzmeneByUporabnik(Integer elNapravaId, Integer uporabnikId, Date datum) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from dnevne_izmene di where di.zacetek_user_id = ? and di.fk_furs_elek_naprava_id = ? and di.datum = ? order by di.seq", new String[] { String.valueOf(uporabnikId), String.valueOf(elNapravaId), String.valueOf(datum.getTime()) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}

	/**
	 * Returns {first, last} receipt numbers for the device and window, found through two lookups
	 * in _getStRacunaObdobje. Either entry is an empty string when no qualifying receipt exists.
	 */
	public String[] najdiStRacunaIntervalZaObdobje(Integer elNapravaId, Timestamp dateFrom, Timestamp dateTo) {
		return new String[] {
				this._getStRacunaObdobje(elNapravaId, dateFrom, dateTo, false),
				this._getStRacunaObdobje(elNapravaId, dateFrom, dateTo, true),
		};

	}
	
	/**
	 * Passes the date through DatumUtils.clearTime before matching datum exactly, whereas
	 * najdiIzmeneByBlagajna uses the Date as given. The results are ordered by start time instead
	 * of seq.
	 */
	public List<DnevneIzmene> najdiVseIzmene(Integer blagajnaId, Date date) {
		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery(
						"select * from dnevne_izmene di where di.fk_furs_elek_naprava_id = ? and di.datum = ? order by di.zacetek_ts",
						new String[] { String.valueOf(blagajnaId),
								String.valueOf(DatumUtils.clearTime(date).getTime())});
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Matches datum at or after the given instant, so it returns shifts from that day onward,
	 * ordered by start time.
	 */
	public List<DnevneIzmene> najdiVseIzmeneOnlyForStart(Integer blagajnaId,
			Date date) {
		Cursor cursor = this
				.getReadableDatabase()
				.rawQuery(
						"select * from dnevne_izmene di where di.fk_furs_elek_naprava_id = ? and di.datum >= ? order by di.zacetek_ts",
						new String[] { String.valueOf(blagajnaId),
								String.valueOf(date.getTime())});
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Returns a list of at most one element: the device's shift with the latest konec_ts. Shifts
	 * without an end time are skipped.
	 */
	public List<DnevneIzmene> najdiZadnjaZaprtaIzmeneByBlagajna(Integer blagajnaId) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from dnevne_izmene di where di.fk_furs_elek_naprava_id = ? and di.konec_ts IS NOT NULL order by di.konec_ts desc LIMIT 1", new String[] { String.valueOf(blagajnaId) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Same as najdiZadnjaZaprtaIzmeneByBlagajna, limited to shifts started by the given user.
	 */
	public List<DnevneIzmene> najdiZadnjaZaprtaIzmeneByUporabnik(Integer blagajnaId, Integer zacetekUserId) {
		Cursor cursor = this.getReadableDatabase()
				.rawQuery("select * from dnevne_izmene di where di.zacetek_user_id = ? and di.fk_furs_elek_naprava_id = ? and di.konec_ts IS NOT NULL order by di.konec_ts desc LIMIT 1", new String[] { String.valueOf(zacetekUserId), String.valueOf(blagajnaId) });
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		return DaoHelper.mapCursorToList(cursor, registry.forClass(DnevneIzmene.class));
	}
	
	/**
	 * Returns the next per-day shift number for a device: the highest seq on that datum plus one.
	 * Example: existing seqs 1 and 2 give 3. The read goes through dbTransaction, the same handle
	 * the inserts use. In SQLite "==" is plain equality.
	 */
	@SuppressWarnings("deprecation")
	public Integer nextSeqByBlagajna(Integer elNapravaId, Date datum) {
		Cursor cursor = BlagajnaPos
				.dbTransaction
				.rawQuery(
						"SELECT max(di.seq) FROM dnevne_izmene as di where di.datum == ? and di.fk_furs_elek_naprava_id = ?",
						new String[] { String.valueOf(datum.getTime()),
								String.valueOf(elNapravaId) });
		int maxSeq = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				maxSeq = cursor.getInt(0);
			}
		}
		cursor.close();
		return ++maxSeq;
	}
	
	/**
	 * Same as nextSeqByBlagajna, but the numbering is counted per starting user on the device and
	 * day.
	 */
	@SuppressWarnings("deprecation")
	public Integer nextSeqByUporabnik(Integer elNapravaId, Integer zacetekUserId, Date datum) {
		Cursor cursor = BlagajnaPos
				.dbTransaction
				.rawQuery(
						"SELECT max(di.seq) FROM dnevne_izmene as di where di.datum == ? and di.zacetek_user_id = ? and di.fk_furs_elek_naprava_id = ?",
						new String[] { String.valueOf(datum.getTime()),
								String.valueOf(zacetekUserId), String.valueOf(elNapravaId) });
		int maxSeq = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				maxSeq = cursor.getInt(0);
			}
		}
		cursor.close();
		return ++maxSeq;
	}

	/**
	 * Overwrites one shift's datum with the epoch milliseconds of the given Date, directly by id,
	 * without loading the entity.
	 */
	@SuppressWarnings("deprecation")
	public void popraviDatumNaIzmeni(Integer idIzmene, Date datum) {
		ContentValues values = new ContentValues();
		values.put("datum", datum.getTime());
		BlagajnaPos.dbTransaction.update("dnevne_izmene", values, "id = ?", new String[]{String.valueOf(idIzmene)});
	}

	/**
	 * Writes back server ids for shifts. Each bean's name is the local shift id and its value is
	 * the server id. A null value stores NULL; any other value must parse with Integer.valueOf, or
	 * a NumberFormatException stops the loop, leaving earlier beans already updated.
	 */
	public void posodobiDnevneIzmeneServerInfo(final List<NameValueBean> nvBeans) {
		for (NameValueBean nameValueBean : nvBeans) {
			ContentValues values = new ContentValues();
			values.put("server_id", nameValueBean.getValue() == null ? null : Integer.valueOf(nameValueBean.getValue()));
			BlagajnaPos.dbTransaction.update("dnevne_izmene", values, "id = ?", new String[]{nameValueBean.getName()});
		}
	}
	
	/**
	 * Stores a shift's opening cash as a double taken from the BigDecimal; znesekOdpiranja must
	 * not be null.
	 */
	public void posodobiZnesekOdpiranja(Integer idIzmene, java.math.BigDecimal znesekOdpiranja) {
		ContentValues values = new ContentValues();
		values.put("zacetni_znesek", znesekOdpiranja.doubleValue());
		BlagajnaPos.dbTransaction.update("dnevne_izmene", values, "id = ?", new String[]{idIzmene.toString()});
	}

	/**
	 * Sets a closing's opening balance and clears server_id. With zacetno_stanje_blagajne now set
	 * and server_id NULL, getNeposlaniZakljucekId matches this row again.
	 */
	public void posodobiZnesekOdpiranjaZakljucka(Integer idZakljucka, BigDecimal znesekOdpiranjaZakljucka) {
		ContentValues values = new ContentValues();
		values.put("zacetno_stanje_blagajne", znesekOdpiranjaZakljucka.doubleValue());
		values.putNull("server_id");
		BlagajnaPos.dbTransaction.update("dnevni_zakljucek", values, "id = ?", new String[]{idZakljucka.toString()});
	}
	
	/**
	 * Clears a closing's end figures and client_id, turning it back into an open closing. It then
	 * shows up again in findDatesZaOdprteZakljucke, and in getOdprteDnevneZakljuckePredDatumom
	 * once its datum is in the past.
	 */
	public void prekliciDanasnjiZakljucekBlagajne(Integer idZakljucka) {
		ContentValues values = new ContentValues();
		values.put("stevilo_transakcij", (Integer)null);
		values.put("koncno_stanje_blagajne", (String)null);
		values.put("sum_gotovina", (String)null);
		values.put("sum_ttr", (String)null);
		values.put("racun_od", (String)null);
		values.put("racun_do", (String)null);
		values.put("client_id", (String)null);
		BlagajnaPos.dbTransaction.update("dnevni_zakljucek", values, "id = ?", new String[]{String.valueOf(idZakljucka)});
	}
	
	/**
	 * Inserts a shift with an id computed here as the highest existing shift id plus one. When
	 * max(id) reads as 0, numbering instead continues from the device's lastProceedsID, if it has
	 * one. Example: an empty table and a lastProceedsID of 41 give id 42.
	 */
	public void saveDnevnaIzmena(DnevneIzmene izmena) {
		Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM dnevne_izmene as di", null);
		Integer lastProceedsId = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lastProceedsId = cursor.getInt(0);
			}
		}
		// with no rows yet, continue numbering from the device's last proceeds ID
		if(lastProceedsId == 0){
			EntityRegistry registry = BlagajnaInstanceKey.registry;
			SQLiteDatabase db = this.getReadableDatabase();
			
			EntityInfo elInfo = registry.forClass(FursElektronskaNaprava.class);
			FursElektronskaNaprava el = (FursElektronskaNaprava) DatabaseHelpers.firstEntity(db.query(false, 
					"'" + elInfo.getTable() + "'", null, "id = ?", new String[] { String.valueOf((long) izmena.getFkFursElekNapravaId()) }, null, null, null, String.valueOf(1)), elInfo, true);
			if(el.getLastProceedsID() != null){
				lastProceedsId = el.getLastProceedsID();
			}
		}
		
		// The id is set on the entity before it is mapped, so the values below carry it and the
		// replace branch is taken rather than insert.
		izmena.setId(++lastProceedsId);
		cursor.close();
		
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
		
		EntityInfo entityInfo = registry.forClass(izmena.getClass());
		ContentValues values = new ContentValues();

		entityInfo.toValues(izmena, values);
		Long explicitId = values.getAsLong("id");
		
		EntityInfo info = registry.forClass(izmena.getClass());
		
		Long explicitId1 = values.getAsLong("id");
		long newId = explicitId1 != null
				? DaoHelper.replaceRecord(info, dbTransaction, "id", values,
						explicitId1)
				: DaoHelper.insertRecord(info, dbTransaction, "id", values);

		if (explicitId == null) {
			entityInfo.setId(newId, izmena);
		}
		
		// The saved id is written back to the entity as an int.
		izmena.setId((int)(explicitId != null ? explicitId : newId));

	}
	
	/**
	 * Same id scheme as saveDnevnaIzmena for closings. Any exception while reading the device is
	 * caught and ignored, leaving lastProceedsId at 0, so the closing then gets id 1.
	 */
	public void saveDnevniZakljucek(DnevniZakljucek zakljucek) {
		Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM dnevni_zakljucek as di", null);
		Integer lastProceedsId = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lastProceedsId = cursor.getInt(0);
			}
		}
		if(lastProceedsId == 0){
			try {
				
				EntityRegistry registry = BlagajnaInstanceKey.registry;
				SQLiteDatabase db = this.getReadableDatabase();
				
				EntityInfo elInfo = registry.forClass(FursElektronskaNaprava.class);
				Cursor elCursor = db.query(false, "'" + elInfo.getTable() + "'", null, "id = ?",
						new String[] { String.valueOf((long) zakljucek.getFkFursElekNapravaId()) }, null, null, null, String.valueOf(1));
				// The device row is mapped with CursorMapper directly instead of
				// DatabaseHelpers.firstEntity; inside the try, a missing device ends in the empty
				// catch.
				FursElektronskaNaprava el = (FursElektronskaNaprava) new CursorMapper(elCursor, elInfo).getFirst(true);
				if(el.getLastProceedsID() != null){
					lastProceedsId = el.getLastProceedsID();
				}	
			} catch (Exception e) {
			}
		}
		
		zakljucek.setId(++lastProceedsId);
		cursor.close();
		
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
		
		EntityInfo entityInfo = registry.forClass(zakljucek.getClass());
		ContentValues values = new ContentValues();

		entityInfo.toValues(zakljucek, values);
		Long explicitId = values.getAsLong("id");
		
		EntityInfo info = registry.forClass(zakljucek.getClass());
		
		Long explicitId1 = values.getAsLong("id");
		long newId = explicitId1 != null
				? DaoHelper.replaceRecord(info, dbTransaction, "id", values,
						explicitId1)
				: DaoHelper.insertRecord(info, dbTransaction, "id", values);

		if (explicitId == null) {
			entityInfo.setId(newId, zakljucek);
		}
		
		zakljucek.setId((int)(explicitId != null ? explicitId : newId));
	}
	
	/**
	 * Inserts a cash event with id set to the highest existing event id plus one. There is no
	 * device-based starting value here, unlike shifts and closings.
	 */
	public void shraniGotovinaDogodek(GotovinaDogodek gotovinaDogodek) {
		Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM gotovina_dogodek as di", null);
		Integer lastProceedsId = 0;
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				lastProceedsId = cursor.getInt(0);
			}
		}
		
		gotovinaDogodek.setId(++lastProceedsId);
		cursor.close();
		
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
		
		EntityInfo entityInfo = registry.forClass(gotovinaDogodek.getClass());
		ContentValues values = new ContentValues();

		entityInfo.toValues(gotovinaDogodek, values);
		Long explicitId = values.getAsLong("id");
		
		EntityInfo info = registry.forClass(gotovinaDogodek.getClass());
		
		Long explicitId1 = values.getAsLong("id");
		long newId = explicitId1 != null
				? DaoHelper.replaceRecord(info, dbTransaction, "id", values,
						explicitId1)
				: DaoHelper.insertRecord(info, dbTransaction, "id", values);

		if (explicitId == null) {
			entityInfo.setId(newId, gotovinaDogodek);
		}
		
		gotovinaDogodek.setId((int)(explicitId != null ? explicitId : newId));
	}

	/**
	 * Writes a shift back through the registry mapping. When the mapped values carry an id,
	 * DaoHelper.replaceRecord is used with that id; otherwise DaoHelper.insertRecord runs and the
	 * generated id is set on the entity.
	 */
	public void updateDnevnaIzmena(DnevneIzmene izmena) {
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
		
		EntityInfo entityInfo = registry.forClass(izmena.getClass());
		ContentValues values = new ContentValues();

		entityInfo.toValues(izmena, values);
		Long explicitId = values.getAsLong("id");
		
		EntityInfo info = registry.forClass(izmena.getClass());
		
		Long explicitId1 = values.getAsLong("id");
		long newId = explicitId1 != null
				? DaoHelper.replaceRecord(info, dbTransaction, "id", values,
						explicitId1)
				: DaoHelper.insertRecord(info, dbTransaction, "id", values);

		if (explicitId == null) {
			entityInfo.setId(newId, izmena);
		}
	}
	
	/**
	 * Same write-back logic as updateDnevnaIzmena, applied to a daily closing.
	 */
	public void updateDnevniZakljucek(DnevniZakljucek zakljucek) {
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
		
		EntityInfo entityInfo = registry.forClass(zakljucek.getClass());
		ContentValues values = new ContentValues();

		entityInfo.toValues(zakljucek, values);
		Long explicitId = values.getAsLong("id");
		
		EntityInfo info = registry.forClass(zakljucek.getClass());
		
		Long explicitId1 = values.getAsLong("id");
		long newId = explicitId1 != null
				? DaoHelper.replaceRecord(info, dbTransaction, "id", values,
						explicitId1)
				: DaoHelper.insertRecord(info, dbTransaction, "id", values);
				
		if (explicitId == null) {
			entityInfo.setId(newId, zakljucek);
		}
	}
	
	/**
	 * Fills the given VO with the total and the count of issued or cancelled receipts of either
	 * type in the window, optionally only those created by uporabnikId. The aggregate returns one
	 * row, so both setters always run and overwrite any earlier values.
	 */
	public void updateIzmenaVOWithSkupniZnesek(Integer blagajnaId, Integer uporabnikId,
			Timestamp dateFrom, Timestamp dateTo, DnevneIzmeneVO izmeneVO) {
		String query = "select sum(r.znesek_za_placilo), count(r.id) from racun r where " +
				"(r.vrsta_racuna = ? or r.vrsta_racuna = ?) " +
				"AND (r.status = ? or r.status = ? ) " +
				"and r.date_kre >= ? and r.date_kre < ? " +
				(uporabnikId != null? "and r.user_kre = ? " : "");
				
		
		String[] argsIds = uporabnikId!= null?	new String[] { 
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				String.valueOf(StatusRacunE.IZDAN.getValue()),
				String.valueOf(StatusRacunE.STORNIRAN.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo), 
				String.valueOf(uporabnikId) } : 
				new String[] {
				String.valueOf(VrstaRacunaE.RACUN.getValue()),
				String.valueOf(VrstaRacunaE.AVANSNI_RACUN_PREDPLACILO.getValue()),
				String.valueOf(StatusRacunE.IZDAN.getValue()),
				String.valueOf(StatusRacunE.STORNIRAN.getValue()),
				iso8601Format.format(dateFrom),
				iso8601Format.format(dateTo)};
		
		Cursor cursor =	this.getReadableDatabase().rawQuery(query,argsIds);
		
		if(cursor.getCount() > 0){
			while (cursor.moveToNext()) {
				izmeneVO.setZnesekSkupaj(MoneyUtil.createMoney(java.math.BigDecimal.valueOf(cursor.getDouble(0)), 2));
				izmeneVO.setSteviloTransakcij(cursor.getInt(1));
			}
		}
		cursor.close();
	}

	/**
	 * Returns verzija from the first row of instanca_blagajne, or null when the table is empty.
	 */
	public String verzijaAplikacije() {
		String value = null;
		String query = "SELECT verzija FROM instanca_blagajne";

		Cursor cursor = getReadableDatabase().rawQuery(query, null);
		
		while (cursor.moveToNext()) {
			value = cursor.getString(0);
			break;
		}
		
		cursor.close();
		return value;
		
	}
}
