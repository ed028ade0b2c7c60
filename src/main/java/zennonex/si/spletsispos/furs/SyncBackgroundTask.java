/*
 * Runs one pass of background synchronisation, handling one pending item at a time. doWork checks
 * connectivity and the shared in-progress flag, picks the first kind of pending work and sets mode
 * accordingly: unconfirmed receipts, then local receipts, then unsent daily closings, and for the
 * "hr" flavor unconfirmed and then unsynchronised tips. After each item, racunPoslan re-dispatches
 * on mode, either as the fiscalization or server callback or by a direct call. When a step finds
 * no new id it moves mode on to the next kind. The last step calls setSyncTaskStopped, which
 * clears the flag and resets all trackers.
 */
package zennonex.si.spletsispos.furs;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.LastErrorImpl;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.Fiscalization;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.porezna.NapojnicaOdgovor;
import zennonex.si.spletsispos.porezna.PotrdiRacunHr;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.service.bo.VodenjeIzmenInDnevnikBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Implements the receipt callback interface so that fiscalization and server communication can
 * continue the chain through racunPoslan. The instance holds per-run state, so only one chain
 * should use it at a time.
 */
public class SyncBackgroundTask implements FiscalPotrdiRacun.IRacunPotrjenInPoslan {

    private BlagajnaPos app;

    /**
     * Last id handled by each step, with -1 meaning none yet. Each query is compared against these
     * so that an id returned twice ends that step instead of being sent again. setSyncTaskStopped
     * resets them all.
     */
    private int previousId = -1;
    private int previousLokalniId = -1;
    private int previousDnevniZakljucekId = -1;
    private int previousNesinhNaptininaId = -1;
    private int previousNepotrjenaNapitninaId = -1;
    private RacunBO racunBO = null;
    /**
     * Selects the step that racunPoslan runs next: 1 unconfirmed receipts, 2 local receipts, 3
     * daily closings, 4 unconfirmed tips, 5 unsynchronised tips.
     */
    private int mode = 1;

    private VodenjeIzmenInDnevnikBO dnevnikBO = null;

    private final Fiscalization fiscalization;
    /**
     * True for every flavor except "si". In that case the fiscalization results arrive through
     * callbacks, and potrdiEnRacun waits for them on latches.
     */
    private final boolean runFiscalizationInFlutter;

    /**
     * Action of the broadcast sent after an unconfirmed receipt has been handed to the back
     * office, so the UI can refresh.
     */
    public static final String UI_UPDATE_BROADCAST_ID = "si.zennonex.synctask.ui_update_broadcast_id";

