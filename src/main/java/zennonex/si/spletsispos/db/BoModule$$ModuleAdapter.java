/*
 * Registers the ten business-object bindings of BoModule with a Dagger 1 object graph without
 * reflection. The graph calls getBindings with a module instance, which adds one adapter per
 * business-object interface, keyed by the interface's fully qualified name. Each adapter's get()
 * forwards to the matching provide method of that same BoModule instance. newModule() supplies the
 * instance when the graph is built without one. The adapters share no state beyond the module
 * reference they hold, and the key strings here must match the types BoModule returns or lookups
 * for those types will not resolve.
 */
package zennonex.si.spletsispos.db;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.UpnQrCodeBO;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.PorocilaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

public final class BoModule$$ModuleAdapter extends ModuleAdapter<BoModule> {
  /**
   * Members-injection keys ("members/" prefix plus class name) for the classes this module
   * declares it injects. Three of them name concrete si.zennonex.blagajna.bo classes and the rest
   * name the zennonex.si.spletsispos Impl classes, so a newly injected class needs its key added
   * here.
   */
  private static final String[] INJECTS = { "members/zennonex.si.spletsispos.service.bo.SifrantBOImpl", "members/zennonex.si.spletsispos.service.bo.RacunBOImpl", "members/zennonex.si.spletsispos.service.bo.BlagajnaBOImpl", "members/zennonex.si.spletsispos.service.bo.PorocilaBOImpl", "members/zennonex.si.spletsispos.service.bo.UporabnikBOImpl", "members/zennonex.si.spletsispos.service.bo.IdentBOImpl", "members/si.zennonex.blagajna.bo.IdentCenaBO", "members/zennonex.si.spletsispos.service.bo.VodenjeIzmenInDnevnikBOImpl", "members/si.zennonex.blagajna.bo.UpnQrCodeBO", "members/si.zennonex.blagajna.bo.ValuBO", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public BoModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, no static injections, overrides false, no
    // included modules, complete false so bindings may rely on other modules, and library true so
    // unused bindings are not reported during graph validation.
    super(BoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Each key is the plain interface name, so a request for RacunBO, for example, resolves to
   * ProvideRacunBOProvidesAdapter. Because overrides is false, contributing the same key from a
   * second module conflicts instead of replacing this binding.
   */
  @Override public void getBindings(BindingsGroup bindings, BoModule module) {
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.SifrantBO", new ProvideSifrantBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.RacunBO", new ProvideRacunBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", new ProvideBlagajnaBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.PorocilaBO", new ProvidePorocilaBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.UporabnikBO", new ProvideUporabnikBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.service.bo.IdentBO", new ProvideIdentBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.bo.IdentCenaBO", new ProvideIdentCenaBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.bo.UpnQrCodeBO", new ProvideUpnQrCodeBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", new ProvideVodenjeIzmenInDnevnikBOProvidesAdapter(module));
    bindings.contributeProvidesBinding("si.zennonex.blagajna.bo.ValuBO", new ProvideValuBOProvidesAdapter(module));
  }

  /**
   * Used when the graph is created without a supplied BoModule instance; it relies on BoModule's
   * implicit public no-argument constructor.
   */
  @Override public BoModule newModule() {
    return new BoModule();
  }

  /**
   * Binds SifrantBO. The nine adapters below follow the same pattern, differing only in key,
   * provided type and the module method they call.
   */
  public static final class ProvideSifrantBOProvidesAdapter extends ProvidesBinding<SifrantBO> implements Provider<SifrantBO> {
    private final BoModule module;

    public ProvideSifrantBOProvidesAdapter(BoModule module) {
      // Passes the key, the singleton flag true, and the declaring class and method name used in
      // error messages. The singleton flag makes the graph cache the first get() result, so one
      // SifrantBOImpl is shared per graph.
      super("si.zennonex.blagajna.service.bo.SifrantBO", true, "zennonex.si.spletsispos.db.BoModule", "provideSifrantBO");
      this.module = module;
      // Marks the binding as library so graph validation does not flag it when nothing injects
      // SifrantBO.
      setLibrary(true);
    }

    @Override public SifrantBO get() {
      // Calls the module on every invocation; any caching comes from the graph's singleton
      // handling, not from this adapter.
      return module.provideSifrantBO();
    }
  }

  public static final class ProvideRacunBOProvidesAdapter extends ProvidesBinding<RacunBO> implements Provider<RacunBO> {
    private final BoModule module;

    public ProvideRacunBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.service.bo.RacunBO", true, "zennonex.si.spletsispos.db.BoModule", "provideRacunBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public RacunBO get() {
      return module.provideRacunBO();
    }
  }

  public static final class ProvideBlagajnaBOProvidesAdapter extends ProvidesBinding<BlagajnaBO> implements Provider<BlagajnaBO> {
    private final BoModule module;

    public ProvideBlagajnaBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.service.bo.BlagajnaBO", true, "zennonex.si.spletsispos.db.BoModule", "provideBlagajnaBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public BlagajnaBO get() {
      return module.provideBlagajnaBO();
    }
  }

  public static final class ProvidePorocilaBOProvidesAdapter extends ProvidesBinding<PorocilaBO> implements Provider<PorocilaBO> {
    private final BoModule module;

    public ProvidePorocilaBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.service.bo.PorocilaBO", true, "zennonex.si.spletsispos.db.BoModule", "providePorocilaBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public PorocilaBO get() {
      return module.providePorocilaBO();
    }
  }

  public static final class ProvideUporabnikBOProvidesAdapter extends ProvidesBinding<UporabnikBO> implements Provider<UporabnikBO> {
    private final BoModule module;

    public ProvideUporabnikBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.service.bo.UporabnikBO", true, "zennonex.si.spletsispos.db.BoModule", "provideUporabnikBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public UporabnikBO get() {
      return module.provideUporabnikBO();
    }
  }

  public static final class ProvideIdentBOProvidesAdapter extends ProvidesBinding<IdentBO> implements Provider<IdentBO> {
    private final BoModule module;

    public ProvideIdentBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.service.bo.IdentBO", true, "zennonex.si.spletsispos.db.BoModule", "provideIdentBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public IdentBO get() {
      return module.provideIdentBO();
    }
  }

  /**
   * Unlike the service.bo bindings, this key and its provided type come from
   * si.zennonex.blagajna.bo, and BoModule returns the concrete class itself rather than an Impl.
   */
  public static final class ProvideIdentCenaBOProvidesAdapter extends ProvidesBinding<IdentCenaBO> implements Provider<IdentCenaBO> {
    private final BoModule module;

    public ProvideIdentCenaBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.bo.IdentCenaBO", true, "zennonex.si.spletsispos.db.BoModule", "provideIdentCenaBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public IdentCenaBO get() {
      return module.provideIdentCenaBO();
    }
  }

  public static final class ProvideUpnQrCodeBOProvidesAdapter extends ProvidesBinding<UpnQrCodeBO> implements Provider<UpnQrCodeBO> {
    private final BoModule module;

    public ProvideUpnQrCodeBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.bo.UpnQrCodeBO", true, "zennonex.si.spletsispos.db.BoModule", "provideUpnQrCodeBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public UpnQrCodeBO get() {
      return module.provideUpnQrCodeBO();
    }
  }

  public static final class ProvideVodenjeIzmenInDnevnikBOProvidesAdapter extends ProvidesBinding<VodenjeIzmenInDnevnikBO> implements Provider<VodenjeIzmenInDnevnikBO> {
    private final BoModule module;

    public ProvideVodenjeIzmenInDnevnikBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", true, "zennonex.si.spletsispos.db.BoModule", "provideVodenjeIzmenInDnevnikBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public VodenjeIzmenInDnevnikBO get() {
      return module.provideVodenjeIzmenInDnevnikBO();
    }
  }

  public static final class ProvideValuBOProvidesAdapter extends ProvidesBinding<ValuBO> implements Provider<ValuBO> {
    private final BoModule module;

    public ProvideValuBOProvidesAdapter(BoModule module) {
      super("si.zennonex.blagajna.bo.ValuBO", true, "zennonex.si.spletsispos.db.BoModule", "provideValuBO");
      this.module = module;
      setLibrary(true);
    }

    @Override public ValuBO get() {
      return module.provideValuBO();
    }
  }
}
