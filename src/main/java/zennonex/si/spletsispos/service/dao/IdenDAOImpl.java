/*
 * Provides the SQLite-backed lookups for Ident rows through the shared CoreDAO database.
 * Single-row finders return the newest or first match, and findAllByBlgKategorija turns
 * quick_ident button rows into Ident objects carrying layout data. findZaIskalnik is the paged
 * search: it builds one shared filter and ranking fragment, counts matches only for page 0, reads
 * one page of short rows, then adds each row's current regular price, rounded using the settings
 * row with id 1. Several interface methods have empty bodies or return null.
 */
package zennonex.si.spletsispos.service.dao;

import orm.BlagajnaInstanceKey;

import mapping.EntityInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.IdentShortVO;
import si.zennonex.blagajna.ext.IdentVO;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.ext.TipCeneE;
import si.zennonex.blagajna.ext.VodenjeZalogeE;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.IdentModularni;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.QuickIdent;
import si.zennonex.blagajna.model.TaxRate;
import si.zennonex.blagajna.model.Zaloga;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageImpl;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.db.CoreDAO;

public class IdenDAOImpl extends CoreDAO implements IdentDAO {

	@Override
	public void save(Ident t) {

	}

	@Override
	public void update(Ident t) {


	}


	
	@Override
	public Ident findOne(Integer id) {
		SQLiteDatabase db = getReadableDatabase();
		EntityInfo tableInfo = BlagajnaInstanceKey.instance.forClass(Ident.class);
		// The table name is wrapped in single quotes and the query is limited to one row, so
		// firstEntity maps at most the row whose id matches.
		Cursor cursor = db.query(false, "'" + tableInfo.getTable() + "'", null, "id = ?",
				new String[] {String.valueOf(id.intValue())}, null, null, null, "1");
		return (Ident) orm.DatabaseHelpers.firstEntity(cursor, tableInfo, true);
	}
	
