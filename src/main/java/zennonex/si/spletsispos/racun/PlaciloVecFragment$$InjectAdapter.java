/*
 * Supplies PlaciloVecFragment instances to the Dagger 1 object graph and fills their four injected
 * business-object fields. The Linker calls attach first to resolve a binding for each field and
 * for the Fragment supertype. The graph then reads getDependencies, and calls get or injectMembers
 * to build or fill an instance.
 */
package zennonex.si.spletsispos.racun;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Help the Injector to inject components into the new Object
 */
public final class PlaciloVecFragment$$InjectAdapter extends Binding<PlaciloVecFragment>
        implements Provider<PlaciloVecFragment> {
  /**
   * Set by attach; the bindings stay null until the Linker calls it, so injectMembers must not run
   * before linking.
   */
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<RacunBO> racunBO;
  private Binding<UporabnikBO> uporabnikBO;
  private Binding<androidx.fragment.app.Fragment> supertype;

  public PlaciloVecFragment$$InjectAdapter() {
    // Dagger 1 provide key and members key, not a singleton, with the fragment class as the
    // requiring object.
    super("zennonex.si.spletsispos.racun.PlaciloVecFragment", "members/zennonex.si.spletsispos.racun.PlaciloVecFragment", false, PlaciloVecFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", PlaciloVecFragment.class, getClass().getClassLoader());
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PlaciloVecFragment.class, getClass().getClassLoader());
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", PlaciloVecFragment.class, getClass().getClassLoader());
    uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", PlaciloVecFragment.class, getClass().getClassLoader());
    // Requests the members binding of the Fragment superclass, so superclass injection also runs
    // on each instance.
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", PlaciloVecFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies are reported, because get uses the no-argument
    // constructor and needs no constructor bindings.
    injectMembersBindings.add(blagajnaBO);
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(uporabnikBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlaciloVecFragment get() {
    PlaciloVecFragment result = new PlaciloVecFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlaciloVecFragment object) {
    object.blagajnaBO = blagajnaBO.get();
    object.dnevnikBO = dnevnikBO.get();
    object.racunBO = racunBO.get();
    object.uporabnikBO = uporabnikBO.get();
    // Superclass members are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
