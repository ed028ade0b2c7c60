package zennonex.si.spletsispos.activities;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * A {@linkplain Binding binding} from the members/ of a class.
 * Note that this class does not inject the super classes of the target type.
 */
public final class SettingsActivity$GeneralPreferenceFragment$$InjectAdapter extends Binding<SettingsActivity.GeneralPreferenceFragment> implements Provider<SettingsActivity.GeneralPreferenceFragment> {
  /**
   * Both bindings stay null until attach runs. injectMembers relies on that order.
   */
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<RacunBO> racunBO;

  public SettingsActivity$GeneralPreferenceFragment$$InjectAdapter() {
    // The keys are the binary class name and its members/ form. The false flag means a new
    // fragment is built on each get().
    super("zennonex.si.spletsispos.activities.SettingsActivity$GeneralPreferenceFragment", "members/zennonex.si.spletsispos.activities.SettingsActivity$GeneralPreferenceFragment", false, SettingsActivity.GeneralPreferenceFragment.class);
  }

  /**
   * Used internally by {@link Binding} to link the fields for each member's dependencies.
   * @param linker Used to link class dependencies.
   */
  @SuppressWarnings("unchecked") // Explicit cast to an injected type.
  @Override public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", SettingsActivity.GeneralPreferenceFragment.class, SettingsActivity$GeneralPreferenceFragment$$InjectAdapter.class.getClassLoader());
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", SettingsActivity.GeneralPreferenceFragment.class, SettingsActivity$GeneralPreferenceFragment$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally by {@link Binding} to accumulate the dependencies for each member's dependencies.
   * @param dependencies Set to add linked dependencies to.
   */
  @Override public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    // Only the dependency set is filled, and injectable is left untouched. Both bindings must
    // already be attached, or null is added.
    dependencies.add(dnevnikBO);
    dependencies.add(racunBO);
  }

  /**
   * Creates a new instance and injects its annotated members.
   */
  @Override public SettingsActivity.GeneralPreferenceFragment get() {
    SettingsActivity.GeneralPreferenceFragment result = new SettingsActivity.GeneralPreferenceFragment();
    // Each call yields a fresh fragment with its fields filled right after construction.
    injectMembers(result);
    return result;
  }

  /**
   * Injects annotated members into the given object.
   * @param object Instance of the class managed by this class.
   */
  @Override public void injectMembers(SettingsActivity.GeneralPreferenceFragment object) {
    // This throws NullPointerException if attach has not run, since the bindings are still null.
    object.dnevnikBO = dnevnikBO.get();
    object.racunBO = racunBO.get();
  }

}
