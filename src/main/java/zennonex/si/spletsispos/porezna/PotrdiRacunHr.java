/*
 * Sends fiscalization requests for a receipt over the Flutter method channel and stores the
 * answers on the receipt. prepareForFiscalization builds certificate, identifier and amount
 * arguments and asks the Dart side for a ZOI, which it saves with updateRacunWithZoi.
 * fiscalization sends the receipt as JSON and saves the returned JIR as the EOR with status
 * POTRJEN. Both switch to the main thread before invoking the channel, return null, and report
 * results only through the IFiscalOnZoi and IFiscalOnEor callbacks. hrNapojnica sends a tip report
 * and only logs or reports its outcome.
 */
package zennonex.si.spletsispos.porezna;

import runnables.PrinterServiceProxy;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import si.zennonex.blagajna.ext.LastError;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunaFursE;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.JsonForDesktop;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class PotrdiRacunHr extends FiscalPotrdiRacun {

    private final static String TAG = PotrdiRacunHr.class.getSimpleName();
    /**
     * Bound to the main looper so channel calls made from worker threads can be posted to the main
     * thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * racunBO must be a RacunBOImpl, because the success callbacks cast it to that type to save
     * the EOR and ZOI.
     */
    public PotrdiRacunHr(RacunBO racunBO, IRacunPotrjenInPoslan iracun) {
        super(racunBO, iracun);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static entry that runs the EOR request with an arguments map the caller has already built,
     * without checking the thread.
     */
    public static void invokeFiscalization(PotrdiRacunHr potrdiRacunHr, RacunVO racunVO, HashMap arguments, IFiscalOnEor iFiscalOnEor) {
        potrdiRacunHr.runFiscalization(racunVO, arguments, iFiscalOnEor);
    }

    private void callHrFiskalizacija(RacunVO racunVO, Map<String, String> arguments,
            IFiscalOnEor iFiscalOnEor) {
        // The answer arrives asynchronously in one of the three callbacks below, so this method
        // returns before anything is saved.
        BlagajnaPos.flutterEngineChannel.invokeMethod("hrFiskalizacija", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result instanceof String) {
                    final String fursjson = (String) result;
                    // A reply starting with "error:" is only reported here and is then passed
                    // unchanged to the callback further down.
                    if (fursjson.startsWith("error:")) {
                        SsoZennonexLoginBuilder.sendException(
                                new RuntimeException(fursjson), false
                        );
                    } else {
                        // Any non-null error list counts as a failure, even an empty one, and the
                        // raw JSON then goes to the callback further down.
                        final RacunOdgovor odgovor = FlutterJsonUtils.fromJson(fursjson, RacunOdgovor.class);
                        if (odgovor.getGreske() != null) {
                            SsoZennonexLoginBuilder.sendException(
                                    null,
                                    "HR Fiscalization ERROR: " + fursjson,
                                    false
                            );
                        } else {
                            final String eor = odgovor.getJir();
                            final Timestamp timestamp = odgovor.getZaglavljeDatumVrijeme();
                            // The in-memory receipt is updated before the database row so that
                            // later code using racunVO sees the new EOR.
                            racunVO.getRacun().setEor(eor); 
                            ((RacunBOImpl) racunBO).updateRacunWithEorOverride(racunVO.getRacun().getId(), eor, racunVO.getRacun().getStatus(), StatusRacunaFursE.POTRJEN.getValue(), timestamp);
                            if (iFiscalOnEor != null) {
                                iFiscalOnEor.onEorCreated(eor);
                            }
                            // Returning here keeps the callback from firing a second time with the
                            // raw JSON.
                            return;
                        }
                    }
                    if (iFiscalOnEor != null) {
                        iFiscalOnEor.onEorCreated(fursjson);
                    }
                } else {
                    if (iFiscalOnEor != null) {
                        // A result that is not a String still reaches the callback, as the bare
                        // "error: " text.
                        iFiscalOnEor.onEorCreated("error: ");
                    }
                }
            }

            @Override
            public void error(String errorcode, String errormessage, Object errorDetails) {
                Log.e(getTag(), errormessage + errorDetails);
                // A copy is reported with the certificate bytes and password removed, so neither
                // appears in the exception text.
                final Map<String, String> reportedArguments = new HashMap<>(arguments);
                reportedArguments.remove("base64cert");
                reportedArguments.remove("certPassword");
                SsoZennonexLoginBuilder.sendException(
                        new RuntimeException(errorcode + " " + errormessage + "\n" + errorDetails + " arguments: " + JsonForDesktop.toJson(reportedArguments)), false
                );
                if (iFiscalOnEor != null) {
                    iFiscalOnEor.onEorCreated("error: " + errormessage);
                }
            }

            @Override
            public void notImplemented() {
                // No callback is called in this case, so a waiting caller gets no result.
                throw new RuntimeException("Channel method: hrFiskalizacija not implemented");
            }
        });
    }

    /**
     * Asks the Dart side for the ZOI and saves it on both the in-memory receipt and the database
     * row.
     */
    private void callHrGenerateZastitniKod(RacunVO racunVO, Map<String, String> arguments,
            IFiscalOnZoi iFiscalOnZoi) {
        BlagajnaPos.flutterEngineChannel.invokeMethod("hrGenerateZastitniKod", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result instanceof String) {
                    final String zoi = (String) result;
                    // Any String is accepted as the ZOI without a length or format check.
                    racunVO.getRacun().setZoi(zoi);
                    ((RacunBOImpl) racunBO).updateRacunWithZoi(racunVO.getRacun().getId(), zoi);
                    if (iFiscalOnZoi != null) {
                        iFiscalOnZoi.onZoiCreated(zoi);
                    }
                } else {
                    if (iFiscalOnZoi != null) {
                        // A missing or non-String result is reported to the callback as null.
                        iFiscalOnZoi.onZoiCreated(null);
                    }
                }
            }

            @Override
            public void error(String errorcode, String errormessage, Object errorDetails) {
                Log.e(getTag(), errormessage + errorDetails);
                SsoZennonexLoginBuilder.sendException(new RuntimeException(errorcode + " " + errormessage + "\n" + errorDetails), false);
                if (iFiscalOnZoi != null) {
                    iFiscalOnZoi.onZoiCreated(null);
                }
            }

            @Override
            public void notImplemented() {
                throw new RuntimeException("Channel method: hrGenerateZastitniKod not implemented");
            }
        });
    }

    /**
     * Static entry that runs the ZOI request with a prebuilt arguments map, without checking the
     * thread.
     */
    public static void invokePrepareForFiscalization(PotrdiRacunHr potrdiRacunHr, RacunVO racunVO, HashMap arguments, 
            FiscalPotrdiRacun.IFiscalOnZoi iFiscalOnZoi) {
        potrdiRacunHr.runPrepareForFiscalization(racunVO, arguments, iFiscalOnZoi);
    }

    private void runFiscalization(RacunVO racunVO, Map arguments, IFiscalOnEor iFiscalOnEor) {
        callHrFiskalizacija(racunVO, arguments, iFiscalOnEor);

    }

    private void runPrepareForFiscalization(RacunVO racunVO, Map arguments,  IFiscalOnZoi iFiscalOnZoi) {
        callHrGenerateZastitniKod(racunVO, arguments, iFiscalOnZoi);
    }
    
    @Override
    public String fiscalization(RacunVO racunVO, Object httpUrlConnection, LastError lastError, IFiscalOnEor iFiscalOnEor) {
        final Cert certInfo = BlagajnaPos.certInfo;
        // NO_WRAP keeps the Base64 text on one line, so no line breaks are sent over the channel.
        final String certBase64String = Base64.encodeToString(certInfo.getData(), Base64.NO_WRAP);
        final String certPass = certInfo.getPassword();
        // The shared array needs at least two entries: element 0 is sent as "opp" and element 1 as
        // "onu".
        String[] oppOnu = BlagajnaPos.oznakeRacuna;
        final String intoPoslovniProstor = oppOnu[0];
        final String intoNaplRegister = oppOnu[1];

        final HashMap<String, String> arguments = new HashMap<>(8);
        arguments.put("base64cert", certBase64String);
        arguments.put("certPassword", certPass);
        arguments.put("opp", intoPoslovniProstor);
        arguments.put("onu", intoNaplRegister);
        arguments.put("jsonRacunVO", FlutterJsonUtils.toJson(racunVO));

        // a receipt not created today is confirmed subsequently
        boolean naknadnoPotrjevanje = !DatumUtils.isSameDay(new Date(), racunVO.getRacun().getDateKre());
        // For example, a receipt created at 23:50 and sent at 00:05 the next day is sent with
        // "true".
        arguments.put("naknadnoPotrjevanje", String.valueOf(naknadnoPotrjevanje));
        // Only a test-cert value equal to 1 gives "true"; null or any other value gives "false".
        arguments.put("testCert", String.valueOf((Integer.valueOf(1).equals(certInfo.getTestCert()))));

        // Flutter platform channels are invoked on the main thread, so a call made from another
        // thread is posted through mHandler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callHrFiskalizacija(racunVO, arguments, iFiscalOnEor);
        } else {
            // The number passed to PrinterServiceProxy differs from the 6 used for the ZOI
            // request.
            mHandler.post(new PrinterServiceProxy(this, racunVO, arguments, iFiscalOnEor, 7));
        }

        // Returns null because the result arrives later through the callback.
        return null;
    }

    /**
     * Sends the tip amount and its payment type for a receipt. It gives no callback, so failures
     * are only logged and reported.
     */
    public void hrNapojnica(RacunVO racunVO) {
        Log.d("PotrdiRacunHr", "TIP: " +  racunVO.getRacun().getTipAmount().toPlainString() + " za račun: " + racunVO.getRacun().getStevilkaRacuna() + " za plačilo: " + racunVO.getRacun().getZnesekZaPlacilo().toPlainString());
        final Cert certInfo = BlagajnaPos.certInfo;
        final String certBase64String = Base64.encodeToString(certInfo.getData(), Base64.NO_WRAP);
        final String certPass = certInfo.getPassword();
        final String[] oppOnu = BlagajnaPos.oznakeRacuna;
        final String intoPoslovniProstor = oppOnu[0];
        final String intoNaplRegister = oppOnu[1];

        final HashMap<String, String> arguments = new HashMap<>(8);
        arguments.put("base64cert", certBase64String);
        arguments.put("certPassword", certPass);
        arguments.put("opp", intoPoslovniProstor);
        arguments.put("onu", intoNaplRegister);
        arguments.put("jsonRacunVO", FlutterJsonUtils.toJson(racunVO));
        // Always sent as "false", whatever the receipt's creation date.
        arguments.put("naknadnoPotrjevanje", String.valueOf(Boolean.FALSE));
        arguments.put("testCert", String.valueOf((Integer.valueOf(1).equals(certInfo.getTestCert()))));
        // toPlainString avoids exponent notation, so an amount stored as 1E+1 is sent as "10".
        arguments.put("tipAmount", racunVO.getRacun().getTipAmount().toPlainString());
        arguments.put("tipVrstaPlacila", racunVO.getRacunTip().getVrstaPlacila().toString());

        // Invoked directly with no main-thread handoff, so callers are expected to already be on
        // the main thread.
        BlagajnaPos.flutterEngineChannel.invokeMethod("hrNapojnica", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                if (result instanceof String) {
                    final String napojniac = (String) result;
                    if (napojniac.startsWith("error:")) {
                        SsoZennonexLoginBuilder.sendException(null, napojniac, false, true);
                    } else {
                        Log.d("NapitninaActivity", napojniac);
                        final NapojnicaOdgovor napojnicaOdgovor = FlutterJsonUtils.fromJson(napojniac, NapojnicaOdgovor.class);
                        // A reply without errors is only logged, and nothing on the receipt is
                        // changed.
                        if (napojnicaOdgovor.getGreske() != null) {
                            SsoZennonexLoginBuilder.sendException(null, 
                                    FlutterJsonUtils.toJson(napojnicaOdgovor.getGreske()),
                                    false, true);
                        }
                    }
                }
            }

            @Override
            public void error(String errorcode, String errormessage, Object errorDetails) {
                Log.e("NapitninaActivity", errormessage + errorDetails);
                SsoZennonexLoginBuilder.sendException(null, "Error: " + errorcode + " " + errormessage + "\n" + errorDetails, false, true);
            }

            @Override
            public void notImplemented() {
                throw new RuntimeException("Channel method: hrNapojnica not implemented");
            }
        });
    }

    @Override
    public Object prepareForFiscalization(RacunVO racunVO, String certSn, IFiscalOnZoi iFiscalOnZoi) {
        // A stored ZOI of exactly 32 characters is reused without a channel call; null or any
        // other length is generated again.
        if (racunVO.getRacun().getZoi() != null && racunVO.getRacun().getZoi().length() == 32) {
            /*temu bomo vrgli callback ce že obstaja ZOI*/
            if (iFiscalOnZoi != null) {
                iFiscalOnZoi.onZoiCreated(racunVO.getRacun().getZoi());
            }
            return null;
        }
        final Cert certInfo = BlagajnaPos.certInfo;
        final String certBase64String = Base64.encodeToString(certInfo.getData(), Base64.NO_WRAP);
        final String certPass = certInfo.getPassword();
        final Timestamp dateKre = racunVO.getRacun().getDateKre();
        final String borStr = racunVO.getRacun().getZaporednaSt().toString();
        final String[] oppOnu = BlagajnaPos.oznakeRacuna;
        final String intoPoslovniProstor = oppOnu[0];
        final String intoNaplRegister = oppOnu[1];
        // The amount with discounts and VAT is sent in plain notation, for example 12.50 rather
        // than an exponent form.
        final String uir = racunVO.getRacun().getVrednostPostavkSPopustiInDdv().toPlainString();

        final HashMap<String, String> arguments = new HashMap<>(8);
        arguments.put("base64cert", certBase64String);
        arguments.put("certPassword", certPass);
        // The certSn parameter is sent as the "oib" value.
        arguments.put("oib", certSn);
        // fursDATE is inherited from FiscalPotrdiRacun and sets the format of the issue time sent
        // to the Dart side.
        arguments.put("issueDateTime", fursDATE.format(dateKre));
        arguments.put("bor", borStr);
        arguments.put("opp", intoPoslovniProstor);
        arguments.put("onu", intoNaplRegister);
        arguments.put("uir", uir);

        // Same main-thread rule as in fiscalization, but posted with code 6 for the ZOI request.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            callHrGenerateZastitniKod(racunVO, arguments, iFiscalOnZoi);
        } else {
            mHandler.post(new PrinterServiceProxy(this, racunVO, arguments, iFiscalOnZoi, 6));
        }

        return null;
    }
}
