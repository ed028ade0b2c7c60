/*
 * Dagger binding that builds IdentBOImpl and fills its injected fields. attach resolves the
 * IdentDAO binding and the members binding for IdentBO. get creates the object with its
 * no-argument constructor and then injects it. injectMembers sets identDAO first and then lets the
 * IdentBO binding inject the inherited members.
 */
package zennonex.si.spletsispos.service.bo;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.dao.IdentDAO;

public final class IdentBOImpl$$InjectAdapter extends Binding<zennonex.si.spletsispos.service.bo.IdentBOImpl>
implements Provider<zennonex.si.spletsispos.service.bo.IdentBOImpl> {
    private Binding<IdentDAO> identDAO;
    private Binding<si.zennonex.blagajna.service.bo.IdentBO> supertype;

    public IdentBOImpl$$InjectAdapter() {
        super("zennonex.si.spletsispos.service.bo.IdentBOImpl", "members/zennonex.si.spletsispos.service.bo.IdentBOImpl", false, zennonex.si.spletsispos.service.bo.IdentBOImpl.class);
    }

    @Override
    public void attach(Linker linker) {
        // Resolved by the fully qualified key of IdentDAO, with IdentBOImpl given as the class
        // that requires it.
        identDAO = (Binding<IdentDAO>)linker.requestBinding("si.zennonex.blagajna.service.dao.IdentDAO", zennonex.si.spletsispos.service.bo.IdentBOImpl.class, IdentBOImpl$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<si.zennonex.blagajna.service.bo.IdentBO>)linker.requestBinding(
        "members/si.zennonex.blagajna.service.bo.IdentBO", IdentBOImpl.class, IdentBOImpl$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Both bindings are listed as members-injection dependencies and none as constructor
     * dependencies, because the constructor takes no arguments.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(identDAO);
        injectMembersBindings.add(supertype);
    }

    @Override
    public zennonex.si.spletsispos.service.bo.IdentBOImpl get() {
        IdentBOImpl result = new IdentBOImpl();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(IdentBOImpl object) {
        // attach must have run before this, or the binding fields are still null.
        object.identDAO = identDAO.get();
        supertype.injectMembers(object);
    }

}
