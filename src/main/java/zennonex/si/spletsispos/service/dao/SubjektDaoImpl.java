/*
 * Reads and writes rows for subjects, their addresses, their contacts and postal codes in SQLite.
 * Reads go through the readable handle inherited from CoreDAO. Writes go through the static
 * BlagajnaPos.dbTransaction, which must be open before any save or update runs. Several saves pick
 * the next id as max(id) + 1 read through that same handle, so they rely on no other insert
 * happening between the read and the write. The customer searches return String arrays of seven
 * entries in a fixed order: id, davcna_stevilka, naziv, ulica, postal number, an empty slot, and
 * email.
 */
package zennonex.si.spletsispos.service.dao;

import util.DelimitedJoiner;

import orm.BlagajnaInstanceKey;

import mapping.EntityInfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.SubjektVO;
import si.zennonex.blagajna.model.Kontakt;
import si.zennonex.blagajna.model.Naslov;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.Subjekt;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.db.CoreDAO;

public class SubjektDaoImpl extends CoreDAO implements SubjektDao {
    public SubjektDaoImpl() {
    }

    @Override
    public void deleteSubjektById(Integer subjektId) {

    }

    @Override
    public DBPage<Subjekt> findAll(String searchFilter, DBPageRequest req) {
        return null;
    }

    public List<String[]> findFizicneStrankeByNaziv(String nazivFiltra, int limit) {
        // The filter is split on single spaces, so repeated spaces leave empty pieces. Those
        // pieces are skipped below by the emptyToNull check.
        String[] filtri = nazivFiltra.split(" ");
        StringBuilder str = new StringBuilder();
        str.append("(");
        List<String> args = new ArrayList<>();
        int filtriIndex = 0;

        for(int i = 0; i < filtri.length; ++i) {
            if (StringUtils.emptyToNull(filtri[i]) != null) {
                if (filtriIndex > 0) {
                    str.append(" AND ");
                }

                // The word is lowercased with the Slovenian locale, and lower() is applied to the
                // column as well, so the comparisons ignore case on both sides.
                String filter = filtri[i].toLowerCase(new Locale("sl", "SI"));
                // Each word must appear in naziv as a whole word: at the start, at the end, in the
                // middle, or as the entire value. For the word "ana", the bound patterns are "ana
                // %", "% ana", "% ana %" and "ana". The clauses for different words are joined
                // with AND.
                str.append("( lower(s.naziv) LIKE ? or ");
                str.append("lower(s.naziv) LIKE ? or ");
                str.append("lower(s.naziv) LIKE ? or ");
                str.append("lower(s.naziv) = ? )");
                args.add(filter + " %");
                args.add("% " + filter);
                args.add("% " + filter + " %");
                args.add(filter);
                ++filtriIndex;
            }
        }

        // When there are no usable words, the condition becomes "(1 = 1)", so every subject with a
        // null davcna_stevilka matches, up to the limit.
        str.append(filtriIndex == 0 ? "1 = 1)" : ")");
        // The limit is added last so that the order of the arguments matches the order of the
        // placeholders, with the final ? belonging to LIMIT.
        args.add(String.valueOf(limit));

        // Only subjects with no davcna_stevilka are searched. The LEFT JOINs keep subjects that
        // have no address or contact. A subject with several contacts appears once for each
        // contact.
        Cursor data = this.getReadableDatabase().rawQuery("SELECT s.id, s.davcna_stevilka, s.naziv, n.ulica, n.fk_sif_posta_postna_st, k.email " +
                "FROM     subjekt s " +
                "LEFT JOIN     naslov n on s.fk_naslov_id = n.id " +
                "LEFT JOIN Kontakt k on k.fk_subjekt_id = s.id " +
                "WHERE      s.davcna_stevilka is null and " + str.toString() + " LIMIT ?", args.toArray(new String[0]));
        List<String[]> result = new ArrayList();

        while(data.moveToNext()) {
            String naziv = data.getString(2);
            // Rows are kept only when naziv has exactly as many words as the filter. For example,
            // the filter "novak" matches "Ana Novak" through "% novak", but that row is dropped
            // because it has 2 words, not 1.
            if (numOfWords(naziv) == filtriIndex) {
                // A postal number read as 0 is written to the result as an empty string.
                int posta = data.getInt(4);
                String[] item = new String[]{String.valueOf(data.getInt(0)), StringUtils.nullToEmpty(data.getString(1)), StringUtils.nullToEmpty(naziv), StringUtils.nullToEmpty(data.getString(3)), posta == 0 ? "" : String.valueOf(posta), "", StringUtils.nullToEmpty(data.getString(5))};
                result.add(item);
            }
        }

        data.close();
        return result;
    }

