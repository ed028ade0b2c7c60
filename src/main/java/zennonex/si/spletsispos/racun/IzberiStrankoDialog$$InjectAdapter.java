/*
 * Builds IzberiStrankoDialog instances and fills its injected fields for the Dagger linker. attach
 * must run first: it resolves the SifrantBO and SubjektDao bindings and the DialogFragment members
 * binding. get then creates the dialog and passes it to injectMembers, which sets both fields and
 * then lets the supertype binding inject the inherited members.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.SubjektDao;

public final class IzberiStrankoDialog$$InjectAdapter extends Binding<IzberiStrankoDialog> implements Provider<IzberiStrankoDialog> {
    private Binding<SifrantBO> sifrantBO;
    private Binding<SubjektDao> subjektDao;
    private Binding<DialogFragment> supertype;

    public IzberiStrankoDialog$$InjectAdapter() {
        // The first key identifies the provided type, the "members/" key identifies members
        // injection, and false marks the binding as not a singleton.
        super("zennonex.si.spletsispos.racun.IzberiStrankoDialog", "members/zennonex.si.spletsispos.racun.IzberiStrankoDialog", false, IzberiStrankoDialog.class);
    }

    @Override // dagger.internal.Binding
    public void attach(Linker linker) {
        this.sifrantBO = (Binding<SifrantBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.SifrantBO", IzberiStrankoDialog.class, IzberiStrankoDialog$$InjectAdapter.class.getClassLoader());
        this.subjektDao = (Binding<SubjektDao>) linker.requestBinding("si.zennonex.blagajna.service.dao.SubjektDao", IzberiStrankoDialog.class, IzberiStrankoDialog$$InjectAdapter.class.getClassLoader());
        // Only DialogFragment's members are requested here, so only members injection is needed
        // from it.
        this.supertype = (Binding<DialogFragment>) linker.requestBinding("members/androidx.fragment.app.DialogFragment", IzberiStrankoDialog.class, IzberiStrankoDialog$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override // dagger.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are members-injection dependencies because they are only used by
        // injectMembers.
        injectMembersBindings.add(this.sifrantBO);
        injectMembersBindings.add(this.subjektDao);
        injectMembersBindings.add(this.supertype);
    }

    @Override // dagger.internal.Binding, javax.inject.Provider
    public IzberiStrankoDialog get() {
        IzberiStrankoDialog result = new IzberiStrankoDialog();
        // Fields are filled right after the no-argument constructor, so the constructor itself
        // never sees the injected values.
        injectMembers(result);
        return result;
    }

    @Override // dagger.internal.Binding
    public void injectMembers(IzberiStrankoDialog object) {
        object.sifrantBO = this.sifrantBO.get();
        object.subjektDao = this.subjektDao.get();
        // The supertype runs after this class's own fields are set.
        this.supertype.injectMembers(object);
    }
}
