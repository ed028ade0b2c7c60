/*
 * Dagger binding that creates a PorociloIzmeneXFragment and fills its injected field. attach looks
 * up, through the Linker, the binding for the business object and the members binding of the
 * Fragment supertype. get and injectMembers read both, so attach must run before them.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

public final class PorociloIzmeneXFragment$$InjectAdapter extends Binding<PorociloIzmeneXFragment> implements Provider<PorociloIzmeneXFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<Fragment> supertype;

  public PorociloIzmeneXFragment$$InjectAdapter() {
    // The first key is for providing the fragment, the second, with the "members/" prefix, for
    // injecting an existing one; false marks it as not a singleton.
    super("zennonex.si.spletsispos.fragments.PorociloIzmeneXFragment", "members/zennonex.si.spletsispos.fragments.PorociloIzmeneXFragment", false, PorociloIzmeneXFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding(
        "si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO",
        PorociloIzmeneXFragment.class,
        PorociloIzmeneXFragment$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Fragment>) linker.requestBinding(
        "members/androidx.fragment.app.Fragment",
        PorociloIzmeneXFragment.class,
        PorociloIzmeneXFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as member-injection dependencies, because the constructor
    // takes no arguments.
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PorociloIzmeneXFragment get() {
    PorociloIzmeneXFragment result = new PorociloIzmeneXFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PorociloIzmeneXFragment object) {
    object.dnevnikBO = dnevnikBO.get();
    // After the own field is set, the Fragment supertype binding injects any members declared
    // higher up the hierarchy.
    supertype.injectMembers(object);
  }
}
