/*
 * Creates MainActivity instances for Dagger 1 and fills their seven @Inject fields. attach asks
 * the Linker for one binding per field, keyed by the field type's fully qualified name. It also
 * asks for the members binding of PrintSupportedActivity. getDependencies reports these bindings
 * to the graph. injectMembers then assigns each field from its binding's get() and hands the
 * object to the superclass binding. attach must run before get or injectMembers, because until
 * then every binding field is null.
 */
package zennonex.si.spletsispos.activities;

import java.util.Set;

import javax.inject.Provider;

import dagger.internal.Binding;
import dagger.internal.Linker;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;

/**
 * Acts both as the graph's Binding for MainActivity and as a javax.inject Provider, so the same
 * object can construct an instance and inject an existing one.
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
implements Provider<MainActivity> {
private Binding<SifVrstaZneskaPostavkeDAO> sifVrstaZneskaPostavkeDAO;
private Binding<SifrantBO> sifrantBO;
private Binding<RacunBO> racunBO;
private Binding<BlagajnaBO> blagajnaBO;
private Binding<IdentCenaDAO> identCenaDao;
private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
private Binding<UporabnikBO> uporabnikBO;
private Binding<PrintSupportedActivity> supertype;

public MainActivity$$InjectAdapter() {
// The provide key is the bare class name and the members key is the same name with the "members/"
// prefix. The false argument marks the binding as not a singleton, so each get() call builds a new
// activity.
super("zennonex.si.spletsispos.activities.MainActivity", "members/zennonex.si.spletsispos.activities.MainActivity", false, MainActivity.class);
}

@Override
@SuppressWarnings("unchecked")
public void attach(Linker linker) {
sifVrstaZneskaPostavkeDAO = (Binding<SifVrstaZneskaPostavkeDAO>) linker.requestBinding("si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
identCenaDao = (Binding<IdentCenaDAO>) linker.requestBinding("si.zennonex.blagajna.service.dao.IdentCenaDAO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>) linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
uporabnikBO = (Binding<UporabnikBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.UporabnikBO", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader());
// The superclass is requested by its members key with mustHaveInjections false and library true.
// As a result, PrintSupportedActivity may have no injectable fields of its own without linking
// failing.
supertype = (Binding<PrintSupportedActivity>) linker.requestBinding("members/zennonex.si.spletsispos.escpos.PrintSupportedActivity", MainActivity.class, MainActivity$$InjectAdapter.class.getClassLoader(), false, true);
}

@Override
public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
// Every binding is reported as a members-injection dependency and none as a get dependency.
// MainActivity is built with its no-argument constructor, so nothing is needed at construction
// time.
injectMembersBindings.add(sifVrstaZneskaPostavkeDAO);
injectMembersBindings.add(sifrantBO);
injectMembersBindings.add(racunBO);
injectMembersBindings.add(blagajnaBO);
injectMembersBindings.add(identCenaDao);
injectMembersBindings.add(dnevnikBO);
injectMembersBindings.add(uporabnikBO);
injectMembersBindings.add(supertype);
}

@Override
public MainActivity get() {
// In normal use the activity instance comes from Android rather than from here. onCreate passes
// that existing instance to the application's inject call, which reaches injectMembers.
MainActivity result = new MainActivity();
injectMembers(result);
return result;
}

@Override
public void injectMembers(MainActivity object) {
object.sifVrstaZneskaPostavkeDAO = sifVrstaZneskaPostavkeDAO.get();
object.sifrantBO = sifrantBO.get();
object.racunBO = racunBO.get();
object.blagajnaBO = blagajnaBO.get();
object.identCenaDao = identCenaDao.get();
object.dnevnikBO = dnevnikBO.get();
object.uporabnikBO = uporabnikBO.get();
// Superclass members are injected after this class's own fields, so the superclass's injected
// state is filled only once these assignments are done.
supertype.injectMembers(object);
}

}
