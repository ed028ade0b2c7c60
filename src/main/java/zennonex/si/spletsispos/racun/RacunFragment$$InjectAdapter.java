/*
 * Dagger binding that builds RacunFragment and fills its injected fields. attach asks the Linker
 * for one binding per dependency, keyed by fully qualified class name, plus a members binding for
 * androidx Fragment. getDependencies reports all of them as member-injection dependencies. get
 * creates a fragment with the no-argument constructor and passes it to injectMembers, which copies
 * each binding's value into the matching field and then lets the Fragment binding inject its own
 * members. attach must run before get or injectMembers, because the binding fields are null until
 * then.
 */
package zennonex.si.spletsispos.racun;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.IdentCenaBO;
import si.zennonex.blagajna.bo.ValuBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

/**
 * As a Provider, it hands out a new fragment on every get call.
 */
public final class RacunFragment$$InjectAdapter extends Binding<RacunFragment> implements Provider<RacunFragment> {
    private Binding<BlagajnaBO> blagajnaBO;
    private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
    private Binding<IdentBO> identBO;
    private Binding<IdentCenaBO> identCenaBO;
    private Binding<IdentCenaDAO> identCenaDao;
    private Binding<RacunBO> racunBO;
    private Binding<SifrantBO> sifrantBO;
    private Binding<Object> supertype;
    private Binding<UporabnikBO> uporabnikBO;
    private Binding<ValuBO> valuBO;

    public RacunFragment$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, false for not-a-singleton,
        // and the class that requires the binding.
        super("zennonex.si.spletsispos.racun.RacunFragment", "members/zennonex.si.spletsispos.racun.RacunFragment", false, RacunFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Every request names RacunFragment as the requester and uses this adapter's class loader
        // to resolve the key.
        this.racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.identBO = (Binding<IdentBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.IdentBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.identCenaBO = (Binding<IdentCenaBO>) linker.requestBinding("si.zennonex.blagajna.bo.IdentCenaBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.identCenaDao = (Binding<IdentCenaDAO>) linker.requestBinding("si.zennonex.blagajna.service.dao.IdentCenaDAO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.valuBO = (Binding<ValuBO>) linker.requestBinding("si.zennonex.blagajna.bo.ValuBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        this.sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key asks for the Fragment superclass's member injector. The trailing
        // flags are false for mustHaveInjections, so a Fragment without injectable members is
        // accepted, and true for library.
        this.supertype = (Binding<Object>) linker.requestBinding("members/androidx.fragment.app.Fragment", RacunFragment.class, RacunFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All ten bindings are listed as member-injection dependencies, and getBindings stays
        // empty because construction itself needs nothing.
        injectMembersBindings.add(this.racunBO);
        injectMembersBindings.add(this.identBO);
        injectMembersBindings.add(this.identCenaBO);
        injectMembersBindings.add(this.identCenaDao);
        injectMembersBindings.add(this.blagajnaBO);
        injectMembersBindings.add(this.uporabnikBO);
        injectMembersBindings.add(this.valuBO);
        injectMembersBindings.add(this.dnevnikBO);
        injectMembersBindings.add(this.sifrantBO);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public RacunFragment get() {
        // The no-argument constructor is used, so all dependencies arrive through field injection.
        RacunFragment result = new RacunFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RacunFragment object) {
        // The fields are written directly from this class, so they must be non-private in
        // RacunFragment.
        object.racunBO = this.racunBO.get();
        object.identBO = this.identBO.get();
        object.identCenaBO = this.identCenaBO.get();
        object.identCenaDao = this.identCenaDao.get();
        object.blagajnaBO = this.blagajnaBO.get();
        object.uporabnikBO = this.uporabnikBO.get();
        object.valuBO = this.valuBO.get();
        object.dnevnikBO = this.dnevnikBO.get();
        object.sifrantBO = this.sifrantBO.get();
        // Superclass injection runs after this class's own fields have been set.
        this.supertype.injectMembers(object);
    }
}
