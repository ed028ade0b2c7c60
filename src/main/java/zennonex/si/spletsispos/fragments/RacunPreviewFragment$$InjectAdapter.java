/*
 * Builds RacunPreviewFragment instances and fills their seven @Inject fields through Dagger 1's
 * Linker. attach looks up a binding for each dependency by its key, and getDependencies reports
 * all of them as members-injection dependencies. injectMembers copies each binding's current value
 * into the fragment's package-visible fields, then passes the fragment to the Fragment supertype's
 * member binding. attach must run before get or injectMembers, because every binding field stays
 * null until then.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

public final class RacunPreviewFragment$$InjectAdapter extends Binding<RacunPreviewFragment> implements Provider<RacunPreviewFragment> {
  private Binding<RacunBO> racunBO;
  private Binding<UporabnikBO> uporabnikBO;
  private Binding<IdentBO> identBO;
  private Binding<IdentCenaBO> identCenaBO;
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<ValuBO> valuBO;
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<Fragment> supertype;

  public RacunPreviewFragment$$InjectAdapter() {
    // The provide key and the members key name the same class, so the fragment can be requested
    // either as a whole object or just for field injection. The false singleton flag means each
    // get call creates a new fragment.
    super("zennonex.si.spletsispos.fragments.RacunPreviewFragment", "members/zennonex.si.spletsispos.fragments.RacunPreviewFragment", false, RacunPreviewFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    identBO = (Binding<IdentBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.IdentBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    identCenaBO = (Binding<IdentCenaBO>) linker.requestBinding("si.zennonex.blagajna.bo.IdentCenaBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    valuBO = (Binding<ValuBO>) linker.requestBinding("si.zennonex.blagajna.bo.ValuBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader());
    // The two flags mean that Fragment does not have to declare any injectable members of its own
    // and that this binding may go unused.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", RacunPreviewFragment.class, RacunPreviewFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the members set and none into getBindings, because the fragment is
    // built with its no-argument constructor and receives every dependency through fields.
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(uporabnikBO);
    injectMembersBindings.add(identBO);
    injectMembersBindings.add(identCenaBO);
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(valuBO);
    injectMembersBindings.add(blagajnaBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RacunPreviewFragment get() {
    RacunPreviewFragment result = new RacunPreviewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RacunPreviewFragment object) {
    object.racunBO = racunBO.get();
    object.uporabnikBO = uporabnikBO.get();
    object.identBO = identBO.get();
    object.identCenaBO = identCenaBO.get();
    object.dnevnikBO = dnevnikBO.get();
    object.valuBO = valuBO.get();
    object.blagajnaBO = blagajnaBO.get();
    // The supertype runs last, so any members declared higher in the hierarchy are filled after
    // this class's own fields.
    supertype.injectMembers(object);
  }

}
