/*
 * Lets Dagger create BlagajnaDaoImpl objects and fill their injected members. attach must run
 * first: it obtains the RacunDao binding and the members binding of the CoreDAO superclass, and
 * getDependencies reports both. get builds the object with the empty constructor and passes it to
 * injectMembers. injectMembers sets racunDao and then lets the CoreDAO binding inject the
 * superclass members.
 */
package zennonex.si.spletsispos.service.dao;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.dao.RacunDao;

import zennonex.si.spletsispos.db.CoreDAO;

/**
 * A {@code dagger.internal.Binding} implementation which injects data to the generated class.
 */
public final class BlagajnaDaoImpl$$InjectAdapter extends Binding<BlagajnaDaoImpl> implements Provider<BlagajnaDaoImpl> {
  private Binding<RacunDao> racunDao;
  private Binding<CoreDAO> supertype;

  public BlagajnaDaoImpl$$InjectAdapter() {
    super("zennonex.si.spletsispos.service.dao.BlagajnaDaoImpl", "members/zennonex.si.spletsispos.service.dao.BlagajnaDaoImpl", false, BlagajnaDaoImpl.class);
  }

  /**
   * Requests the bindings for the injected field and for the members of the supertype.
   */
  @Override public void attach(Linker linker) {
    racunDao = (Binding<RacunDao>) linker.requestBinding("si.zennonex.blagajna.service.dao.RacunDao", BlagajnaDaoImpl.class, getClass().getClassLoader());
    supertype = (Binding<CoreDAO>) linker.requestBinding("members/zennonex.si.spletsispos.db.CoreDAO", BlagajnaDaoImpl.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both go into the members set and none into the first set, because the constructor takes no
   * arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(racunDao);
    injectMembersBindings.add(supertype);
  }

  @Override public BlagajnaDaoImpl get() {
    BlagajnaDaoImpl result = new BlagajnaDaoImpl();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(BlagajnaDaoImpl object) {
    object.racunDao = racunDao.get();
    supertype.injectMembers(object);
  }
}
