/*
 * Dagger binding that builds IdentCenaDao and fills in its dependencies. attach must run first to
 * resolve the PopustDao binding and the members binding of CoreDAO. After that, get constructs an
 * instance, and injectMembers sets popustDao before the CoreDAO binding injects the inherited
 * members.
 */
package si.zennonex.blagajna.dao;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import zennonex.si.spletsispos.db.CoreDAO;

/**
 * Binding for {@link IdentCenaDao}.
 */
public final class IdentCenaDao$$InjectAdapter extends Binding<IdentCenaDao>
    implements Provider<IdentCenaDao> {
  private Binding<PopustDao> popustDao;
  private Binding<CoreDAO> supertype;

  public IdentCenaDao$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each call to get returns a new
    // IdentCenaDao.
    super("si.zennonex.blagajna.dao.IdentCenaDao",
        "members/si.zennonex.blagajna.dao.IdentCenaDao", false,
        IdentCenaDao.class);
  }

  @Override
  public void attach(Linker linker) {
    popustDao = (Binding<PopustDao>) linker.requestBinding("si.zennonex.blagajna.dao.PopustDao",
        IdentCenaDao.class, IdentCenaDao$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<CoreDAO>) linker.requestBinding("members/zennonex.si.spletsispos.db.CoreDAO",
        IdentCenaDao.class, IdentCenaDao$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectedBindings,
      Set<Binding<?>> dependentBindings) {
    dependentBindings.add(popustDao);
    dependentBindings.add(supertype);
  }

  @Override
  public IdentCenaDao get() {
    IdentCenaDao result = new IdentCenaDao();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IdentCenaDao object) {
    object.popustDao = popustDao.get();
    // The subclass field is set first, then the superclass members.
    supertype.injectMembers(object);
  }
}