    public void updateKontakt(Kontakt k) {
        ContentValues values = new ContentValues();
        values.put("oseba", k.getOseba());
        values.put("tel", k.getTel());
        values.put("fax", k.getFax());
        values.put("email", k.getEmail());
        // The update is keyed by the contact's id. Only oseba, tel, fax and email are overwritten;
        // fk_subjekt_id is left as it is.
        BlagajnaPos.dbTransaction.update("kontakt", values, "id = ?", new String[]{k.getId().toString()});
    }


    /**
     * Counts runs of characters that are not spaces. Only ' ' counts as a separator, so a tab
     * stays inside a word. For example, "  Ana  Novak " gives 2, and "" gives 0. The inner loop
     * stops at the end of the string, so a final word is counted even without a trailing space.
     */
    public static int numOfWords(String s) {
        int tot = 0;
        int index = 0;
        int l = s.length();

        while(index < l) {
            if (s.charAt(index) == ' ') {
                ++index;
            } else {
                while(s.charAt(index) != ' ') {
                    ++index;
                    if (index >= s.length()) {
                        break;
                    }
                }

                ++tot;
            }
        }

        return tot;
    }

    public SifPosta getPostaByStevilkaAndDrzava(Integer postnaStevilka, String drzava) {
        if (postnaStevilka == null) {
            return null;
        } else {
            SifPosta itm = null;
            // Same as a lookup by postal number alone, but the row must also match the country
            // code given in drzava. When several rows match, the last one wins.
            Cursor data = this.getReadableDatabase().rawQuery("SELECT postna_st, fk_sif_drzava_oznaka, naziv FROM sif_posta where postna_st = ? and fk_sif_drzava_oznaka = ?", new String[]{postnaStevilka.toString(), drzava});

            for(itm = null; data.moveToNext(); itm.setNaziv(data.getString(2))) {
                itm = new SifPosta();
                itm.setPostnaSt(data.getInt(0));
                itm.setFkSifDrzavaOznaka(data.getString(1));
            }

            data.close();
            return itm;
        }
    }

    public String[] getStrankaByDavcnaStevilka(String davcnaStevilka, String oznakaDrzave) {
        String[] item = null;
        Cursor data = this.getReadableDatabase().rawQuery("SELECT s.id, s.davcna_stevilka, s.naziv, n.ulica, n.fk_sif_posta_postna_st, k.email FROM     subjekt s LEFT JOIN     naslov n on s.fk_naslov_id = n.id LEFT JOIN Kontakt k on k.fk_subjekt_id = s.id WHERE      s.davcna_stevilka = ? and s.oznaka_drzave = ?", new String[]{davcnaStevilka, oznakaDrzave});

        boolean found = false;
        // The found flag stops the loop after the first row, so the first match is returned, or
        // null when nothing matches.
        while (!found && data.moveToNext()) {
            int pms = data.getInt(4);
            found = true;
            item = new String[]{String.valueOf(data.getInt(0)), StringUtils.nullToEmpty(data.getString(1)), StringUtils.nullToEmpty(data.getString(2)), StringUtils.nullToEmpty(data.getString(3)), pms == 0 ? "" : String.valueOf(pms), "", StringUtils.nullToEmpty(data.getString(5))};
        }

        data.close();
        return item;
    }

