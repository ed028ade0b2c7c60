/*
 * Builds and fills RazdeljenoViewFragment instances for the Dagger object graph. attach asks the
 * Linker for bindings of the four business objects and of the Fragment supertype's members, and
 * getDependencies reports them so the graph can check them. get creates a fresh fragment and hands
 * it to injectMembers. attach must run before get or injectMembers, because both read the binding
 * fields that attach sets.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Injection adapter for {@link zennonex.si.spletsispos.racun.RazdeljenoViewFragment}.
 */
public final class RazdeljenoViewFragment$$InjectAdapter extends Binding<RazdeljenoViewFragment>
    implements Provider<RazdeljenoViewFragment> {
  /**
   * Each binding stays null until attach resolves it.
   */
  private Binding<RacunBO> racunBO;
  private Binding<UporabnikBO> uporabnikBO;
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<Fragment> supertype;

  public RazdeljenoViewFragment$$InjectAdapter() {
    // The second key, prefixed with members/, is the one used for member-only injection, and false
    // marks this binding as not a singleton.
    super("zennonex.si.spletsispos.racun.RazdeljenoViewFragment", "members/zennonex.si.spletsispos.racun.RazdeljenoViewFragment", false, zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class, RazdeljenoViewFragment$$InjectAdapter.class.getClassLoader());
    uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class, RazdeljenoViewFragment$$InjectAdapter.class.getClassLoader());
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class, RazdeljenoViewFragment$$InjectAdapter.class.getClassLoader());
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class, RazdeljenoViewFragment$$InjectAdapter.class.getClassLoader());
    // The two extra flags let the supertype resolve even though Fragment declares no injectable
    // members.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", zennonex.si.spletsispos.racun.RazdeljenoViewFragment.class, RazdeljenoViewFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(racunBO);
    dependencies.add(uporabnikBO);
    dependencies.add(dnevnikBO);
    dependencies.add(blagajnaBO);
    dependencies.add(supertype);
  }

  @Override
  public zennonex.si.spletsispos.racun.RazdeljenoViewFragment get() {
    // Uses the public no-arg constructor, so each call returns a new instance.
    RazdeljenoViewFragment result = new RazdeljenoViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(zennonex.si.spletsispos.racun.RazdeljenoViewFragment object) {
    object.racunBO = racunBO.get();
    object.uporabnikBO = uporabnikBO.get();
    object.dnevnikBO = dnevnikBO.get();
    object.blagajnaBO = blagajnaBO.get();
    // The supertype's members are injected last, after the four fields of this class.
    supertype.injectMembers(object);
  }

}
