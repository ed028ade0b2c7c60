/*
 * Dagger binding that creates OptionsNarociloDialogFragment and injects its RacunBO field. attach
 * resolves the RacunBO binding and the DialogFragment members binding, and get then builds an
 * instance and runs injectMembers on it.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

public final class OptionsNarociloDialogFragment$$InjectAdapter extends Binding<OptionsNarociloDialogFragment> implements Provider<OptionsNarociloDialogFragment> {
  private Binding<RacunBO> racunBO;
  private Binding<DialogFragment> supertype;

  public OptionsNarociloDialogFragment$$InjectAdapter() {
    super("zennonex.si.spletsispos.racun.OptionsNarociloDialogFragment", "members/zennonex.si.spletsispos.racun.OptionsNarociloDialogFragment", false, OptionsNarociloDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The RacunBO dependency is requested by its fully qualified class name as the key.
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", OptionsNarociloDialogFragment.class, OptionsNarociloDialogFragment$$InjectAdapter.class.getClassLoader());
    // The "members/" key resolves injection of any fields declared on DialogFragment itself.
    supertype = (Binding<DialogFragment>) linker.requestBinding("members/androidx.fragment.app.DialogFragment", OptionsNarociloDialogFragment.class, OptionsNarociloDialogFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> membersDependencies) {
    // Both are member dependencies, because the fragment is built with its no-argument
    // constructor.
    membersDependencies.add(racunBO);
    membersDependencies.add(supertype);
  }

  @Override
  public OptionsNarociloDialogFragment get() {
    OptionsNarociloDialogFragment result = new OptionsNarociloDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OptionsNarociloDialogFragment object) {
    // Fills the fragment's field, then passes the same object on for superclass member injection.
    object.racunBO = racunBO.get();
    supertype.injectMembers(object);
  }

}
