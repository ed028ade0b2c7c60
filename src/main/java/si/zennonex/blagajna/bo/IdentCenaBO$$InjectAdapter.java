/*
 * Dagger binding for IdentCenaBO that field-injects its two DAO dependencies. The linker first
 * calls attach to resolve a binding for each DAO. getDependencies then reports both so the graph
 * can validate and link them. Only after that may get or injectMembers run, because they read
 * those bindings.
 */
package si.zennonex.blagajna.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.dao.IdentCenaDao;
import si.zennonex.blagajna.dao.PopustDao;

/** Binding that creates {@link IdentCenaBO} and injects its fields. */
public final class IdentCenaBO$$InjectAdapter extends Binding<IdentCenaBO> implements Provider<IdentCenaBO> {
  private Binding<IdentCenaDao> identCenaDao;
  private Binding<PopustDao> popustDao;
  

  public IdentCenaBO$$InjectAdapter() {
    // Arguments are the provider key, the members-injection key, false for not singleton, and the
    // class, so each get builds a new instance.
    super("si.zennonex.blagajna.bo.IdentCenaBO", "members/si.zennonex.blagajna.bo.IdentCenaBO", false, IdentCenaBO.class);
  }

  @Override
  public void attach(Linker linker) {
    identCenaDao = (Binding<IdentCenaDao>) linker.requestBinding("si.zennonex.blagajna.dao.IdentCenaDao", IdentCenaBO.class,IdentCenaBO$$InjectAdapter.class.getClassLoader());
    popustDao = (Binding<PopustDao>) linker.requestBinding("si.zennonex.blagajna.dao.PopustDao", IdentCenaBO.class,IdentCenaBO$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectAdaptersBindings) {
    injectAdaptersBindings.add(identCenaDao);
    injectAdaptersBindings.add(popustDao);
  }

  @Override
  public IdentCenaBO get() {
    IdentCenaBO result = new IdentCenaBO();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(IdentCenaBO object) {
    // Each call asks the bindings for a value instead of reusing one stored in this adapter.
    object.identCenaDao = identCenaDao.get();
    object.popustDao = popustDao.get();
  }
}
