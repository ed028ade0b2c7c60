package zennonex.si.spletsispos.fragments;

import daggerspletsis.internal.Binding;
import daggerspletsis.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

/**
 * {@link Binding} for members of {@link CategoryButtonsFragment}.
 */
public final class CategoryButtonsFragment$$InjectAdapter
    extends Binding<CategoryButtonsFragment>
    implements Provider<CategoryButtonsFragment> {
  /**
   * Fields of CategoryButtonsFragment are package-private so this adapter, in the same package,
   * can assign them.
   */
  private Binding<SifrantBO> sifrantBO;
  private Binding<IdentCenaDAO> identCenaDao;

  private Binding<androidx.fragment.app.Fragment> supertype;

  public CategoryButtonsFragment$$InjectAdapter() {
    // The key strings are the fragment's fully qualified name. Moving or renaming the class
    // requires changing them.
    super(
        "zennonex.si.spletsispos.fragments.CategoryButtonsFragment",
        "members/zennonex.si.spletsispos.fragments.CategoryButtonsFragment",
        false,
        CategoryButtonsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    sifrantBO = (Binding<SifrantBO>) linker.e(
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader(),
        CategoryButtonsFragment.class,
        "si.zennonex.blagajna.service.bo.SifrantBO",
        true);
    identCenaDao = (Binding<IdentCenaDAO>) linker.e(
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader(),
        CategoryButtonsFragment.class,
        "si.zennonex.blagajna.service.dao.IdentCenaDAO",
        true);
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.e(
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader(),
        CategoryButtonsFragment.class,
        "members/androidx.fragment.app.Fragment",
        false);
  }

  /**
   * All three bindings are member-injection dependencies. None is needed to construct the object.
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
  public CategoryButtonsFragment get() {
    // Each call creates a new fragment; no instance is shared.
    CategoryButtonsFragment result = new CategoryButtonsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoryButtonsFragment object) {
    // Own fields are set first, then the Fragment supertype's members.
    object.sifrantBO = sifrantBO.get();
    object.identCenaDao = identCenaDao.get();
    supertype.injectMembers(object);
  }
}
