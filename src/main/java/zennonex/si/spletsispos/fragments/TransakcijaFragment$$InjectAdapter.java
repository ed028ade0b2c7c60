/*
 * Dagger binding that builds and fills TransakcijaFragment. attach asks the Linker for bindings of
 * the three business-object types and for the Fragment members binding. getDependencies reports
 * all four as members-injection dependencies. injectMembers copies each resolved instance into the
 * fragment's package-private fields. attach must run before get or injectMembers, because the
 * binding fields stay null until then.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Binding of members/{@link TransakcijaFragment}
 */
public final class TransakcijaFragment$$InjectAdapter extends Binding<TransakcijaFragment>
    implements Provider<TransakcijaFragment> {
  private Binding<si.zennonex.blagajna.service.bo.UporabnikBO> uporabnikBO;
  private Binding<si.zennonex.blagajna.service.bo.RacunBO> racunBO;
  private Binding<si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO> dnevnikBO;

  private Binding<androidx.fragment.app.Fragment> supertype;

  public TransakcijaFragment$$InjectAdapter() {
    // Registers both the provide key and the members key for the class; false marks the binding as
    // not a singleton.
    super("zennonex.si.spletsispos.fragments.TransakcijaFragment", "members/zennonex.si.spletsispos.fragments.TransakcijaFragment", false, TransakcijaFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    uporabnikBO = (Binding<si.zennonex.blagajna.service.bo.UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", TransakcijaFragment.class, getClass().getClassLoader());
    racunBO = (Binding<si.zennonex.blagajna.service.bo.RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", TransakcijaFragment.class, getClass().getClassLoader());
    dnevnikBO = (Binding<si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", TransakcijaFragment.class, getClass().getClassLoader());
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", TransakcijaFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather bindings from bindings/providers according to
   * their dependency graph.
   *
   * @param injectMembersBindings the set of class members bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(uporabnikBO);
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TransakcijaFragment get() {
    // Uses the no-argument constructor, so a fragment made here carries none of the arguments that
    // newInstance would set.
    TransakcijaFragment result = new TransakcijaFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TransakcijaFragment object) {
    object.uporabnikBO = uporabnikBO.get();
    object.racunBO = racunBO.get();
    object.dnevnikBO = dnevnikBO.get();
    // Superclass members are injected last, after the fragment's own three fields.
    supertype.injectMembers(object);
  }
}
