/*
 * Supplies Dagger with PaymentTrrFragment instances and fills their injected members. attach must
 * run first: it asks the Linker for the VodenjeIzmenInDnevnikBO binding and the members binding of
 * androidx Fragment, and getDependencies reports both as nested bindings. get builds a new
 * fragment on every call and passes it to injectMembers. injectMembers sets the dnevnikBO field
 * and then lets the Fragment members binding inject the superclass.
 */
package zennonex.si.spletsispos.racun;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

/**
 * A binding representing the members of zennonex.si.spletsispos.racun.PaymentTrrFragment.
 */
public final class PaymentTrrFragment$$InjectAdapter extends Binding<zennonex.si.spletsispos.racun.PaymentTrrFragment> implements Provider<zennonex.si.spletsispos.racun.PaymentTrrFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<androidx.fragment.app.Fragment> supertype;

  public PaymentTrrFragment$$InjectAdapter() {
    // The false argument marks the binding as non-singleton, so each get() returns a new fragment.
    super("zennonex.si.spletsispos.racun.PaymentTrrFragment", "members/zennonex.si.spletsispos.racun.PaymentTrrFragment", false, PaymentTrrFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PaymentTrrFragment.class, PaymentTrrFragment$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", PaymentTrrFragment.class, PaymentTrrFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> nestedBindings) {
    nestedBindings.add(dnevnikBO);
    nestedBindings.add(supertype);
  }

  @Override
  public PaymentTrrFragment get() {
    PaymentTrrFragment result = new PaymentTrrFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PaymentTrrFragment object) {
    // Both bindings are null until attach has run, so injecting before linking fails here.
    object.dnevnikBO = dnevnikBO.get();
    supertype.injectMembers(object);
  }
}
