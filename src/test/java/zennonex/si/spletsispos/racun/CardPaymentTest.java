/*
 * Robolectric tests that drive a card payment from the sale screen through each kind of card
 * terminal the app supports, from the local TIM and ECR terminals to outside payment apps, VALU
 * tokens and manual card confirmation, and check the row each one stores in card_transaction.
 * saleWithItem builds one receipt with a single item priced 12.50, and payByCard presses the card
 * and pay buttons. Where the app asks the Dart side for help, the test registers handlers on the
 * engine channel through the Dart end of the cached Flutter engine. Those handlers answer the
 * app's waits, or chain plugin calls through dart(). Fields set before saleWithItem shape the
 * payment types it loads, and close() releases the servers, terminals and static plugin after each
 * test.
 */
package zennonex.si.spletsispos.racun;

import static zennonex.si.spletsispos.app.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvevo.merchant.reader.api.SumUpAPI;
import com.fenvevo.merchant.reader.models.TransactionInfo;
import com.landenia.mobilepos.SevenPayResponseActivity;
import si.zennonex.blagajna.vivawallet.VivaWalletResponseActivity;
import si.zennonex.blagajna.flik.FlikResponseActivity;
import com.velneria.standin.SixmlTerminalStandIn;
import com.velneria.timapi.constants.ConnectionMode;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.json.RestResponse;
import standin.ecr.EcrCardTerminal;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppStart;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.WorldlineTimPlugin;
import zennonex.si.spletsispos.v2.JsonStatics;

