/*
 * Dagger binding that builds RacunBOImpl and injects ten DAO and business-object fields into it,
 * then the members that RacunBO itself declares. attach resolves every binding by its fully
 * qualified type name, and getDependencies reports them all as members-injection dependencies. get
 * creates the object with the no-argument constructor and calls injectMembers. injectMembers
 * assigns the fields directly, which needs them to be visible to this package, and finishes by
 * delegating to the RacunBO members binding.
 */
package zennonex.si.spletsispos.service.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.IdentCenaDao;
import si.zennonex.blagajna.dao.ValuDao;
import si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentDAO;
import si.zennonex.blagajna.service.dao.RacunDao;
import si.zennonex.blagajna.service.dao.SifrantDAO;
import si.zennonex.blagajna.service.dao.SubjektDao;

public final class RacunBOImpl$$InjectAdapter extends Binding<zennonex.si.spletsispos.service.bo.RacunBOImpl>
implements Provider<zennonex.si.spletsispos.service.bo.RacunBOImpl> {
    /**
     * One binding per injected field of RacunBOImpl, plus supertype for the members of RacunBO.
     */
    private Binding<RacunDao> racunDao;
    private Binding<SubjektDao> subjektDao;
    private Binding<SifrantDAO> sifrantDAO;
    private Binding<IdentDAO> identDAO;
    private Binding<BlagajnaBO> blagajnaBO;
    private Binding<SifrantBO> sifrantBO;
    private Binding<VodenjeIzmenInDnevnikBO> dnevnikBO;
    private Binding<ValuDao> valuDao;
    /**
     * The field name differs from its type: it is bound by the IdentCenaDao key.
     */
    private Binding<IdentCenaDao> novaIdentCenaDao;
    private Binding<VodenjeIzmenInDnevnikDao> vodenjeIzmenInDnevnikDao;
    private Binding<si.zennonex.blagajna.service.bo.RacunBO> supertype;

    public RacunBOImpl$$InjectAdapter() {
        super("zennonex.si.spletsispos.service.bo.RacunBOImpl", "members/zennonex.si.spletsispos.service.bo.RacunBOImpl", false, zennonex.si.spletsispos.service.bo.RacunBOImpl.class);
    }

    /**
     * Must run before get or injectMembers, since those read every binding field set here.
     */
    @Override
    public void attach(Linker linker) {
        racunDao = (Binding<RacunDao>)linker.requestBinding("si.zennonex.blagajna.service.dao.RacunDao", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        subjektDao = (Binding<SubjektDao>)linker.requestBinding("si.zennonex.blagajna.service.dao.SubjektDao", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        sifrantDAO = (Binding<SifrantDAO>)linker.requestBinding("si.zennonex.blagajna.service.dao.SifrantDAO", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        identDAO = (Binding<IdentDAO>)linker.requestBinding("si.zennonex.blagajna.service.dao.IdentDAO", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        blagajnaBO = (Binding<BlagajnaBO>)linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        sifrantBO = (Binding<SifrantBO>)linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        dnevnikBO = (Binding<VodenjeIzmenInDnevnikBO>)linker.requestBinding("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        valuDao = (Binding<ValuDao>)linker.requestBinding("si.zennonex.blagajna.dao.ValuDao", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        novaIdentCenaDao = (Binding<IdentCenaDao>)linker.requestBinding("si.zennonex.blagajna.dao.IdentCenaDao", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        vodenjeIzmenInDnevnikDao = (Binding<VodenjeIzmenInDnevnikDao>)linker.requestBinding("si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao", zennonex.si.spletsispos.service.bo.RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader());
        // The members/ key asks for the binding that injects RacunBO's own fields, not for a
        // RacunBO instance.
        supertype = (Binding<si.zennonex.blagajna.service.bo.RacunBO>)linker.requestBinding(
        "members/si.zennonex.blagajna.service.bo.RacunBO", RacunBOImpl.class, RacunBOImpl$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * None of these is a constructor dependency, since RacunBOImpl is built with no arguments.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(racunDao);
        injectMembersBindings.add(subjektDao);
        injectMembersBindings.add(sifrantDAO);
        injectMembersBindings.add(identDAO);
        injectMembersBindings.add(blagajnaBO);
        injectMembersBindings.add(sifrantBO);
        injectMembersBindings.add(dnevnikBO);
        injectMembersBindings.add(valuDao);
        injectMembersBindings.add(novaIdentCenaDao);
        injectMembersBindings.add(vodenjeIzmenInDnevnikDao);
        injectMembersBindings.add(supertype);
    }

    /**
     * Each call builds a new RacunBOImpl, and its fields are filled before it is returned.
     */
    @Override
    public zennonex.si.spletsispos.service.bo.RacunBOImpl get() {
        RacunBOImpl result = new RacunBOImpl();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RacunBOImpl object) {
        // Each get call asks the matching binding for its current value, so this object receives
        // whatever instance each binding provides.
        object.racunDao = racunDao.get();
        object.subjektDao = subjektDao.get();
        object.sifrantDAO = sifrantDAO.get();
        object.identDAO = identDAO.get();
        object.blagajnaBO = blagajnaBO.get();
        object.sifrantBO = sifrantBO.get();
        object.dnevnikBO = dnevnikBO.get();
        object.valuDao = valuDao.get();
        object.novaIdentCenaDao = novaIdentCenaDao.get();
        object.vodenjeIzmenInDnevnikDao = vodenjeIzmenInDnevnikDao.get();
        // Delegating last fills the inherited fields after the fields of RacunBOImpl are set.
        supertype.injectMembers(object);
    }

}
