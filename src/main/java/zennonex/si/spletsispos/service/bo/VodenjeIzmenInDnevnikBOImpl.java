/*
 * Runs each write operation of VodenjeIzmenInDnevnikBO inside one SQLite write transaction. Each
 * override opens the transaction and publishes the database in the static
 * BlagajnaPos.dbTransaction. It then calls the superclass and marks success only when that call
 * returns normally. In finally it ends the transaction and clears the field. DAO code such as
 * BlagajnaDaoImpl reads that field for its writes, so the superclass steps all commit together or
 * are all rolled back. Exceptions are logged and not rethrown, so a failed call returns normally,
 * with null in place of any result.
 */
package zennonex.si.spletsispos.service.bo;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import orm.DatabaseHelpers;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.GotovinaDogodek;

import zennonex.si.spletsispos.app.BlagajnaPos;

/**
 * Poslovna logika s popolnim vodenjem dnevnika.
 */
public class VodenjeIzmenInDnevnikBOImpl extends VodenjeIzmenInDnevnikBO {
		
	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO#dodajGotovinskiDogodek(java.lang.Integer, java.lang.Integer, si.zennonex.blagajna.ext.IzmenaTipE, java.lang.Boolean, si.zennonex.blagajna.model.GotovinaDogodek, si.zennonex.blagajna.bo.LastError)
	 */
	@Override
	public void dodajGotovinskiDogodek(Integer dnevnaIzmenaId, Integer userId, IzmenaTipE tipIzmene, Boolean tipGotovinskegaDogodka,
			GotovinaDogodek pGotovinaDogodek, LastError lastError) {
				
		// Every override below wraps its superclass call the same way. The database from DatabaseHelpers.beginWriteTransaction()
		// is stored in the static BlagajnaPos.dbTransaction, which BlagajnaDaoImpl writes through,
		// so all writes of one call share it. The field holds one database, so only one wrapped
		// call may run at a time.
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			super.dodajGotovinskiDogodek(dnevnaIzmenaId, userId, tipIzmene, tipGotovinskegaDogodka, pGotovinaDogodek, lastError);
			
			// Reached only if the superclass call returned without throwing; endTransaction
			// without this mark rolls back every write made through the shared database.
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			// The exception is logged under the tag DnevnikBOImpl and not rethrown, so the caller
			// cannot tell from the return alone that the writes were undone.
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			// endTransaction runs on success and failure alike; it commits only when
			// setTransactionSuccessful was reached.
			db.endTransaction();	
			// Cleared after the transaction ends, so later DAO calls find no database rather than
			// one whose transaction is already over.
			BlagajnaPos.dbTransaction = null;
		}

	}

	@Override
	public void dangerIzbrisiVseStareIzmene() {

	}

	@Override
	public void fixNapakaNaEor() {
		
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// Whatever the superclass repair writes is committed as one unit, and none of it is
			// kept when any step throws.
			super.fixNapakaNaEor();
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}
		
	}

	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO#odpriIzmeno(java.lang.Integer, java.lang.Integer, java.math.BigDecimal, si.zennonex.blagajna.ext.IzmenaTipE, si.zennonex.blagajna.bo.LastError)
	 */
	@Override
	public Integer odpriIzmeno(Integer userId, Integer fkVodjaId,
			BigDecimal vpZnesek, IzmenaTipE tipIzmene, LastError lastError) {
	
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		// Stays null when the superclass throws, so a null return covers both a failed open and a
		// null result from the superclass.
		Integer vr = null;
		
		try {
			
			// BlagajnaDaoImpl.odpriIzmeno reads its max id and max seq and writes the new row, all
			// through BlagajnaPos.dbTransaction, so it can only run while a wrapper like this one
			// has set the field.
			vr = super.odpriIzmeno(userId, fkVodjaId, vpZnesek, tipIzmene, lastError);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}
		
		return vr;

	}

	/**
	 * Popravi datum na izmeni.
	 * @param dnevniIzmeniId
	 */
	@Override
	public void popraviDatumNaIzmeni(Integer dnevniIzmeniId, Date datum) {
		
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// The date change is committed only if the superclass finishes without an exception.
			super.popraviDatumNaIzmeni(dnevniIzmeniId, datum);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}
		
	
	}

	@Override
	public void posodobiDnevneIzmeneServerInfo(List<NameValueBean> urlParams) {
		
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// urlParams is passed to the superclass unchanged; this override adds only the
			// transaction around it.
			super.posodobiDnevneIzmeneServerInfo(urlParams);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

	}

	@Override
	public void posodobiZnesekOdpiranja(Integer dnevnaIzmenaId,
			BigDecimal novZnesekOdpiranja) {
		
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// A thrown exception leaves the stored opening amount as it was, because the update is
			// rolled back.
			super.posodobiZnesekOdpiranja(dnevnaIzmenaId, novZnesekOdpiranja);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}
		
		
	}

	/**
	 * Preklice danasnji zakljucek blagajne.
	 * @param dnevniZakljucekId
	 */
	@Override
	public void prekliciDanasnjiZakljucekBlagajne(Integer dnevniZakljucekId) {
			
		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// Cancelling the closing is one transaction, so a failure partway leaves the earlier
			// closing state in place.
			super.prekliciDanasnjiZakljucekBlagajne(dnevniZakljucekId);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

	}

	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO#spremeniTipIzmene(java.lang.Integer, java.lang.Integer, si.zennonex.blagajna.ext.IzmenaTipE, si.zennonex.blagajna.bo.LastError)
	 */
	@Override
	public void spremeniTipIzmene(Integer dnevniZakljucekId,
			Integer dnevnaIzmenaId, IzmenaTipE izmenaTip, LastError lastError) {

		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// The shift type change is committed together with any other rows the superclass
			// writes in this call.
			super.spremeniTipIzmene(dnevniZakljucekId, dnevnaIzmenaId, izmenaTip, lastError);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

	}

	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO#spremeniVodenjeDnevnika(java.lang.Integer, java.lang.Integer, si.zennonex.blagajna.ext.IzmenaTipE, boolean, si.zennonex.blagajna.bo.LastError)
	 */
	@Override
	public Integer spremeniVodenjeDnevnika(Integer dnevnaIzmenaId,
			Integer userId, IzmenaTipE tipIzmene,
			boolean vodenjeDnevnikaEnabled, LastError lastError) {

		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		// Stays null unless the superclass returns without throwing, so a caller must treat null
		// as a possible failure.
		Integer vr = null;
		
		try {
			
			vr = super.spremeniVodenjeDnevnika(dnevnaIzmenaId, userId, tipIzmene, vodenjeDnevnikaEnabled, lastError);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}
		
		return vr;
		
	}

	/* (non-Javadoc)
	 * @see si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO#zakljuciBlagajno(java.lang.Integer, java.util.Date, java.lang.Integer, si.zennonex.blagajna.bo.LastError)
	 */
	@Override
	public void zakljuciBlagajno(Integer dnevniZakljucekId, Date datumZaZakljucek, Integer userId, LastError lastError) {

		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		try {
			
			// BlagajnaDaoImpl.zakljuciBlagajno reads BlagajnaPos.dbTransaction without a null
			// check, so it may only run inside a wrapper such as this one that has set the field.
			super.zakljuciBlagajno(dnevniZakljucekId, datumZaZakljucek, userId, lastError);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

	}

	/**
	 * Zapre dnevno izmeno.
	 */
	@Override
	public DnevneIzmene zapriIzmeno(Integer dnevniZaklucekId, Integer dnevniIzmeniId, BigDecimal vnesenZnesekZaZaprtje, IzmenaTipE tipIzmene, LastError lastError) {

		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		// Stays null if the superclass throws; in that case the shift close is rolled back and
		// nothing is returned.
		DnevneIzmene vr = null;
		
		try {
			
			// BlagajnaDaoImpl.zapriIzmeno also writes through BlagajnaPos.dbTransaction, so it
			// relies on the field set at the start of this method.
			vr = super.zapriIzmeno(dnevniZaklucekId, dnevniIzmeniId, vnesenZnesekZaZaprtje, tipIzmene, lastError);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

		return vr;
		
	}

	@Override
	public DnevneIzmene zapriIzmenoIzZakljucka(DnevneIzmene razZaZapiranje,
			Integer ukDnevniIzmeniId, BigDecimal pvZnesek) {


		SQLiteDatabase db = DatabaseHelpers.beginWriteTransaction();
		BlagajnaPos.dbTransaction = db;
		
		DnevneIzmene vr = null;
		
		try {
			
			// Same wrapping as zapriIzmeno: the result is returned only after the superclass call
			// has finished without an exception.
			vr = super.zapriIzmenoIzZakljucka(razZaZapiranje, ukDnevniIzmeniId, pvZnesek);
			
			db.setTransactionSuccessful();
			
		} catch (Exception e) {
			Log.e("DnevnikBOImpl", e.getMessage(), e);
		} finally {
			db.endTransaction();	
			BlagajnaPos.dbTransaction = null;
		}

		return vr;
		
	}
}
