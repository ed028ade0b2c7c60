package zennonex.si.spletsispos.pregled;

import static zennonex.si.spletsispos.app.AppStart.idle;
import static zennonex.si.spletsispos.app.AppStart.await;
import static zennonex.si.spletsispos.app.AppStart.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.Racun;

import standin.furs.FursStandInServer;
import standin.printer.NetworkEscPosPrinter;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.fragments.RacunEpostaFragment;
import zennonex.si.spletsispos.furs.PotrdiRacun;
import zennonex.si.spletsispos.furs.RegisterCert;
import zennonex.si.spletsispos.racun.ShareInvoiceChooseDialogFragment;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

/** Receipt list and search, copy, storno, email and share (jobs 19, 20, 21, 23), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FursStandInServer furs;

    /** The Dart side closes the devices (the app's state outlives a test); the tax office stops. */
    @After
    public void stop() {
        dartChannel().invokeMethod("closeDevices", null);
        idle();
        if (furs != null) {
            furs.close();
        }
    }

    private static MethodChannel dartChannel() {
        return new MethodChannel(FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID)
                .getDartExecutor().getDartEndMessenger(), BlagajnaPos.ENGINE_CHANNEL);
    }

    private final List<String> dartCalls = Collections.synchronizedList(new ArrayList<>());

    /** A finished cash sale of two coffees: saved, fiscally confirmed and its print counted, as the sale does. */
    private static int sale() {
        Racun racun = new Racun();
        racun.setVrstaRacuna(1);
        racun.setVrstaPlacila(2);
        racun.setDatumRacuna(new Date());
        racun.setDatumStoritve(new Date());
        racun.setRokPlacila(new Date());
        racun.setFkFursElNapravaId(BlagajnaPos.getFkElektronskeNapraveId());
        racun.setVrednostPostavkBrezPopustov(new BigDecimal("3.60"));
        racun.setVrednostPostavkSPopustiInDdv(new BigDecimal("3.60"));
        racun.setZnesekZaPlacilo(new BigDecimal("3.60"));
        PostavkaRacunaXO kava = new PostavkaRacunaXO();
        kava.setFkIdentId(5);
        kava.setDdvOdstotek(22D);
        kava.setIdentOpis("Kava z mlekom");
        kava.setKolicina(2D);
        kava.setCena(new BigDecimal("1.80"));
        kava.setKoncniZnesek(new BigDecimal("3.60"));
        DelnoPlacilo gotovina = new DelnoPlacilo();
        gotovina.setFkVrstaPlacilaId(2);
        gotovina.setZnesek(new BigDecimal("3.60"));
        gotovina.setGotovinaPrejeta(new BigDecimal("5.00"));
        gotovina.setGotovinaVrnjena(new BigDecimal("1.40"));
        RacunVO vo = new RacunVO();
        vo.setRacun(racun);
        vo.setPostavkeRacuna(new ArrayList<>(List.of(kava)));
        vo.setDelnaPlacila(new ArrayList<>(List.of(DelnoPlaciloVO.from(gotovina))));
        vo.setPredponaRacuna(BlagajnaPos.predponaRacuna);
        vo.setNastavitve(BlagajnaPos.getNastavitve());
        RacunBOImpl racunBO = new RacunBOImpl();
        assertNull(racunBO.shraniRacun(vo, RacunTipShranjevanjaE.POTRDI, false, BlagajnaPos.prijavljenUporabnikId));
        RacunVO saved = racunBO.findRacunVO(racun.getId());
        PotrdiRacun potrdi = new PotrdiRacun(racunBO, () -> { });
        assertNull(potrdi.potrdiRacun(saved, potrdi.pripraviRacun(saved, "12345678")));
        racunBO.updateKopijaInfo(racun.getId(), false);
        return racun.getId();
    }

    /** The start, with the tax office's stand-in and the rest of the register's synced data. */
    private MainActivity start() throws Exception {
        furs = FursStandInServer.start(FursStandInServer.PORT_TEST, "test");
        MainActivity main = AppStart.start();
        // the sync's company address, catalogue item and receipt counter
        BlagajnaPos.getNastavitve().setPodNaslov("Glavna cesta 1");
        BlagajnaPos.getNastavitve().setPodPosta("1000 Ljubljana");
        AppStart.put(BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase(), "ident", "id", 5, "ime", "Kava z mlekom", "sifra", "K1");
        AppStart.put(BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase(), "racun_next_seq", "year", -1, "last_seq", 41);
        registerCertificate();
        return main;
    }

    /** The Dart side: records what the app sends it. */
    private void dart() {
        dartChannel().setMethodCallHandler((call, result) -> {
            dartCalls.add(call.method + " " + call.arguments);
            result.success(null);
        });
    }

    /** Drawer, "Računi": the list activity. */
    private static RacunListActivity openList(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_retail_invoices, 0);
        Intent toList = shadowOf(main.getApplication()).getNextStartedActivity();
        RacunListActivity list = Robolectric.buildActivity(RacunListActivity.class, toList).setup().get();
        idle();
        return list;
    }

    private static RecyclerView rows(RacunListActivity list) {
        return list.findViewById(R.id.invoice_recycler_view);
    }

    /** Taps the list's first receipt: the preview beside the list. */
    private static void selectFirst(RacunListActivity list) {
        RecyclerView rows = rows(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_wrapper).performClick();
        idle();
    }

    /** The toolbar's search box: the receipts whose number or ZOI matches. */
    private static void search(RacunListActivity list, String query) {
        Toolbar toolbar = list.findViewById(R.id.my_toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /** The list's storno button: the storno screen of the selected receipt. */
    private static StornoActivity openStorno(RacunListActivity list) {
        list.findViewById(R.id.buttonStorno).performClick();
        return Robolectric.buildActivity(StornoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** The network printer stand-in as the register's printer, devices started by the Dart side. */
    private static NetworkEscPosPrinter printer(File out) throws Exception {
        NetworkEscPosPrinter printer = NetworkEscPosPrinter.start(0, out);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tisk_vrsta_tiskalnika", "WIFI")
                .putString("pref_tisk_vrsta_wifi_ip", "127.0.0.1")
                .putString("pref_tisk_vrsta_wifi_port", String.valueOf(printer.getPort()))
                .commit();
        dartChannel().invokeMethod("initializeDevices", null);
        await(BlagajnaPos::isIsPrinterConnected);
        return printer;
    }

    /** The register's certificate and tax number, as the sync leaves them. */
    private static void registerCertificate() throws Exception {
        BlagajnaPos.certInfo = new RegisterCert("12345678").certInfo();
        BlagajnaPos.getNastavitve().setPodDs("12345678");
    }

    @Test
    public void listShowsTheReceiptAndSearchFindsIt() throws Exception {
        MainActivity main = start();
        sale();
        int id = sale();
        String number = new RacunBOImpl().findOne(id).getStevilkaRacuna();

        RacunListActivity list = openList(main);
        assertEquals(2, rows(list).getAdapter().getItemCount());

        search(list, number);
        assertEquals(1, rows(list).getAdapter().getItemCount());
        selectFirst(list);
        String shown = AppStart.screenText(list.findViewById(R.id.racun_preview));
        assertTrue(shown, shown.contains(number) && shown.contains("3,60"));
    }

    @Test
    public void copyPrintsTheCopyLines() throws Exception {
        MainActivity main = start();
        int id = sale();
        File out = tmp.newFile("printed.txt");
        try (NetworkEscPosPrinter printer = printer(out)) {
            RacunListActivity list = openList(main);
            selectFirst(list);
            list.findViewById(R.id.buttonKopija).performClick();

            await(() -> read(out).contains("KOPIJA: 1"));
            assertTrue(read(out).contains("Št. računa: " + new RacunBOImpl().findOne(id).getStevilkaRacuna()));
            assertEquals(Integer.valueOf(1), new RacunBOImpl().findOne(id).getKopijaSt());
        }
    }

    @Test
    public void stornoStoresTheNegatedReceiptReferencingTheOriginal() throws Exception {
        MainActivity main = start();
        int id = sale();
        File out = tmp.newFile("printed.txt");
        try (NetworkEscPosPrinter printer = printer(out)) {
            RacunListActivity list = openList(main);
            selectFirst(list);
            StornoActivity storno = openStorno(list);
            String shown = AppStart.screenText(storno.getWindow().getDecorView());
            assertTrue(shown, shown.contains("3,60 EUR"));

            storno.findViewById(R.id.razlogOperatorError).performClick();
            storno.findViewById(R.id.storno).performClick();
            await(storno::isFinishing);

            // The storno receipt is shown next; it is stored, confirmed and printed.
            Intent next;
            do {
                next = shadowOf(main.getApplication()).getNextStartedActivity();
            } while (!next.getComponent().getClassName().equals(RacunPredogledActivity.class.getName()));
            RacunPredogledActivity preview = Robolectric.buildActivity(RacunPredogledActivity.class, next).setup().get();
            idle();
            shown = AppStart.screenText(preview.getWindow().getDecorView());
            assertTrue(shown, shown.contains("Kava z mlekom (x-2.0)"));
            RacunVO vo = new RacunBOImpl().findRacunVO(next.getIntExtra("oznakaRacuna", -1));
            RacunVO original = new RacunBOImpl().findRacunVO(id);
            assertEquals(StatusRacunE.STORNIRAN.getValue(), original.getRacun().getStatus());
            assertEquals(StatusRacunE.STORNIRAN.getValue(), vo.getRacun().getStatus());
            assertEquals(0, new BigDecimal("-3.60").compareTo(vo.getRacun().getZnesekZaPlacilo()));
            assertEquals(-2D, vo.getPostavkeRacuna().get(0).getKolicina(), 0);
            assertEquals(original.getRacun().getStevilkaRacuna(), vo.getReferencniDokumenti().getStevilkaDokumenta());
            assertEquals(Integer.valueOf(2), vo.getRacun().getVrstaPlacila());
            await(() -> new RacunBOImpl().findOne(vo.getRacun().getId()).getEor() != null);
            assertEquals(furs.eors().get(1), new RacunBOImpl().findOne(vo.getRacun().getId()).getEor());
            await(() -> read(out).contains("STORNO"));
            assertTrue(read(out).contains("Št. računa: " + vo.getRacun().getStevilkaRacuna()));
        }
    }

    @Test
    public void emailAndShareGoToTheDartSide() throws Exception {
        MainActivity main = start();
        int id = sale();
        dart();
        RacunListActivity list = openList(main);
        selectFirst(list);

        // Email: an address typed into the dialog, then its row's send button.
        list.findViewById(R.id.buttonSendServerEmail).performClick();
        idle();
        RacunEpostaFragment email = (RacunEpostaFragment) dialog(list, RacunEpostaFragment.class);
        ((EditText) email.getDialog().findViewById(R.id.search_term)).setText("kupec@example.com");
        RecyclerView addresses = email.getDialog().findViewById(R.id.eposta_dropdown);
        await(() -> {
            addresses.measure(0, 0);
            addresses.layout(0, 0, 480, 800);
            return addresses.getChildCount() == 1;
        });
        addresses.getChildAt(0).findViewById(R.id.eposta_send).performClick();
        idle();
        assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("sendInvoiceEmail")
                && c.contains("racunId=" + id) && c.contains("email=kupec@example.com")));

        // Share: the preview's menu, then the standard share (the invoice as PDF).
        Toolbar toolbar = list.findViewById(R.id.my_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.racun_option_shareInvoice, 0);
        idle();
        dialog(list, ShareInvoiceChooseDialogFragment.class).getView().findViewById(R.id.btn_choose_standard_share).performClick();
        idle();
        assertTrue(dartCalls.toString(), dartCalls.stream().anyMatch(c -> c.startsWith("shareServerInvoicePdfAndEmailText")
                && c.contains("racunId=" + id) && c.contains("shareType=1")));
    }

    /** Without a connected printer the copy is not printed and not counted. */
    @Test
    public void copyWithoutPrinterOnlyTellsSo() throws Exception {
        MainActivity main = start();
        int id = sale();
        RacunListActivity list = openList(main);
        selectFirst(list);
        list.findViewById(R.id.buttonKopija).performClick();

        assertEquals(list.getString(R.string.printerNotConnected), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(0), new RacunBOImpl().findOne(id).getKopijaSt());
    }

    /** Storno needs a reason; without one it tells so and stores nothing. */
    @Test
    public void stornoWithoutReasonStoresNothing() throws Exception {
        MainActivity main = start();
        int id = sale();
        RacunListActivity list = openList(main);
        selectFirst(list);
        StornoActivity storno = openStorno(list);
        storno.findViewById(R.id.storno).performClick();

        assertTrue(AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(storno.getString(R.string.ne_najdena_razlogi)));
        assertEquals(StatusRacunE.IZDAN.getValue(), new RacunBOImpl().findOne(id).getStatus());
        assertEquals(1, RacunListActivity.searchRacune(new RacunBOImpl(), "").size());
    }

    /** A voided receipt offers no storno, and voiding it again makes no second storno receipt. */
    @Test
    public void voidedReceiptIsNotVoidedAgain() throws Exception {
        MainActivity main = start();
        int id = sale();
        RacunListActivity list = openList(main);
        selectFirst(list);
        StornoActivity storno = openStorno(list);
        storno.findViewById(R.id.razlogOperatorError).performClick();
        storno.findViewById(R.id.storno).performClick();
        await(storno::isFinishing);

        list = openList(main);
        assertEquals(2, rows(list).getAdapter().getItemCount());
        search(list, new RacunBOImpl().findOne(id).getStevilkaRacuna());
        selectFirst(list);
        assertEquals(View.GONE, list.findViewById(R.id.buttonStorno).getVisibility());
        int stornoId = RacunListActivity.searchRacune(new RacunBOImpl(), "").get(0).getId();
        assertEquals(Integer.valueOf(stornoId), new RacunBOImpl().stornirajRacun(id, BlagajnaPos.prijavljenUporabnikId,
                BlagajnaPos.getFkElektronskeNapraveId()));
        assertEquals(2, RacunListActivity.searchRacune(new RacunBOImpl(), "").size());
    }

    private static DialogFragment dialog(RacunListActivity list, Class<?> type) {
        return (DialogFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().get();
    }
}
