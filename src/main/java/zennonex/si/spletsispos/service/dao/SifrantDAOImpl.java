/*
 * Reads lookup rows from the local SQLite database through the readable handle inherited from
 * CoreDAO. Whole-table and filtered reads either hand the cursor to DaoHelper.mapCursorToList,
 * using the EntityInfo that BlagajnaInstanceKey.mapper gives for the entity class, or copy columns
 * into new objects by position. Single-row lookups by id query the table whose name comes from
 * EntityInfo, wrapped in single quotes and limited to one row, and pass that cursor to
 * orm.DatabaseHelpers.firstEntity. The other interface methods return null, an empty list or an
 * empty byte array, or have empty bodies, so their callers get no rows and no database writes
 * happen through them.
 */
package zennonex.si.spletsispos.service.dao;

import util.DelimitedJoiner;

import orm.BlagajnaInstanceKey;

import mapping.EntityInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import si.zennonex.bean.NameValueBean;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.Ddv;
import si.zennonex.blagajna.model.DdvKategorija;
import si.zennonex.blagajna.model.FursElektronskaNaprava;
import si.zennonex.blagajna.model.FursPoslovniProstor;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.SifDrzava;
import si.zennonex.blagajna.model.SifEnotaMere;
import si.zennonex.blagajna.model.SifPosta;
import si.zennonex.blagajna.model.SifStatusBlagajne;
import si.zennonex.blagajna.model.SifVodenjeZaloge;
import si.zennonex.blagajna.model.SifVrstaCene;
import si.zennonex.blagajna.model.SifVrstaRacuna;
import si.zennonex.blagajna.model.VrstaIdenta;
import si.zennonex.blagajna.service.dao.SifrantDAO;

import zennonex.si.spletsispos.db.CoreDAO;

public class SifrantDAOImpl extends CoreDAO implements SifrantDAO {
    public SifrantDAOImpl() {
    }

    public void enkratnoResetiranje(boolean reset) {
    }

