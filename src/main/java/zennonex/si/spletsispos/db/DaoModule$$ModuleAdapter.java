/*
 * Registers with a Dagger 1 object graph the fourteen data-access bindings that DaoModule
 * supplies. getBindings creates one nested provides adapter per DAO type key and hands each to the
 * BindingsGroup. Each adapter keeps the DaoModule instance it was given and, when the graph asks
 * for that key, calls the matching DaoModule method. The constructor tells the graph which classes
 * this module may inject members into, that it includes no other modules, and how to treat the
 * module while the graph is checked. newModule supplies a module instance when the graph is
 * created from the module class alone.
 */
package zennonex.si.spletsispos.db;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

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

/**
 * Typed to DaoModule, so getBindings receives that module's instance and the adapters call its
 * provide methods directly rather than looking them up by name.
 */
public final class DaoModule$$ModuleAdapter extends ModuleAdapter<DaoModule> {
  /**
   * Members-injection keys, each "members/" followed by a fully qualified class name, for ten
   * implementation classes and four dao classes. They let the graph inject fields into those
   * classes through this module. Each string must match its class name exactly, so renaming or
   * moving one of these classes means updating its entry here as well.
   */
  private static final String[] INJECTS = { "members/zennonex.si.spletsispos.service.dao.SifVrstaZneskaPostavkeDAOImpl", "members/zennonex.si.spletsispos.service.dao.SifrantDAOImpl", "members/zennonex.si.spletsispos.service.dao.IdenDAOImpl", "members/zennonex.si.spletsispos.service.dao.IdentCenaDaoImpl", "members/zennonex.si.spletsispos.service.dao.RacunDaoImpl", "members/zennonex.si.spletsispos.service.dao.SubjektDaoImpl", "members/zennonex.si.spletsispos.service.dao.BlagajnaDaoImpl", "members/zennonex.si.spletsispos.service.dao.PorocilaDaoImpl", "members/zennonex.si.spletsispos.service.dao.UporabnikDaoImpl", "members/zennonex.si.spletsispos.service.dao.BlgKategorijaDaoImpl", "members/si.zennonex.blagajna.dao.PopustDao", "members/si.zennonex.blagajna.dao.IdentCenaDao", "members/si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao", "members/si.zennonex.blagajna.dao.ValuDao", };
  /**
   * This module injects no static fields.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * No other modules are included, so any dependency these DAOs need beyond this module must come
   * from other modules in the graph.
   */
  private static final Class<?>[] INCLUDES = {  };

