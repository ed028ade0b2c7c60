/*
 * Supplies Dagger 1 with a binding that builds PorociloProdajeFragment instances and fills their
 * four business-object fields. attach resolves each dependency by key through the Linker, and
 * getDependencies reports them all as members-injection dependencies. get and injectMembers then
 * read values from those bindings, so attach must run before either is called. Injection ends by
 * handing the object to the binding for the Fragment supertype.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.PorocilaBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Injection Adapter for {@link PorociloProdajeFragment}.
 */
public final class PorociloProdajeFragment$$InjectAdapter extends Binding<PorociloProdajeFragment>
        implements Provider<PorociloProdajeFragment> {
    /**
     * Each field stays null until attach runs and is read on every injectMembers call.
     */
    private Binding<PorocilaBO> porocilaBO;
    private Binding<BlagajnaBO> blagajnaBO;
    private Binding<UporabnikBO> uporabnikBO;
    private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
    private Binding<Fragment> supertype;

    public PorociloProdajeFragment$$InjectAdapter() {
        // Passes the provider key, then the members key with its "members/" prefix. Dagger 1 reads
        // false as not a singleton, so each get() builds a new fragment.
        super("zennonex.si.spletsispos.fragments.PorociloProdajeFragment", "members/zennonex.si.spletsispos.fragments.PorociloProdajeFragment", false, PorociloProdajeFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        porocilaBO = (Binding<PorocilaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.PorocilaBO", PorociloProdajeFragment.class, PorociloProdajeFragment$$InjectAdapter.class.getClassLoader());
        blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", PorociloProdajeFragment.class, PorociloProdajeFragment$$InjectAdapter.class.getClassLoader());
        uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", PorociloProdajeFragment.class, PorociloProdajeFragment$$InjectAdapter.class.getClassLoader());
        dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PorociloProdajeFragment.class, PorociloProdajeFragment$$InjectAdapter.class.getClassLoader());
        // The trailing false lets Fragment have no @Inject members of its own; the supertype is
        // requested by its members key only.
        supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", PorociloProdajeFragment.class, PorociloProdajeFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into the members set because the fragment is built with its
        // no-argument constructor and gets nothing through it.
        injectMembersBindings.add(porocilaBO);
        injectMembersBindings.add(blagajnaBO);
        injectMembersBindings.add(uporabnikBO);
        injectMembersBindings.add(dnevnikBO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PorociloProdajeFragment get() {
        PorociloProdajeFragment result = new PorociloProdajeFragment();
        // A fresh instance gets its fields set right after construction, before it is returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(PorociloProdajeFragment object) {
        object.porocilaBO = porocilaBO.get();
        object.blagajnaBO = blagajnaBO.get();
        object.uporabnikBO = uporabnikBO.get();
        object.dnevnikBO = dnevnikBO.get();
        // Supertype injection runs last, after this class's own four fields are set.
        supertype.injectMembers(object);
    }

}
