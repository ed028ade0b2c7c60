/*
 * Lets Dagger build and fill SifrantBOImpl objects. The linker calls attach first, which looks up
 * the BlagajnaBO binding and the members binding of the SifrantBO superclass; get and
 * injectMembers use both and cannot work until attach has run. get calls the no-argument
 * constructor and then injectMembers, which assigns the blagajnaBO field and then hands the object
 * to the superclass binding.
 */
package zennonex.si.spletsispos.service.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.SifrantBO;

/**
 * A {@code dagger.internal.Binding} implementation which injects data to the generated class.
 */
public final class SifrantBOImpl$$InjectAdapter extends Binding<SifrantBOImpl> implements Provider<SifrantBOImpl> {
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<SifrantBO> supertype;

  public SifrantBOImpl$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every call to get builds a new
    // SifrantBOImpl.
    super("zennonex.si.spletsispos.service.bo.SifrantBOImpl", "members/zennonex.si.spletsispos.service.bo.SifrantBOImpl", false, SifrantBOImpl.class);
  }

  /**
   * Requests the bindings for the injected field and for the members of the supertype.
   */
  @Override public void attach(Linker linker) {
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", SifrantBOImpl.class, getClass().getClassLoader());
    supertype = (Binding<SifrantBO>) linker.requestBinding("members/si.zennonex.blagajna.service.bo.SifrantBO", SifrantBOImpl.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(blagajnaBO);
    injectMembersBindings.add(supertype);
  }

  @Override public SifrantBOImpl get() {
    SifrantBOImpl result = new SifrantBOImpl();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SifrantBOImpl object) {
    object.blagajnaBO = blagajnaBO.get();
    supertype.injectMembers(object);
  }
}
