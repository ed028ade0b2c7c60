/*
 * Dagger binding that builds PaymentCreditCardFragment and fills its injected fields. attach must
 * run before anything else: it asks the Linker for bindings of the three business-object types and
 * for the members binding of androidx Fragment. getDependencies then reports all four as
 * members-injection dependencies. get creates the fragment with its no-argument constructor and
 * calls injectMembers.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;

public final class PaymentCreditCardFragment$$InjectAdapter extends Binding<PaymentCreditCardFragment> implements Provider<PaymentCreditCardFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<RacunBO> racunBO;
  private Binding<Fragment> supertype;

  public PaymentCreditCardFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key. false means
    // the fragment is not held as a singleton, so each get creates a new instance.
    super("zennonex.si.spletsispos.racun.PaymentCreditCardFragment", "members/zennonex.si.spletsispos.racun.PaymentCreditCardFragment", false, PaymentCreditCardFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PaymentCreditCardFragment.class, PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader());
    blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", PaymentCreditCardFragment.class, PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader());
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", PaymentCreditCardFragment.class, PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader());
    // Requested by its members key with mustHaveInjections false, so Fragment itself need not
    // declare any injectable members.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", PaymentCreditCardFragment.class, PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dnevnikBO);
    injectMembersBindings.add(blagajnaBO);
    injectMembersBindings.add(racunBO);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PaymentCreditCardFragment get() {
    PaymentCreditCardFragment result = new PaymentCreditCardFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PaymentCreditCardFragment object) {
    // The fields are assigned directly, so they must stay visible to this package. Calling this
    // before attach leaves the bindings null and throws NullPointerException.
    object.dnevnikBO = dnevnikBO.get();
    object.blagajnaBO = blagajnaBO.get();
    object.racunBO = racunBO.get();
    // The superclass members are injected last, after the three fields of this class.
    supertype.injectMembers(object);
  }
}
