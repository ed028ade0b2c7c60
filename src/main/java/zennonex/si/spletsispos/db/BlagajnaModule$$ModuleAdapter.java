/*
 * Describes BlagajnaModule to the Dagger 1 runtime: the classes whose members may be injected
 * through a graph built with it, plus a factory for the module instance. The module contributes no
 * bindings of its own. It is marked incomplete, so the dependencies of these entry points must
 * come from other modules in the same graph.
 */
package zennonex.si.spletsispos.db;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code BlagajnaModule} and its dependencies.
 */
public final class BlagajnaModule$$ModuleAdapter extends ModuleAdapter {
  /**
   * Each entry is "members/" followed by the class's binary name, with '$' for nested classes such
   * as SettingsActivity$GeneralPreferenceFragment. The name must match exactly, so renaming or
   * moving a listed class means updating its entry here.
   */
  private static final String[] INJECTS = {
      "members/zennonex.si.spletsispos.app.BlagajnaPos",
      "members/zennonex.si.spletsispos.activities.MainActivity",
      "members/zennonex.si.spletsispos.racun.RacunFragment",
      "members/zennonex.si.spletsispos.fragments.TransakcijaFragment",
      "members/zennonex.si.spletsispos.racun.RacunActivity",
      "members/zennonex.si.spletsispos.pregled.RacunListActivity",
      "members/zennonex.si.spletsispos.pregled.RacunListFragment",
      "members/zennonex.si.spletsispos.fragments.RacunPreviewFragment",
      "members/zennonex.si.spletsispos.fragments.IzmenaToggleFragment",
      "members/zennonex.si.spletsispos.fragments.PorociloIzmeneXFragment",
      "members/zennonex.si.spletsispos.fragments.PorociloZFragment",
      "members/zennonex.si.spletsispos.fragments.PorociloProdajeFragment",
      "members/zennonex.si.spletsispos.fragments.FursDiagnostikaFragment",
      "members/zennonex.si.spletsispos.activities.DemoActivity",
      "members/zennonex.si.spletsispos.racun.ShraniRacunFragment",
      "members/zennonex.si.spletsispos.racun.OdprtiRacuniFragment",
      "members/zennonex.si.spletsispos.racun.IzberiStrankoDialog",
      "members/zennonex.si.spletsispos.fragments.HomeFragment",
      "members/zennonex.si.spletsispos.fragments.GotovinaDogodekFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$GeneralPreferenceFragment",
      "members/zennonex.si.spletsispos.racun.RazdeljenoPlaciloFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$AsServerPreferenceFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$RacunPreferenceFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$NadgradnjaPreferenceFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$OdjavaPreferenceFragment",
      "members/zennonex.si.spletsispos.app.WebServer",
      "members/zennonex.si.spletsispos.activities.FlutterCommActivity",
      "members/zennonex.si.spletsispos.racun.SplitInvoiceFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$PaymentPreferenceFragment",
      "members/zennonex.si.spletsispos.racun.ValuViewFragment",
      "members/zennonex.si.spletsispos.racun.PlaciloVecFragment",
      "members/zennonex.si.spletsispos.racun.MultiStepPaymentFragment",
      "members/zennonex.si.spletsispos.racun.PaymentGotovinaFragment",
      "members/zennonex.si.spletsispos.racun.PaymentCreditCardFragment",
      "members/zennonex.si.spletsispos.racun.PaymentTrrFragment",
      "members/zennonex.si.spletsispos.racun.PaymentOtherFragment",
      "members/zennonex.si.spletsispos.pregled.RacunPredogledActivity",
      "members/zennonex.si.spletsispos.activities.TiskalnikActivity",
      "members/zennonex.si.spletsispos.activities.StornoActivity",
      "members/zennonex.si.spletsispos.racun.NapitninaActivity",
      "members/zennonex.si.spletsispos.racun.OrderTablesFragment",
      "members/zennonex.si.spletsispos.racun.ZdruziNarociloDialogFragment",
      "members/zennonex.si.spletsispos.racun.OptionsNarociloDialogFragment",
      "members/zennonex.si.spletsispos.racun.OpenInvoiceChooseDialogFragment",
      "members/zennonex.si.spletsispos.racun.ShareInvoiceChooseDialogFragment",
      "members/zennonex.si.spletsispos.activities.SettingsActivity$DesktopPrintersPreferenceFragment",
      "members/zennonex.si.spletsispos.fragments.CategoryListFragment",
      "members/zennonex.si.spletsispos.fragments.CategoryButtonsFragment",
      "members/com.landenia.mobilepos.SplashActivity",
      "members/com.landenia.mobilepos.SevenPayResponseActivity",
      "members/zennonex.si.spletsispos.racun.ZaracunajFragment",
      "members/zennonex.si.spletsispos.racun.RazdeljenoViewFragment",
  };

  /**
   * No static injections and no included modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public BlagajnaModule$$ModuleAdapter() {
    // The flags mean: not overriding, incomplete (its entry points need bindings it does not
    // provide), and a library.
    super(BlagajnaModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public BlagajnaModule newModule() {
    // This lets the graph create the module through its no-argument constructor. AndroidModule's
    // adapter has no such override, because that module needs a BlagajnaPos.
    return new BlagajnaModule();
  }
}
