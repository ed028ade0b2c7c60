/*
 * Dagger binding that injects FursDiagnostikaFragment. attach resolves RacunBO and the androidx
 * Fragment member injector, and getDependencies lists both for field injection. injectMembers sets
 * racunBO and then runs the superclass injection. get constructs the fragment and injects it,
 * which requires attach to have been called.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * {@link Binding} for members of {@link FursDiagnostikaFragment}.
 */
public final class FursDiagnostikaFragment$$InjectAdapter
    extends Binding<FursDiagnostikaFragment>
    implements Provider<FursDiagnostikaFragment> {
  private Binding<RacunBO> racunBO;

  private Binding<androidx.fragment.app.Fragment> supertype;

  public FursDiagnostikaFragment$$InjectAdapter() {
    // Provision and members keys for the fragment; false means a new instance on each get.
    super(
        "zennonex.si.spletsispos.fragments.FursDiagnostikaFragment",
        "members/zennonex.si.spletsispos.fragments.FursDiagnostikaFragment",
        false,
        FursDiagnostikaFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding(
        "si.zennonex.blagajna.service.bo.RacunBO",
        FursDiagnostikaFragment.class,
        FursDiagnostikaFragment$$InjectAdapter.class.getClassLoader());
    // Only the superclass's field injection is requested through the "members/" key.
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding(
        "members/androidx.fragment.app.Fragment",
        FursDiagnostikaFragment.class,
        FursDiagnostikaFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only one service plus the superclass are needed, so the members set gets two entries.
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FursDiagnostikaFragment get() {
    FursDiagnostikaFragment result = new FursDiagnostikaFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FursDiagnostikaFragment object) {
    // racunBO must be set here before onCreateView calls getSteviloNeptrjenihRacunov.
    object.racunBO = racunBO.get();
    supertype.injectMembers(object);
  }
}
