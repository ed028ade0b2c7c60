/*
 * Runs the fiscal side of a receipt storno in an AsyncTask, then finishes and prints in
 * onPostExecute. In demo mode doInBackground writes a random ZOI and a fixed EOR straight to the
 * stored receipt. Otherwise it runs Fiscalization's two steps, prepare and then fiscalize, waiting
 * up to ten seconds for each through a CountDownLatch when fiscalization runs in Flutter, and
 * shows any returned message in a Snackbar. Outside demo mode, when the cash journal is kept, it
 * then records a cash return event for the storno value. onPostExecute dismisses the progress
 * dialog, tells the activity the storno is done and either prints the receipt or flags it for a
 * later reprint when no printer is connected.
 */
package zennonex.si.spletsispos.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.ext.LastErrorImpl;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.SifVrstaGotovinaDogE;
import si.zennonex.blagajna.ext.StatusRacunaFursE;
import si.zennonex.blagajna.model.GotovinaDogodek;

import com.google.android.material.snackbar.Snackbar;

import zennonex.si.spletsispos.Fiscalization;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class StornoTask extends AsyncTask<Void, Void, Boolean> {
    final StornoActivity activity;
    final RacunVO stornoRacunVO;
    final Fiscalization fiscalization;
    final ProgressDialog barProgressDialog;

    /**
     * When true, results come back through callbacks, so doInBackground must wait on latches and
     * must not run on the main thread.
     */
    final boolean runFiscalizationInFlutter;


    /**
     * These four values feed only the cash journal: date and user go to
     * zaStorniranRacunNarediVracilo, value and number become the return event's amount and note.
     */
    final Timestamp stornoRacunDateKre;
    final Integer stornoRacunUserKre;
    final BigDecimal stornoVrednost;
    final String stornoStevilkaRacuna;


    public StornoTask(StornoActivity activity,
                      RacunVO stornoRacunVO,
                      boolean runFiscalizationInFlutter,
                      Fiscalization fiscalization,
                      Timestamp stornoRacunDateKre,
                      Integer stornoRacunUserKre,
                      BigDecimal stornoVrednost,
                      String stornoStevilkaRacuna,
                      ProgressDialog barProgressDialog) {
        this.activity = activity;
        this.stornoRacunVO = stornoRacunVO;
        this.runFiscalizationInFlutter = runFiscalizationInFlutter;
        this.fiscalization = fiscalization;
        this.stornoRacunDateKre = stornoRacunDateKre;
        this.stornoRacunUserKre = stornoRacunUserKre;
        this.stornoVrednost = stornoVrednost;
        this.stornoStevilkaRacuna = stornoStevilkaRacuna;
        this.barProgressDialog = barProgressDialog;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        if (SsoZennonexLoginBuilder.jeDemoVerzija()) {
            // demo version: no real fiscalization
            stornoRacunVO.getRacun().setZoi(
                    SsoZennonexLoginBuilder.randomHexNumber(32));
            stornoRacunVO.getRacun().setEor(
                    "00000000-0000-0000-0000-000000000000");
            stornoRacunVO.getRacun().setClientId(-1);
            stornoRacunVO.getRacun().setServerId(-1);

            ((RacunBOImpl) activity.racunBO).updateRacunWithZoi(
                    activity.racunStornoId,
                    stornoRacunVO.getRacun().getZoi());
            // Stores the EOR with the POTRJEN status value without any fiscalization call.
            activity.racunBO.updateRacunWithEor(
                    stornoRacunVO.getRacun().getId(),
                    stornoRacunVO.getRacun().getEor(),
                    stornoRacunVO.getRacun().getStatus(),
                    StatusRacunaFursE.POTRJEN.getValue());
            // Returning here skips the cash-journal step below for demo receipts.
            return true;

        } else {
            // Blocking latch waits are refused on the main thread by throwing.
            if (runFiscalizationInFlutter && Thread.currentThread() == Looper.getMainLooper().getThread()) {
                throw new RuntimeException("StornoRacun is running in MAIN THREAD");
            }

            // A latch of one exists only in Flutter mode; null skips the await below.
            CountDownLatch latchZoi;
            if (runFiscalizationInFlutter) {
                latchZoi = new CountDownLatch(1);
            } else {
                latchZoi = null;
            }

            Object instanceDobavljaca = fiscalization.prepareForFiscalization(stornoRacunVO, BlagajnaPos.prijavljenUporabnikDs,
                    new LatchZoiCallback(latchZoi, 0));

            if (latchZoi != null) {
                try {
                    // Waits at most 10 s; on timeout or interrupt the task goes on, and the
                    // await's boolean result is ignored.
                    latchZoi.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }

            CountDownLatch latchEor;
            if (runFiscalizationInFlutter) {
                latchEor = new CountDownLatch(1);
            } else {
                latchEor = null;
            }

            LastErrorImpl lastError = new LastErrorImpl();
            // A one-element array lets the callback write its result into a local that the task
            // reads after the latch.
            String[] eor = new String[]{null};
            String storno = fiscalization.fiscalization(stornoRacunVO,
                    instanceDobavljaca, lastError, new LatchEorCallback(eor, latchEor, 0));

            if (latchEor != null) {
                try {
                    latchEor.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }

            // A callback result starting with "error:" replaces fiscalization's return value as
            // the message to show, e.g. "error: timeout".
            if (eor[0] != null && eor[0].startsWith("error:")) {
                storno = eor[0];
            }

            if (storno != null) {
                int beterknarValue;
                // If the text contains the 10-character marker "Sporočilo:", everything up to and
                // including it is dropped: "X Sporočilo: napaka" has the marker at index 2, so
                // substring(12) leaves " napaka".
                if ((beterknarValue = storno.indexOf("Sporo\u010dilo:")) != -1) {
                    storno = storno.substring(beterknarValue + 10);
                }

                // Duration 0 is Snackbar.LENGTH_LONG.
                Snackbar snackbar = Snackbar.make(activity.coordinatorLayout, storno, 0);
                View view = snackbar.getView();
                view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                view.setBackgroundColor(Color.DKGRAY);
                TextView tv = view.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                snackbar.show();
            }

            // send invoice to backoffice
            fiscalization.posljiRacunVZalednoPisarno(stornoRacunVO.getRacun().getId());

        }

        if (AppBO.vodimDnevnik()) {
            // The return event is added only when zaStorniranRacunNarediVracilo returns true for
            // this device, user, journal mode, date and user.
            if (activity.dnevnikBO.zaStorniranRacunNarediVracilo(
                    BlagajnaPos.getFkElektronskeNapraveId(),
                    BlagajnaPos.prijavljenUporabnikId,
                    AppBO.nacinDnevnika(),
                    stornoRacunDateKre,
                    stornoRacunUserKre)) {
                GotovinaDogodek gotovinaDogodek = new GotovinaDogodek();
                gotovinaDogodek.setZnesek(stornoVrednost);
                gotovinaDogodek.setOpomba(stornoStevilkaRacuna);
                gotovinaDogodek.setFkSifVrstaGotovinaDog(SifVrstaGotovinaDogE.VRNJENO.getValue());
                LastError lastError = new LastError();
                activity.dnevnikBO.dodajGotovinskiDogodek(
                        BlagajnaPos.getFkElektronskeNapraveId(),
                        BlagajnaPos.prijavljenUporabnikId,
                        AppBO.nacinDnevnika(),
                        AppBO.vodimDnevnik(),
                        gotovinaDogodek, lastError);

                // doInBackground runs off the UI thread, so the journal error dialog is built
                // inside runOnUiThread; lastError is effectively final and can be read by the
                // lambda.
                if (lastError.hasError()) {
                    activity.runOnUiThread(() -> {
                    ImmersiveDialog alertDialog = new ImmersiveDialog(activity);
                    alertDialog.setTitle(R.string.title_dnevnik_napaka);
                    alertDialog.setMessage(lastError.getLastError());
                    alertDialog.setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            activity.getString(android.R.string.yes),
                            new DialogClickDispatcher(24));
                    alertDialog.show();
                    });
                    // Returns true here as well, so onPostExecute still completes the storno;
                    // every exit of doInBackground returns true.
                    return true;
                }
            }
        }

        return true;
    }

    static void dismissStornoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Both latch helpers ignore a null latch, matching the non-Flutter mode where none is created.
     */
    static void releaseLatchOnResult(CountDownLatch latchEor, String result) {
        if (latchEor != null) {
            latchEor.countDown();
        }
    }

    /**
     * The result is written before countDown, and actions before countDown happen-before a
     * successful return from await, so the waiting task sees it.
     */
    static void storeResultAndRelease(String[] eor, CountDownLatch latchEor, String result) {
        eor[0] = result;
        if (latchEor != null) {
            latchEor.countDown();
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        // Dismissed first, before completion and printing.
        barProgressDialog.dismiss();

        // Called before printing, so the activity learns of completion whatever the printer does.
        activity.onStornoCompleted();

        // With no printer the receipt is flagged through updateKopijaInfo(true) and a toast
        // reports that a reprint was saved.
        if (!BlagajnaPos.isIsPrinterConnected()) {
            ((RacunBOImpl) activity.racunBO).updateKopijaInfo(
                    activity.racunStornoId,
                    true);

            Toast.makeText(BlagajnaPos.getAppContext(),
                    R.string.toast_ponovni_tisk_shranjen, Toast.LENGTH_LONG).show();
        } else {
            SharedPreferences preferences = activity.preferences;
            // A missing preference defaults to "BT", which prints through executePrint once
            // Bluetooth is enabled; a rejection does nothing, so the copy flag is not updated.
            if ("BT".equals(preferences.getString("pref_tisk_vrsta_tiskalnika", "BT"))) {
                activity.executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                    @Override
                    public void onBluetoothEnabled(Object o) {
                        try {
                            // Only a successful print clears the flag with
                            // updateKopijaInfo(false); any exception is reported through
                            // sendException and leaves the flag unchanged.
                            new TiskanjeDokumentov().natisniRacun(stornoRacunVO, BlagajnaPos.getBlagajnik(false));

                            ((RacunBOImpl) activity.racunBO).updateKopijaInfo(
                                    activity.racunStornoId,
                                    false);

                        } catch (Exception e) {
                            SsoZennonexLoginBuilder.sendException(e, false);
                        }
                    }

                    @Override
                    public void onBluetoothRejected() {

                    }
                });
            } else {
                try {
                    // Other printer types print at once, with the same flag update and error
                    // reporting.
                    new TiskanjeDokumentov().natisniRacun(stornoRacunVO, BlagajnaPos.getBlagajnik(false));

                    ((RacunBOImpl) activity.racunBO).updateKopijaInfo(
                            activity.racunStornoId,
                            false);
                } catch (Exception e) {
                    SsoZennonexLoginBuilder.sendException(e, false);
                }
            }
        }
    }
}
