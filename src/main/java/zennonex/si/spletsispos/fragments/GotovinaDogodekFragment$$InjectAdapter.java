/*
 * Supplies and injects GotovinaDogodekFragment through Dagger's binding graph. attach must run
 * first, because it resolves the binding for VodenjeIzmenInDnevnikBO and the members binding of
 * the AndroidX Fragment supertype. get builds the fragment with its no-argument constructor and
 * then calls injectMembers. injectMembers sets dnevnikBO from its binding and hands the object on
 * to the supertype binding.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

public final class GotovinaDogodekFragment$$InjectAdapter extends Binding<GotovinaDogodekFragment> implements Provider<GotovinaDogodekFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<androidx.fragment.app.Fragment> supertype;

  /**
   * The object is registered both as a provider key and as a members-injection key; false means a
   * new fragment is made on each get.
   */
  public GotovinaDogodekFragment$$InjectAdapter() {
    super("zennonex.si.spletsispos.fragments.GotovinaDogodekFragment", "members/zennonex.si.spletsispos.fragments.GotovinaDogodekFragment", false, GotovinaDogodekFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", GotovinaDogodekFragment.class, GotovinaDogodekFragment$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", GotovinaDogodekFragment.class, GotovinaDogodekFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of bindings/providers according
   * to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as members-injection dependencies, because the fragment takes
    // no constructor arguments.
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GotovinaDogodekFragment get() {
    GotovinaDogodekFragment result = new GotovinaDogodekFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GotovinaDogodekFragment object) {
    // This reads the binding resolved in attach, so attach must have run before any injection.
    object.dnevnikBO = dnevnikBO.get();
    supertype.injectMembers(object);
  }

}