/** Card payments from the sale screen through each kind of terminal, and the plugin's channel. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * The local TIM terminal that timTerminal starts, or null; close() shuts it down when set.
     */
    private SixmlTerminalStandIn tim;
    /**
     * The local ECR terminal, used for the plain ECR and the ePayMonri tests, or null; close()
     * shuts it down when set.
     */
    private EcrCardTerminal ecr;
    /**
     * Each event the Dart-side sink receives, in order of arrival, stored as its string form, with
     * errors stored as "code: message"; tests read the last entry for prefixes such as
     * "tim/tnx-success:".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The controller for the sale screen that saleWithItem builds, kept so that an intent the app
     * starts later can be delivered to the same activity with newIntent.
     */
    private ActivityController<RacunActivity> saleScreen;
    /**
     * The is_for_credit_card_terminal value written for payment type 39 ("Kartica"); 1 unless a
     * test sets it, as flikSale sets 0, before calling saleWithItem.
     */
    private int cardTerminal = 1;
    /**
     * When true before saleWithItem runs, a second card payment type 40 ("Maestro") is loaded with
     * its terminal flag set to 1.
     */
    private boolean secondCard;
    /**
     * The tax-office server from SaleTest.furs that confirms receipts; close() closes it when set.
     */
    private standin.furs.FursStandInServer furs;

    /**
     * Runs after each test, including a failing one; the final EOR count covers every receipt any
     * test stored, so a payment that saved a receipt without confirmation fails here even when its
     * own assertions passed.
     */
    @After
    public void close() throws Exception {
        AppStart.awaitSaves();
        if (furs != null) {
            furs.close();
        }
        // the plugin is held statically, once per process
        if (BlagajnaPos.getWorldlineTimPlugin() != null) {
            // Disconnects the plugin and clears the static reference, so the next test in the same
            // process starts with no plugin and no open terminal connection.
            BlagajnaPos.getWorldlineTimPlugin().disconnect();
            BlagajnaPos.setWorldlineTimPlugin(null);
        }
        if (tim != null) {
            tim.close();
        }
        if (ecr != null) {
            ecr.close();
        }
        // a payment's receipt is saved and confirmed by the tax office: no stored receipt lacks its EOR
        assertEquals("receipts without an EOR", 0, android.database.DatabaseUtils.queryNumEntries(BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase(), "racun", "eor IS NULL"));
    }

    private static SharedPreferences settings() {
        // Preferences are committed here before the app starts, and the app reads these same
        // default preferences for each terminal setting.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static BinaryMessenger dartEnd() {
        // Channels built on this messenger play the Dart side: calls made on them reach the
        // handlers the app registers, and handlers set on them answer the calls the app makes.
        return FlutterEngineCache.getInstance().get(BlagajnaPos.FLUTTER_ENGINE_ID).getDartExecutor().getDartEndMessenger();
    }

    /** Idles the main looper until done holds or 10 s pass (terminals answer on their own threads). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, which gives the 10 s limit: for example, a
        // condition that turns true after 120 ms ends the loop on the third check. The method
        // returns quietly on timeout, so the caller's next assertion is what reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The Dart side listening to the app's events. */
    private void listenToEvents() {
        // Listens with null arguments; both callers set this up before AppStart.start, so events
        // sent while the app starts are recorded too.
        new EventChannel(dartEnd(), BlagajnaPos.EVENT_CHANNEL).listen(null, new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(String.valueOf(event));
            }

            public void error(String code, String message, Object details) {
                events.add(code + ": " + message);
            }

            public void endOfStream() {
            }
        });
    }

    /**
     * Starts the app (the Dart side listening to its events), loads an item, the receipt sequence and the
     * register's certificate as the sync would, with the tax-office stand-in that confirms the receipt; sells it.
     */
    private RacunActivity saleWithItem() throws Exception {
        // The order of steps matters: the tables and the certificate are written before
        // naloziSinhroniziranePodatke loads them, and the new-receipt button is pressed only after
        // that load.
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        listenToEvents();
        // WorkManager can be initialized only once per process, so the guard skips a second
        // initialize. The executor drops each runnable it is handed, so queued work never runs
        // during a test.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().setExecutor(r -> { }).build());
        MainActivity main = AppStart.start();
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
        // Sets the instance's last sync time to now, as the sync would after it runs.
        db.execSQL("UPDATE instanca_blagajne SET last_sync_date = ?", new Object[]{System.currentTimeMillis()});
        db.execSQL("UPDATE nastavitve SET ddv_zavezanec = 1, st_decimalk_neto_cena = 2, st_decimalk_za_racunanje = 4,"
                + " pod_ds = ?, format_zap_st_racuna = 1", new Object[]{"12345678"});
        // One VAT category of 22 % marked "A", one item "Kava" at 12.50 gross (10.25 net) and one
        // quick button for it. That 12.50 is the total every test expects, written as "12.50",
        // 12.5 or 1250 depending on the terminal.
        AppStart.put(db, "ddv_kategorija", "id", 1, "ddv_odstotek", "0.22", "ddv_oznaka", "A");
        AppStart.put(db, "blg_kategorija", "id", 1, "naziv", "Pijača", "status_blg", 1, "parent_id", 0, "sort_order", 1);
        AppStart.put(db, "ident", "id", 1, "ime", "Kava", "sifra", "A1", "fk_blg_kategorija_id", 1,
                "fk_ddv_kategorija_id", 1, "fk_sif_status_blg_id", 1, "faktor_enote", "1");
        AppStart.put(db, "ident_cena", "id", 1, "fk_ident_id", 1, "aktiven", 1, "cena_brez_ddv", "10.25", "cena", "12.50");
        AppStart.put(db, "quick_ident", "id", 1, "fk_ident_id", 1, "fk_blg_kategorija_id", 1, "sifra", "A1",
                "button_text", "Kava", "sort_order", 1, "kolicina", "1");
        // the sync's payment types, each with its terminal flag (also those the database was created with)
        db.execSQL("UPDATE sif_vrsta_placila SET is_for_credit_card_terminal = 0");
        // The UPDATE above clears the flag on every existing row, so only the rows written here
        // decide which types count as card-terminal payments: cash 2 is off, and "Kartica" 39
        // follows the cardTerminal field.
        AppStart.put(db, "sif_vrsta_placila", "id", 2, "opis", "Gotovina", "description", "Gotovina",
                "is_for_credit_card_terminal", 0, "status", 1);
        AppStart.put(db, "sif_vrsta_placila", "id", 39, "opis", "Kartica", "description", "Kartica",
                "is_for_credit_card_terminal", cardTerminal, "status", 1);
        if (secondCard) {
            AppStart.put(db, "sif_vrsta_placila", "id", 40, "opis", "Maestro", "description", "Maestro",
                    "is_for_credit_card_terminal", 1, "status", 1);
        }
        // Starts the receipt sequence at 0, so the sale gets the first number.
        AppStart.put(db, "racun_next_seq", "year", -1, "last_seq", 0);
        SaleTest.registerCert(db);
        // The tax-office server must be running before the sale, because the receipt is confirmed
        // while the payment is saved.
        furs = SaleTest.furs();
        main.naloziSinhroniziranePodatke();
        main.findViewById(R.id.btnNovRacun).performClick();
        idle();
        // Robolectric does not launch the activity that the new-receipt button starts, so the test
        // takes that intent and builds RacunActivity from it itself (create, start, resume),
        // keeping the controller in saleScreen.
        Intent next = shadowOf(app).getNextStartedActivity();
        saleScreen = Robolectric.buildActivity(RacunActivity.class, next).setup();
        RacunActivity sale = saleScreen.get();
        idle();
        // Clicks the quick button labelled "Kava", which puts one item of 12.50 on the receipt.
        SaleTest.click(sale.getWindow().getDecorView(), "Kava");
        return sale;
    }

    /** The sale screen's card button, then the card payment screen's pay button. */
    private static PaymentCreditCardFragment payByCard(RacunActivity sale) {
        // The card button opens the card payment screen as a fragment; the loop keeps the last
        // PaymentCreditCardFragment in the fragment manager's list, and its pay button starts the
        // terminal or app that the settings enable.
        sale.findViewById(R.id.kreditnaKarticaBSPBtn).performClick();
        idle();
        PaymentCreditCardFragment card = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentCreditCardFragment) {
                card = (PaymentCreditCardFragment) f;
            }
        }
        card.getView().findViewById(R.id.btnPayment).performClick();
        idle();
        return card;
    }

    /**
     * One line per stored card transaction, joined to its receipt: payment type, transaction id,
     * card type and terminal type separated by spaces and ended by a newline, as in "39 408151
     * VISA Bankart\n". With no rows the result is the empty string, which the wait conditions and
     * the declined-payment assertions rely on.
     */
    private static String cardTransactions() {
        StringBuilder rows = new StringBuilder();
        Cursor c = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase().rawQuery(
                "select r.vrsta_placila, t.transaction_id, t.card_type, t.terminal_type from card_transaction t"
                        + " join racun r on r.id = t.fk_racun_id", null);
        while (c.moveToNext()) {
            rows.append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                    .append(' ').append(c.getString(3)).append('\n');
        }
        c.close();
        return rows.toString();
    }

    /**
     * The TIM terminal configured at a fixed IP (the stand-in on this machine, at the terminal's port),
     * and the Dart side of executeWorldlineTimRequest: connect, login and activate, then purchase on the
     * plugin's channel; the terminal's answer goes back as the card transaction.
     */
    private RacunActivity timSale(long cardLimit) throws Exception {
        // The terminal and its settings are in place, and the engine-channel handler is
        // registered, before saleWithItem starts the app, so the app's executeWorldlineTimRequest
        // call finds an answer.
        timTerminal(cardLimit);
        MethodChannel plugin = new MethodChannel(dartEnd(), WorldlineTimPlugin.WORLDLINE_TIM_CHANNEL);
        new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (!call.method.equals("executeWorldlineTimRequest")) {
                reply.notImplemented();
                return;
            }
            // The request JSON's amount and currency are passed to the plugin's purchase call as
            // strings, because the plugin takes a Map of String to String.
            Map<String, Object> request = json(((Map<String, String>) call.arguments).get("requestJsonString"));
            Map<String, String> purchase = new HashMap<>();
            purchase.put("amount", String.valueOf(request.get("amount")));
            purchase.put("currency", String.valueOf(request.get("currency")));
            // Each step starts only after the previous step succeeds; an error or notImplemented
            // from any step goes straight to the app's waiting reply through dart() and ends the
            // chain there.
            dart(plugin, "connectAsync", null, reply, c -> dart(plugin, "loginAsync", null, reply,
                    l -> dart(plugin, "activateAsync", null, reply, a -> dart(plugin, "purchase", purchase, reply, r -> {
                        // The purchase answer is JSON: transactionInformation gives the
                        // transaction id (sixTrxRefNum) and the auth code, and cardData gives the
                        // brand name, which becomes the card type. The raw answer is kept as the
                        // terminal response.
                        Map<String, Map<String, Object>> answer = (Map) json((String) r);
                        CardTransaction t = new CardTransaction();
                        t.setTransactionId((String) answer.get("transactionInformation").get("sixTrxRefNum"));
                        t.setTransactionCode((String) answer.get("transactionInformation").get("authCode"));
                        t.setCardType((String) answer.get("cardData").get("brandName"));
                        t.setTerminalType("WorldlineTIM");
                        t.setTerminalResponse((String) r);
                        // The app's call expects a serialized RestResponse whose data is the
                        // CardTransaction, the same shape that dartTransaction builds for the
                        // other terminals.
                        RestResponse<CardTransaction> data = RestResponse.SUCCESS();
                        data.setData(t);
                        reply.success(JsonStatics.toJson(BlagajnaPos.getObjectMapper(), data));
                    }))));
        });
        return saleWithItem();
    }

    /** The TIM terminal stand-in, enabled in the settings at its fixed IP. */
    private void timTerminal(long cardLimit) throws Exception {
        // The terminal listens on port 7784 with terminal id "12345678". The card limit decides
        // whether the purchase is approved: 50000 lets the 12.50 sale through and 1000 is declined
        // in timDeclinedSaleLeavesThePaymentOpen.
        tim = new SixmlTerminalStandIn(7784, "12345678");
        tim.setCardLimit(cardLimit);
        tim.start();
        // commit writes synchronously, so the app reads these values when it starts. The
        // connection mode is stored by its enum ordinal, and the IP points at this machine.
        settings().edit().putBoolean("sp_worldline_tim_enabled", true)
                .putInt("pref_worldline_tim_terminal_mode", ConnectionMode.ON_FIX_IP.ordinal())
                .putString("pref_worldline_tim_terminal_ip", "127.0.0.1").commit();
    }

    /**
     * The Dart side connects and logs in to the TIM terminal (one ECR connection at a time), closes
     * the devices and starts them again on the main screen; the terminal logs in again and makes a purchase.
     */
    @Test
    public void timTerminalConnectsAfterTheDevicesStartAgain() throws Exception {
        // The first connect and login must finish (wait for the first answer) before closeDevices,
        // so that the second login tests a fresh connection after the devices start again.
        timTerminal(50000);
        listenToEvents();
        AppStart.start();
        MethodChannel plugin = new MethodChannel(dartEnd(), WorldlineTimPlugin.WORLDLINE_TIM_CHANNEL);
        List<Object> answers = new ArrayList<>();
        // Records only errors, as "code: message"; successes and notImplemented are dropped here,
        // because the chains below add their own results.
        MethodChannel.Result failed = new MethodChannel.Result() {
            public void success(Object r) {
            }

            public void error(String code, String message, Object details) {
                answers.add(code + ": " + message);
            }

            public void notImplemented() {
            }
        };
        // A successful first login adds its result, {login=true}, to answers.
        dart(plugin, "connectAsync", null, failed, c -> dart(plugin, "loginAsync", null, failed, answers::add));
        waitFor(() -> !answers.isEmpty());
        MethodChannel dart = new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL);
        // These calls go from the Dart side to the app's engine-channel handler: first the devices
        // close, then they start again; idle lets the main looper process them before the second
        // connection.
        dart.invokeMethod("closeDevices", null);
        dart.invokeMethod("initializeDevices", null);
        idle();
        Map<String, String> purchase = new HashMap<>();
        purchase.put("amount", "12.50");
        purchase.put("currency", "EUR");
        dart(plugin, "connectAsync", null, failed, c -> dart(plugin, "loginAsync", null, failed, l -> {
            answers.add(l);
            dart(plugin, "activateAsync", null, failed, a -> dart(plugin, "purchase", purchase, failed, r -> answers.add("purchase")));
        }));
        // Stops at three answers (two logins and "purchase") or as soon as any error entry
        // containing ": " appears, so that a failure shows up in the assertion below instead of as
        // a 10 s wait.
        waitFor(() -> answers.size() == 3 || answers.stream().anyMatch(a -> a.toString().contains(": ")));
        assertEquals("[{login=true}, {login=true}, purchase]", answers.toString());
        // The purchase also reaches the Dart side as an event, and a successful one is sent last.
        assertTrue(events.get(events.size() - 1).startsWith("tim/tnx-success:"));
    }

    /** A payment type's row in the split-payment list; with digits, they are typed into its amount and confirmed. */
    private static android.view.View paymentRow(RacunActivity sale, String type, int... digits) {
        // Rows are matched by the label in cl_V_sum_button_text_item. With digits, the row's title
        // opens the number pad; each digit is a view id pressed in turn, then number_confirm sets
        // the amount. For example, number_2, number_decimal, number_5 types 2,50.
        android.view.ViewGroup list = sale.findViewById(R.id.placiloVecListLinearLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (type.contentEquals(((TextView) row.findViewById(R.id.cl_V_sum_button_text_item)).getText())) {
                if (digits.length > 0) {
                    row.findViewById(R.id.cl_V_sum_title).performClick();
                    idle();
                    for (int digit : digits) {
                        sale.getWindow().getDecorView().findViewById(digit).performClick();
                    }
                    sale.getWindow().getDecorView().findViewById(R.id.number_confirm).performClick();
                    idle();
                }
                return row;
            }
        }
        // No row with that label fails the test, naming the type that was looked for.
        throw new AssertionError(type + " not listed");
    }

    /**
     * No terminal set: the card button lists the card payment types alone. The bill split over two cards by the
     * amounts typed on their rows, each card confirmed by hand, is stored with those amounts on those cards.
     */
    @Test
    public void amountsTypedOnTheCardsOnlyListGoToTheirCards() throws Exception {
        // Must be set before saleWithItem, which reads it while loading the payment types.
        secondCard = true;
        RacunActivity sale = saleWithItem();
        sale.findViewById(R.id.kreditnaKarticaBSPBtn).performClick();
        idle();
        // the whole 12,50 on Kartica, then 2,50 typed on Maestro and 10 on Kartica
        paymentRow(sale, "Kartica").findViewById(R.id.cl_V_sum_button_text_item).performClick();
        paymentRow(sale, "Maestro", R.id.number_2, R.id.number_decimal, R.id.number_5);
        paymentRow(sale, "Kartica", R.id.number_1, R.id.number_0);
        sale.findViewById(R.id.l2P_payment_action_button).performClick();
        idle();
        // The payment action opens one card screen per card part; each pass takes the latest
        // PaymentCreditCardFragment, confirms it by hand with btnManualPayment, and presses
        // "Plačano" in the dialog that follows.
        for (int part = 0; part < 2; part++) {
            PaymentCreditCardFragment card = null;
            for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentCreditCardFragment) {
                    card = (PaymentCreditCardFragment) f;
                }
            }
            card.getView().findViewById(R.id.btnManualPayment).performClick();
            idle();
            SaleTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Plačano");
        }
        SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getReadableDatabase();
        // Waits until the receipt has its EOR, which means the tax office has confirmed it and the
        // split parts are stored.
        waitFor(() -> android.database.DatabaseUtils.queryNumEntries(db, "racun", "eor IS NOT NULL") == 1);
        StringBuilder parts = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT fk_vrsta_placila_id, znesek FROM delno_placilo ORDER BY fk_vrsta_placila_id", null)) {
            while (c.moveToNext()) {
                parts.append(c.getString(0)).append(' ').append(c.getString(1)).append('\n');
            }
        }
        // Ordered by payment type: 10 on Kartica (39) and 2.5 on Maestro (40), the amounts typed
        // on their rows.
        assertEquals("39 10\n40 2.5\n", parts.toString());
    }

    /**
     * A card limit of 50000 lets the 12.50 purchase through; the transaction id stored is the
     * reference sent with the success event, which is read from the last event after its prefix.
     */
    @Test
    public void timCardSaleIsStoredOnTheReceipt() throws Exception {
        RacunActivity sale = timSale(50000);
        PaymentCreditCardFragment card = payByCard(sale);
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("tim/tnx-success:")));
        String reference = events.get(events.size() - 1).substring("tim/tnx-success:".length());
        assertEquals("39 " + reference + " Stand-in Card WorldlineTIM\n", cardTransactions());
        assertTrue(AppStart.screenText(sale.getWindow().getDecorView()).contains("Celoten znesek\n12,50"));
    }

    /**
     * A card limit of 1000 makes the terminal decline the purchase; the wait ends once a dialog is
     * showing and the terminal progress bar has been cleared, and then no card transaction is
     * stored and the payment is not marked PLACAN.
     */
    @Test
    public void timDeclinedSaleLeavesThePaymentOpen() throws Exception {
        RacunActivity sale = timSale(1000);
        payByCard(sale);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && BlagajnaPos.terminalProgressBar == null);
        assertTrue(events.get(events.size() - 1).startsWith("tim/tnx-failed:"));
        assertNotEquals(StatusPlacilaE.PLACAN.getValue(), sale.getTrenutnoPlacilo().getDelnoPlacilo().getStatusPlacila());
        assertEquals("", cardTransactions());
    }

    /**
     * The ECR terminal is started with port 0 and its actual port is read back with getPort for
     * the setting; the sale stores the terminal's answer and keeps the last amount in
     * ecr_last_amount as "12.50".
     */
    @Test
    public void ecrCardSaleIsStoredOnTheReceipt() throws Exception {
        ecr = EcrCardTerminal.start(0, null);
        settings().edit().putBoolean("sp_ecr_enabled", true).putString("pref_ecr_ip", "127.0.0.1")
                .putString("pref_ecr_port", String.valueOf(ecr.getPort())).commit();
        RacunActivity sale = payByCard(saleWithItem()).racunActivity;
        waitFor(() -> !cardTransactions().isEmpty());
        assertEquals("39 408151 VISA Bankart\n", cardTransactions());
        assertEquals("12.50", settings().getString("ecr_last_amount", null));
        assertTrue(AppStart.screenText(sale.getWindow().getDecorView()).contains("Celoten znesek\n12,50"));
    }

    /** A port setting that is not a number: the sale tells of the failed connection and the payment stays open. */
    @Test
    public void ecrSaleWithAMistypedPortTellsSo() throws Exception {
        // "90o2" has a letter in it, so the port cannot be read as a number; the sale shows a
        // connection-error dialog and stores no card transaction.
        settings().edit().putBoolean("sp_ecr_enabled", true).putString("pref_ecr_ip", "127.0.0.1")
                .putString("pref_ecr_port", "90o2").commit();
        payByCard(saleWithItem());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImmersiveDialog && ShadowDialog.getLatestDialog().isShowing());
        String shown = AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Napaka povezave\nNapaka povezave s terminalom.\n"));
        assertEquals("", cardTransactions());
    }

    /** The ePayMonri terminal (the stand-in with its terminal id) in the settings. */
    private void ePayMonriTerminal() throws Exception {
        // The terminal is started with terminal id "MONRI01" and the settings carry the same id,
        // with the address and the port that the terminal reports.
        ecr = EcrCardTerminal.start(0, "MONRI01");
        settings().edit().putBoolean("sp_epaymonri_enabled", true).putString("pref_epaymonri_terminal_id", "MONRI01")
                .putString("pref_epaymonri_ip", "127.0.0.1").putString("pref_epaymonri_port", String.valueOf(ecr.getPort())).commit();
    }

    /**
     * Same terminal answer as the plain ECR test, but the stored terminal type is ePayMonri
     * because this terminal is enabled in the settings.
     */
    @Test
    public void ePayMonriCardSaleIsStoredOnTheReceipt() throws Exception {
        ePayMonriTerminal();
        payByCard(saleWithItem());
        waitFor(() -> !cardTransactions().isEmpty());
        assertEquals("39 408151 VISA ePayMonri\n", cardTransactions());
    }

    @Test
    public void ePayMonriDeclinedSaleShowsTheTerminalsReason() throws Exception {
        ePayMonriTerminal();
        // With declineAll set, the terminal declines every request; its reason text is shown in
        // the dialog and nothing is stored.
        ecr.setDeclineAll(true);
        payByCard(saleWithItem());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImmersiveDialog && ShadowDialog.getLatestDialog().isShowing());
        String shown = AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("\nBanka transakcije ne odobri.\n"));
        assertEquals("", cardTransactions());
    }

    /** myPOS Classic: the myPOS app (com.mypos) started for a result, its answer back in the sale screen's result. */
    @Test
    public void myPosClassicAnswersAsTheActivityResult() throws Exception {
        // The package is installed first so that the app finds the myPOS app on the device.
        installed("com.mypos");
        settings().edit().putBoolean("sp_mypos_classic_enabled", true).commit();
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        // Robolectric only records the start-for-result call; the amount is sent as a double
        // extra, 12.5.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals("com.mypos", request.intent.getPackage());
        assertEquals(12.5, request.intent.getDoubleExtra("amount", 0), 0);

        // The answer is delivered as the activity result: the STAN 7730 becomes the transaction id
        // and card_qualifier the card type.
        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("status", 0)
                .putExtra("transaction_approved", true).putExtra("STAN", 7730).putExtra("card_qualifier", "VISA"));
        idle();
        assertEquals("39 7730 VISA myPOS\n", cardTransactions());
    }

    /**
     * 7pay by intent: the Dart side hands out the Firebase token, the app starts the 7pay app with the
     * request; the 7pay app answers through SevenPayResponseActivity, which brings the sale back.
     */
    @Test
    public void sevenPayAppAnswersThroughItsResultActivity() throws Exception {
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        // Registered with a launcher activity so that the app can resolve a launch intent for this
        // package.
        launcherApp("com.sevenpay.a1.tnp");
        settings().edit().putBoolean("sp_7pay_enabled", true).commit();
        // The only Dart call answered is the token request; any other call gets notImplemented.
        new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (!call.method.equals("getSevenPayFirebaseToken")) {
                reply.notImplemented();
                return;
            }
            reply.success("{\"status\":1,\"data\":{\"token\":\"fb-token-1\",\"expiresIn\":3600}}");
        });
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sevenpay.a1.tnp", request.getComponent().getPackageName());
        // The request goes as JSON in the softpos_ecr extra, with the amount in cents: 12.50 × 100
        // = 1250.
        org.json.JSONObject sent = new org.json.JSONObject(request.getStringExtra("softpos_ecr"));
        assertEquals(1250, sent.getInt("transactionAmount"));
        // the answer's address: the result activity, exported in the manifest
        String[] sender = sent.getString("senderAppID").split(":");
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(sender[0], sender[1]), 0).exported);

        String answer = "{\"transactionType\":1,\"transactionAmount\":1250,\"actionResult\":0,\"additionalData\":"
                + "{\"guid\":\"7p-guid-1\",\"cardType\":\"MASTERCARD\",\"cardNumber\":\"5355******0042\"}}";
        // The answer is delivered straight to SevenPayResponseActivity, which starts RacunActivity
        // with it; the guid becomes the transaction id.
        Robolectric.buildActivity(SevenPayResponseActivity.class,
                new Intent().setComponent(new ComponentName(app, SevenPayResponseActivity.class)).putExtra("softpos_ecr", answer))
                .create();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(RacunActivity.class.getName(), back.getComponent().getClassName());
        // Robolectric does not route a started activity to an activity that already exists, so the
        // intent is handed to the sale screen's controller as a new intent.
        saleScreen.newIntent(back);
        idle();
        assertEquals("39 7p-guid-1 MASTERCARD 7PaySmartPOS\n", cardTransactions());
    }

    /**
     * Viva Wallet by intent: the app opens the Viva Wallet app with the sale; its answer comes back on
     * the callback address to VivaWalletResponseActivity, which hands it to the Dart side, whose
     * waiting call then answers the card payment.
     */
    @Test
    public void vivaWalletAnswersThroughItsResultActivity() throws Exception {
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        settings().edit().putBoolean("sp_vivawallet_enabled", true).commit();
        // Holds the reply to waitForVivaWalletResponse until the callback arrives;
        // vivaWalletResponseFromLegacy answers it, so that wait must come first.
        MethodChannel.Result[] waiting = new MethodChannel.Result[1];
        new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (call.method.equals("waitForVivaWalletResponse")) {
                waiting[0] = reply;
            } else if (call.method.equals("vivaWalletResponseFromLegacy")) {
                android.net.Uri data = android.net.Uri.parse((String) ((Map<String, Object>) call.arguments).get("data"));
                Map<String, Object> response = new HashMap<>();
                // The callback URI's query parameters become the response map; status gets the
                // "TransactionStatus." prefix, e.g. success becomes "TransactionStatus.success",
                // and the raw URI is kept as rawData.
                response.put("status", "TransactionStatus." + data.getQueryParameter("status"));
                for (String name : new String[]{"transactionId", "referenceNumber", "cardType", "accountNumber"}) {
                    response.put(name, data.getQueryParameter(name));
                }
                response.put("rawData", data.toString());
                Map<String, String> answer = new HashMap<>();
                answer.put("responseJsonString", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), response));
                waiting[0].success(answer);
                reply.success(null);
            } else {
                reply.notImplemented();
            }
        });
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        // The app opens the payment app by a vivapayclient URI; the amount is in cents, "1250",
        // and the callback parameter holds the address for the answer.
        android.net.Uri request = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("vivapayclient", request.getScheme());
        assertEquals("1250", request.getQueryParameter("amount"));

        Intent answer = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(request.getQueryParameter("callback")
                + "?status=success&action=sale&transactionId=vw-7781&referenceNumber=3341&cardType=VISA"
                + "&accountNumber=414746******0119"));
        // Resolving the callback URI through the package manager proves that the manifest routes
        // it to VivaWalletResponseActivity.
        answer.setComponent(answer.resolveActivity(app.getPackageManager()));
        assertEquals(VivaWalletResponseActivity.class.getName(), answer.getComponent().getClassName());
        // Created, resumed and then destroyed; the activity hands the URI to the Dart side during
        // that time, and the waiting call then completes the payment.
        Robolectric.buildActivity(VivaWalletResponseActivity.class, answer).setup().destroy();
        idle();
        assertEquals("39 vw-7781 VISA VivaWalletSmartPOS\n", cardTransactions());
    }

    /**
     * Flik by deep link, the register's only card payment: the sale screen's card button opens the Flik
     * app; its answer on the callback address reaches FlikResponseActivity, which hands it to the Dart
     * side, whose waiting call then answers the card payment with the answer's status.
     */
    private RacunActivity flikSale(String status) throws Exception {
        BlagajnaPos app = (BlagajnaPos) RuntimeEnvironment.getApplication();
        // The Flik app must be installed; cardTerminal 0 leaves no payment type flagged for a
        // terminal, so the card button goes to Flik.
        installed("si.bankart.flikpos");
        cardTerminal = 0;
        // Holds the reply to waitForFlikposResponse; flikposResponseFromLegacy answers it with the
        // callback's status, e2eid and extid, so the wait must come before the callback.
        MethodChannel.Result[] waiting = new MethodChannel.Result[1];
        new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (call.method.equals("waitForFlikposResponse")) {
                waiting[0] = reply;
            } else if (call.method.equals("flikposResponseFromLegacy")) {
                android.net.Uri data = android.net.Uri.parse((String) ((Map<String, Object>) call.arguments).get("data"));
                Map<String, Object> response = new HashMap<>();
                for (String name : new String[]{"status", "e2eid", "extid"}) {
                    response.put(name, data.getQueryParameter(name));
                }
                response.put("rawData", data.toString());
                waiting[0].success(java.util.Collections.singletonMap("responseJsonString",
                        JsonStatics.toJson(BlagajnaPos.getObjectMapper(), response)));
                reply.success(null);
            } else {
                reply.notImplemented();
            }
        });
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        android.net.Uri request = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("flikpos.mobilebankart.si", request.getHost());
        // The amount parameter is the currency followed by the cents: EUR and 1250 give "EUR1250".
        assertEquals("EUR1250", request.getQueryParameter("amount"));

        // The answer goes to the dlcb callback address, echoing the request's extid, with the
        // status chosen by the caller.
        Intent answer = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(request.getQueryParameter("dlcb")
                + "?status=" + status + "&e2eid=fl-e2e-61&extid=" + request.getQueryParameter("extid")));
        answer.setComponent(answer.resolveActivity(app.getPackageManager()));
        assertEquals(FlikResponseActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(FlikResponseActivity.class, answer).setup().destroy();
        idle();
        return sale;
    }

    /**
     * The status ACCP is accepted; e2eid becomes the transaction id and the card type is FLIK.
     */
    @Test
    public void flikAnswersThroughItsResponseActivity() throws Exception {
        flikSale("ACCP");
        assertEquals("122 fl-e2e-61 FLIK FlikPOS\n", cardTransactions());
    }

    /**
     * A REJECTED status leaves a dialog showing, the payment not marked PLACAN, and no card
     * transaction stored.
     */
    @Test
    public void rejectedFlikAnswerLeavesThePaymentOpen() throws Exception {
        RacunActivity sale = flikSale("REJECTED");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(StatusPlacilaE.PLACAN.getValue(), sale.getTrenutnoPlacilo().getDelnoPlacilo().getStatusPlacila());
        assertEquals("", cardTransactions());
    }

    /** myPOS Glass: the payment app started for a result, its answer back in the sale screen's result. */
    @Test
    public void myPosGlassAnswersAsTheActivityResult() throws Exception {
        // Same result flow as myPOS Classic, but with the com.mypos.top package: the STAN 5521
        // becomes the transaction id and card_brand gives the card type.
        installed("com.mypos.top");
        settings().edit().putBoolean("sp_mypos_glass_enabled", true).commit();
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals("com.mypos.top", request.intent.getPackage());
        assertEquals(12.5, request.intent.getDoubleExtra("amount", 0), 0);

        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("status", 0)
                .putExtra("transaction_approved", true).putExtra("STAN", 5521).putExtra("card_brand", "MAESTRO")
                .putExtra("pan", "6759********0003"));
        idle();
        assertEquals("39 5521 MAESTRO myPOSGlass\n", cardTransactions());
    }

    /**
     * VALU from the sale screen's menu: the device's VALU terminal as the sync stores it, the VALU server
     * (stand-in, at the address of the setting; the device trusts its CA) gives the token shown; the
     * status query before the customer pays finds it waiting; the customer pays it in the VALU app, the
     * status query finds it paid and the receipt is finished.
     */
    @Test
    public void valuTokenPaidIsFoundByTheStatusQuery() throws Exception {
        // try-with-resources closes the VALU server; finally clears the trust-store properties so
        // that later tests in the same process do not inherit them.
        try (standin.valu.ValuStandInServer valu = standin.valu.ValuStandInServer.start(0)) {
            // The JVM's default SSL trust store is set to the bundled p12 with its password, so
            // the https connection to localhost accepts the server's certificate.
            System.setProperty("javax.net.ssl.trustStore", new java.io.File(getClass().getResource("/standin/valu-trust.p12").toURI()).getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            settings().edit().putString("pref_valu_host", "https://localhost:" + valu.getPort()).commit();
            RacunActivity sale = saleWithItem();
            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
            // The VALU terminal row holds the server's public key, the client certificate bytes
            // from the resource and their password; linking it to the device makes the VALU option
            // available.
            db.execSQL("INSERT INTO valu_terminal (id, terminal_id, proxy_payment, public_key, client_cert, cert_pass) VALUES (1, 4711, 0, ?, ?, ?)",
                    new Object[]{valu.publicKey(), getClass().getResourceAsStream("/standin/valu-terminal.p12").readAllBytes(), "standin"});
            db.execSQL("UPDATE furs_elektronska_naprava SET fk_valu_terminal_id = 1");
            // Payment type -2, "VALÚ", is written after the sale screen exists, so
            // invalidateOptionsMenu must run to have placajVALU's visibility worked out again.
            AppStart.put(db, "sif_vrsta_placila", "id", -2, "opis", "VALÚ", "description", "VALÚ", "is_for_credit_card_terminal", 0, "status", 1);
            sale.invalidateOptionsMenu();
            idle();
            android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar_bottom)).getMenu();
            assertTrue(menu.findItem(R.id.placajVALU).isVisible());
            menu.performIdentifierAction(R.id.placajVALU, 0);
            idle();
            TextView tokenView = sale.findViewById(R.id.valuTokenView);
            waitFor(() -> tokenView.getText().length() > 0);
            // Only the digits are kept from the token view's text, because the server's pay call
            // takes the token as an integer.
            String token = tokenView.getText().toString().replaceAll("\\D", "");
            android.view.Menu valuMenu = ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar)).getMenu();
            valuMenu.performIdentifierAction(R.id.valuStatus, 0);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImmersiveDialog && ShadowDialog.getLatestDialog().isShowing());
            // The first status query runs before the customer pays, so the dialog shows the
            // waiting status; it is dismissed before the second query, so that the next dialog
            // check does not see it.
            assertEquals("Status plačila\nStatus plačila VALU: 1\nKupec plačila v aplikaciji VALU še ni opravil.\nOK\n",
                    AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            ShadowDialog.getLatestDialog().dismiss();
            // Pays the token on the server side, as the customer would in the VALU app.
            assertTrue(valu.pay(Integer.parseInt(token)));

            valuMenu.performIdentifierAction(R.id.valuStatus, 0);
            waitFor(() -> android.database.DatabaseUtils.queryNumEntries(db, "valu_placilo") > 0);
            // After the second query the receipt is finished with a valu_placilo row: payment type
            // -2, transaction status 0, the token, the amount 12.5 and terminal id 4711, joined
            // with spaces by SQL's || operator.
            assertEquals("-2 0 " + token + " 12.5 4711", android.database.DatabaseUtils.stringForQuery(db, "select r.vrsta_placila"
                    + " || ' ' || v.transaction_status_id || ' ' || v.token || ' ' || v.znesek || ' ' || v.terminal_id"
                    + " from valu_placilo v join racun r on r.id = v.fk_racun_id", null));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    /** VALU: the server is gone when the status is asked for; the sale screen tells that the payment failed. */
    @Test
    public void valuStatusQueryWithoutTheServerTellsSo() throws Exception {
        // The server is closed before the status query so that the query cannot reach it; finally
        // closes it again and clears the trust-store properties on every way out.
        standin.valu.ValuStandInServer valu = standin.valu.ValuStandInServer.start(0);
        try {
            System.setProperty("javax.net.ssl.trustStore", new java.io.File(getClass().getResource("/standin/valu-trust.p12").toURI()).getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            settings().edit().putString("pref_valu_host", "https://localhost:" + valu.getPort()).commit();
            RacunActivity sale = saleWithItem();
            SQLiteDatabase db = BlagajnaPos.getSqLiteOpenHelper().getWritableDatabase();
            db.execSQL("INSERT INTO valu_terminal (id, terminal_id, proxy_payment, public_key, client_cert, cert_pass) VALUES (1, 4711, 0, ?, ?, ?)",
                    new Object[]{valu.publicKey(), getClass().getResourceAsStream("/standin/valu-terminal.p12").readAllBytes(), "standin"});
            db.execSQL("UPDATE furs_elektronska_naprava SET fk_valu_terminal_id = 1");
            AppStart.put(db, "sif_vrsta_placila", "id", -2, "opis", "VALÚ", "description", "VALÚ", "is_for_credit_card_terminal", 0, "status", 1);
            sale.invalidateOptionsMenu();
            idle();
            ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar_bottom)).getMenu().performIdentifierAction(R.id.placajVALU, 0);
            idle();
            TextView tokenView = sale.findViewById(R.id.valuTokenView);
            waitFor(() -> tokenView.getText().length() > 0);
            // The token was already given, so only the status query meets the missing server, and
            // the sale screen shows the payment error dialog.
            valu.close();
            ((androidx.appcompat.widget.Toolbar) sale.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.valuStatus, 0);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImmersiveDialog && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Napaka pri plačilu\nPlačilo ni uspelo.\nOK\n",
                    AppStart.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        } finally {
            valu.close();
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }
    }

    /** SumUp: the checkout started for a result, its transaction back in the sale screen's result. */
    @Test
    public void sumUpCheckoutAnswersAsTheActivityResult() throws Exception {
        // The checkout is started for a result with the SumUp checkout action and the total as the
        // string "12.50".
        settings().edit().putBoolean("sp_sumup_enabled", true).commit();
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals(SumUpAPI.ACTION_CHECKOUT, request.intent.getAction());
        assertEquals("12.50", request.intent.getStringExtra("total"));

        // The answer's transaction info carries the request's foreign_transaction_id; that id, not
        // TX8841, is what ends up stored as the transaction id.
        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra(SumUpAPI.EXTRA_TX_INFO,
                new TransactionInfo("MC1", "TX8841", request.intent.getStringExtra("foreign_transaction_id"),
                        new TransactionInfo.Card("VISA", "0119"))));
        idle();
        assertEquals("53 " + request.intent.getStringExtra("foreign_transaction_id") + " VISA Sumup\n", cardTransactions());
    }

    /** The Dart side: method and the waits for an answer on the engine channel, answered by dart. */
    private static void dartAnswers(String method, MethodChannel.MethodCallHandler dart) {
        // Setting a handler replaces any earlier handler on the engine channel. The named method
        // and every method starting with "waitFor" go to dart, and anything else gets
        // notImplemented.
        new MethodChannel(dartEnd(), BlagajnaPos.ENGINE_CHANNEL).setMethodCallHandler((call, reply) -> {
            if (call.method.equals(method) || call.method.startsWith("waitFor")) {
                dart.onMethodCall(call, reply);
            } else {
                reply.notImplemented();
            }
        });
    }

    /** The Dart side's answer to the card payment's wait: the transaction as a RestResponse. */
    private static Map<String, String> dartTransaction(String id, String cardType, String terminalType, Object response) {
        // The transaction is wrapped in a successful RestResponse and serialized under
        // "responseJsonString", the key the app reads from the Dart side's answer; the raw
        // response is serialized as JSON into terminalResponse.
        CardTransaction t = new CardTransaction();
        t.setTransactionId(id);
        t.setCardType(cardType);
        t.setTerminalType(terminalType);
        t.setTerminalResponse(JsonStatics.toJson(BlagajnaPos.getObjectMapper(), response));
        RestResponse<CardTransaction> data = RestResponse.SUCCESS();
        data.setData(t);
        return java.util.Collections.singletonMap("responseJsonString", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), data));
    }

    /** Payten: the Dart side starts the Payten app through the sale screen; its answer completes the payment there. */
    @Test
    public void paytenAppAnswersAsTheActivityResult() throws Exception {
        settings().edit().putBoolean("sp_payten_enabled", true).commit();
        // The Dart side forwards the app's request arguments to startPaytenRequest on the payten
        // channel and passes on the app's own reply, so the answer to that call becomes the answer
        // to executePaytenRequest.
        dartAnswers("executePaytenRequest", (call, reply) -> new MethodChannel(dartEnd(), "com.landenia.mobilepos/payten")
                .invokeMethod("startPaytenRequest", call.arguments, reply));
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals("com.payten.nkbm.activities.SplashActivity", request.intent.getComponent().getClassName());
        // The amount is sent in cents as a string: 12.50 becomes "1250".
        assertTrue(request.intent.getStringExtra("REQUEST_JSON_STRING").contains("\"amount\":\"1250\""));

        // receiptData is a JSON string embedded inside the response JSON, so quote escapes it;
        // paymentIdentificator becomes the transaction id and applicationLabel the card type.
        String receipt = org.json.JSONObject.quote("{\"applicationLabel\":\"MASTERCARD\",\"cardNumber\":\"5355******0042\"}");
        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("RESPONSE_JSON_STRING",
                "{\"response\":{\"paymentIdentificator\":\"pt-901\",\"status\":{\"code\":\"00\",\"receiptData\":" + receipt + "}}}"));
        idle();
        assertEquals("39 pt-901 MASTERCARD PaytenSmartPOS\n", cardTransactions());
    }

    /** Besteron: the Dart side starts the Besteron app through the sale screen, which hands the app's answer back to it. */
    @Test
    public void besteronAppAnswersThroughTheDartSide() throws Exception {
        // The Besteron app is registered with a launcher activity, and the returned component is
        // the one the started intent must target.
        ComponentName besteron = launcherApp("com.pc3k.p2pro.paymentapp.sia.ipos");
        settings().edit().putBoolean("sp_besteron_enabled", true).commit();
        // The same channel carries both directions: the Dart side calls startBesteronRequest on
        // it, and the app calls back on it with the app's answer.
        MethodChannel payten = new MethodChannel(dartEnd(), "com.landenia.mobilepos/payten");
        MethodChannel.Result[] waiting = new MethodChannel.Result[1];
        dartAnswers("executeBesteronRequest", (call, reply) -> {
            if (call.method.equals("waitForBesteronResponse")) {
                waiting[0] = reply;
            } else {
                // The requestMap argument is serialized into requestJsonString for
                // startBesteronRequest.
                payten.invokeMethod("startBesteronRequest", java.util.Collections.singletonMap("requestJsonString",
                        JsonStatics.toJson(BlagajnaPos.getObjectMapper(), ((Map) call.arguments).get("requestMap"))), reply);
            }
        });
        payten.setMethodCallHandler((call, reply) -> {
            // The app sends the NEXO answer as a JSON string; its TransactionID and PaymentBrand
            // answer the waiting call as the transaction.
            Map<String, Object> nexo = json((String) call.arguments);
            waiting[0].success(dartTransaction((String) nexo.get("TransactionID"), (String) nexo.get("PaymentBrand"), "Besteron", nexo));
            reply.success(null);
        });
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals(besteron, request.intent.getComponent());
        // The NEXO request carries the amount as a decimal string, "12.50".
        assertTrue(request.intent.getStringExtra("NEXO_REQUEST").contains("\"Amount\":\"12.50\""));

        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("NEXO_RESPONSE",
                "{\"Result\":\"Success\",\"TransactionID\":\"bs-77\",\"PaymentBrand\":\"VISA\"}"));
        idle();
        assertEquals("39 bs-77 VISA Besteron\n", cardTransactions());
    }

    /** Worldline tap on mobile: the Dart side has the sale screen start the WPI payment; its result comes back on the pending call. */
    @Test
    public void tapOnMobileSaleAnswersThroughThePendingResult() throws Exception {
        settings().edit().putBoolean("sp_worldline_tap_on_mobile_enabled", true).commit();
        MethodChannel tap = new MethodChannel(dartEnd(), "com.landenia.mobilepos/tap_on_mobile_channel");
        // Holds the startTransaction result so that the later waitFor call can answer from it;
        // that wait relies on the result having arrived first.
        Map<String, Object>[] wpi = new Map[1];
        dartAnswers("executeWorldlineTapOnMobileRequest", (call, reply) -> {
            if (call.method.equals("waitForWorldlineTapOnMobileResponse")) {
                // By this point WPI_RESPONSE in the stored result is already a map, read for
                // paymentSolutionReference (the transaction id) and cardBrand.
                Map<String, Object> answer = (Map) wpi[0].get("WPI_RESPONSE");
                reply.success(dartTransaction((String) answer.get("paymentSolutionReference"), (String) answer.get("cardBrand"), "TAP_ON_MOBILE", wpi[0]));
                return;
            }
            Map<String, Object> request = json(((Map<String, String>) call.arguments).get("requestJsonString"));
            Map<String, Object> sale = new HashMap<>();
            sale.put("serviceType", "sale");
            sale.put("currency", request.get("currency"));
            // The request amount is converted to cents and rounded: 12.5 × 100 = 1250.
            sale.put("requestedAmount", Math.round(((Number) request.get("amount")).doubleValue() * 100));
            dart(tap, "startTransaction", sale, reply, r -> {
                wpi[0] = (Map) r;
                // executeWorldlineTapOnMobileRequest is answered with null once the payment app's
                // result arrives; the transaction itself goes back on the wait.
                reply.success(null);
            });
        });
        RacunActivity sale = saleWithItem();
        payByCard(sale);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(sale).getNextStartedActivityForResult();
        assertEquals("WPI_SVC_PAYMENT", request.intent.getStringExtra("WPI_SERVICE_TYPE"));
        // The WPI request's requestedAmount in the started intent is the 1250 computed by the Dart
        // handler.
        assertEquals(1250, new org.json.JSONObject(request.intent.getStringExtra("WPI_REQUEST")).getInt("requestedAmount"));

        shadowOf(sale).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("WPI_SERVICE_TYPE", "WPI_SVC_PAYMENT")
                .putExtra("WPI_RESPONSE", "{\"result\":\"WPI_RESULT_SUCCESS\",\"paymentSolutionReference\":\"wl-5521\",\"cardBrand\":\"VISA\"}"));
        idle();
        assertEquals("39 wl-5521 VISA TAP_ON_MOBILE\n", cardTransactions());
    }

    /** An outside app installed on the device. */
    private static void installed(String packageName) {
        // Only the package name is set, which is enough for lookups of the package by name to find
        // it.
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** An outside app with a launcher activity (packageName.MainActivity). */
    private static ComponentName launcherApp(String packageName) {
        // Adds the activity and a MAIN/LAUNCHER filter for it, so a launch-intent lookup for the
        // package resolves to this component.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** One Dart call on the plugin's channel: a success goes on to next, an error ends the request with it. */
    private static void dart(MethodChannel channel, String method, Object arguments, MethodChannel.Result request,
            Consumer<Object> next) {
        // Bridges a channel call into a chain: success passes the result to next, while error and
        // notImplemented are passed to the outer request, so the steps after a failed step never
        // run.
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object r) {
                next.accept(r);
            }

            public void error(String code, String message, Object details) {
                request.error(code, message, details);
            }

            public void notImplemented() {
                request.notImplemented();
            }
        });
    }

    /**
     * readValue's IOException is turned into an AssertionError so that the channel handlers and
     * lambdas, which cannot throw checked exceptions, can parse JSON and still fail the test on
     * bad input.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(String text) {
        try {
            return BlagajnaPos.getObjectMapper().readValue(text, Map.class);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
