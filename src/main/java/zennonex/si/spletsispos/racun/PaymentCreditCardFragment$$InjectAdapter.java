package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import daggerspletsis.internal.Binding;
import daggerspletsis.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * Builds and member-injects PaymentCreditCardFragment; the fragment has to keep a no-argument
 * constructor and non-private fields dnevnikBO, blagajnaBO and racunBO.
 */
public final class PaymentCreditCardFragment$$InjectAdapter extends Binding<PaymentCreditCardFragment> implements Provider<PaymentCreditCardFragment> {
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<BlagajnaBO> blagajnaBO;
  private Binding<RacunBO> racunBO;
  private Binding<Fragment> supertype;

  public PaymentCreditCardFragment$$InjectAdapter() {
    // Provider key and members key for the fragment; get() builds a new instance on every call.
    super("zennonex.si.spletsispos.racun.PaymentCreditCardFragment", "members/zennonex.si.spletsispos.racun.PaymentCreditCardFragment", false, PaymentCreditCardFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.e(PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader(), PaymentCreditCardFragment.class, "si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", true);
    blagajnaBO = (Binding<BlagajnaBO>) linker.e(PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader(), PaymentCreditCardFragment.class, "si.zennonex.blagajna.service.bo.BlagajnaBO", true);
    racunBO = (Binding<RacunBO>) linker.e(PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader(), PaymentCreditCardFragment.class, "si.zennonex.blagajna.service.bo.RacunBO", true);
    supertype = (Binding<Fragment>) linker.e(PaymentCreditCardFragment$$InjectAdapter.class.getClassLoader(), PaymentCreditCardFragment.class, "members/androidx.fragment.app.Fragment", false);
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
    object.dnevnikBO = dnevnikBO.get();
    object.blagajnaBO = blagajnaBO.get();
    object.racunBO = racunBO.get();
    supertype.injectMembers(object);
  }
}
