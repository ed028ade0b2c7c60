package zennonex.si.spletsispos.activities;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

/**
 * A {@linkplain Binding binding} from the members/ of a class.
 * Note that this class does not inject the super classes of the target type.
 */
public final class SettingsActivity$PaymentPreferenceFragment$$InjectAdapter extends Binding<SettingsActivity.PaymentPreferenceFragment> implements Provider<SettingsActivity.PaymentPreferenceFragment> {
  /**
   * Both bindings are null until attach. injectMembers must run after it.
   */
  private Binding<SifrantBO> sifrantBO;
  private Binding<ValuBO> valuBO;

  public SettingsActivity$PaymentPreferenceFragment$$InjectAdapter() {
    // The false flag means no singleton, so every get() creates a new PaymentPreferenceFragment.
    super("zennonex.si.spletsispos.activities.SettingsActivity$PaymentPreferenceFragment", "members/zennonex.si.spletsispos.activities.SettingsActivity$PaymentPreferenceFragment", false, SettingsActivity.PaymentPreferenceFragment.class);
  }

  /**
   * Used internally by {@link Binding} to link the fields for each member's dependencies.
   * @param linker Used to link class dependencies.
   */
  @SuppressWarnings("unchecked") // Explicit cast to an injected type.
  @Override public void attach(Linker linker) {
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", SettingsActivity.PaymentPreferenceFragment.class, SettingsActivity$PaymentPreferenceFragment$$InjectAdapter.class.getClassLoader());
    valuBO = (Binding<ValuBO>) linker.requestBinding("si.zennonex.blagajna.bo.ValuBO", SettingsActivity.PaymentPreferenceFragment.class, SettingsActivity$PaymentPreferenceFragment$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally by {@link Binding} to accumulate the dependencies for each member's dependencies.
   * @param dependencies Set to add linked dependencies to.
   */
  @Override public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    // Only the dependency set is filled. The injectable set is left as passed in.
    dependencies.add(sifrantBO);
    dependencies.add(valuBO);
  }

  /**
   * Creates a new instance and injects its annotated members.
   */
  @Override public SettingsActivity.PaymentPreferenceFragment get() {
    SettingsActivity.PaymentPreferenceFragment result = new SettingsActivity.PaymentPreferenceFragment();
    // Fields are injected before the instance is returned, so callers never see it unfilled.
    injectMembers(result);
    return result;
  }

  /**
   * Injects annotated members into the given object.
   * @param object Instance of the class managed by this class.
   */
  @Override public void injectMembers(SettingsActivity.PaymentPreferenceFragment object) {
    // Both fields are read from bindings set in attach. Calling this earlier throws
    // NullPointerException.
    object.sifrantBO = sifrantBO.get();
    object.valuBO = valuBO.get();
  }

}
