/*
 * Lets the injection graph build and fill a HomeFragment. attach asks the linker for the
 * VodenjeIzmenInDnevnikBO binding and the members binding of Fragment, and getDependencies reports
 * both as member-injection dependencies. get creates a fragment with its no-arg constructor and
 * then runs injectMembers. attach has to run before get or injectMembers, because both binding
 * fields stay null until then.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

public final class HomeFragment$$InjectAdapter extends Binding<HomeFragment> implements Provider<HomeFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<Fragment> supertype;

  public HomeFragment$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag and the class
    // that needs the binding, so each get call yields a new fragment.
    super("zennonex.si.spletsispos.fragments.HomeFragment", "members/zennonex.si.spletsispos.fragments.HomeFragment", false, HomeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", HomeFragment.class, getClass().getClassLoader());
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", HomeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public HomeFragment get() {
    HomeFragment result = new HomeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HomeFragment object) {
    // Sets the field first and then hands the object to the Fragment members binding for any
    // injection declared higher up the hierarchy.
    object.dnevnikBO = dnevnikBO.get();
    supertype.injectMembers(object);
  }
}
