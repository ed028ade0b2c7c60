/*
 * Dagger binding that creates and fills IzmenaToggleFragment. The Linker calls attach first to
 * resolve the business-object binding and the Fragment members binding. getDependencies reports
 * both bindings so the graph can check them. get builds a fragment with the no-arg constructor and
 * then injects it. Both fields stay null until attach has run.
 */
package zennonex.si.spletsispos.fragments;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

/**
 * Dagger Binding Adapter
 */

public final  class IzmenaToggleFragment$$InjectAdapter extends Binding<IzmenaToggleFragment> implements Provider<IzmenaToggleFragment> {
    private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
    private Binding<Fragment> supertype;


    public IzmenaToggleFragment$$InjectAdapter() {
        // The first key provides the fragment, the second injects its members, and false marks the
        // binding as not a singleton.
        super("zennonex.si.spletsispos.fragments.IzmenaToggleFragment", "members/zennonex.si.spletsispos.fragments.IzmenaToggleFragment", false, IzmenaToggleFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", IzmenaToggleFragment.class,
                IzmenaToggleFragment$$InjectAdapter.class.getClassLoader());
        // The last two arguments ask for the Fragment members binding without requiring it to have
        // injections and flag it as a library binding.
        supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", IzmenaToggleFragment.class,
                IzmenaToggleFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectedBindings, Set<Binding<?>> bindings) {
        bindings.add(this.dnevnikBO);
        bindings.add(this.supertype);
    }

    @Override
    public IzmenaToggleFragment get() {
        IzmenaToggleFragment result = new IzmenaToggleFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(IzmenaToggleFragment members) {
        // The fragment's own field is set first, then any members declared on the Fragment
        // superclass.
        members.dnevnikBO = this.dnevnikBO.get();
        this.supertype.injectMembers(members);
    }
}