	public Ident findByName(String name) {
		Cursor cursor = getReadableDatabase().rawQuery("select * from Ident where ime = ?", 
				new String[] {name});
				
		// The result is null when no row has this exact ime; when several match, the first row the
		// cursor yields is returned.
		ArrayList<Ident> identData = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.instance.forClass(Ident.class));
		return identData.isEmpty()? null :  identData.get(0);
	}

	public Ident findByBarcode(String barCode) {
		// Both sides are lowercased, so the match ignores case, and "order by id desc limit 1"
		// returns the newest of any duplicate barcodes.
		Cursor cursor = getReadableDatabase().rawQuery("select * from Ident where lower(bar_koda) = ? order by id desc limit 1",
				new String[]{barCode.toLowerCase()});
		ArrayList<Ident> result = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.instance.forClass(Ident.class));
		return result.size() == 1? result.get(0) : null;
	}

	public Ident findBySifra(String sifra) {
		// This uses the same case-insensitive, newest-id-wins rule as findByBarcode, applied to
		// the sifra column.
		Cursor cursor = getReadableDatabase().rawQuery("select * from Ident where lower(sifra) = ? order by id desc limit 1",
				new String[]{sifra.toLowerCase()});
		ArrayList<Ident> result = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.instance.forClass(Ident.class));
		return result.size() == 1? result.get(0) : null;
	}


	
	@Override
	public List<Ident> findAllByBlgKategorija(Integer blgKategorijaId, 
						  StatusBlagajneE status,
						  Integer limit) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("select * from ");
		queryBuilder.append("quick_ident");
		queryBuilder.append(" as i where i.fk_blg_kategorija_id = ? ");
		queryBuilder.append("order by i.sort_order ");

		// The limit is appended as text after the ordering, so rows are cut only after they are
		// sorted by sort_order.
		queryBuilder.append("LIMIT ").append(limit);
		
		Cursor data = getReadableDatabase().rawQuery(queryBuilder.toString(), 
				new String[] {blgKategorijaId.toString()});


		ArrayList<QuickIdent> quickIdentRows = DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.instance.forClass(QuickIdent.class));
		List<Ident> returnList = new ArrayList<>(quickIdentRows.size());

		for (QuickIdent q : quickIdentRows ) {
			Ident ident = new Ident();

			// A quick_ident row that points at an Ident loads that full row by id. A row without a
			// link becomes a new Ident whose ime is the button text.
			if (q.getFkIdentId() != null) {
				SQLiteDatabase db = getReadableDatabase();
				EntityInfo identTable = BlagajnaInstanceKey.instance.forClass(Ident.class);
				Cursor identCursor = db.query(false, "'" + identTable.getTable() + "'", null, "id = ?",
						new String[] {String.valueOf(q.getFkIdentId().intValue())}, null, null, null, "1");
				ident = (Ident) orm.DatabaseHelpers.firstEntity(identCursor, identTable, true);
			} else {
				ident.setIme(q.getButtonText());
			}

			// These setters overwrite the loaded Ident's layout fields with the quick_ident
			// values, and faktorEnote takes the row's kolicina.
			ident.setFkBlgKategorijaId(blgKategorijaId);
			ident.setButtonText(q.getButtonText());
			ident.setColorId(q.getColorId());
			ident.setSortOrder(q.getSortOrder());
			ident.setSortX(q.getSortX());
			ident.setSortY(q.getSortY());
			ident.setFaktorEnote(q.getKolicina());

			returnList.add(ident);
		}
		return returnList;
	}

	@Override
	public DBPage<Ident> findAll(DBPageRequest pageRequest) {
		return null;
	}

	@Override
	public DBPage<Ident> findAll(String nazivStoritve, DBPageRequest pageRequst) {
		return null;
	}

	@Override
	public DBPage<IdentShortVO> findZaIskalnik(String searchQuery, Boolean iscemoSifro, DBPageRequest pageRequest) {
		Long cnt = 0L;

		// The term is trimmed and lowercased, and its single quotes are doubled. For example, "
		// Ab'C " becomes ab''c, which is then spliced into the SQL text as a quoted literal.
		String trimmedQuery = escapeSqlLiteral(searchQuery.trim().toLowerCase());

		// The exact-match literal is taken before the LIKE escaping below, so equality compares
		// against the plain term.
		String exactSql = "'" + trimmedQuery + "'";

		// Escape special LIKE characters
		trimmedQuery = trimmedQuery.replace("!", "!!").replace("%", "!%").replace("_", "!_");

		// After escaping, 50%_a becomes 50!%!_a. With ESCAPE '!', those characters then match
		// literally rather than as wildcards.
		String querySql = "'" + trimmedQuery + "'";

		StringBuilder likeBlock = new StringBuilder();
		// The same filter is reused by the count query and the select query, so the total and the
		// page rows cover the same set.
		likeBlock.append("lower(i.bar_koda) LIKE '%' || ").append(querySql).append(" || '%' ESCAPE '!'");
		likeBlock.append(" OR lower(i.sifra) LIKE '%' || ").append(querySql).append(" || '%' ESCAPE '!'");
		likeBlock.append(" OR lower(i.ime) LIKE '%' || ").append(querySql).append(" || '%' ESCAPE '!'");

		// Exact matches rank first, then prefix matches, then the rest
		StringBuilder orderBy = new StringBuilder();
		orderBy.append("CASE\n");
		orderBy.append("        WHEN lower(bar_koda) = ").append(exactSql).append("\n");
		orderBy.append("          OR lower(sifra)    = ").append(exactSql).append("\n");
		orderBy.append("          OR lower(ime)      = ").append(exactSql).append("\n");
		orderBy.append("        THEN 0\n");

		orderBy.append("        WHEN lower(bar_koda) LIKE ").append(querySql).append(" || '%' ESCAPE '!'\n");
		orderBy.append("          OR lower(sifra)    LIKE ").append(querySql).append(" || '%' ESCAPE '!'\n");
		orderBy.append("          OR lower(ime)      LIKE ").append(querySql).append(" || '%' ESCAPE '!'\n");
		orderBy.append("        THEN 1\n");

		orderBy.append("        ELSE 2\n");
		orderBy.append("    END");

		// The total is counted only for the first page. For later pages cnt stays 0, and that 0 is
		// passed as the page total.
		if (pageRequest.getPage() == 0) {
			StringBuilder countQuery = new StringBuilder();
			countQuery.append("SELECT ");
			countQuery.append("COUNT(i.id) ");
			countQuery.append("FROM ").append("Ident").append(" AS i ");
			countQuery.append("WHERE i.fk_sif_status_blg_id = 1 and (").append(likeBlock).append(") ");


			Cursor countCursor = getReadableDatabase().rawQuery(countQuery.toString(), new String[]{});
			while (countCursor.moveToNext()) {
				cnt = countCursor.getLong(0);
			}
			countCursor.close();
		}


		// On page 0 with no matches, the select is skipped and the else branch returns an empty
		// page with total 0.
		if (pageRequest.getPage() > 0 || cnt > 0) {
			StringBuilder selectQuery = new StringBuilder();
			selectQuery.append("SELECT ");
			selectQuery.append("i.id, ");
			selectQuery.append("i.sifra, ");
			selectQuery.append("i.ime, ");
			selectQuery.append("i.fk_vodenje_zaloge_id, ");
			selectQuery.append("k.naziv, ");
			selectQuery.append("i.fk_sif_enota_mere_id, ");
			selectQuery.append("i.fk_sif_status_blg_id, ");
			selectQuery.append("i.date_kre, ");
			selectQuery.append("i.je_modularen ");
			selectQuery.append("FROM ");
			selectQuery.append("ident").append(" AS i ");
			selectQuery.append("LEFT JOIN ");
			selectQuery.append("blg_kategorija AS k ");
			selectQuery.append("ON k.id = i.fk_blg_kategorija_id ");
			selectQuery.append("WHERE i.fk_sif_status_blg_id = 1 and (");
			selectQuery.append(likeBlock).append(") ");


			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(selectQuery.toString());
			queryBuilder.append(" ORDER BY ");
			queryBuilder.append(orderBy);
			// Ties within the same rank are broken by i.id, which keeps the order stable between
			// page requests.
			queryBuilder.append(", i.id LIMIT ? OFFSET ?");
			
			// The offset is pageSize times page; for example, a size of 20 and page 2 gives LIMIT
			// 20 OFFSET 40.
			Cursor dataCursor = getReadableDatabase().rawQuery(queryBuilder.toString(),
				new String[] {String.valueOf(pageRequest.getPageSize()), String.valueOf(pageRequest.getPageSize() * pageRequest.getPage())});

			ArrayList<IdentShortVO> result = new ArrayList<IdentShortVO>();
		while (dataCursor.moveToNext()) {
			IdentShortVO identShortVO = new IdentShortVO();
			identShortVO.setId(dataCursor.getInt(0));
			identShortVO.setSifra(dataCursor.getString(1));
			identShortVO.setIme(dataCursor.getString(2));
			// vodimZalogo is true only when fk_vodenje_zaloge_id equals VODIM's value. Columns 5
			// and 8 are read only when not null, so their setters are skipped for NULLs.
			identShortVO.setVodimZalogo(VodenjeZalogeE.VODIM.getValue().equals(dataCursor.getInt(3)));
			identShortVO.setKategorijaNaziv(dataCursor.getString(4));
			if (!dataCursor.isNull(5)) {
				identShortVO.setFkSifEnotaMereId(dataCursor.getInt(5));
			}
			identShortVO.setFkSifStatusBlgId(dataCursor.getInt(6));
			if (!dataCursor.isNull(8)) {
				identShortVO.setJeModularen(dataCursor.getInt(8));
			}
			result.add(identShortVO);
			
		}
		dataCursor.close();


		DBPageImpl<IdentShortVO> page = new DBPageImpl<>(result, pageRequest, cnt.longValue());

			SQLiteDatabase db = getReadableDatabase();
			EntityInfo nastavitveTable = BlagajnaInstanceKey.instance.forClass(Nastavitve.class);
			// The settings row with id 1 supplies the number of decimals used to round every price
			// on this page.
			Cursor nastavitveCursor = db.query(false, "'" + nastavitveTable.getTable() + "'", null, "id = ?",
					new String[] {String.valueOf(1L)}, null, null, null, "1");
			Nastavitve nastavitve = (Nastavitve) orm.DatabaseHelpers.firstEntity(nastavitveCursor, nastavitveTable, true);

			//dopolni cene
			for (IdentShortVO i: page) {

			// This picks a REDNA price whose velja_do is empty or not before the current time in
			// milliseconds. LIMIT 1 has no ORDER BY, so if several rows qualify, the one returned
			// is whichever the database yields first.
			Cursor ceneCursor = getReadableDatabase().rawQuery("select ic.cena from ident_cena ic where ic.fk_ident_id = ? " +
									"and ic.sif_tip_cene_id = ? and (ic.velja_do is null or ic.velja_do >= ?) LIMIT 1", new String[]{i.getId().toString(), TipCeneE.REDNA.getValue().toString(), String.valueOf(new Date().getTime())});
			// When no price row exists, the loop body never runs and the item keeps no price.
			while (ceneCursor.moveToNext()) {
				double cena = ceneCursor.getDouble(0);
				i.setCena(MoneyUtil.createMoney(new BigDecimal(cena), nastavitve.getStDecimalkNetoCena().intValue()));
			}
			ceneCursor.close();

		}

			return page;
		}
		else {
			DBPage<IdentShortVO> page = new DBPageImpl<>(new ArrayList<>(), pageRequest, 0L);
			return page;
		}

	}

	@Override
	public DBPage<IdentShortVO> findZaNabavni(String nazivStoritve, Boolean iscemoSifro, DBPageRequest pageRequst) {
		return null;
	}


	@Override
	public IdentVO findIdentZKosovnico(Integer id) {
		return null;
	}

	@Override
	public Ident findIdentBySifra(String sifra) {
		return null;
	}

	@Override
	public void updateIdentSort(List<Ident> sortiraniIdenti) {
		
	}
	
	public BigDecimal findCenaZDdv(Integer identId,
			BigDecimal cenaBrezDDV) {
		StringBuilder builder = new StringBuilder();
		// The condition cena <> cena_brez_ddv skips rows where the two amounts are equal, so only
		// a differing cena is returned.
		builder.append("select cena from ident_cena where cena_brez_ddv = ? ");
		builder.append("and fk_ident_id = ? and cena <> cena_brez_ddv limit 1");

		Cursor cursor = getReadableDatabase().rawQuery(builder.toString(),
				new String[] {cenaBrezDDV.toPlainString(), identId.toString()});

		
		BigDecimal cenaZDdv = null;
		
		// The method returns null when no row matches or cena is NULL; otherwise cena is rounded
		// to 5 decimals.
		while (cursor.moveToNext()) {
			if ( !cursor.isNull(0)) {
				 double testDbl = cursor.getDouble(0);
				 cenaZDdv = new BigDecimal(testDbl);
				 cenaZDdv = MoneyUtil.createMoney(cenaZDdv, 5);
			}
		}
		cursor.close();
		return cenaZDdv;
	}

	public TaxRate getTaxRate(Integer vatRateId, Integer vatTransactionTypeId) {

		// This returns the first tax_rate row for the given pair of ids, or null when there is
		// none.
		Cursor cursor = getReadableDatabase().rawQuery("select * from tax_rate as t where t.vat_rate_id = ? and t.vat_transaction_type_id = ? LIMIT 1",
				new String[] {vatRateId.toString(), vatTransactionTypeId.toString() });

		ArrayList<TaxRate>  result = DaoHelper.mapCursorToList(cursor, BlagajnaInstanceKey.instance.forClass(TaxRate.class));

		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public void deleteIdent(Integer fkIdentId) {

	}

	@Override
	public void deleteModularneZaIdent(Integer fkIdentId) {

	}

	@Override
	public void deleteZaloga(Integer fkIdentId) {

	}

	@Override
	public void saveIdentModularni(IdentModularni identModularni) {

	}

	@Override
	public void saveZaloga(Zaloga z) {

	}
	
	/**
	 * A null input yields the bare word NULL, unquoted, and any other input has each ' doubled, so
	 * o'a becomes o''a.
	 */
	public static String escapeSqlLiteral(String in) {
		if(in == null) return "NULL";
		return in.replace("'", "''");
	}

	@Override
	public void nastaviZalogo(Integer identId, Double zaloga) {

	}
}
