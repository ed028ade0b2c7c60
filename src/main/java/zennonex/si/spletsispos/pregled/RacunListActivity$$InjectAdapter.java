/*
 * Dagger binding that builds and fills in RacunListActivity objects. attach looks up bindings for
 * RacunBO, BlagajnaBO and SifrantBO, plus the members binding of PrintSupportedActivity.
 * getDependencies reports these bindings to the graph. get makes an instance with the no-argument
 * constructor and then calls injectMembers. attach must run first, because the binding fields stay
 * null until it does.
 */
package zennonex.si.spletsispos.pregled;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

import zennonex.si.spletsispos.escpos.PrintSupportedActivity;

public final class RacunListActivity$$InjectAdapter extends Binding<RacunListActivity>
    implements Provider<RacunListActivity> {
  private Binding<RacunBO> racunBO;
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<SifrantBO> sifrantBO;
  private Binding<PrintSupportedActivity> supertype;

  public RacunListActivity$$InjectAdapter() {
    // The second key, with the "members/" prefix, names member injection for the activity, and the
    // false argument marks the binding as not a singleton.
    super("zennonex.si.spletsispos.pregled.RacunListActivity", "members/zennonex.si.spletsispos.pregled.RacunListActivity", false, RacunListActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", RacunListActivity.class, getClass().getClassLoader());
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", RacunListActivity.class, getClass().getClassLoader());
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", RacunListActivity.class, getClass().getClassLoader());
    // Asks for the superclass's members binding, so that fields declared in PrintSupportedActivity
    // also get injected.
    supertype = (Binding<PrintSupportedActivity>) linker.requestBinding("members/zennonex.si.spletsispos.escpos.PrintSupportedActivity", RacunListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the Provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
    // Every binding goes into injectBindings and none into getBindings, because the constructor
    // takes no arguments and all injection happens through fields.
    injectBindings.add(racunBO);
    injectBindings.add(blagajnaBO);
    injectBindings.add(sifrantBO);
    injectBindings.add(supertype);
  }

  @Override
  public RacunListActivity get() {
    RacunListActivity result = new RacunListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RacunListActivity object) {
    object.racunBO = racunBO.get();
    object.blagajnaBO = blagajnaBO.get();
    object.sifrantBO = sifrantBO.get();
    // The subclass fields are set first, then injection is handed to the superclass binding.
    supertype.injectMembers(object);
  }

}
