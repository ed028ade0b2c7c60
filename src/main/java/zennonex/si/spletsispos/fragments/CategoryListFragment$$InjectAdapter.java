/*
 * Dagger binding for CategoryListFragment with the same shape as the button-grid binding. attach
 * resolves SifrantBO, IdentCenaDAO and the androidx Fragment member injector. getDependencies
 * lists them for field injection. injectMembers sets the two service fields and then lets the
 * superclass binding inject. get constructs the fragment and injects it, and it depends on attach
 * having already filled the binding fields.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

/**
 * {@link Binding} for members of {@link CategoryListFragment}.
 */
public final class CategoryListFragment$$InjectAdapter
    extends Binding<CategoryListFragment>
    implements Provider<CategoryListFragment> {
  private Binding<SifrantBO> sifrantBO;
  private Binding<IdentCenaDAO> identCenaDao;

  private Binding<androidx.fragment.app.Fragment> supertype;

  public CategoryListFragment$$InjectAdapter() {
    // Provision key, members key, false for not singleton, and the class that needs the binding.
    super(
        "zennonex.si.spletsispos.fragments.CategoryListFragment",
        "members/zennonex.si.spletsispos.fragments.CategoryListFragment",
        false,
        CategoryListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding(
        "si.zennonex.blagajna.service.bo.SifrantBO",
        CategoryListFragment.class,
        CategoryListFragment$$InjectAdapter.class.getClassLoader());
    identCenaDao = (Binding<IdentCenaDAO>) linker.requestBinding(
        "si.zennonex.blagajna.service.dao.IdentCenaDAO",
        CategoryListFragment.class,
        CategoryListFragment$$InjectAdapter.class.getClassLoader());
    // The "members/" prefix requests field injection for the superclass, not a way to create one.
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding(
        "members/androidx.fragment.app.Fragment",
        CategoryListFragment.class,
        CategoryListFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // The getBindings set stays untouched, since construction needs no injected arguments.
    injectMembersBindings.add(sifrantBO);
    injectMembersBindings.add(identCenaDao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategoryListFragment get() {
    // The fragment is constructed directly and then filled, so it carries no argument Bundle
    // unless one is set later.
    CategoryListFragment result = new CategoryListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoryListFragment object) {
    object.sifrantBO = sifrantBO.get();
    object.identCenaDao = identCenaDao.get();
    // The subclass fields are set first and the superclass injection follows.
    supertype.injectMembers(object);
  }
}