    public SyncBackgroundTask() {
        this.racunBO = new RacunBOImpl();
        runFiscalizationInFlutter = !"si".equalsIgnoreCase(BlagajnaPos.appFlavor());
        // Only "si" and "hr" are accepted; any other flavor makes construction throw, so
        // fiscalization is never left unset.
        switch (BlagajnaPos.appFlavor()) {
            case "si":
                fiscalization = new PotrdiRacun(racunBO, this);
                break;
            case "hr":
                fiscalization = new PotrdiRacunHr(racunBO, this);
                break;
            default:
                throw new RuntimeException();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void doWork(Application app) {
        this.app = (BlagajnaPos) app;
        ConnectivityManager cm =
                (ConnectivityManager) BlagajnaPos.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            return;
        }
        // A chain is already running. The flag is set just below and cleared only in
        // setSyncTaskStopped.
        if (BlagajnaPos.syncTaskInProgress) {
            return;
        }
        this.app.setSyncTaskInProgress(true);
        dnevnikBO = new VodenjeIzmenInDnevnikBOImpl();
        //Posli in potrdi
        if (((RacunBOImpl) racunBO).getSteviloNeptrjenihRacunovForSync() > 0) {
            // Runs on an AsyncTask background thread because potrdiEnRacun may block on latches
            // and throws when called on the main thread in Flutter mode.
            potrdiEnRacunTask();
        } else {
            if (racunBO.getSteviloLokalnihRacunov(BlagajnaPos.getFkElektronskeNapraveId()) > 0) {
                this.mode = 2;
                posljiLokalniRacun();
            } else {
                if (dnevnikBO.getSteviloNeposlanihIzmen(BlagajnaPos.getFkElektronskeNapraveId()) > 0) {
                    this.mode = 3;
                    posljiEnoIzmeno();
                } else {
                    // Tips are synchronised only for the "hr" flavor. Other flavors stop once
                    // closings are done.
                    if ("hr".equals(BlagajnaPos.appFlavor())) {
                        this.mode = 4;
                        if (((RacunBOImpl) racunBO).findNepotrjeneNapitnineCount() > 0) {
                            potrdiNapitnino();
                        } else {
                            this.mode = 5;
                            if (((RacunBOImpl) racunBO).findNesinhroniziraneNapitnineCount() > 0) {
                                posljiNapitnino();
                            } else {
                                setSyncTaskStopped();
                            }
                        }
                    } else {
                        setSyncTaskStopped();
                    }
                }
            }
        }
    }

    public void posljiEnoIzmeno() {
        Integer idZaSync = dnevnikBO.getNeposlaniZakljucekId();

        // If the query returns the same id as last time, it is treated as finished. For example,
        // previousDnevniZakljucekId 7 and a returned 7 moves on instead of resending.
        if (idZaSync != null && idZaSync != previousDnevniZakljucekId) {
            previousDnevniZakljucekId = idZaSync;
            // Mode stays 3, so when this instance is called back, racunPoslan comes back here for
            // the next closing.
            StreznikKomunikacija.posljiDnevniZakljucekVZalednoPisarno(null, idZaSync, this);
        } else {
            if ("hr".equals(BlagajnaPos.appFlavor())) {
                this.mode = 4;
                potrdiNapitnino();
            } else {
                setSyncTaskStopped();
            }
        }
    }

    public void posljiLokalniRacun() {

        // The previous id is passed to the query, and a repeat of it is also rejected below, which
        // ends the local-receipt step.
        Integer lokalniRacunId = ((RacunBOImpl) racunBO).getNajstarejsiLokalniRacun(previousLokalniId);

        if (lokalniRacunId != null && lokalniRacunId != previousLokalniId) {
            Log.d("SyncBackgroundTask", "Pošlji račun v zaledno pisarno. Racun id: " + lokalniRacunId);
            previousLokalniId = lokalniRacunId;
            // Mode is left unchanged, so the completion callback loops back through racunPoslan to
            // the next local receipt.
            fiscalization.posljiRacunVZalednoPisarno(lokalniRacunId);
        } else {
            this.mode = 3;
            posljiEnoIzmeno();
        }
    }

    public void posljiNapitnino() {

        Integer lokalniRacunId = ((RacunBOImpl) racunBO).getRacunIdZaNajstarejsoNesinhroniziranoNapitnino();

        // A null id or a repeat of the last one ends the whole chain, since this is the last step.
        if (lokalniRacunId != null && lokalniRacunId != previousNesinhNaptininaId) {
            previousNesinhNaptininaId = lokalniRacunId;
            StreznikKomunikacija.exportNapitnina(lokalniRacunId, this);
        } else {
            setSyncTaskStopped();
        }
    }

    /**
     * Fetches the next unconfirmed receipt, prepares and fiscalizes it, then either hands it to
     * the back office or continues with local receipts. In Flutter mode each asynchronous phase is
     * awaited on its own latch for at most 10 seconds.
     */
    public void potrdiEnRacun() {
        final CountDownLatch flutterLatch;
        RacunVO racunVO = null;
        if (runFiscalizationInFlutter) {
            flutterLatch = new CountDownLatch(1);
        } else {
            flutterLatch = null;
        }
        try {
            racunVO = ((RacunBOImpl) racunBO).getNepotrjenRacun(previousId);

            if (racunVO != null) {
                Integer idRacuna = racunVO.getRacun().getId();
                // The same receipt came back, so it is not resubmitted and control goes straight
                // to racunPoslan.
                if (idRacuna == previousId) {
                    racunPoslan();
                    return;
                }
                previousId = idRacuna;

                try {
                    // "hr" receipts created more than 30 days ago are skipped. Any exception here,
                    // such as a missing date, falls through to normal processing.
                    if ("hr".equals(BlagajnaPos.appFlavor()) && isOlderThan30Days(racunVO.getRacun().getDateKre())) {
                        if (flutterLatch!=null) {
                            flutterLatch.countDown();
                        }
                        racunPoslan();
                        return;
                    }
                } catch (Exception e) {
                }

                if (runFiscalizationInFlutter) {
                    // The latch waits below would block the main thread, so running there is
                    // refused. The exception is caught below, and the chain moves on to local
                    // receipts.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        throw new RuntimeException("SyncBackgroundTask is running in MAIN THREAD");
                    }
                }

                // releases the waiting thread once the preparation is done
                Object fData = fiscalization.prepareForFiscalization(
                        racunVO, BlagajnaPos.prijavljenUporabnikDs,
                        result -> {
                            if (flutterLatch != null) {
                                flutterLatch.countDown();
                            }
                        });

                //10 seconds limit
                if (flutterLatch != null) {
                    try {
                        // The return value is ignored, so after the timeout processing continues
                        // whether or not preparation finished.
                        flutterLatch.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {/*ignore*/}
                }

                // Preparation is expected to fill in the ZOI. Without it the receipt is skipped.
                if (racunVO.getRacun().getZoi() == null) {
                    //nothind to sync
                    racunPoslan();
                    return;
                }

                // A one-element array lets the lambda store the callback result, because captured
                // locals must be effectively final.
                String errorLog[] = {null};

                final CountDownLatch flutterLatchResultFiscal;
                if (runFiscalizationInFlutter) {
                    flutterLatchResultFiscal = new CountDownLatch(1);
                } else {
                    flutterLatchResultFiscal = null;
                }
                // stores the asynchronous result and releases the waiting thread
                String jir = fiscalization.fiscalization(racunVO, fData, new LastErrorImpl(),
                        result -> {
                            errorLog[0] = result;
                            if (flutterLatchResultFiscal != null) {
                                flutterLatchResultFiscal.countDown();
                            }
                        });

                if (flutterLatchResultFiscal != null) {
                    try {
                        flutterLatchResultFiscal.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {/*ignore*/}
                }

                // An "error:"-prefixed callback result replaces the returned jir, so it is treated
                // like any other non-null jir.
                if (errorLog[0] != null && errorLog[0].startsWith("error:")) {
                    jir = errorLog[0];
                }

                // Without a jir the receipt goes to the back office, and this method returns
                // without calling posljiLokalniRacun. The chain then continues only through the
                // callback, with mode still 1.
                if (jir == null) {
                    fiscalization.posljiRacunVZalednoPisarno(racunVO.getRacun().getId());

                    try {
                        Intent intent = new Intent();
                        intent.setAction(UI_UPDATE_BROADCAST_ID);
                        app.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            } else {
                // No unconfirmed receipt is left, so the chain continues with local receipts.
                this.mode = 2;
            }


            // A non-null jir also reaches here while mode may still be 1. If posljiLokalniRacun
            // sends a receipt, its callback therefore returns to unconfirmed receipts.
            posljiLokalniRacun();

        } catch (Exception e) {
            try {
                SsoZennonexLoginBuilder.sendException(e, racunVO, false);
            } catch (Exception ex) {
            }
            Log.e("SyncBackgroundTask", "", e);
            if (flutterLatch != null) {
                flutterLatch.countDown();
            }
            posljiLokalniRacun();
        }
    }

    public void potrdiEnRacunTask() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... param) {
                potrdiEnRacun();
                return true;
            }

        }.execute((Void) null);
    }

    /**
     * Confirms one "hr" tip by calling the Flutter "hrNapojnica" method with certificate data and
     * the serialised receipt. It waits at most 10 seconds for the answer, then continues through
     * racunPoslan with mode 4.
     */
    public void potrdiNapitnino() {
        Integer napitninaId = ((RacunBOImpl) racunBO).getRacunIdZaNajstarejsoNepotrjenoNapitnino(previousNepotrjenaNapitninaId);

        // Nothing new is left to confirm, so the chain switches to unsynchronised tips. Mode 5
        // makes racunPoslan call posljiNapitnino.
        if (napitninaId == null || napitninaId == previousNepotrjenaNapitninaId) {
            this.mode = 5;
            racunPoslan();
            return;
        }
        previousNepotrjenaNapitninaId = napitninaId;

        CountDownLatch l = new CountDownLatch(1);
        RacunVO racunVO = null;
        try {
            racunVO = racunBO.findRacunVO(napitninaId);

            BigDecimal payAmount = racunVO.getRacunTip().getAmount();

            Cert certInfo = BlagajnaPos.certInfo;

            String base64cert = Base64.encodeToString(certInfo.getData(), Base64.NO_WRAP);
            String certPassword = certInfo.getPassword();

            String opp = BlagajnaPos.oznakeRacuna[0];
            String onu = BlagajnaPos.oznakeRacuna[1];

            RacunTip racunTip = racunVO.getRacunTip();

            HashMap<String, String> params = new HashMap<>(8);
            params.put("base64cert", base64cert);
            params.put("certPassword", certPassword);
            params.put("opp", opp);
            params.put("onu", onu);
            params.put("jsonRacunVO", FlutterJsonUtils.toJson(racunVO));
            params.put("naknadnoPotrjevanje", Boolean.TRUE.toString());
            // The value is "true" only when getTestCert equals 1. Null or any other value gives
            // "false".
            params.put("testCert", String.valueOf(Integer.valueOf(1).equals(certInfo.getTestCert())));
            params.put("tipAmount", payAmount.toPlainString());
            params.put("tipVrstaPlacila", racunTip.getVrstaPlacila().toString());

            // Flutter platform channels must be invoked on the main thread, so the call is posted
            // there while this thread waits on the latch.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> sendHrNapojnica(params, l));
            try {
                l.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {/*ignore*/}

            racunPoslan();
        } catch (Exception e) {
            try {
                SsoZennonexLoginBuilder.sendException(e, racunVO, false);
            } catch (Exception ex) {
            }
            Log.e("SyncBackgroundTask", "", e);
            l.countDown();
            // On failure the latch is released and the chain still moves on with the current mode.
            racunPoslan();
        }
    }


    /**
     * Continues the chain after each item. It pauses 200 ms, then runs the step for the current
     * mode on the caller's thread; only mode 1 starts a new AsyncTask. A mode outside 1 to 5 does
     * nothing, which leaves the chain idle.
     */
    @Override
    public void racunPoslan() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }

        if (mode == 1) {
            potrdiEnRacunTask();
        } else if (mode == 2) {
            posljiLokalniRacun();
        } else if (mode == 3) {
            posljiEnoIzmeno();
        } else if (mode == 4) {
            potrdiNapitnino();
        } else if (mode == 5) {
            posljiNapitnino();
        }
    }

