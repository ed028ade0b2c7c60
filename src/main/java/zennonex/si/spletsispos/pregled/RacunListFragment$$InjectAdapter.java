/*
 * A Dagger binding that creates RacunListFragment and fills its racunBO and blagajnaBO fields.
 * attach must run first: it looks up the RacunBO and BlagajnaBO bindings by key, plus the members
 * binding for the Fragment supertype. getDependencies reports all three as members-injection
 * dependencies so the linker resolves them too. get builds the fragment with its no-argument
 * constructor and then runs injectMembers, which sets both fields and lets the supertype binding
 * inject Fragment's own members.
 */
package zennonex.si.spletsispos.pregled;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;

/**
 * Injection binding for RacunListFragment
 */
public final class RacunListFragment$$InjectAdapter extends Binding<RacunListFragment> implements Provider<RacunListFragment> {
	private Binding<RacunBO> racunBO;
	private Binding<BlagajnaBO> blagajnaBO;
	private Binding<Fragment> supertype;

	public RacunListFragment$$InjectAdapter() {
		super("zennonex.si.spletsispos.pregled.RacunListFragment", "members/zennonex.si.spletsispos.pregled.RacunListFragment", false, RacunListFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", RacunListFragment.class, RacunListFragment$$InjectAdapter.class.getClassLoader());
		blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", RacunListFragment.class, RacunListFragment$$InjectAdapter.class.getClassLoader());
		supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", RacunListFragment.class, RacunListFragment$$InjectAdapter.class.getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(racunBO);
		injectMembersBindings.add(blagajnaBO);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RacunListFragment get() {
		RacunListFragment result = new RacunListFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RacunListFragment object) {
		// The target fields are package-private in RacunListFragment, which lets this class in the
		// same package assign them directly.
		object.racunBO = racunBO.get();
		object.blagajnaBO = blagajnaBO.get();
		supertype.injectMembers(object);
	}

}
