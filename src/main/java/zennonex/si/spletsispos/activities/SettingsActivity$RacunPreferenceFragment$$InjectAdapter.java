package zennonex.si.spletsispos.activities;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * A {@linkplain Binding binding} from the members/ of a class.
 * Note that this class does not inject the super classes of the target type.
 */
public final class SettingsActivity$RacunPreferenceFragment$$InjectAdapter extends Binding<SettingsActivity.RacunPreferenceFragment> implements Provider<SettingsActivity.RacunPreferenceFragment> {
  /**
   * This stays null until attach. injectMembers depends on it having run.
   */
  private Binding<RacunBO> racunBO;

  public SettingsActivity$RacunPreferenceFragment$$InjectAdapter() {
    // Keys are the class name and its members/ form. The false flag means a new fragment on each
    // get().
    super("zennonex.si.spletsispos.activities.SettingsActivity$RacunPreferenceFragment", "members/zennonex.si.spletsispos.activities.SettingsActivity$RacunPreferenceFragment", false, SettingsActivity.RacunPreferenceFragment.class);
  }

  /**
   * Used internally by {@link Binding} to link the fields for each member's dependencies.
   * @param linker Used to link class dependencies.
   */
  @SuppressWarnings("unchecked") // Explicit cast to an injected type.
  @Override public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", SettingsActivity.RacunPreferenceFragment.class, SettingsActivity$RacunPreferenceFragment$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally by {@link Binding} to accumulate the dependencies for each member's dependencies.
   * @param dependencies Set to add linked dependencies to.
   */
  @Override public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    // The binding must be attached first, or null is added to the set.
    dependencies.add(racunBO);
  }

  /**
   * Creates a new instance and injects its annotated members.
   */
  @Override public SettingsActivity.RacunPreferenceFragment get() {
    SettingsActivity.RacunPreferenceFragment result = new SettingsActivity.RacunPreferenceFragment();
    // The fragment is returned only after racunBO is set.
    injectMembers(result);
    return result;
  }

  /**
   * Injects annotated members into the given object.
   * @param object Instance of the class managed by this class.
   */
  @Override public void injectMembers(SettingsActivity.RacunPreferenceFragment object) {
    // This throws NullPointerException if called before attach.
    object.racunBO = racunBO.get();
  }

}
