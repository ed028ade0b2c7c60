/*
 * Dagger binding that creates ShraniRacunFragment and fills its injected racunBO field. attach
 * resolves the RacunBO binding and the members binding of DialogFragment, and getDependencies
 * reports both as members-injection dependencies. get builds the fragment with its no-argument
 * constructor and then runs injectMembers on it.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

public final class ShraniRacunFragment$$InjectAdapter extends Binding<ShraniRacunFragment>
                                                      implements Provider<ShraniRacunFragment> {
    private Binding<RacunBO> racunBO;
    private Binding<DialogFragment> supertype;

    public ShraniRacunFragment$$InjectAdapter() {
        // The provide key is the class name, the members key adds the members/ prefix, false marks
        // the binding as not a singleton, and the class is given as the requiring type.
        super("zennonex.si.spletsispos.racun.ShraniRacunFragment", "members/zennonex.si.spletsispos.racun.ShraniRacunFragment", false, zennonex.si.spletsispos.racun.ShraniRacunFragment.class);
    }

    /**
     * Requests the bindings this adapter depends on.
     *
     * @param linker The linker that connects this injector's bindings to each other.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        racunBO = (Binding<RacunBO>)linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", zennonex.si.spletsispos.racun.ShraniRacunFragment.class, ShraniRacunFragment$$InjectAdapter.class.getClassLoader());
        // The supertype binding is requested with flags that do not demand injectable members in
        // DialogFragment.
        supertype = (Binding<DialogFragment>)linker.requestBinding("members/androidx.fragment.app.DialogFragment", zennonex.si.spletsispos.racun.ShraniRacunFragment.class, ShraniRacunFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(racunBO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public zennonex.si.spletsispos.racun.ShraniRacunFragment get() {
        zennonex.si.spletsispos.racun.ShraniRacunFragment result = new zennonex.si.spletsispos.racun.ShraniRacunFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(zennonex.si.spletsispos.racun.ShraniRacunFragment object) {
        // The own field is set first, then injection continues up the class hierarchy through the
        // supertype binding.
        object.racunBO = racunBO.get();

        supertype.injectMembers(object);
    }

}
