/*
 * Dagger 1 binding that creates StornoActivity and fills its injected fields. attach must run
 * before get or injectMembers, because it resolves six business-object and DAO bindings by key,
 * plus the members binding of PrintSupportedActivity. getDependencies hands these bindings to the
 * linker's graph. injectMembers copies each resolved instance into the matching activity field,
 * then lets the supertype inject its own members.
 */
package zennonex.si.spletsispos.activities;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

public final class StornoActivity$$InjectAdapter extends Binding<StornoActivity> implements Provider<StornoActivity> {
  private Binding racunBO;
  private Binding blagajnaBO;
  private Binding identBO;
  private Binding dnevnikBO;
  private Binding sifrantBO;
  private Binding identCenaDao;
  private Binding supertype;

  public StornoActivity$$InjectAdapter() {
    // The keys are the fully qualified class name and its members/ form. false marks the binding
    // as not a singleton, and get does build a new activity on every call.
    super("zennonex.si.spletsispos.activities.StornoActivity", "members/zennonex.si.spletsispos.activities.StornoActivity", false, StornoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    this.racunBO = linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", StornoActivity.class, getClass().getClassLoader());
    this.blagajnaBO = linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", StornoActivity.class, getClass().getClassLoader());
    this.identBO = linker.requestBinding("si.zennonex.blagajna.service.bo.IdentBO", StornoActivity.class, getClass().getClassLoader());
    this.dnevnikBO = linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", StornoActivity.class, getClass().getClassLoader());
    this.sifrantBO = linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", StornoActivity.class, getClass().getClassLoader());
    this.identCenaDao = linker.requestBinding("si.zennonex.blagajna.service.dao.IdentCenaDAO", StornoActivity.class, getClass().getClassLoader());
    // supertype members binding, injections not required
    this.supertype = linker.requestBinding("members/zennonex.si.spletsispos.escpos.PrintSupportedActivity", StornoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
    // All bindings go into the second set, the one for member-injection dependencies, because the
    // activity is built with its no-argument constructor and only its fields are injected.
    set2.add(this.racunBO);
    set2.add(this.blagajnaBO);
    set2.add(this.identBO);
    set2.add(this.dnevnikBO);
    set2.add(this.sifrantBO);
    set2.add(this.identCenaDao);
    set2.add(this.supertype);
  }

  @Override
  public StornoActivity get() {
    StornoActivity result = new StornoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StornoActivity object) {
    // Each cast depends on the key requested in attach matching the field type; a mismatched
    // binding fails here with ClassCastException.
    object.racunBO = (RacunBO) this.racunBO.get();
    object.blagajnaBO = (BlagajnaBO) this.blagajnaBO.get();
    object.identBO = (IdentBO) this.identBO.get();
    object.dnevnikBO = (VodenjeIzmenInDnevnikBO) this.dnevnikBO.get();
    object.sifrantBO = (SifrantBO) this.sifrantBO.get();
    object.identCenaDao = (IdentCenaDAO) this.identCenaDao.get();
    // Supertype injection runs last, after this class's own fields are set.
    this.supertype.injectMembers(object);
  }
}
