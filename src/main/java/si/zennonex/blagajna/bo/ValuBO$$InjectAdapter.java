/*
 * Dagger binding that builds ValuBO instances and field-injects ValuDao. attach must run before
 * get or injectMembers, because both read the binding it resolves. getDependencies reports that
 * binding to the graph.
 */
package si.zennonex.blagajna.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.dao.ValuDao;

/** Binding that creates {@link ValuBO} and injects its fields. */
public final class ValuBO$$InjectAdapter extends Binding<ValuBO> implements Provider<ValuBO> {
  private Binding<ValuDao> valuDao;
  

  public ValuBO$$InjectAdapter() {
    // false marks the binding as not singleton, so each get returns a new ValuBO.
    super("si.zennonex.blagajna.bo.ValuBO", "members/si.zennonex.blagajna.bo.ValuBO", false, ValuBO.class);
  }

  @Override
  public void attach(Linker linker) {
    valuDao = (Binding<ValuDao>) linker.requestBinding("si.zennonex.blagajna.dao.ValuDao", ValuBO.class,ValuBO$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectAdaptersBindings) {
    injectAdaptersBindings.add(valuDao);
  }

  @Override
  public ValuBO get() {
    ValuBO result = new ValuBO();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ValuBO object) {
    // Takes a value from the binding on every call rather than caching one here.
    object.valuDao = valuDao.get();
  }
}
