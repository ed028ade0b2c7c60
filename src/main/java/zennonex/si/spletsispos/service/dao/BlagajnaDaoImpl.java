/*
 * Stores and queries daily shifts in dnevne_izmene and daily closings in dnevni_zakljucek. Queries
 * run on CoreDAO's readable database, while writes go through the static
 * BlagajnaPos.dbTransaction. Write methods therefore need a caller that has opened a transaction
 * and set that field, as VodenjeIzmenInDnevnikBOImpl does. New ids and per-day sequence numbers
 * are the current maximum plus one, read inside that same transaction. A day is the pair of dates
 * from DatumUtils.obracunskiDatum, compared with datum as epoch milliseconds from the first,
 * inclusive, to the second, exclusive.
 */
package zennonex.si.spletsispos.service.dao;

import orm.BlagajnaInstanceKey;
import orm.CursorMapper;
import orm.EntityRegistry;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DnevniZakljucekVO;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.service.dao.BlagajnaDao;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;

public class BlagajnaDaoImpl extends CoreDAO implements BlagajnaDao {
	
	@Inject
	RacunDao racunDao;

	public BlagajnaDaoImpl() {
		
	}


	@Override
	public List<DnevneIzmene> najdiOdprteIzmene(Integer userId) {
		String sql;
		String[] values;

	  // A shift is open while koncni_znesek is null; a null userId returns the open shifts of
	  // every user, otherwise only those the user started.
	  if (userId == null) {
	  	sql = "select * " +
	  			"from dnevne_izmene as di " +
	  			"where di.koncni_znesek is null";
	  	values = null;
	  } else {
	  	sql = "select * " +
	  			"from dnevne_izmene as di " +
	  			"where di.koncni_znesek is null and di.zacetek_user_id = ?";
	  	values = new String[] {String.valueOf(userId)};
	  }

	  // values may be null here because the first query has no ? placeholders.
	  Cursor cursor = this.getReadableDatabase().rawQuery(sql, values);
		return DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.registry.forClass(DnevneIzmene.class));
	}

	@Override
	public DnevneIzmene najdiZadnjoZaprtoIzmeno(Date datum, Integer userId) {
		
		// Ordering by seq descending with LIMIT 1 keeps the user's closed shift with the highest
		// sequence number that day.
		String sql = "select * " +
				"from dnevne_izmene as di " +
				"where di.koncni_znesek is not null and di.datum >= ? and di.datum < ? and di.zacetek_user_id = ? " +
				"order by di.seq desc LIMIT ?";

		// Index 0 is the inclusive start and index 1 the exclusive end of the day's range, bound
		// below as millisecond strings.
		Date[] datum_skd = DatumUtils.obracunskiDatum(datum, null, 0);
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] {
				String.valueOf(datum_skd[0].getTime()),
    		  	String.valueOf(datum_skd[1].getTime()),
    		  	String.valueOf(userId),
    		  	"1"});

		ArrayList<DnevneIzmene> vr = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.registry.forClass(DnevneIzmene.class));
		
		// When there is no closed shift that day the result is null, not an exception.
		if (vr.size() == 0) return null;
		
		return vr.get(0);
	}

	@Override
	public void odpriIzmeno(DnevneIzmene dnevneIzmene) {
		// Prvo dobim id dnevne izmene
		Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.id) FROM dnevne_izmene as di", null);
		// Starts at 0 so the id becomes 1 when no maximum is read; a highest id of 41 gives the
		// new shift id 42.
		Integer maxId = 0;
		if( cursor.getCount() > 0 && cursor.moveToNext() ){
			maxId = cursor.getInt(0);
		}
		dnevneIzmene.setId(maxId+1);
		cursor.close();
		
		// Nato dobim seq dnevne izmene
		Date[] datum_skd = DatumUtils.obracunskiDatum(dnevneIzmene.getDatum(), null, 0);
		// Sequence numbers count per user and per day: if the user's shifts that day reach seq 2,
		// the new one gets seq 3.
		cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(di.seq) FROM dnevne_izmene as di where di.datum >= ? and di.datum < ? and di.zacetek_user_id = ?", new String[] {
				String.valueOf(datum_skd[0].getTime()),
				String.valueOf(datum_skd[1].getTime()),
				String.valueOf(dnevneIzmene.getZacetekUserId())});
		Integer maxSeq = 0;
		if( cursor.getCount() > 0 && cursor.moveToNext() ){
			maxSeq = cursor.getInt(0);;
		}
		dnevneIzmene.setSeq(maxSeq+1);
		cursor.close();
		
		// Shranim dnevno izmeno
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase db = BlagajnaPos.dbTransaction;
		EntityInfo mapper = registry.forClass(dnevneIzmene.getClass());
		ContentValues values = new ContentValues();
		mapper.toValues(dnevneIzmene, values);
		// When the mapper writes the id set above, the replace branch keyed by that id runs and
		// the setId below is skipped.
		Long id = values.getAsLong("id");
		EntityInfo writeMapper = registry.forClass(dnevneIzmene.getClass());
		Long writeId = values.getAsLong("id");
		long rowId;
		if (writeId != null) {
			rowId = DaoHelper.replaceRecord(writeMapper, db, "id", values, writeId);
		} else {
			rowId = DaoHelper.insertRecord(writeMapper, db, "id", values);
		}
		if (id == null) {
			mapper.setId(rowId, dnevneIzmene);
		}
		// The final id is the mapped id or, failing that, the row id, narrowed to int.
		dnevneIzmene.setId(Long.valueOf(id != null ? id.longValue() : rowId).intValue());
		
	}

	@Override
	public void zakljuciBlagajno(DnevniZakljucekVO dnZakljucekVO) {

		// Prvo dobim id za dnevni zakljucek
		Integer dnevniZakljucekId = 0;

		// Closing ids use the same max plus one scheme, read inside the caller's transaction.
		Cursor cursor = BlagajnaPos.dbTransaction.rawQuery("SELECT max(dz.id) FROM dnevni_zakljucek as dz", null);
		if( cursor.getCount() > 0 && cursor.moveToNext() ){
			dnevniZakljucekId = cursor.getInt(0);;
		}
		dnevniZakljucekId++;

		cursor.close();

		DnevniZakljucek dnevniZakljucek = dnZakljucekVO.getDnevniZakljucek();
		dnZakljucekVO.getPovzetekDavkov();

		dnevniZakljucek.setId(dnevniZakljucekId);

		//Shranim dnevni zakljucek
		EntityRegistry registry = BlagajnaInstanceKey.registry;
		SQLiteDatabase db = BlagajnaPos.dbTransaction;
		EntityInfo mapper = registry.forClass(dnevniZakljucek.getClass());
		ContentValues values = new ContentValues();
		mapper.toValues(dnevniZakljucek, values);
		Long id = values.getAsLong("id");
		EntityInfo writeMapper = registry.forClass(dnevniZakljucek.getClass());
		Long writeId = values.getAsLong("id");
		long rowId;
		if (writeId != null) {
			rowId = DaoHelper.replaceRecord(writeMapper, db, "id", values, writeId);
		} else {
			rowId = DaoHelper.insertRecord(writeMapper, db, "id", values);
		}
		if (id == null) {
			mapper.setId(rowId, dnevniZakljucek);
		}
		dnevniZakljucek.setId(Long.valueOf(id != null ? id.longValue() : rowId).intValue());

		System.out.println("Zakljucek id:"+dnevniZakljucek.getId());

		// Update vseh dnevnih izmen
		Date[] datum_skd = DatumUtils.obracunskiDatum(dnevniZakljucek.getDatum(), null, 0);

		Cursor cursorDnevneIzmene = BlagajnaPos.dbTransaction.rawQuery("select * from dnevne_izmene as di where di.datum >= ? and di.datum < ?",
			new String[] {String.valueOf(datum_skd[0].getTime()), String.valueOf(datum_skd[1].getTime())});
		EntityInfo dnMapper = registry.forClass(DnevneIzmene.class);
		CursorMapper ciMapper = new CursorMapper(cursorDnevneIzmene, dnMapper);

		ArrayList<DnevneIzmene> dnevneIzmeneList = (ArrayList<DnevneIzmene>) ciMapper.toList();
		for (DnevneIzmene dnIzmena: dnevneIzmeneList) {
			dnIzmena.setFkDnevniZakljucekId(dnevniZakljucek.getId());
			EntityRegistry izmenaRegistry = BlagajnaInstanceKey.registry;
			SQLiteDatabase izmenaDb = BlagajnaPos.dbTransaction;
			EntityInfo izmenaMapper = izmenaRegistry.forClass(dnIzmena.getClass());
			ContentValues izmenaValues = new ContentValues();
			izmenaMapper.toValues(dnIzmena, izmenaValues);
			Long izmenaId = izmenaValues.getAsLong("id");
			EntityInfo izmenaWriteMapper = izmenaRegistry.forClass(dnIzmena.getClass());
			Long izmenaWriteId = izmenaValues.getAsLong("id");
			// A shift whose mapped values hold an id is rewritten in place by replaceRecord; only
			// one without an id would be inserted as a new row.
			long izmenaRowId = izmenaWriteId != null
					? DaoHelper.replaceRecord(izmenaWriteMapper, izmenaDb, "id", izmenaValues, izmenaWriteId)
					: DaoHelper.insertRecord(izmenaWriteMapper, izmenaDb, "id", izmenaValues);
			if (izmenaId == null) {
				izmenaMapper.setId(izmenaRowId, dnIzmena);
			}
		}

	}

	@Override
	public void zapriIzmeno(DnevneIzmene vnesenaIzmena) {

		EntityRegistry registry = BlagajnaInstanceKey.registry;
		// Writes the shift as the caller passes it, with no read first, inside the caller's
		// transaction.
		SQLiteDatabase db = BlagajnaPos.dbTransaction;
		EntityInfo mapper = registry.forClass(vnesenaIzmena.getClass());
		ContentValues values = new ContentValues();
		mapper.toValues(vnesenaIzmena, values);
		Long id = values.getAsLong("id");
		EntityInfo writeMapper = registry.forClass(vnesenaIzmena.getClass());
		Long writeId = values.getAsLong("id");
		// With an id the row is written by DaoHelper.replaceRecord keyed by id. Without one, a
		// new row is inserted and its id is copied onto the entity.
		long rowId = writeId != null
				? DaoHelper.replaceRecord(writeMapper, db, "id", values, writeId)
				: DaoHelper.insertRecord(writeMapper, db, "id", values);
		if (id == null) {
			mapper.setId(rowId, vnesenaIzmena);
		}

	}

	@Override
	public DnevniZakljucek najdiDnevniZakljucek(Date datum) {

		return null;

	}

	@Override
	public String verzijaAplikacije() {
    
    // Only the first row's verzija is returned; an empty instanca_blagajne table gives null.
    String sql = "SELECT verzija FROM instanca_blagajne";
    
    // Poisce podatke glede sispos
		Cursor cursor = this.getReadableDatabase().rawQuery(sql, null);

		while(cursor.moveToNext()) {
			String kolona = cursor.getString(0);
			// The cursor is closed before the return, so the loop body runs at most once.
			cursor.close();
			return kolona;
		}
		
	  cursor.close();
	  return null;
	}

}