  public DaoModule$$ModuleAdapter() {
    // The arguments after INCLUDES are as follows. overrides is false, so these bindings cannot
    // replace bindings for the same key from other modules. complete is false, so the module may
    // leave dependencies for other modules to satisfy. library is true, so bindings that nothing
    // consumes are not reported as errors.
    super(DaoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The graph calls this while it is built. Each binding is keyed by the fully qualified type
   * name, which is the same key an injection point of that type requests. A string that drifts
   * from the type's real name therefore leaves that type unbound.
   */
  @Override public void getBindings(BindingsGroup listener, DaoModule module) {
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO", new ProvideSifVrstaZneskaPostavkeDAOProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.SifrantDAO", new ProvideSifrantDAOProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.IdentDAO", new ProvideIdentDAOProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.IdentCenaDAO", new ProvideIdentCenaDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.RacunDao", new ProvideRacunDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.SubjektDao", new ProvideSubjektDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.BlagajnaDao", new ProvideBlagajnaDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.PorocilaDao", new ProvidePorocilaDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.UporabnikDao", new ProvideUporabnikDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.service.dao.BlgKategorijaDao", new ProvideBlgKategorijaDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.dao.PopustDao", new ProvidePopustDaoProvidesAdapter(module));
    // This key is in the dao package, with "Dao" in mixed case, so it differs from the service.dao
    // IdentCenaDAO key above. The two types get separate bindings, served by
    // provideIdentCenaNovoDao and provideIdentCenaDao respectively.
    listener.contributeProvidesBinding("si.zennonex.blagajna.dao.IdentCenaDao", new ProvideIdentCenaNovoDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao", new ProvideVodenjeIzmenInDnevnikDaoProvidesAdapter(module));
    listener.contributeProvidesBinding("si.zennonex.blagajna.dao.ValuDao", new ProvideValuDaoProvidesAdapter(module));
  }

  /**
   * Used when the graph is created from DaoModule.class instead of an instance. Each call yields a
   * new module, so adapters built from separate calls hold separate modules.
   */
  @Override public DaoModule newModule() {
    return new DaoModule();
  }

  /**
   * Binding for the SifVrstaZneskaPostavkeDAO key. Every nested adapter below follows this same
   * shape with its own key, type and provide method.
   */
  public static final class ProvideSifVrstaZneskaPostavkeDAOProvidesAdapter extends ProvidesBinding<SifVrstaZneskaPostavkeDAO>
      implements Provider<SifVrstaZneskaPostavkeDAO> {
    private final DaoModule module;

    public ProvideSifVrstaZneskaPostavkeDAOProvidesAdapter(DaoModule module) {
      // The arguments are the binding key and the singleton flag. The flag is true, so the graph
      // creates the value once and reuses it. The last two are the module class and method names,
      // which Dagger uses to name the binding in its messages.
      super("si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO", true, "zennonex.si.spletsispos.db.DaoModule", "provideSifVrstaZneskaPostavkeDAO");

      this.module = module;
      // Marks this binding alone as a library binding, so graph checking does not flag it when no
      // injection point uses it.
      setLibrary(true);
    }

    /**
     * Delegates to the module on every call. Reusing one instance comes from the singleton flag
     * passed above, not from this method or from DaoModule, which builds a new object each time.
     */
    @Override public SifVrstaZneskaPostavkeDAO get() {
      return module.provideSifVrstaZneskaPostavkeDAO();
    }
  }

  public static final class ProvideSifrantDAOProvidesAdapter extends ProvidesBinding<SifrantDAO>
      implements Provider<SifrantDAO> {
    private final DaoModule module;

    public ProvideSifrantDAOProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.SifrantDAO", true, "zennonex.si.spletsispos.db.DaoModule", "provideSifrantDAO");

      this.module = module;
      setLibrary(true);
    }

    @Override public SifrantDAO get() {
      return module.provideSifrantDAO();
    }
  }

  public static final class ProvideIdentDAOProvidesAdapter extends ProvidesBinding<IdentDAO>
      implements Provider<IdentDAO> {
    private final DaoModule module;

    public ProvideIdentDAOProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.IdentDAO", true, "zennonex.si.spletsispos.db.DaoModule", "provideIdentDAO");

      this.module = module;
      setLibrary(true);
    }

    @Override public IdentDAO get() {
      return module.provideIdentDAO();
    }
  }

  public static final class ProvideIdentCenaDaoProvidesAdapter extends ProvidesBinding<IdentCenaDAO>
      implements Provider<IdentCenaDAO> {
    private final DaoModule module;

    public ProvideIdentCenaDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.IdentCenaDAO", true, "zennonex.si.spletsispos.db.DaoModule", "provideIdentCenaDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public IdentCenaDAO get() {
      return module.provideIdentCenaDao();
    }
  }

  public static final class ProvideRacunDaoProvidesAdapter extends ProvidesBinding<RacunDao>
      implements Provider<RacunDao> {
    private final DaoModule module;

    public ProvideRacunDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.RacunDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideRacunDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public RacunDao get() {
      return module.provideRacunDao();
    }
  }

  public static final class ProvideSubjektDaoProvidesAdapter extends ProvidesBinding<SubjektDao>
      implements Provider<SubjektDao> {
    private final DaoModule module;

    public ProvideSubjektDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.SubjektDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideSubjektDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public SubjektDao get() {
      return module.provideSubjektDao();
    }
  }

  public static final class ProvideBlagajnaDaoProvidesAdapter extends ProvidesBinding<BlagajnaDao>
      implements Provider<BlagajnaDao> {
    private final DaoModule module;

    public ProvideBlagajnaDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.BlagajnaDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideBlagajnaDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public BlagajnaDao get() {
      return module.provideBlagajnaDao();
    }
  }

  public static final class ProvidePorocilaDaoProvidesAdapter extends ProvidesBinding<PorocilaDao>
      implements Provider<PorocilaDao> {
    private final DaoModule module;

    public ProvidePorocilaDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.PorocilaDao", true, "zennonex.si.spletsispos.db.DaoModule", "providePorocilaDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public PorocilaDao get() {
      return module.providePorocilaDao();
    }
  }

  public static final class ProvideUporabnikDaoProvidesAdapter extends ProvidesBinding<UporabnikDao>
      implements Provider<UporabnikDao> {
    private final DaoModule module;

    public ProvideUporabnikDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.UporabnikDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideUporabnikDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public UporabnikDao get() {
      return module.provideUporabnikDao();
    }
  }

  public static final class ProvideBlgKategorijaDaoProvidesAdapter extends ProvidesBinding<BlgKategorijaDao>
      implements Provider<BlgKategorijaDao> {
    private final DaoModule module;

    public ProvideBlgKategorijaDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.service.dao.BlgKategorijaDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideBlgKategorijaDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public BlgKategorijaDao get() {
      return module.provideBlgKategorijaDao();
    }
  }

  /**
   * This adapter and the three after it bind types from the dao package rather than service.dao.
   * Their provide methods construct those classes directly instead of an Impl class.
   */
  public static final class ProvidePopustDaoProvidesAdapter extends ProvidesBinding<PopustDao>
      implements Provider<PopustDao> {
    private final DaoModule module;

    public ProvidePopustDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.dao.PopustDao", true, "zennonex.si.spletsispos.db.DaoModule", "providePopustDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public PopustDao get() {
      return module.providePopustDao();
    }
  }

  /**
   * Binds dao.IdentCenaDao through provideIdentCenaNovoDao. This is a different type from the
   * service.dao IdentCenaDAO bound by ProvideIdentCenaDaoProvidesAdapter.
   */
  public static final class ProvideIdentCenaNovoDaoProvidesAdapter extends ProvidesBinding<IdentCenaDao>
      implements Provider<IdentCenaDao> {
    private final DaoModule module;

    public ProvideIdentCenaNovoDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.dao.IdentCenaDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideIdentCenaNovoDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public IdentCenaDao get() {
      return module.provideIdentCenaNovoDao();
    }
  }

  public static final class ProvideVodenjeIzmenInDnevnikDaoProvidesAdapter extends ProvidesBinding<VodenjeIzmenInDnevnikDao>
      implements Provider<VodenjeIzmenInDnevnikDao> {
    private final DaoModule module;

    public ProvideVodenjeIzmenInDnevnikDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideVodenjeIzmenInDnevnikDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public VodenjeIzmenInDnevnikDao get() {
      return module.provideVodenjeIzmenInDnevnikDao();
    }
  }

  public static final class ProvideValuDaoProvidesAdapter extends ProvidesBinding<ValuDao>
      implements Provider<ValuDao> {
    private final DaoModule module;

    public ProvideValuDaoProvidesAdapter(DaoModule module) {
      super("si.zennonex.blagajna.dao.ValuDao", true, "zennonex.si.spletsispos.db.DaoModule", "provideValuDao");

      this.module = module;
      setLibrary(true);
    }

    @Override public ValuDao get() {
      return module.provideValuDao();
    }
  }
}