    public void insertSifPosta(SifPosta sp, SQLiteDatabase dbTransaction) {
        Cursor data = null;

        try {
            // The postal number is placed directly into the SQL text, while the other two values
            // are bound. String.valueOf turns a null country or name into the text "null". The
            // cursor is stepped once so that the statement actually runs before the cursor is
            // closed.
            data = dbTransaction.rawQuery("insert into sif_posta (postna_st,fk_sif_drzava_oznaka,naziv) values(" + sp.getPostnaSt() + ",?,?)", new String[]{String.valueOf(sp.getFkSifDrzavaOznaka()), String.valueOf(sp.getNaziv())});
            data.moveToNext();
            data.close();
        } catch (Throwable e) {
            // On any failure the cursor is closed if it was opened, and the same throwable is
            // rethrown unchanged.
            if (data != null) {
                data.close();
            }

            throw e;
        }

    }

    @Override
    public void save(Subjekt subjekt) {
        // The new id is the current maximum plus one, but never below 300. An empty table makes
        // getInt read 0, which is raised to 299 and gives id 300. A maximum of 450 gives id 451.
        Cursor max = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM subjekt as p", null);
        Integer stranka_max = 0;
        if (max.getCount() > 0 && max.moveToNext()) {
            stranka_max = max.getInt(0);
        }

        max.close();
        stranka_max = stranka_max < 300 ? 299 : stranka_max;
        subjekt.setId(stranka_max + 1);
        SQLiteDatabase dbTransaction = BlagajnaPos.dbTransaction;
        EntityInfo info = BlagajnaInstanceKey.mapper.forClass(subjekt.getClass());
        ContentValues values = new ContentValues();
        info.toValues(subjekt, values);
        Long id = values.getAsLong("id");
        EntityInfo saveInfo = BlagajnaInstanceKey.mapper.forClass(subjekt.getClass());
        Long saveId = values.getAsLong("id");
        long savedId;
        // When the mapped values carry an id, the row is saved under that id. Otherwise
        // DaoHelper.insertRecord supplies one, and it is written back to the entity.
        if (saveId != null) {
            savedId = DaoHelper.replaceRecord(saveInfo, dbTransaction, "id", values, saveId);
        } else {
            savedId = DaoHelper.insertRecord(saveInfo, dbTransaction, "id", values);
        }
        if (id == null) {
            info.setId(savedId, subjekt);
        }
        // The subject's id is set from the mapped id when there was one, otherwise from the id
        // returned by the save, narrowed to an int.
        subjekt.setId(Long.valueOf(id != null ? id.longValue() : savedId).intValue());
    }

    @Override
    public void update(Subjekt s) {

    }

