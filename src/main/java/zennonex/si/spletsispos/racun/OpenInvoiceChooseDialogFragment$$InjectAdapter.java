/*
 * Dagger binding that creates OpenInvoiceChooseDialogFragment and fills its injected RacunBO
 * field. attach must run first to resolve both bindings, then get builds a new instance and hands
 * it to injectMembers.
 */
package zennonex.si.spletsispos.racun;

import androidx.fragment.app.DialogFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.RacunBO;

public final class OpenInvoiceChooseDialogFragment$$InjectAdapter extends Binding<OpenInvoiceChooseDialogFragment> implements Provider<OpenInvoiceChooseDialogFragment> {
  private Binding<RacunBO> racunBO;
  private Binding<DialogFragment> supertype;

  public OpenInvoiceChooseDialogFragment$$InjectAdapter() {
    super("zennonex.si.spletsispos.racun.OpenInvoiceChooseDialogFragment", "members/zennonex.si.spletsispos.racun.OpenInvoiceChooseDialogFragment", false, OpenInvoiceChooseDialogFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The RacunBO binding is looked up by its fully qualified class name as the key.
    racunBO = (Binding<RacunBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.RacunBO", OpenInvoiceChooseDialogFragment.class, OpenInvoiceChooseDialogFragment$$InjectAdapter.class.getClassLoader());
    // The supertype binding injects any members declared on DialogFragment, using the "members/"
    // key form.
    supertype = (Binding<DialogFragment>) linker.requestBinding("members/androidx.fragment.app.DialogFragment", OpenInvoiceChooseDialogFragment.class, OpenInvoiceChooseDialogFragment$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> membersDependencies) {
    // Both bindings are reported as member dependencies because they are used only while filling
    // fields, not by the constructor.
    membersDependencies.add(racunBO);
    membersDependencies.add(supertype);
  }

  @Override
  public OpenInvoiceChooseDialogFragment get() {
    OpenInvoiceChooseDialogFragment result = new OpenInvoiceChooseDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OpenInvoiceChooseDialogFragment object) {
    // The subclass field is set first, then injection is passed on to the supertype.
    object.racunBO = racunBO.get();
    supertype.injectMembers(object);
  }

}
