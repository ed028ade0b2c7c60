/*
 * Supplies the application's data-access objects. Each method builds a new instance of one DAO and
 * returns it as its interface or class type. Ten methods return a service.dao interface backed by
 * a matching Impl class from this application, and four return dao classes constructed directly.
 * The methods keep no state, so reusing instances depends on the singleton flag that
 * DaoModule$$ModuleAdapter sets for each binding.
 */
package zennonex.si.spletsispos.db;

import javax.inject.Singleton;

import si.zennonex.blagajna.dao.IdentCenaDao;
import si.zennonex.blagajna.dao.PopustDao;
import si.zennonex.blagajna.dao.ValuDao;
import si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao;
import si.zennonex.blagajna.service.dao.BlagajnaDao;
import si.zennonex.blagajna.service.dao.BlgKategorijaDao;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.blagajna.service.dao.PorocilaDao;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO;
import si.zennonex.blagajna.service.dao.SifrantDAO;
import si.zennonex.blagajna.service.dao.SubjektDao;
import si.zennonex.blagajna.service.dao.UporabnikDao;

import zennonex.si.spletsispos.service.dao.BlagajnaDaoImpl;
import zennonex.si.spletsispos.service.dao.BlgKategorijaDaoImpl;
import zennonex.si.spletsispos.service.dao.IdenDAOImpl;
import zennonex.si.spletsispos.service.dao.IdentCenaDaoImpl;
import zennonex.si.spletsispos.service.dao.PorocilaDaoImpl;
import zennonex.si.spletsispos.service.dao.RacunDaoImpl;
import zennonex.si.spletsispos.service.dao.SifVrstaZneskaPostavkeDAOImpl;
import zennonex.si.spletsispos.service.dao.SifrantDAOImpl;
import zennonex.si.spletsispos.service.dao.SubjektDaoImpl;
import zennonex.si.spletsispos.service.dao.UporabnikDaoImpl;

public class DaoModule {

    @Singleton
    public SifVrstaZneskaPostavkeDAO provideSifVrstaZneskaPostavkeDAO() {
        return new SifVrstaZneskaPostavkeDAOImpl();
    }

    @Singleton
    public SifrantDAO provideSifrantDAO() {
        return new SifrantDAOImpl();
    }

    /**
     * IdentDAO is served by IdenDAOImpl, whose name differs from the interface, so search for that
     * name when changing this binding.
     */
    @Singleton
    public IdentDAO provideIdentDAO() {
        return new IdenDAOImpl();
    }

    @Singleton
    public IdentCenaDAO provideIdentCenaDao() {
        return new IdentCenaDaoImpl();
    }

    @Singleton
    public RacunDao provideRacunDao() {
        return new RacunDaoImpl();
    }

    @Singleton
    public SubjektDao provideSubjektDao() {
        return new SubjektDaoImpl();
    }

    @Singleton
    public BlagajnaDao provideBlagajnaDao() {
        return new BlagajnaDaoImpl();
    }
    
    @Singleton
    public PorocilaDao providePorocilaDao() {
        return new PorocilaDaoImpl();
    }
    
    @Singleton
    public UporabnikDao provideUporabnikDao() {
        return new UporabnikDaoImpl();
    }

    @Singleton
    public BlgKategorijaDao provideBlgKategorijaDao() {
        return new BlgKategorijaDaoImpl();
    }

    /**
     * From here on, the returned type is the constructed class itself, so callers receive that
     * concrete class rather than an interface backed by an Impl.
     */
    @Singleton
    public PopustDao providePopustDao() {
        return new PopustDao();
    }

    /**
     * Returns dao.IdentCenaDao, a separate type from the service.dao IdentCenaDAO that
     * provideIdentCenaDao returns.
     */
    @Singleton
    public IdentCenaDao provideIdentCenaNovoDao() {
        return new IdentCenaDao();
    }

    @Singleton
    public VodenjeIzmenInDnevnikDao provideVodenjeIzmenInDnevnikDao() {
        return new VodenjeIzmenInDnevnikDao();
    }

    @Singleton
    public ValuDao provideValuDao() {
        return new ValuDao();
    }

    
}
