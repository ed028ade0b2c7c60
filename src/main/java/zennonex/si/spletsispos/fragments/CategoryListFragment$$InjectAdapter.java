package zennonex.si.spletsispos.fragments;

import daggerspletsis.internal.Binding;
import daggerspletsis.internal.Linker;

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
  /**
   * The injected fields of CategoryListFragment are package-private, so the adapter must stay in
   * this package.
   */
  private Binding<SifrantBO> sifrantBO;
  private Binding<IdentCenaDAO> identCenaDao;

  private Binding<androidx.fragment.app.Fragment> supertype;

  /**
   * Keys are the fragment's fully qualified class name and must follow any rename.
   */
  public CategoryListFragment$$InjectAdapter() {
    super(
        "zennonex.si.spletsispos.fragments.CategoryListFragment",
        "members/zennonex.si.spletsispos.fragments.CategoryListFragment",
        false,
        CategoryListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    sifrantBO = (Binding<SifrantBO>) linker.e(
        CategoryListFragment$$InjectAdapter.class.getClassLoader(),
        CategoryListFragment.class,
        "si.zennonex.blagajna.service.bo.SifrantBO",
        true);
    identCenaDao = (Binding<IdentCenaDAO>) linker.e(
        CategoryListFragment$$InjectAdapter.class.getClassLoader(),
        CategoryListFragment.class,
        "si.zennonex.blagajna.service.dao.IdentCenaDAO",
        true);
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.e(
        CategoryListFragment$$InjectAdapter.class.getClassLoader(),
        CategoryListFragment.class,
        "members/androidx.fragment.app.Fragment",
        false);
  }

  /**
   * Every binding here serves member injection only.
   */
  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sifrantBO);
    injectMembersBindings.add(identCenaDao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategoryListFragment get() {
    // Returns a new fragment per call.
    CategoryListFragment result = new CategoryListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoryListFragment object) {
    // Subclass fields are injected before the supertype's members.
    object.sifrantBO = sifrantBO.get();
    object.identCenaDao = identCenaDao.get();
    supertype.injectMembers(object);
  }
}
