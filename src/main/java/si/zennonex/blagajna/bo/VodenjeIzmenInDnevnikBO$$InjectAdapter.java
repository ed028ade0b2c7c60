/*
 * Dagger binding that fills the two DAO fields of VodenjeIzmenInDnevnikBO. attach must run first:
 * it asks the Linker for the DAO bindings by their class-name keys. getDependencies then reports
 * them, and get builds the object with its no-argument constructor before injectMembers copies the
 * current DAO instances into the fields.
 */
package si.zennonex.blagajna.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao;
import si.zennonex.blagajna.service.dao.RacunDao;

/**
 * Injection adapter for VodenjeIzmenInDnevnikBO.
 */
public final class VodenjeIzmenInDnevnikBO$$InjectAdapter extends Binding<VodenjeIzmenInDnevnikBO> implements Provider<VodenjeIzmenInDnevnikBO> {
    private Binding<VodenjeIzmenInDnevnikDao> vodenjeIzmenInDnevnikDao;
    private Binding<RacunDao> racunDao;
    
    public VodenjeIzmenInDnevnikBO$$InjectAdapter() {
        // Arguments are the key for providing the type, the key for members injection, and false,
        // so no single instance is kept and each get call builds a new object.
        super("si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", "members/si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO", false, VodenjeIzmenInDnevnikBO.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        vodenjeIzmenInDnevnikDao = (Binding<VodenjeIzmenInDnevnikDao>) linker.requestBinding("si.zennonex.blagajna.dao.VodenjeIzmenInDnevnikDao", VodenjeIzmenInDnevnikBO.class, VodenjeIzmenInDnevnikBO$$InjectAdapter.class.getClassLoader());
        racunDao = (Binding<RacunDao>) linker.requestBinding("si.zennonex.blagajna.service.dao.RacunDao", VodenjeIzmenInDnevnikBO.class, VodenjeIzmenInDnevnikBO$$InjectAdapter.class.getClassLoader());
    }
    
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go to the members-injection set because they are written into fields, not passed to
        // a constructor.
        injectMembersBindings.add(vodenjeIzmenInDnevnikDao);
        injectMembersBindings.add(racunDao);
    }
    
    @Override
    public VodenjeIzmenInDnevnikBO get() {
    	VodenjeIzmenInDnevnikBO result = new VodenjeIzmenInDnevnikBO();
        injectMembers(result);
        return result;
    }
    
    @Override
    public void injectMembers(VodenjeIzmenInDnevnikBO object) {
        object.vodenjeIzmenInDnevnikDao = vodenjeIzmenInDnevnikDao.get();
        object.racunDao = racunDao.get();
    }
}