    /**
     * Invokes "hrNapojnica" and releases the latch in every branch. Error strings, channel errors
     * and any errors listed in the parsed answer are reported but do not change the flow. A
     * non-String success result just releases the latch.
     */
    private void sendHrNapojnica(Map params, CountDownLatch countDownLatch) {
        BlagajnaPos.flutterEngineChannel.invokeMethod("hrNapojnica", params, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                if (result instanceof String) {
                    String resultStr = (String) result;
                    if (resultStr.startsWith("error:")) {
                        SsoZennonexLoginBuilder.sendException(new RuntimeException(resultStr), false);
                    } else {
                        Log.d("SyncBackgroundTask", resultStr);
                        NapojnicaOdgovor fiscalResponseHR = FlutterJsonUtils.fromJson(resultStr, NapojnicaOdgovor.class);
                        if (fiscalResponseHR.getGreske() != null) {
                            SsoZennonexLoginBuilder.sendException(new RuntimeException(FlutterJsonUtils.toJson(fiscalResponseHR.getGreske())), false);
                        }
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                Log.e("SyncBackgroundTask", errorMessage + errorDetails);
                SsoZennonexLoginBuilder.sendException(new RuntimeException(errorMessage + "\n" + errorDetails), false);
                countDownLatch.countDown();
            }

            @Override
            public void notImplemented() {
                countDownLatch.countDown();
                // The latch is released before throwing, so the waiting thread continues rather
                // than waiting out the timeout.
                throw new RuntimeException("Channel method: hrNapojnica not implemented");
            }
        });
    }

    /**
     * Ends the chain by clearing the shared flag, resetting every tracked id to -1 and returning
     * mode to 1, so the next doWork starts from scratch.
     */
    private void setSyncTaskStopped() {
        Log.d("SyncBackgroundTask", "Background task STOPED");
        app.setSyncTaskInProgress(false);
        previousId = -1;
        previousLokalniId = -1;
        previousDnevniZakljucekId = -1;
        previousNesinhNaptininaId = -1;
        previousNepotrjenaNapitninaId = -1;
        this.mode = 1;
    }

    /**
     * Returns true only when the date is strictly before the instant 30 calendar days before now.
     * A date 31 days old gives true; a date 29 days old gives false.
     */
    public static boolean isOlderThan30Days(Date createDate) {
        Calendar compare = Calendar.getInstance();
        compare.add(Calendar.DAY_OF_YEAR, -30);

        return createDate.before(compare.getTime());
    }
}
