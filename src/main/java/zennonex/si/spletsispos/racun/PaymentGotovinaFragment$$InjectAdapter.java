/*
 * Builds PaymentGotovinaFragment instances for dependency injection and fills their members.
 * attach asks the Linker for a binding of VodenjeIzmenInDnevnikBO and for the members binding of
 * the Fragment superclass. Both are reported as member-injection dependencies, and injectMembers
 * then uses them to set dnevnikBO and to inject the superclass members.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

public final class PaymentGotovinaFragment$$InjectAdapter extends Binding<PaymentGotovinaFragment>
        implements Provider<PaymentGotovinaFragment> {
    private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
    private Binding<Fragment> supertype;

    public PaymentGotovinaFragment$$InjectAdapter() {
        super("zennonex.si.spletsispos.racun.PaymentGotovinaFragment",
              "members/zennonex.si.spletsispos.racun.PaymentGotovinaFragment", false,
              PaymentGotovinaFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key is the fully qualified class name. PaymentGotovinaFragment is passed as the
        // class that requests the binding.
        dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PaymentGotovinaFragment.class,
                             PaymentGotovinaFragment$$InjectAdapter.class.getClassLoader());
        supertype =
                (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", PaymentGotovinaFragment.class, PaymentGotovinaFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dnevnikBO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PaymentGotovinaFragment get() {

        PaymentGotovinaFragment paymentGotovinaFragment = new PaymentGotovinaFragment();
        // get creates the instance with the no-argument constructor and then injects it in the
        // same way as an instance created elsewhere.
        injectMembers(paymentGotovinaFragment);
        return paymentGotovinaFragment;
    }

    @Override
    public void injectMembers(PaymentGotovinaFragment paymentGotovinaFragment) {
        // The fragment's own field is set first. After that, injection is handed to the Fragment
        // superclass binding.
        paymentGotovinaFragment.dnevnikBO = dnevnikBO.get();
        supertype.injectMembers(paymentGotovinaFragment);
    }
}
