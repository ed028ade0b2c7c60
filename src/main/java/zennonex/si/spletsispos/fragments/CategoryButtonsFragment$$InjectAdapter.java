/*
 * Dagger binding that creates and fills CategoryButtonsFragment. attach looks up bindings for
 * SifrantBO, IdentCenaDAO and the members of the androidx Fragment superclass. getDependencies
 * reports all three as members-injection dependencies. injectMembers copies the two service
 * instances into the fragment's package-visible fields and then passes the object to the
 * superclass binding. get builds a fragment with the no-argument constructor and runs the same
 * injection. attach must run first, because the three binding fields stay null until it does.
 */
package zennonex.si.spletsispos.fragments;

import dagger.internal.Binding;
import dagger.internal.Linker;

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
  private Binding<SifrantBO> sifrantBO;
  private Binding<IdentCenaDAO> identCenaDao;

  private Binding<androidx.fragment.app.Fragment> supertype;

  public CategoryButtonsFragment$$InjectAdapter() {
    // The first key is used to provide the type and the "members/" key is used to inject fields
    // into it; false marks the binding as not a singleton.
    super(
        "zennonex.si.spletsispos.fragments.CategoryButtonsFragment",
        "members/zennonex.si.spletsispos.fragments.CategoryButtonsFragment",
        false,
        CategoryButtonsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding(
        "si.zennonex.blagajna.service.bo.SifrantBO",
        CategoryButtonsFragment.class,
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader());
    identCenaDao = (Binding<IdentCenaDAO>) linker.requestBinding(
        "si.zennonex.blagajna.service.dao.IdentCenaDAO",
        CategoryButtonsFragment.class,
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader());
    // A "members/" key asks for the superclass's field injection only, never for constructing a
    // Fragment.
    supertype = (Binding<androidx.fragment.app.Fragment>) linker.requestBinding(
        "members/androidx.fragment.app.Fragment",
        CategoryButtonsFragment.class,
        CategoryButtonsFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(
      Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, because nothing is passed to the no-argument constructor.
    injectMembersBindings.add(sifrantBO);
    injectMembersBindings.add(identCenaDao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CategoryButtonsFragment get() {
    CategoryButtonsFragment result = new CategoryButtonsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CategoryButtonsFragment object) {
    object.sifrantBO = sifrantBO.get();
    object.identCenaDao = identCenaDao.get();
    // The superclass binding runs after this class's two fields have been assigned.
    supertype.injectMembers(object);
  }
}