    public List<BlgKategorija> findAllBlgKategorije(StatusBlagajneE statusBlagajne) {
        // The status value is bound as its toString text. Only rows with a non-null parent_id are
        // returned, in sort_order order.
        Cursor data = this.getReadableDatabase().rawQuery("select * from blg_kategorija as sif where sif.status_blg = ? and sif.parent_id is not null order by sif.sort_order", new String[]{statusBlagajne.getValue().toString()});
        return DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(BlgKategorija.class));
    }

    @Override
    public List<BlgKategorija> findAllKategorijeBlagajne() {
        return null;
    }

    @Override
    public List<BlgKategorija> findAllSkupineBlagajne() {
        return null;
    }

    public List<DdvKategorija> findAllDdvKategorije() {
        Cursor data = this.getReadableDatabase().rawQuery("select * from ddv_kategorija", null);
        return DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(DdvKategorija.class));
    }

    @Override
    public List<Ddv> findAllDavcneStopnje() {
        return null;
    }

    public List<SifDrzava> findAllDrzave() {
        List<SifDrzava> drzave = new ArrayList();
        // Only two columns are selected, so the positional reads below depend on this column
        // order: 0 is oznaka and 1 is opis. The result is sorted by opis.
        Cursor data = this.getReadableDatabase().rawQuery("select oznaka, opis from sif_drzava order by opis", null);

        while(data.moveToNext()) {
            SifDrzava sifDrzava = new SifDrzava();
            sifDrzava.setOznaka(data.getString(0));
            sifDrzava.setOpis(data.getString(1));
            drzave.add(sifDrzava);
        }

        // The rows are copied out by hand here, so this method closes the cursor itself once the
        // loop has finished.
        data.close();
        return drzave;
    }

    public List<SifEnotaMere> findAllEnoteMere() {
        Cursor data = this.getReadableDatabase().rawQuery("select * from sif_enota_mere", null);
        return DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(SifEnotaMere.class));
    }

    @Override
    public List<FursElektronskaNaprava> findAllFursElektronskeNaprave(Integer fursPoslovniId) {
        return null;
    }

    public List<FursPoslovniProstor> findAllFursPoslovneProstore() {
        // An empty, mutable list is returned instead of null, so callers can iterate over it
        // without a null check.
        return new ArrayList();
    }

    @Override
    public List<SifPosta> findAllPoste() {
        return null;
    }

    @Override
    public List<SifStatusBlagajne> findAllSifStatusBlagajne() {
        return null;
    }

    @Override
    public List<SifVrstaRacuna> findAllSifVrsteRacuna() {
        return null;
    }

    public List<VrstaIdenta> findAllVrsteIdenta() {
        Cursor data = this.getReadableDatabase().rawQuery("select * from vrsta_identa", null);
        return DaoHelper.mapCursorToList(data, BlagajnaInstanceKey.mapper.forClass(VrstaIdenta.class));
    }

    @Override
    public List<SifVodenjeZaloge> findAllVodenjeZalog() {
        return null;
    }

    @Override
    public List<SifVrstaCene> findAllVrsteCene() {
        return null;
    }

    public void deleteFursPoslovniProstor(Integer fursPPId) {
    }

    @Override
    public FursElektronskaNaprava findFursElekNaprava(String oznakaPoslovnegaProstora, Integer fursENId) {
        return null;
    }

    public FursElektronskaNaprava findFursElektronskaNaprava(Integer eNId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Calling intValue on a null id throws NullPointerException before any query is made.
        String[] args = {String.valueOf(eNId.intValue())};
        EntityInfo info = BlagajnaInstanceKey.mapper.forClass(FursElektronskaNaprava.class);
        // first row of the quoted table with the given id, mapped to the entity
        return (FursElektronskaNaprava) orm.DatabaseHelpers.firstEntity(db.query(false, DelimitedJoiner.concat("'", info.getTable(), "'"), null, "id = ?", args, null, null, null, String.valueOf(1)), info, true);
    }

    @Override
    public FursPoslovniProstor findFursPoslovniProstor(String oznaka) {
        return null;
    }

    public FursPoslovniProstor findFursPoslovniProstoByElekNaprava(Integer eNapravaId) {
        // The join maps a device id to the id of its linked furs_poslovni_prostor row through
        // fk_furs_posl_prostor_id. toString throws NullPointerException when the id is null.
        Cursor data = this.getReadableDatabase().rawQuery("select pp.id from furs_poslovni_prostor as pp, furs_elektronska_naprava as en where pp.id = en.fk_furs_posl_prostor_id and en.id = ?", new String[]{eNapravaId.toString()});

        Integer ppId;
        // The loop body is empty. The update clause runs only after a successful moveToNext, so
        // ppId ends as the last matched id, or stays null when no device matches and null is
        // returned.
        for(ppId = null; data.moveToNext(); ppId = data.getInt(0)) {
        }

        data.close();
        if (ppId == null) {
            return null;
        }
        // A second query loads the full row for the id found above, using the same single-row
        // lookup that findFursElektronskaNaprava uses.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] args = {String.valueOf(ppId.intValue())};
        EntityInfo info = BlagajnaInstanceKey.mapper.forClass(FursPoslovniProstor.class);
        // first row of the quoted table with the given id, mapped to the entity
        return (FursPoslovniProstor) orm.DatabaseHelpers.firstEntity(db.query(false, DelimitedJoiner.concat("'", info.getTable(), "'"), null, "id = ?", args, null, null, null, String.valueOf(1)), info, true);
    }

    @Override
    public FursPoslovniProstor findFursPoslovniProstoById(Integer id) {
        return null;
    }

    @Override
    public void prijaviFursTest(Integer id) {

    }

    @Override
    public void odjaviFursTest(Integer id) {

    }

    public byte[] getA4Logo() {
        return new byte[0];
    }

    public byte[] getCert() {
        return new byte[0];
    }

    public Cert getCertInfo() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is fixed at 1, so only the row with id 1 in the Cert table is ever read.
        String[] args = {String.valueOf(1L)};
        EntityInfo info = BlagajnaInstanceKey.mapper.forClass(Cert.class);
        // first row of the quoted table with id 1, mapped to the entity
        return (Cert) orm.DatabaseHelpers.firstEntity(db.query(false, DelimitedJoiner.concat("'", info.getTable(), "'"), null, "id = ?", args, null, null, null, String.valueOf(1)), info, true);
    }

    @Override
    public List<FursElektronskaNaprava> getProsteElektronskeNaprave() {
        return null;
    }

    public String[] getOznakeRacunZaElektronskoNapravo(Integer eNapravaId) {
        // Returns the pair [pp.oznaka, en.oznaka] for the device. When no row matches, both
        // entries stay null, and the array still has a length of 2.
        Cursor data = this.getReadableDatabase().rawQuery("select pp.oznaka, en.oznaka from furs_elektronska_naprava en, furs_poslovni_prostor pp where pp.id = en.fk_furs_posl_prostor_id and en.id = ?", new String[]{eNapravaId.toString()});
        String[] oznaka = new String[2];

        // If several rows match, each one overwrites the array, so the last row's values are the
        // ones returned.
        while(data.moveToNext()) {
            oznaka[0] = data.getString(0);
            oznaka[1] = data.getString(1);
        }

        data.close();
        return oznaka;
    }

    public byte[] getPosLogo() {
        return new byte[0];
    }

    public SifPosta getPostaByStevilka(Integer postnaStevilka) {
        // A null postal number returns null without opening a cursor.
        if (postnaStevilka == null) {
            return null;
        } else {
            SifPosta itm = null;
            Cursor data = this.getReadableDatabase().rawQuery("SELECT postna_st, fk_sif_drzava_oznaka, naziv FROM sif_posta where postna_st = ?", new String[]{postnaStevilka.toString()});

            // For each row the body creates a new SifPosta and sets its number and country. The
            // update clause then sets naziv from that same row. Only the object from the last row
            // is returned, and the result is null when no row matches. For example, a single row
            // (1000, "SI", X) yields a SifPosta with postnaSt 1000, country "SI" and naziv X.
            for(itm = null; data.moveToNext(); itm.setNaziv(data.getString(2))) {
                itm = new SifPosta();
                itm.setPostnaSt(data.getInt(0));
                itm.setFkSifDrzavaOznaka(data.getString(1));
            }

            data.close();
            return itm;
        }
    }

    public void izbrisiFuleElektronskoNapravo(Integer eNapravaId) {
    }

    @Override
    public void zasediElektronskoNapravo(Integer eNapravaId) {

    }

    @Override
    public void sprostiElektronskoNapravo(Integer eNapravaId) {

    }

    public Nastavitve naloziNastavitve() {
        // The id is fixed in the SQL, so this reads the single row with id 1.
        Cursor data = this.getReadableDatabase().rawQuery("select * from nastavitve where id = 1", null);
        // firstEntity is called with false here, unlike the single-row lookups above, and the
        // cursor is then closed explicitly on the next line.
        Nastavitve n = orm.DatabaseHelpers.firstEntity(data, BlagajnaInstanceKey.mapper.forClass(Nastavitve.class), false);
        data.close();
        return n;
    }

    @Override
    public void updateA4Logo(byte[] logo) {

    }

    @Override
    public void updateCert(byte[] cert) {

    }

    @Override
    public void updateCertInfo(Cert certInfo) {

    }

    @Override
    public void updateFursElektronskaNaprava(FursElektronskaNaprava eNaprava) {

    }

    @Override
    public void updateFursPoslovniProstor(FursPoslovniProstor poslovniProstor) {

    }

    @Override
    public void shraniPoslovniProstor(FursPoslovniProstor poslovniProstor) {

    }

    @Override
    public void saveFursElektronskaNaprava(FursElektronskaNaprava eNaprava) {

    }

    public void updateKategorije(List<BlgKategorija> blgKategorijas) {
    }

    public void updateNastavitve(Nastavitve nastavitve) {
    }

    public void updatePosLogo(byte[] logo) {
    }

    public void updateSkupine(List<BlgKategorija> blgKategorijas) {
    }

    public List<NameValueBean> najdiNapraveZaSplet() {
        return null;
    }

    public void zasediElektronskoNapravoZaSplet(Integer idNaprave) {

    }

    public void odstraniPosLogo() {
    }

    public void odstraniCert() {

    }

    public void fixCertProblem() {

    }

    public void odstraniA4Logo() {
    }
}
