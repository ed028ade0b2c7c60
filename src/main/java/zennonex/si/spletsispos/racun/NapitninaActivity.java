/*
 * Lets the user enter a tip for one receipt, which arrives as JSON in the intent extra
 * "jsonRacunVO". The screen shows the amount due, one button per entry in tipValues, and a numeric
 * keypad. tipAmount is the shared state: onCreate, the keypad callback and the percentage buttons
 * write it, and executeTip and closeNapitnina read it. On save, executeTip validates the amount,
 * stores a RacunTip through blagajnaBO and exports it. In the HR flavor it also sends the
 * certificate, receipt and tip over the Flutter channel, and the screen closes only on a success
 * answer without errors. Every close returns RESULT_OK with TIP_OK and tipAmount.
 */
package zennonex.si.spletsispos.racun;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexboxLayout;

import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.Cert;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.LocaleUtils;
import zennonex.si.spletsispos.app.StreznikKomunikacija;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.lib.NumericKeypad;
import zennonex.si.spletsispos.porezna.NapojnicaOdgovor;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class NapitninaActivity extends AppCompatActivity implements
        NumericKeypad.NumberDelegate {
    /**
     * Set by the application's inject call in onCreate. executeTip casts it to BlagajnaBOImpl
     * inside its try block.
     */
    @Inject
    BlagajnaBO blagajnaBO;

    /**
     * Each value is parsed as a BigDecimal percentage and also kept as its button's tag, which
     * onPercentageTipClicked reads back.
     */
    static final String[] tipValues = {"3", "5", "10"};
    Button saveTipBtn;
    TextView tipTitleView;
    TextView tipValueTitleView;
    /**
     * Stays null if the JSON cannot be parsed; executeTip then returns without doing anything.
     */
    RacunVO racunVO = null;
    NumericKeypad numericKeypad;
    /**
     * The tip in currency units, compared against the amount due.
     */
    BigDecimal tipAmount;
    Button noTipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCommon.prepareView(this);
        // Dependency injection start
        ((BlagajnaPos) getApplication()).inject(this);
        // Dependency injection end
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_napitnina);
        AppCommon.hideSystemNavigation(this, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        saveTipBtn = findViewById(R.id.saveTipBtn);
        if (saveTipBtn!=null){
            // Kind 0 routes to handleSaveTipClick, kind 1 to the no-tip handler and kind 2 to the
            // percentage handler.
            saveTipBtn.setOnClickListener(new NapitninaClickListener(this, 0));
        }
        tipValueTitleView = findViewById(R.id.tipValueTitleView);
        // Starts at zero, so the label has a value and the amount stays zero if the parsing below
        // fails.
        tipAmount = BigDecimal.ZERO;
        tipValueTitleView.setText(generateTipValueString(tipAmount));
        tipTitleView = findViewById(R.id.tipTitleView);
        // A failure anywhere here is only logged. The screen still opens, but without percentage
        // buttons and possibly with racunVO null.
        try{
            racunVO = FlutterJsonUtils.fromJson (
                getIntent().getStringExtra("jsonRacunVO"), RacunVO.class);
            BigDecimal znesekZaPlacilo=racunVO.getRacun().getZnesekZaPlacilo();
            tipTitleView.setText(getString(R.string.postavka_napitnina_html, MoneyUtil.print(znesekZaPlacilo)
                    , getString(R.string.valuta)));
            // Positive returned cash becomes the starting tip. For example, 20.00 paid on 17.50
            // presets 2.50 and shows it on the save button.
            if (racunVO.getRacun().getGotovinaVrnjena()!=null && racunVO.getRacun().getGotovinaVrnjena().doubleValue() > 0){
                // Nastavimo zacetno vrednost na gotovino vrnjeno
                tipAmount = racunVO.getRacun().getGotovinaVrnjena();
                saveTipBtn.setText(getString(R.string.button_vneseno_unesi_napitnino, MoneyUtil.print(tipAmount, 2)));
                tipValueTitleView.setText(this.generateTipValueString(tipAmount));
            }
            FlexboxLayout flexboxLayout = findViewById(R.id.flexbox_layout);
            for (String tipValue : tipValues) {
                Button butTip = new Button(this);
                butTip.setTag(tipValue);
                _setTipButtonByPercentage(znesekZaPlacilo, butTip, tipValue);
                flexboxLayout.addView(butTip);
            }
        }catch (Exception e){
            Log.e("NapitninaActivity", e.getMessage(), e);
        }
        noTipButton = findViewById(R.id.noTipButton);
        if (noTipButton!=null){
            noTipButton.setOnClickListener(new NapitninaClickListener(this, 1));
        }
        // The keypad is bound to the whole content hierarchy through the save button's root view.
        numericKeypad = new NumericKeypad(saveTipBtn.getRootView());
        numericKeypad.setForCena(0);
        numericKeypad.setNumberDelegate(this);
        numericKeypad.setDovoliCenoNic(true);
        numericKeypad.disableTopButtons();
    }

    /**
     * Gives "<short title>: 2.50 <short currency>", with the amount always printed to two
     * decimals.
     */
    private String generateTipValueString(BigDecimal tipAmount){
            return String.format(getString(R.string.postavka_napitnina_title_short) + ": %s %s",
                    MoneyUtil.print(tipAmount, 2),
                    getString(R.string.valuta_kratko));
    }

    /**
     * The first line is the formatted percentage at 1.5x size; the second is the amount plus
     * currency at 0.8x. The amount is rounded HALF_UP to two decimals, so 10% of 45.67 is 4.567,
     * which becomes 4.57.
     */
    private void _setTipButtonByPercentage(BigDecimal znesekZaPlacilo, Button butTip, String tipProcent){
        BigDecimal bdProcent = new BigDecimal(tipProcent);
        String txtProcent = LocaleUtils.formatPnpPercentage(bdProcent.doubleValue(), Locale.getDefault());
        String txtVrednostProcenta = MoneyUtil.print(znesekZaPlacilo.multiply(bdProcent)
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP), 2);
        String buttonText = txtProcent + "\n" +
                txtVrednostProcenta + getString(R.string.valuta);
        SpannableString spannableString = new SpannableString(buttonText);
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, txtProcent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Increase this value to make the text larger
        // The span starts one past the percentage, so the newline between the two lines is left
        // unstyled.
        spannableString.setSpan(new RelativeSizeSpan(0.8f), txtProcent.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Adjust this value for the amount text size
        butTip.setText(spannableString);
        butTip.setOnClickListener(new NapitninaClickListener(this, 2));
    }

    /**
     * TIP_OK is true for a saved tip and false for no tip. Both return the current tipAmount as a
     * plain string such as "2.50", so a preset amount is returned even with false.
     */
    private void closeNapitnina(boolean tipOdgovor){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TIP_OK", tipOdgovor);
        returnIntent.putExtra("tipAmount", tipAmount.toPlainString());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    // Click handler invoked by NapitninaClickListener for the no-tip button
    public static void handleNoTipClick(NapitninaActivity activity, View view) {
        activity.onNoTipClicked(view);
    }

    private void onNoTipClicked(View view) {
        closeNapitnina(false);
    }

    /**
     * Checks run in order: with no receipt it returns silently, with a zero amount (0.00 included)
     * it shows a toast, and above the amount due it shows another toast. An amount equal to the
     * amount due is accepted.
     */
    private void executeTip(){
        if (racunVO==null){
            return;
        }
        if (tipAmount.doubleValue()==0){
            ToastUtil.showCenterToastWithBeep(this, getString(R.string.postavka_ni_vpisane_vrednosti_za_napitnino));
            return;
        }
        // compareTo ignores scale, so 17.5 and 17.50 count as equal and pass.
        if (tipAmount.compareTo(racunVO.getRacun().getZnesekZaPlacilo())>0){
            ToastUtil.showCenterToastWithBeep(this, getString(R.string.postavka_napitnina_vrednost_nad_plac));
            return;
        }
        // The record takes its receipt id and both payment fields from the receipt, and its
        // operator fields from the logged-in user held in static fields.
        RacunTip racunTip = new RacunTip();
        racunTip.setFkRacunId(racunVO.getRacun().getId());
        racunTip.setAmount(tipAmount);
        racunTip.setVrstaPlacila(racunVO.getRacun().getVrstaPlacila());
        racunTip.setMethodOfPayment(racunVO.getRacun().getMethodOfPayment());
        racunTip.setOperatorTaxId(BlagajnaPos.prijavljenUporabnikDs);
        racunTip.setUserKre(BlagajnaPos.prijavljenUporabnikId);
        racunTip.setDateKre(new Timestamp(System.currentTimeMillis()));
        try {
            ((BlagajnaBOImpl)blagajnaBO).shraniRacunTip(racunTip);
        } catch (RuntimeException e) {
            // The tip was not saved: the screen stays open.
            ToastUtil.showCenterToastWithBeep(this, getString(R.string.error));
            // If the save fails, there is no export and no close, so the user can retry.
            return;
        }
        // Only this flavor sends the tip over the Flutter channel "hrNapojnica". In this flavor the
        // activity closes itself only on a success result without greske.
        if (BlagajnaPos.isFlavorHR()){
            // 1. Dobi cert in opp
            // 2. Poklici metodo
            ProgressDialog barProgressDialog = new ProgressDialog(this);
            // Each of the three channel callbacks dismisses this dialog.
            barProgressDialog.setTitle(R.string.title_cene_update_work_message);
            barProgressDialog.setMessage(getString(R.string.cene_update_work_message));
            barProgressDialog.show();
            Log.d("NapitninaActivity", "TIP: " + tipAmount.toPlainString() +
                    " za račun: " + racunVO.getRacun().getStevilkaRacuna() +
                    " za plačilo: " + racunVO.getRacun().getZnesekZaPlacilo().toPlainString());
            Cert certInfo = BlagajnaPos.certInfo;
            String base64cert=Base64.encodeToString(certInfo.getData(), Base64.NO_WRAP);
            String certPassword = certInfo.getPassword();
            // oznakeRacuna must hold at least two entries: index 0 is sent as opp and index 1 as
            // onu.
            String opp = BlagajnaPos.oznakeRacuna[0];
            String onu = BlagajnaPos.oznakeRacuna[1];
            HashMap<String, String> params = new HashMap<>(8);
            params.put("base64cert", base64cert);
            params.put("certPassword", certPassword);
            params.put("opp", opp);
            params.put("onu", onu);
            params.put("jsonRacunVO", FlutterJsonUtils.toJson(this.racunVO));
            params.put("naknadnoPotrjevanje", Boolean.FALSE.toString());
            // "true" only when getTestCert equals Integer 1; null or any other value sends
            // "false".
            params.put("testCert", String.valueOf(
                Integer.valueOf(1).equals(certInfo.getTestCert())));
            params.put("tipAmount", tipAmount.toPlainString());
            // The tip is always sent as cash, whatever payment type racunTip took from the
            // receipt.
            params.put("tipVrstaPlacila", VrstaPlacilaE.GOTOVINA.getValue().toString());
            // The call is asynchronous: the export below runs before any answer arrives, and
            // closing happens later inside success.
            BlagajnaPos.flutterEngineChannel.invokeMethod("hrNapojnica", params, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    // Close progress bar
                    try{
                        barProgressDialog.dismiss();
                    }catch (Exception e){
                        // Ignore
                    }
                    // A result that is not a String only closes the dialog, and the screen stays
                    // open.
                    if (result instanceof String){
                        // A result starting with "error:" is reported and shown as a generic
                        // toast; the screen stays open for another try.
                        if (((String) result).startsWith("error:")){
                            SsoZennonexLoginBuilder.sendException(new RuntimeException((String) result),
                                    false);
                            Toast.makeText(NapitninaActivity.this,
                                    getString(R.string.hr_prodaja_nakupa_greska),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Log.d("NapitninaActivity", (String) result);
                            NapojnicaOdgovor n = FlutterJsonUtils.fromJson((String) result,
                                    NapojnicaOdgovor.class);
                            // Only the first error's message is shown. The screen closes only when
                            // greske is null.
                            if (n.getGreske()!=null){
                                SsoZennonexLoginBuilder.sendException(new RuntimeException(FlutterJsonUtils.toJson(n.getGreske())),
                                        false);
                                Toast.makeText(NapitninaActivity.this,
                                        n.getGreske().get(0).getPorukaGreske(),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                closeNapitnina(true);
                            }
                        }
                    }
                }
                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    // Close progress bar
                    try{
                        barProgressDialog.dismiss();
                    }catch (Exception e){
                        // Ignore
                    }
                    // The error is logged and reported without a toast, and the screen stays open.
                    Log.e("NapitninaActivity", errorMessage + errorDetails);
                    SsoZennonexLoginBuilder.sendException(new RuntimeException(errorMessage +
                            "\n" + errorDetails), false);
                }

                @Override
                public void notImplemented() {
                    // Close progress bar
                    try{
                        barProgressDialog.dismiss();
                    }catch (Exception e){
                        // Ignore
                    }
                    // The exception is thrown after the dialog is dismissed.
                    throw new RuntimeException("Channel method: hrNapojnica not implemented");
                }
            });
        }
        // Runs after every successful save, in the HR flavor before the channel answers.
        StreznikKomunikacija.exportNapitnina(racunTip.getFkRacunId(), null);
        // Outside HR nothing waits for an answer, so the screen closes at once with TIP_OK true.
        if (!BlagajnaPos.isFlavorHR()){
            closeNapitnina(true);
        }
    }

    // Click handlers invoked by NapitninaClickListener for the save and percentage buttons
    public static void handleSaveTipClick(NapitninaActivity activity, View view) {
        activity.onSaveTipClicked(view);
    }

    public static void handlePercentageTipClick(NapitninaActivity activity, View view) {
        activity.onPercentageTipClicked(view);
    }

    private void onSaveTipClicked(View view) {
        executeTip();
    }

    /**
     * The tag sets the percentage: "5" of 40.00 gives 2.00. executeTip follows right away, so one
     * tap saves without the save button. These buttons exist only after racunVO was parsed.
     */
    private void onPercentageTipClicked(View view) {
        tipAmount = racunVO.getRacun().getZnesekZaPlacilo().multiply(new BigDecimal((String) view.getTag()))
                .divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        executeTip();
    }

    /**
     * Needed by NumberDelegate; the input is ignored here.
     */
    @Override
    public void popoverKolicinaValueChanged(Double newValue, Integer tag) {

    }

    @Override
    public void popoverPopustValueChanged(Double newValue, Integer tag) {

    }

    /**
     * The keypad value replaces tipAmount. The save button loses the amount shown for a preset and
     * gets the plain label.
     */
    @Override
    public void popoverCenaValueChanged(BigDecimal newValue, Integer tag) {
        tipAmount = newValue;
        tipValueTitleView.setText(this.generateTipValueString(tipAmount));
        saveTipBtn.setText(R.string.button_unesi_napitnino);
    }
}
