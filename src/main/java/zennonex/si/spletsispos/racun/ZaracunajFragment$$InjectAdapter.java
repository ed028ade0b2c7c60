package zennonex.si.spletsispos.racun;

import androidx.fragment.app.Fragment;

import daggerspletsis.internal.e_2;
import daggerspletsis.internal.o_2;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

/**
 * Member injector for ZaracunajFragment. It resolves the four BO bindings and the Fragment
 * supertype, then writes them into the fragment's package-private fields.
 */
public final class ZaracunajFragment$$InjectAdapter extends e_2<ZaracunajFragment>
        implements Provider<ZaracunajFragment> {
  private e_2<RacunBO> racunBO;
  private e_2<UporabnikBO> uporabnikBO;
  private e_2<SifrantBO> sifrantBO;
  private e_2<VodenjeIzmenInDnevnikBO> dnevnikBO;
  private e_2<Fragment> supertype;

  public ZaracunajFragment$$InjectAdapter() {
    super("zennonex.si.spletsispos.racun.ZaracunajFragment", "members/zennonex.si.spletsispos.racun.ZaracunajFragment", false, ZaracunajFragment.class);
  }

  @Override
  public void attach(o_2 linker) {
    // Keys must match the fully qualified type names of the injected fields.
    racunBO = linker.e(ZaracunajFragment$$InjectAdapter.class.getClassLoader(), ZaracunajFragment.class, "si.zennonex.blagajna.service.bo.RacunBO", true);
    uporabnikBO = linker.e(ZaracunajFragment$$InjectAdapter.class.getClassLoader(), ZaracunajFragment.class, "si.zennonex.blagajna.service.bo.UporabnikBO", true);
    sifrantBO = linker.e(ZaracunajFragment$$InjectAdapter.class.getClassLoader(), ZaracunajFragment.class, "si.zennonex.blagajna.service.bo.SifrantBO", true);
    dnevnikBO = linker.e(ZaracunajFragment$$InjectAdapter.class.getClassLoader(), ZaracunajFragment.class, "si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", true);
    supertype = linker.e(ZaracunajFragment$$InjectAdapter.class.getClassLoader(), ZaracunajFragment.class, "members/androidx.fragment.app.Fragment", false);
  }

  @Override
  public void getDependencies(Set<e_2<?>> injectMembersBindings, Set<e_2<?>> injectMembersBindings2) {
    injectMembersBindings2.add(racunBO);
    injectMembersBindings2.add(uporabnikBO);
    injectMembersBindings2.add(sifrantBO);
    injectMembersBindings2.add(dnevnikBO);
    injectMembersBindings2.add(supertype);
  }

  @Override
  public ZaracunajFragment get() {
    // Uses the fragment's empty public constructor.
    ZaracunajFragment result = new ZaracunajFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZaracunajFragment object) {
    object.racunBO = racunBO.get();
    object.uporabnikBO = uporabnikBO.get();
    object.sifrantBO = sifrantBO.get();
    object.dnevnikBO = dnevnikBO.get();
    // Supertype members are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