    @Override
    public Subjekt findSubjekt(Integer subjektId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] args = {String.valueOf(subjektId.intValue())};
        EntityInfo info = BlagajnaInstanceKey.mapper.forClass(Subjekt.class);
        // first row of the quoted table with the given id, mapped to the entity
        return (Subjekt) orm.DatabaseHelpers.firstEntity(db.query(false, DelimitedJoiner.concat("'", info.getTable(), "'"), null, "id = ?", args, null, null, null, String.valueOf(1)), info, true);
    }

    @Override
    public Subjekt findSubjektByDavcnaStevilka(String davcnaNovejsa) {
        // A null or empty number returns null without any query.
        if (davcnaNovejsa != null && davcnaNovejsa.length() != 0) {
            ArrayList arrayList;
            // When the value starts with something other than a digit, its first two characters
            // are taken as a country code matched against the address's fk_sif_drzava_oznaka. For
            // example, "SI12345678" searches for "12345678" in country "SI". Values that start
            // with a digit match on the number alone, in any country.
            if (!Character.isDigit(davcnaNovejsa.charAt(0))) {
                String oznaka = davcnaNovejsa.substring(0, 2);
                davcnaNovejsa = davcnaNovejsa.substring(2);
                Cursor data = this.getReadableDatabase().rawQuery("select s.* from subjekt as s, naslov as n where s.davcna_stevilka = ? and s.fk_naslov_id = n.id and n.fk_sif_drzava_oznaka = ?", new String[]{davcnaNovejsa, oznaka});
                arrayList = DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(Subjekt.class));
                if (arrayList.size() > 0) {
                    return (Subjekt)arrayList.get(0);
                }
            } else {
                Cursor data = this.getReadableDatabase().rawQuery("select s.* from subjekt as s where s.davcna_stevilka = ?", new String[]{davcnaNovejsa});
                arrayList = DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(Subjekt.class));
                if (arrayList.size() > 0) {
                    return (Subjekt)arrayList.get(0);
                }
            }
        }

        return null;
    }

    public List<Kontakt> findKontakte(Integer subjektId) {
        // The DESC order with LIMIT 1 returns at most the newest contact, the one with the highest
        // id, so the list has zero or one element.
        Cursor data = this.getReadableDatabase().rawQuery("select * from kontakt where fk_subjekt_id = ? order by id DESC limit 1", new String[]{String.valueOf(subjektId)});
        return (List)DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(Kontakt.class));
    }

    @Override
    public Naslov findNaslovBySubjekt(Integer subjektId) {
        return null;
    }

    @Override
    public DBPage<SubjektVO> findSubjekte(String gsText, DBPageRequest pageReq) {
        return null;
    }

    public Naslov findNaslov(Integer skrId) {
        Naslov naslov = null;
        Cursor data = this.getReadableDatabase().rawQuery("select id, ulica, fk_sif_posta_postna_st, fk_sif_drzava_oznaka, eu_postna_st, eu_posta from naslov where id = ?", new String[]{skrId.toString()});

        // When several rows match, each one replaces naslov, so the last row wins. The result is
        // null when nothing matches.
        while(data.moveToNext()) {
            naslov = new Naslov();
            naslov.setId(data.getInt(0));
            naslov.setUlica(data.getString(1));
            naslov.setFkSifPostaPostnaSt(data.getInt(2));
            naslov.setFkSifDrzavaOznaka(data.getString(3));
            naslov.setEuPostnaSt(data.getString(4));
            naslov.setEuPosta(data.getString(5));
        }

        data.close();
        return naslov;
    }

    @Override
    public void updateNaslov(Naslov naslov) {

    }

    public void saveKontakt(Kontakt k) {
        Cursor max = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM kontakt as p", null);
        Integer id = 0;
        // The contact is given the maximum id plus one, so an empty table gives 1. The id is not
        // among the inserted values, however.
        if (max.getCount() > 0 && max.moveToNext()) {
            id = max.getInt(0);
        }

        max.close();
        k.setId(id + 1);
        ContentValues values = new ContentValues();
        values.put("oseba", k.getOseba());
        values.put("tel", k.getTel());
        values.put("fax", k.getFax());
        values.put("email", k.getEmail());
        values.put("fk_subjekt_id", k.getFkSubjektId());
        BlagajnaPos.dbTransaction.insert("kontakt", null, values);
    }

    public void saveNaslov(Naslov naslov) {
        Cursor max = BlagajnaPos.dbTransaction.rawQuery("SELECT max(p.id) FROM naslov as p", null);
        Integer id = 0;
        if (max.getCount() > 0 && max.moveToNext()) {
            id = max.getInt(0);
        }

        max.close();
        naslov.setId(id + 1);
        ContentValues values = new ContentValues();
        values.put("user_kre", naslov.getUserKre());
        values.put("date_kre", DatumUtils.isoDate(naslov.getDateKre()));
        values.put("fk_sif_drzava_oznaka", naslov.getFkSifDrzavaOznaka());
        values.put("fk_sif_posta_postna_st", naslov.getFkSifPostaPostnaSt());
        // A null or empty street is stored as a single space instead.
        values.put("ulica", naslov.getUlica() != null && !naslov.getUlica().isEmpty() ? naslov.getUlica() : " ");
        values.put("kraj", naslov.getKraj());
        // The id computed above is inserted explicitly, so the new row uses max(id) + 1.
        values.put("id", naslov.getId());
        values.put("eu_postna_st", naslov.getEuPostnaSt());
        values.put("eu_posta", naslov.getEuPosta());
        BlagajnaPos.dbTransaction.insert("naslov", null, values);
    }
}
