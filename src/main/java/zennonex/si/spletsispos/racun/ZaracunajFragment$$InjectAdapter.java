/*
 * Supplies and fills ZaracunajFragment for the Dagger object graph. attach asks the Linker for
 * bindings of four business-object types and for the members binding of Fragment. getDependencies
 * reports those five bindings. get and injectMembers then read from them, so attach must run
 * before either of them is used.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

public final class ZaracunajFragment$$InjectAdapter extends Binding<ZaracunajFragment>
        implements Provider<ZaracunajFragment> {
  private Binding<RacunBO> racunBO;
  private Binding<UporabnikBO> uporabnikBO;
  private Binding<SifrantBO> sifrantBO;
  private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private Binding<Fragment> supertype;

  public ZaracunajFragment$$InjectAdapter() {
    // Registers the binding under the plain class key and under the members/ key, and not as a
    // singleton, so each call to get builds a new fragment.
    super("zennonex.si.spletsispos.racun.ZaracunajFragment", "members/zennonex.si.spletsispos.racun.ZaracunajFragment", false, ZaracunajFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", ZaracunajFragment.class, ZaracunajFragment$$InjectAdapter.class.getClassLoader());
    uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", ZaracunajFragment.class, ZaracunajFragment$$InjectAdapter.class.getClassLoader());
    sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", ZaracunajFragment.class, ZaracunajFragment$$InjectAdapter.class.getClassLoader());
    dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", ZaracunajFragment.class, ZaracunajFragment$$InjectAdapter.class.getClassLoader());
    // The false flag lets the Fragment members binding resolve even though Fragment declares no
    // injected members of its own.
    supertype = (Binding<Fragment>) linker.requestBinding("members/androidx.fragment.app.Fragment", ZaracunajFragment.class, ZaracunajFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
    // All five bindings go into the second set; the first set receives nothing.
    injectMembersBindings2.add(racunBO);
    injectMembersBindings2.add(uporabnikBO);
    injectMembersBindings2.add(sifrantBO);
    injectMembersBindings2.add(dnevnikBO);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public ZaracunajFragment get() {
    ZaracunajFragment result = new ZaracunajFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZaracunajFragment object) {
    // The fields are assigned directly, so they cannot be private in ZaracunajFragment. The
    // supertype binding runs last and handles any members declared higher up.
    object.racunBO = racunBO.get();
    object.uporabnikBO = uporabnikBO.get();
    object.sifrantBO = sifrantBO.get();
    object.dnevnikBO = dnevnikBO.get();
    supertype.injectMembers(object);
  }
}
