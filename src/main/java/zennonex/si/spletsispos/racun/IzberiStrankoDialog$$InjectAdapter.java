package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import daggerspletsis.internal.Binding;
import daggerspletsis.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.SubjektDao;

public final class IzberiStrankoDialog$$InjectAdapter extends Binding<IzberiStrankoDialog> implements Provider<IzberiStrankoDialog> {
    private Binding<SifrantBO> sifrantBO;
    private Binding<SubjektDao> subjektDao;
    private Binding<DialogFragment> supertype;

    public IzberiStrankoDialog$$InjectAdapter() {
        super("zennonex.si.spletsispos.racun.IzberiStrankoDialog", "members/zennonex.si.spletsispos.racun.IzberiStrankoDialog", false, IzberiStrankoDialog.class);
    }

    @Override // daggerspletsis.internal.Binding
    public void attach(Linker linker) {
        // Resolves both injected fields and the supertype members. get and injectMembers rely on
        // attach having run first.
        this.sifrantBO = (Binding<SifrantBO>) linker.e(IzberiStrankoDialog$$InjectAdapter.class.getClassLoader(), IzberiStrankoDialog.class, "si.zennonex.blagajna.service.bo.SifrantBO", true);
        this.subjektDao = (Binding<SubjektDao>) linker.e(IzberiStrankoDialog$$InjectAdapter.class.getClassLoader(), IzberiStrankoDialog.class, "si.zennonex.blagajna.service.dao.SubjektDao", true);
        this.supertype = (Binding<DialogFragment>) linker.e(IzberiStrankoDialog$$InjectAdapter.class.getClassLoader(), IzberiStrankoDialog.class, "members/androidx.fragment.app.DialogFragment", false);
    }

    @Override // daggerspletsis.internal.Binding
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.sifrantBO);
        injectMembersBindings.add(this.subjektDao);
        injectMembersBindings.add(this.supertype);
    }

    @Override // daggerspletsis.internal.Binding, javax.inject.Provider
    public IzberiStrankoDialog get() {
        // Builds with the no-arg constructor, then fills the fields.
        IzberiStrankoDialog result = new IzberiStrankoDialog();
        injectMembers(result);
        return result;
    }

    @Override // daggerspletsis.internal.Binding
    public void injectMembers(IzberiStrankoDialog object) {
        object.sifrantBO = this.sifrantBO.get();
        object.subjektDao = this.subjektDao.get();
        // Fields are set first, then whatever the DialogFragment supertype binding injects.
        this.supertype.injectMembers(object);
    }
}
