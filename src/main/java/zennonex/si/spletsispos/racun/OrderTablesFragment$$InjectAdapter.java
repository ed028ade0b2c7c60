/*
 * Supplies OrderTablesFragment instances to Dagger and fills their RacunBO and UporabnikBO fields.
 * attach asks the Linker for the two service bindings and for the members binding of
 * DialogFragment. getDependencies reports all three as members-injection dependencies. get builds
 * a fragment with the no-argument constructor and then injects it. attach must run before get or
 * injectMembers, because until then the binding fields are null.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Injection Binding for class zennonex.si.spletsispos.racun.OrderTablesFragment
 */
public final class OrderTablesFragment$$InjectAdapter extends Binding<OrderTablesFragment> implements Provider<OrderTablesFragment> {
    private Binding<RacunBO> racunBO;
    private Binding<UporabnikBO> uporabnikBO;
    private Binding<DialogFragment> supertype;

    public OrderTablesFragment$$InjectAdapter() {
        // The arguments are the provide key, the members key, non-singleton scope, and the class
        // that is injected.
        super("zennonex.si.spletsispos.racun.OrderTablesFragment", "members/zennonex.si.spletsispos.racun.OrderTablesFragment", false, OrderTablesFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", OrderTablesFragment.class, OrderTablesFragment$$InjectAdapter.class.getClassLoader());
        uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", OrderTablesFragment.class, OrderTablesFragment$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<DialogFragment>) linker.requestBinding("members/androidx.fragment.app.DialogFragment", OrderTablesFragment.class, OrderTablesFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(racunBO);
        injectMembersBindings.add(uporabnikBO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public OrderTablesFragment get() {
        OrderTablesFragment result = new OrderTablesFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OrderTablesFragment object) {
        // The fragment's own fields are set first, then DialogFragment's members are injected
        // through the supertype binding.
        object.racunBO = racunBO.get();
        object.uporabnikBO = uporabnikBO.get();
        supertype.injectMembers(object);
    }

}
