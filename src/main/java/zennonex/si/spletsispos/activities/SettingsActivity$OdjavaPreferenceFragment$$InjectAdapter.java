package zennonex.si.spletsispos.activities;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

/**
 * A {@linkplain Binding binding} from the members/ of a class.
 * Note that this class does not inject the super classes of the target type.
 */
public final class SettingsActivity$OdjavaPreferenceFragment$$InjectAdapter extends Binding<SettingsActivity.OdjavaPreferenceFragment> implements Provider<SettingsActivity.OdjavaPreferenceFragment> {
  /**
   * This stays null until attach runs, and injectMembers depends on that.
   */
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;

  public SettingsActivity$OdjavaPreferenceFragment$$InjectAdapter() {
    // Same key pattern as the other adapters: class name and members/ name, not a singleton. Each
    // get() builds a new fragment.
    super("zennonex.si.spletsispos.activities.SettingsActivity$OdjavaPreferenceFragment", "members/zennonex.si.spletsispos.activities.SettingsActivity$OdjavaPreferenceFragment", false, SettingsActivity.OdjavaPreferenceFragment.class);
  }

  /**
   * Used internally by {@link Binding} to link the fields for each member's dependencies.
   * @param linker Used to link class dependencies.
   */
  @SuppressWarnings("unchecked") // Explicit cast to an injected type.
  @Override public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", SettingsActivity.OdjavaPreferenceFragment.class, SettingsActivity$OdjavaPreferenceFragment$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally by {@link Binding} to accumulate the dependencies for each member's dependencies.
   * @param dependencies Set to add linked dependencies to.
   */
  @Override public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    // The binding must be attached first, or null is added to the set.
    dependencies.add(dnevnikBO);
  }

  /**
   * Creates a new instance and injects its annotated members.
   */
  @Override public SettingsActivity.OdjavaPreferenceFragment get() {
    SettingsActivity.OdjavaPreferenceFragment result = new SettingsActivity.OdjavaPreferenceFragment();
    // Every returned fragment already has dnevnikBO set.
    injectMembers(result);
    return result;
  }

  /**
   * Injects annotated members into the given object.
   * @param object Instance of the class managed by this class.
   */
  @Override public void injectMembers(SettingsActivity.OdjavaPreferenceFragment object) {
    // This fails with NullPointerException when called before attach.
    object.dnevnikBO = dnevnikBO.get();
  }

}
