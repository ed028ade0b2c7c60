package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

public final class OdprtiRacuniFragment$$InjectAdapter extends Binding<OdprtiRacuniFragment> implements Provider<OdprtiRacuniFragment> {
  private Binding<RacunBO> racunBO;
  private Binding<IdentBO> identBO;
  private Binding<UporabnikBO> uporabnikBO;
  private Binding<DialogFragment> supertype;

  public OdprtiRacuniFragment$$InjectAdapter() {
    // The first key names the type; the second, with the "members/" prefix, names its
    // members-injection binding.
    super("zennonex.si.spletsispos.racun.OdprtiRacuniFragment", "members/zennonex.si.spletsispos.racun.OdprtiRacuniFragment", false, OdprtiRacuniFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency information.
   * 
   * @param linker the linker that holds this current instance.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>)(Binding<?>)linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", OdprtiRacuniFragment.class, OdprtiRacuniFragment$$InjectAdapter.class.getClassLoader());
    identBO = (Binding<IdentBO>)(Binding<?>)linker.requestBinding("si.zennonex.blagajna.service.bo.IdentBO", OdprtiRacuniFragment.class, OdprtiRacuniFragment$$InjectAdapter.class.getClassLoader());
    uporabnikBO = (Binding<UporabnikBO>)(Binding<?>)linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", OdprtiRacuniFragment.class, OdprtiRacuniFragment$$InjectAdapter.class.getClassLoader());
    // The supertype is requested by its members key, so only its field injection is used, not its
    // construction.
    supertype = (Binding<DialogFragment>)(Binding<?>)linker.requestBinding("members/androidx.fragment.app.DialogFragment", OdprtiRacuniFragment.class, OdprtiRacuniFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency information.
   * 
   * @param injectables the type-to-binding mapping
   * @param needed the list of dependent bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectables, Set<Binding<?>> needed) {
    // All four bindings are reported here so they are linked before get() or injectMembers runs.
    needed.add(racunBO);
    needed.add(identBO);
    needed.add(uporabnikBO);
    needed.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override
  public OdprtiRacuniFragment get() {
    OdprtiRacuniFragment result = new OdprtiRacuniFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object}, then those of its supertype.
   * 
   * @param object the fragment to inject
   */
  @Override
  public void injectMembers(OdprtiRacuniFragment object) {
    object.racunBO = racunBO.get();
    object.identBO = identBO.get();
    object.uporabnikBO = uporabnikBO.get();
    // Own fields are set first, then the supertype's.
    supertype.injectMembers(object);
  }
}
