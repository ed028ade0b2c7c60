/*
 * Describes AndroidModule to the Dagger 1 runtime. getBindings registers three provider adapters
 * under string keys. Each adapter keeps the module instance and passes every get() call to the
 * matching provide method, so a request for one of these keys ends in an AndroidModule method.
 */
package zennonex.si.spletsispos.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.LocationManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code AndroidModule} and its dependencies.
 */
public final class AndroidModule$$ModuleAdapter extends ModuleAdapter {
  /**
   * Empty, so this module declares no injection entry points and only supplies bindings.
   */
  private static final String[] INJECTS = {
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public AndroidModule$$ModuleAdapter() {
    // The flags mean: the module does not override other bindings, it is complete (its provide
    // methods take no parameters, so nothing is left unresolved), and it is a library, so unused
    // bindings are not reported.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup binder, Object module) {
    // The cast throws ClassCastException if the runtime passes any object other than an
    // AndroidModule.
    getBindings(binder, (AndroidModule) module);
  }

  /**
   * Registers a binding for each provider method in the module.
   */
  public void getBindings(BindingsGroup binder, AndroidModule module) {
    // Each key must match the injection site's key exactly; the Context key carries the
    // ForApplication qualifier, so a plain Context request does not resolve to it.
    binder.contributeProvidesBinding(
        "@zennonex.si.spletsispos.db.ForApplication()/android.content.Context",
        new ProvideApplicationContextProvidesAdapter(module)
    );
    binder.contributeProvidesBinding(
        "android.location.LocationManager",
        new ProvideLocationManagerProvidesAdapter(module)
    );
    binder.contributeProvidesBinding(
        "android.database.sqlite.SQLiteOpenHelper",
        new ProvideSqlHelperProvidesAdapter(module)
    );
  }

  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final AndroidModule module;

    public ProvideApplicationContextProvidesAdapter(AndroidModule module) {
      // The true argument marks this binding as a singleton, matching @Singleton on
      // provideApplicationContext, so the same context is reused.
      super("@zennonex.si.spletsispos.db.ForApplication()/android.content.Context", true, "zennonex.si.spletsispos.db.AndroidModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideApplicationContext();
    }
  }

  public static final class ProvideLocationManagerProvidesAdapter extends ProvidesBinding<LocationManager>
      implements Provider<LocationManager> {
    private final AndroidModule module;

    public ProvideLocationManagerProvidesAdapter(AndroidModule module) {
      super("android.location.LocationManager", true, "zennonex.si.spletsispos.db.AndroidModule", "provideLocationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public LocationManager get() {
      return module.provideLocationManager();
    }
  }

  public static final class ProvideSqlHelperProvidesAdapter extends ProvidesBinding<SQLiteOpenHelper>
      implements Provider<SQLiteOpenHelper> {
    private final AndroidModule module;

    public ProvideSqlHelperProvidesAdapter(AndroidModule module) {
      // Here the flag is false, so every request for SQLiteOpenHelper calls provideSqlHelper again
      // instead of reusing an earlier helper.
      super("android.database.sqlite.SQLiteOpenHelper", false, "zennonex.si.spletsispos.db.AndroidModule", "provideSqlHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public SQLiteOpenHelper get() {
      return module.provideSqlHelper();
    }
  }
}
