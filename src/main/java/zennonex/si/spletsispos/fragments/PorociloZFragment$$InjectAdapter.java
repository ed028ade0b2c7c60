/*
 * Dagger binding that builds and field-injects PorociloZFragment. attach asks the Linker for the
 * bindings of VodenjeIzmenInDnevnikBO, UporabnikBO and the members binding of androidx Fragment.
 * getDependencies reports all three as members-injection dependencies. get creates the fragment
 * with its no-argument constructor and runs injectMembers, which sets both fields and then hands
 * the object to the Fragment supertype binding. attach must run before get or injectMembers,
 * because the three Binding fields stay null until then.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

public final class PorociloZFragment$$InjectAdapter extends Binding<PorociloZFragment> implements Provider<PorociloZFragment> {
    private Binding dnevnikBO;
    private Binding supertype;
    private Binding uporabnikBO;

    public PorociloZFragment$$InjectAdapter() {
        // The false argument marks this binding as not a singleton, so each get call returns a new
        // fragment.
        super("zennonex.si.spletsispos.fragments.PorociloZFragment", "members/zennonex.si.spletsispos.fragments.PorociloZFragment", false, PorociloZFragment.class);
    }

    @Override
    public void attach(final Linker linker) {
        dnevnikBO = linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", PorociloZFragment.class, PorociloZFragment$$InjectAdapter.class.getClassLoader());
        uporabnikBO = linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", PorociloZFragment.class, PorociloZFragment$$InjectAdapter.class.getClassLoader());
        // The false, true flags let the Fragment supertype link even though it has no injectable
        // members of its own.
        supertype = linker.requestBinding("members/androidx.fragment.app.Fragment", PorociloZFragment.class, PorociloZFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(dnevnikBO);
        injectMembersBindings.add(uporabnikBO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public PorociloZFragment get() {
        final PorociloZFragment result = new PorociloZFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(final PorociloZFragment object) {
        object.dnevnikBO = (VodenjeIzmenInDnevnikBO) dnevnikBO.get();
        object.uporabnikBO = (UporabnikBO) uporabnikBO.get();
        supertype.injectMembers(object);
    }
}
