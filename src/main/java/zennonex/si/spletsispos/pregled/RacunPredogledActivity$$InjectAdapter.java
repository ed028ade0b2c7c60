package zennonex.si.spletsispos.pregled;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.escpos.PrintSupportedActivity;

/**
 * A {@code Binding<RacunPredogledActivity>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Creating new instances
 * <li>Injecting annotated fields
 * </ul>
 */
public final class RacunPredogledActivity$$InjectAdapter extends Binding<RacunPredogledActivity>
    implements Provider<RacunPredogledActivity> {
  private Binding<RacunBO> racunBO;
  private Binding<PrintSupportedActivity> supertype;

  public RacunPredogledActivity$$InjectAdapter() {
    // Keys for providing the activity and for injecting its members; false marks it as not a
    // singleton.
    super("zennonex.si.spletsispos.pregled.RacunPredogledActivity", "members/zennonex.si.spletsispos.pregled.RacunPredogledActivity", false, RacunPredogledActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Resolves the RacunBO binding and the PrintSupportedActivity members binding when the graph
    // is linked.
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", RacunPredogledActivity.class, RacunPredogledActivity$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<PrintSupportedActivity>) linker.requestBinding("members/zennonex.si.spletsispos.escpos.PrintSupportedActivity", RacunPredogledActivity.class, RacunPredogledActivity$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies only, since construction uses the no-argument
    // constructor.
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(supertype);
  }

  @Override public RacunPredogledActivity get() {
    RacunPredogledActivity result = new RacunPredogledActivity();
    // A new instance gets racunBO and the superclass fields before it is returned.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RacunPredogledActivity object) {
    // This class's field is set first, then the PrintSupportedActivity fields.
    object.racunBO = racunBO.get();
    supertype.injectMembers(object);
  }

}
