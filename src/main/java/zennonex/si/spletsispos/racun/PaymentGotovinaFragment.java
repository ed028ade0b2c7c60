/*
 * Handles a cash payment for the current partial payment of a receipt. The cashier enters the
 * received cash on an on-screen keypad or with fixed-amount buttons, the fragment shows the change
 * or the missing amount, and it finally marks the partial payment as paid. The entered amount is
 * kept as text in value, with ',' as the separator; each input handler rewrites it and then calls
 * moneyValueChanged, which updates the received-cash label and recomputes the change in
 * calculateVraciloGotovina. Both the charge button and the exact-amount button lead to
 * onZaracunajClicked. It checks the open shift, the cash limits and the entered amount, then
 * stores received and returned cash on the partial payment, saves the receipt and asks the
 * activity for the next payment. onCreate must run before onCreateView, because it injects
 * dnevnikBO and reads the amount due.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconButton;

import java.math.BigDecimal;
import java.util.Arrays;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.utils.MoneyUtil;

import com.google.android.material.snackbar.Snackbar;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.ActionCallback;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;

public class PaymentGotovinaFragment extends Fragment {

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * Amount due for the current partial payment, read in onCreate. It stays null when the
     * activity has no current payment at that point.
     */
    private BigDecimal znesekZaPlacilo;
    View keyboardView, topLineView, zaracunajBtnView, rootView, buttonZaracunaj;
    TextView zaPlacilo, zaVracilo, zaVraciloTitleView;
    Button buttonTocenZnesek;
    private TextView prejetaGotovina;
    /**
     * Text of the entered received cash, for example "12,3". An empty builder counts as 0.00 in
     * prejetaGotovina().
     */
    StringBuilder value;
    private char[] valueMask;
    /**
     * Number of digits typed after the ',' in value. Keypad input is capped at 2.
     */
    private int countAfterDecimal;
    private boolean hasDecimal;
    RacunActivity racunActivity;
    /**
     * Set while onZaracunajClicked is running, under lock, so a second concurrent call returns at
     * once. Each early-exit path clears it. After a successful charge it stays set, so further
     * calls on this instance do nothing.
     */
    private boolean hasBeenClicked = false;
    private final Object lock = new Object();
    /**
     * Set once the cashier confirms the company cash-limit warning. The repeated
     * onZaracunajClicked call then skips that warning.
     */
    private boolean paymentWarningSeen = false;
    /**
     * Last formatted change amount. It is shown on the mini display and passed to the activity
     * when charging.
     */
    String vraciloGotovine = MoneyUtil.print(new BigDecimal("0.00"));
    private IRacunShared iRacunShared;
    private boolean usingOnlyPlusButtons = false;
    boolean isPotraitValue = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BlagajnaPos)getActivity().getApplication()).inject(this);
        // The hosting activity must implement IRacunShared and be a RacunActivity, otherwise these
        // casts throw ClassCastException.
        iRacunShared = (IRacunShared)getActivity();

        racunActivity = (RacunActivity)getActivity();
        // Selects which title calculateVraciloGotovina puts on the change label.
        isPotraitValue = racunActivity.getResources().getInteger(R.integer.orientation_config) == 1;

        DelnoPlaciloVO trenutnoPlacilo = racunActivity.getTrenutnoPlacilo();
        // Without a current payment, znesekZaPlacilo stays null, and the comparisons in the charge
        // handlers need it set.
        if(trenutnoPlacilo != null) {
            znesekZaPlacilo = trenutnoPlacilo.getDelnoPlacilo().getZnesek();
        }
        value = new StringBuilder();
        hasDecimal = false;
        countAfterDecimal = 0;

        if(racunActivity.getSupportActionBar() != null)
            racunActivity.getSupportActionBar()
                .setTitle(R.string.racun_titlebar_gotovina);

        // The cash drawer is opened each time the fragment is created, before any amount is
        // entered.
        BlagajnaPos.openCashDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On an open foldable a two-pane layout is used. Views that exist in only one layout are
        // looked up with null checks below.
        if(racunActivity.isFoldableOpen()) {

            rootView = inflater.inflate(R.layout.fragment_payment_2_way_layout_gotovina, container, false);

        } else {

            rootView = inflater.inflate(R.layout.fragment_payment_gotovina_layout, container, false);

        }

        keyboardView = rootView.findViewById(R.id.keyboardView);
        topLineView = rootView.findViewById(R.id.topLineView);
        zaracunajBtnView = rootView.findViewById(R.id.zaracunajBtn);

        zaPlacilo = rootView.findViewById(R.id.zaPlacilo);
        if(zaPlacilo != null)
            zaPlacilo.setText(MoneyUtil.print(znesekZaPlacilo));

        DelnoPlaciloVO trenutnoPlacilo = racunActivity.getTrenutnoPlacilo();
        // If this partial payment is already paid, the charge button is switched to the checkmark
        // "next payment" form right away.
        if(StatusPlacilaE.PLACAN.getValue().equals(trenutnoPlacilo.getDelnoPlacilo().getStatusPlacila()))
            redrawForPayedView();

        // The received-cash label must be looked up before printNumber() at the end of this setup,
        // because printNumber writes into it.
        prejetaGotovina = rootView.findViewById(R.id.prejetaGotovinaText);
        zaVracilo = rootView.findViewById(R.id.zaVraciloText);
        zaVracilo.setText(vraciloGotovine);

        zaVraciloTitleView = rootView.findViewById(R.id.zaVraciloTitle);

        // Builds an 11-character mask "00000000,00": all zeros with ',' at index 8, three from the
        // end.
        valueMask = new char[10 + 1];
        Arrays.fill(valueMask, '0');
        valueMask[valueMask.length - 3] = ',';
        printNumber();

        Button pay100 = rootView.findViewById(R.id.oneHundredPayButton);
        pay100.setVisibility(View.GONE);

        Button pay50 = rootView.findViewById(R.id.fiftyPayButton);
        pay50.setVisibility(View.GONE);

        View paymentWarningDiscountView = rootView.findViewById(R.id.paymentWarningDiscountView);
        if(paymentWarningDiscountView != null)
            paymentWarningDiscountView.setVisibility(View.GONE);

        Button buttonComma = rootView.findViewById(R.id.buttonDecimal);
        initializeOnClickDecimal(buttonComma);

        Button button0 = rootView.findViewById(R.id.button0);
        initializeOnClick(button0);

        Button button1 = rootView.findViewById(R.id.button1);
        initializeOnClick(button1);

        Button button2 = rootView.findViewById(R.id.button2);
        initializeOnClick(button2);

        Button button3 = rootView.findViewById(R.id.button3);
        initializeOnClick(button3);

        Button button4 = rootView.findViewById(R.id.button4);
        initializeOnClick(button4);

        Button button5 = rootView.findViewById(R.id.button5);
        initializeOnClick(button5);

        Button button6 = rootView.findViewById(R.id.button6);
        initializeOnClick(button6);

        Button button7 = rootView.findViewById(R.id.button7);
        initializeOnClick(button7);

        Button button8 = rootView.findViewById(R.id.button8);
        initializeOnClick(button8);

        Button button9 = rootView.findViewById(R.id.button9);
        initializeOnClick(button9);

        ImageButton backspace = rootView.findViewById(R.id.backspaceButton);
        initializeOnClickBack(backspace);

        // findViewById returns null when the layout has no such view, so each quick-amount
        // listener is attached only when the view exists. The handler names give the amounts 5,
        // 10, 20, 50 and 100.
        View button5Eur = rootView.findViewById(R.id.questionnaireNo);
        if(button5Eur != null)
            button5Eur.setOnClickListener(this::addFiveMoney);

        View button10Eur = rootView.findViewById(R.id.questionnaireMaybe);
        if(button10Eur != null)
            button10Eur.setOnClickListener(this::addTenMoney);

        View button20Eur = rootView.findViewById(R.id.questionnaireYes);
        if(button20Eur != null)
            button20Eur.setOnClickListener(this::addTwentyMoney);

        View button50Eur = rootView.findViewById(R.id.buttonTwo);
        if(button50Eur != null)
            button50Eur.setOnClickListener(this::addFiftyMoney);

        View button100Eur = rootView.findViewById(R.id.buttonThree);
        if(button100Eur != null)
            button100Eur.setOnClickListener(this::addHundredMoney);

        final int orientation = getResources().getInteger(R.integer.orientation_config);

        buttonZaracunaj = rootView.findViewById(R.id.paymentNext);
        // The charge button refuses received cash below the amount due and above the limit from
        // validirajPrejetoGovotino. It disables itself until onZaracunajClicked reports completion
        // through the callback.
        buttonZaracunaj.setOnClickListener(new View.OnClickListener() {
            private boolean isProcessing = false;

            private void resetProcessing() {
                buttonZaracunaj.setEnabled(true);
                isProcessing = false;
            }

            @Override
            public void onClick(View v) {
                // Ignores taps while an earlier tap is still being handled. isProcessing is
                // cleared only by resetProcessing.
                if (isProcessing) return;

                isProcessing = true;
                buttonZaracunaj.setEnabled(false);

                // Example: amount due 23.40 with 20,00 entered gives a negative comparison, so a
                // toast is shown and the button is enabled again.
                if (prejetaGotovina().compareTo(znesekZaPlacilo) < 0) {
                    ToastUtil.showCenterToastWithBeep(requireContext(), getString(R.string.racun_znesek_mora_biti_vecji));
                    resetProcessing();
                    return;
                }

                if (!validirajPrejetoGovotino()) {
                    ToastUtil.showCenterToastWithBeep(requireContext(), getString(R.string.racun_za_vracilo_to_much_money));
                    resetProcessing();
                    return;
                }

                // The callback re-enables the button whether onZaracunajClicked stops early or
                // completes the payment.
                onZaracunajClicked(() -> resetProcessing());
            }
        });

        buttonTocenZnesek = rootView.findViewById(R.id.tocnoPlaceno);
        buttonTocenZnesek.setOnClickListener(new PayButtonClickListener());

        LinearLayout linearLayout = rootView.findViewById(R.id.keyboardLayout);
        if (linearLayout != null) {
            linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the space check runs only on the first
                    // layout pass.
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Half of the horizontal space left beside the keyboard, converted to dp.
                    // Example: root 1200 px, keyboard 800 px, density 2.0 gives 200 px, which is
                    // 100 dp, so the extra views stay hidden. They are shown from 156 dp up.
                    int remainingSpacePx = (rootView.getWidth() - linearLayout.getWidth()) / 2;
                    float remainingSpaceDp = remainingSpacePx / getResources().getDisplayMetrics().density;

                    // Log the remaining space for debugging
                    Log.d("PaymentGotovinaFragment", "remainingSpaceDp: " + remainingSpaceDp + " remainingSpacePx: " + remainingSpacePx);

                    if (remainingSpaceDp >= 156) {
                        View discountVeryView = rootView.findViewById(R.id.discountVeryButtonView);
                        View offerCrazyView = rootView.findViewById(R.id.offerCrazyButtonView);

                        if (discountVeryView != null) {
                            discountVeryView.setVisibility(View.VISIBLE);
                        }
                        if (offerCrazyView != null) {
                            offerCrazyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // Computes and shows the initial change, or switches to the exchange-mode view, before the
        // view is returned.
        calculateVraciloGotovina();

        return rootView;
    }

    /**
     * Zaključi gotovinsko plačilo. Dokler je en klic v teku, se ostali klici
     * ne izvedejo.
     */
    public void onZaracunajClicked(ActionCallback callback) {
        synchronized (lock) {

            if(hasBeenClicked)
                return;

            hasBeenClicked = true;
        }

        // First checks, through dnevnikBO, that the user has a correct open shift on this device.
        // Any problem is reported in err and stops the payment with a dialog.
        LastError err = new LastError();
        dnevnikBO.imamOdprtoPravilnoIzmeno(
                BlagajnaPos.getFkElektronskeNapraveId(),
                BlagajnaPos.prijavljenUporabnikId,
                AppBO.nacinDnevnika(),
                AppBO.vodimDnevnik(), err);
        if(err.hasError()) {

            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.warning)
                    .setMessage(err.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            // Every early exit runs the callback and clears hasBeenClicked, so the calling button
            // works again.
            actionCompleted(callback);

            synchronized (lock) {
                hasBeenClicked = false;
            }
            return;
        }

        RacunActivity activity = (RacunActivity) getActivity();

        BigDecimal prejetaGotovinaVal = prejetaGotovina();
        DelnoPlaciloVO trenutnoPlacilo = activity.getTrenutnoPlacilo();

        // A customer with a tax number is checked against the company cash limit. Any other
        // receipt is checked against the general cash limit.
        if(activity.getRacun().getNarocnik() != null
                && activity.getRacun().getNarocnik().getDavcnaStevilka() != null) {
            // If the amount is over the limit and the warning has not been confirmed, a dialog is
            // shown. Confirming sets paymentWarningSeen and calls this method again.
            if(!paymentWarningSeen && znesekZaPlacilo.doubleValue() > BlagajnaPos.getNastavitve().getGotovinaMaxPodjetje().doubleValue()) {
                new ImmersiveDialog.Builder(getContext())
                        .setTitle(R.string.warning)
                        .setMessage(R.string.racun_citat_post_zazeni_pisk_podjetje)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            private boolean isProcessing = false;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                paymentWarningSeen = true;
                                dialog.dismiss();
                                // This works because hasBeenClicked has already been cleared
                                // below, right after show() returns, so the repeated call passes
                                // the guard and skips this warning.
                                onZaracunajClicked(callback);
                            }
                        })
                        .setNegativeButton(android.R.string.no, PaymentGotovinaFragment::dismissDialog)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                actionCompleted(callback);

                synchronized (lock) {
                    hasBeenClicked = false;
                }
                return;
            }
        } else if(znesekZaPlacilo.doubleValue() > BlagajnaPos.getNastavitve().getGotovinaMaxZnesek().doubleValue()) {

            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.racun_citat_post_zazeni_pisk)
                    .setPositiveButton(android.R.string.yes, PaymentGotovinaFragment::dismissWarningDialog)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            actionCompleted(callback);

            synchronized (lock) {
                hasBeenClicked = false;
            }
            return;
        }

        // A positive entry below the amount due stops the payment with a snackbar. No entry at all
        // (0.00) is let through.
        if (prejetaGotovinaVal.doubleValue() > 0 && prejetaGotovinaVal.compareTo(znesekZaPlacilo) < 0) {

            View cv = getView();

            int duration = -1; // short
            Snackbar sb = Snackbar.make(
                    cv, cv.getResources().getText(R.string.racun_rok_placila_je_prejel), duration);
            final View sbView = sb.getView();

            // SET BACKGROUND COLOR
            sbView.setBackgroundColor(Color.DKGRAY);

            // SET TEXT COLOR
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            sb.show();

            actionCompleted(callback);

            synchronized (lock) {
                hasBeenClicked = false;
            }
            return;
        }

        // Exchange mode with a negative receipt total records no received cash, only returned
        // cash. Example: with an amount due of -15.00 and nothing entered, the change is 0.00 -
        // (-15.00) = 15.00.
        if(iRacunShared.getRacun().isExchangeMode()
                && iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < 0) {

            BigDecimal vracilo = prejetaGotovinaVal.subtract(znesekZaPlacilo);
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaPrejeta(new BigDecimal("0.00"));
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaVrnjena(vracilo);
            vraciloGotovine = vracilo.toPlainString();

        } else if(prejetaGotovinaVal.doubleValue() > 0) {

            BigDecimal vracilo = prejetaGotovinaVal.subtract(znesekZaPlacilo);
            vraciloGotovine = MoneyUtil.print(vracilo, 2);
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaPrejeta(prejetaGotovinaVal);
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaVrnjena(vracilo);

        } else {
            // With nothing entered, both cash fields of the partial payment are cleared.
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaPrejeta(null);
            trenutnoPlacilo.getDelnoPlacilo().setGotovinaVrnjena(null);
        }
        // The status is set before the receipt is saved, so the saved receipt includes this
        // payment as paid.
        trenutnoPlacilo.getDelnoPlacilo().setStatusPlacila(StatusPlacilaE.PLACAN.getValue());
        activity.setGotovinaPrejetoVracilo(MoneyUtil.print(prejetaGotovinaVal, 2), vraciloGotovine);

        activity.shraniOdprtiRacun(null, true);

        // redraw the view to include checkmark on the button
        redrawForPayedView();
        // The callback is posted before moving to the next payment. On success hasBeenClicked
        // stays set.
        actionCompleted(callback);
        activity.nextPaymentOrFinish();
    }

    private void actionCompleted(ActionCallback callback) {
        // The callback re-enables buttons, so it is posted to the UI thread. runOnUiThread runs it
        // immediately when already on that thread. A null callback is skipped.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(callback != null)
                    callback.onComplete();
            }
        });
    }

    private void initValue() {
        // Rebuilds the same "00000000,00" mask as onCreateView.
        valueMask = new char[10 + 1];
        Arrays.fill(valueMask, '0');
        valueMask[valueMask.length - 3] = ',';
    }

    private void initializeOnClick(final Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set usingOnlyPlusButtons makes the next digit start a new entry instead of
                // appending.
                if(usingOnlyPlusButtons) {
                    hasDecimal = false;
                    countAfterDecimal = 0;
                    value.setLength(0);
                    usingOnlyPlusButtons = false;
                }
                // The digit is the first character of the button's label.
                char add = btn.getText().charAt(0);
                if(!hasDecimal) {
                    value.append(add);
                } else {
                    // After the ',' at most two digits are accepted. Example: "12,35" ignores a
                    // further digit.
                    if(countAfterDecimal < 2) {
                        value.append(add);
                        countAfterDecimal += 1;
                    } else {
                        return;
                    }
                }
                
                BigDecimal amt = MoneyUtil.createMoney(value.toString());
                // An entry that parses to null or to zero, such as "0", is kept in value but does
                // not update the display.
                if(amt == null || amt.doubleValue() <= 0)
                    return;

                moneyValueChanged(amt);
            }
        });
    }

    private void initializeOnClickBack(ImageButton btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backspace resets the whole entry, so value is empty and the display is reset
                // through moneyValueChanged(null).
                hasDecimal = false;
                countAfterDecimal = 0;
                value.setLength(0);
                usingOnlyPlusButtons = false;

                if(value.length() > 0) {
                    char charAt = value.charAt(value.length() - 1);
                    value.deleteCharAt(value.length() - 1);

                    if(charAt == ',') {
                        hasDecimal = false;
                        countAfterDecimal = 0;
                    }

                    if(hasDecimal)
                        countAfterDecimal--;
                }

                if(value.length() == 0) {
                    moneyValueChanged(null);
                    return;
                }

                BigDecimal amt = MoneyUtil.createMoney(value.toString());
                if(amt == null || amt.doubleValue() <= 0)
                    return;

                moneyValueChanged(amt);
            }
        });
    }

    private void initializeOnClickDecimal(Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A decimal separator is ignored when one is already present or nothing has been
                // typed. No display update is needed because the amount does not change.
                if(usingOnlyPlusButtons) {
                    hasDecimal = false;
                    countAfterDecimal = 0;
                    value.setLength(0);
                    usingOnlyPlusButtons = false;
                }
                if(hasDecimal)
                    return;
                if(value.length() == 0)
                    return;
                value.append(',');
                hasDecimal = true;
            }
        });
    }

    void addFiveMoney(View view) {
        addMoney(new BigDecimal("5.00"));
    }

    void addTenMoney(View view) {
        addMoney(new BigDecimal("10.00"));
    }

    void addTwentyMoney(View view) {
        addMoney(new BigDecimal("20.00"));
    }

    void addFiftyMoney(View view) {
        addMoney(new BigDecimal("50.00"));
    }

    void addHundredMoney(View view) {
        addMoney(new BigDecimal("100.00"));
    }

    void goToNextPayment(View view) {
        racunActivity.nextPaymentOrFinish(true);
    }

    private void addMoney(BigDecimal addMoney) {
        BigDecimal amt = prejetaGotovina().add(addMoney);

        value.setLength(0 );
        String valueStr = amt.toPlainString();
        // The sum always contains '.' because the added amounts have scale 2. It is kept with ','
        // as the separator. Example: 12,30 plus 5.00 shows 17.30, and value becomes "17,30".
        value.append(valueStr.replace('.', ','));
        hasDecimal = true;
        // Digits after the point. Example: "17.30" has length 5 and '.' at index 2, giving 5 - 2 -
        // 1 = 2.
        countAfterDecimal = valueStr.length() - valueStr.indexOf('.') - 1;

        moneyValueChanged(amt);
    }

    private void moneyValueChanged(BigDecimal val) {
        // Both the keypad and the quick-amount buttons end here. The label shows the new amount
        // and the change is recomputed from value, not from val.
        prejetaGotovina.setText(MoneyUtil.print(val));
        calculateVraciloGotovina();
    }

    /**
     * This method and dismissWarningDialog match DialogInterface.OnClickListener, so they are used
     * as method references for dialog buttons.
     */
    static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    static void dismissWarningDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void calculateVraciloGotovina() {
        // Returns the parsed entry, or 0.00 when value is empty.
        BigDecimal prejeta = prejetaGotovina();


        // Exchange mode with a negative receipt total hides the keypad and the charge button,
        // turns the exact-amount button into the exchange action, and shows the absolute receipt
        // total as the amount to return.
        if(iRacunShared.getRacun().isExchangeMode()
                && iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < 0) {

            if(topLineView != null)
                topLineView.setVisibility(View.GONE);
            if(keyboardView != null)
                keyboardView.setVisibility(View.GONE);
            if(zaracunajBtnView != null)
                zaracunajBtnView.setVisibility(View.GONE);

            buttonTocenZnesek.setText(R.string.racun_naredi_menjavo);
            zaVracilo.setText(MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().abs(), 2));
            zaVracilo.setTextColor(getResources().getColor(R.color.holo_blue_dark));
            zaVraciloTitleView.setText(isPotraitValue
                    ? R.string.racun_za_vracilo :
                    R.string.racun_naredi_menjavo);
            // The mini display gets three lines: change, a blank line and the receipt value. Here
            // the change line uses the last stored vraciloGotovine, not the total shown on screen.
            BlagajnaPos.miniDisplayText(new String[]{
                    getString(R.string.racun_za_vracilo) + ": " + vraciloGotovine + " €",
                    "",
                    getString(R.string.racun_vrednost_racuna) + ": " + MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()) + " €"});

            // The amount due label shows 0.00 in exchange mode.
            zaPlacilo.setText(MoneyUtil.print(new BigDecimal("0.00")));

            return;
        }

        if(prejeta.doubleValue() == 0) {
            vraciloGotovine = MoneyUtil.print(new BigDecimal("0.00"), 2);
            zaVracilo.setText(vraciloGotovine);
            zaVracilo.setTextColor(getResources().getColor(R.color.holo_blue_dark));
            zaVraciloTitleView.setText(isPotraitValue
                    ? R.string.racun_za_vracilo :
                    R.string.racun_naredi_menjavo);
            BlagajnaPos.miniDisplayText(new String[]{
                    getString(R.string.racun_za_vracilo) + ": " + vraciloGotovine + " €",
                    "",
                    getString(R.string.racun_vrednost_racuna) + ": " + MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()) + " €"
            });
        } else if(prejeta.doubleValue() > 0) {

            // Example: received 50,00 for 23.40 gives 26.60 in blue. Received 20,00 gives -3.40,
            // which is shown in red as an amount still to pay, with 3.40 on the mini display.
            BigDecimal vracilo = prejeta.subtract(znesekZaPlacilo);
            vraciloGotovine = MoneyUtil.print(vracilo, 2);
            zaVracilo.setTextColor(getResources().getColor(R.color.holo_blue_dark));
            zaVracilo.setText(vraciloGotovine);

            if (vracilo.doubleValue() >= 0) {
                zaVraciloTitleView.setText(isPotraitValue
                        ? R.string.racun_za_vracilo :
                        R.string.racun_naredi_menjavo);
                BlagajnaPos.miniDisplayText(new String[]{
                        getString(R.string.racun_za_vracilo) + ": " + vraciloGotovine + " €",
                        "",
                        getString(R.string.racun_vrednost_racuna) + ": " + MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()) + " €"});
            } else {
                // Not enough cash received: show the missing amount in red
                zaVracilo.setTextColor(getResources().getColor(R.color.holo_red_dark));
                zaVraciloTitleView.setText(R.string.racun_za_doplacilo);
                BlagajnaPos.miniDisplayText(new String[]{
                        getString(R.string.racun_doplacilo) + ": " + MoneyUtil.print(vracilo.abs(),2) + " €",
                        "",
                        getString(R.string.racun_vrednost_racuna) + ": " + MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()) + " €"
                });
            }
        } else {
            // A negative received amount shows "N/A".
            zaVracilo.setText("N/A");
        }
    }

    private void redrawForPayedView() {
        // The btnPaymentNext button gets a 24 dp checkmark in the completed color. Its click now
        // moves to the next payment instead of charging.
        final IconButton zaracunaj = (IconButton) rootView.findViewById(R.id.btnPaymentNext);
        zaracunaj.setCompoundDrawables(new IconDrawable(getContext(), IoniconsIcons.ion_checkmark)
                .colorRes(R.color.payment_completed)
                .sizeDp(24),
                null,
                null,
                null);
        zaracunaj.setVisibility(View.VISIBLE);
        zaracunaj.setOnClickListener(this::goToNextPayment);

        TextView buttonText = rootView.findViewById(R.id.buttonText);
        buttonText.setVisibility(View.VISIBLE);
    }

    private void removeNumber() {
        for(int i = valueMask.length - 2; i >= 0; i--) {
            valueMask[i+1] = valueMask[i];
        }
        valueMask[0] = '0';
        for(int i = 0; i < valueMask.length - 1; i++) {
            char current = valueMask[i];
            if(current == ',' || current == '.') {
                valueMask[i] = valueMask[i - 1];
                valueMask[i - 1] = current;
            }
        }
        printNumber();
    }

    private BigDecimal prejetaGotovina() {

        // An empty entry counts as 0.00. Otherwise the result is whatever MoneyUtil.createMoney
        // returns for the text, which the digit handlers treat as possibly null.
        if(value.length() == 0)
            return new BigDecimal("0.00");

        return MoneyUtil.createMoney(value.toString());
    }

    private void addNumber(char klik) {
        for(int i = 0; i < valueMask.length - 1; i++) {
            valueMask[i] = valueMask[i + 1];
        }
        valueMask[valueMask.length - 1] = klik;
        for(int i = 0; i < valueMask.length - 1; i++) {
            char current = valueMask[i];
            if(current == ',' || current == '.') {
                valueMask[i] = valueMask[i + 1];
                valueMask[i + 1] = current;
                i++;
            }
        }
        printNumber();
    }

    private void printNumber() {
        // Shows the current entry with 2 decimals. The received-cash label must already be looked
        // up.
        prejetaGotovina.setText(MoneyUtil.print(prejetaGotovina(), 2));
    }

    // Received cash may be at most the amount rounded up to a multiple of 500,
    // plus the amount's remainder modulo 10
    private boolean validirajPrejetoGovotino() {
        // Example: amount due 23.40 gives a remainder of 3.40 and ceil(23.40 / 500) = 1, so the
        // limit is 500 + 3.40 = 503.40. Amount due 730.00 gives ceil(1.46) = 2, so the limit is
        // 1000.00.
        BigDecimal decimalComp = znesekZaPlacilo.remainder(BigDecimal.TEN);
        double step = 500.0d; // 5 * 100
        int roundVoucher = (int) Math.ceil(znesekZaPlacilo.doubleValue() / step);
        double rangeDecimal = roundVoucher * step;
        final double decimalCompDouble = decimalComp.doubleValue();
        rangeDecimal += decimalCompDouble;

        return prejetaGotovina().doubleValue() <= rangeDecimal;
    }

    /**
     * Listener of the exact-amount button.
     */
    class PayButtonClickListener implements View.OnClickListener {

        /**
         * Blocks repeated charges from this button until the onZaracunajClicked callback clears
         * it.
         */
        private boolean isProcessing = false;

        void enableTocenButton() {
            buttonTocenZnesek.setEnabled(true);
            isProcessing = false;
        }

        void resetTocenButtonState() {
            buttonTocenZnesek.setEnabled(true);
            isProcessing = false;
        }

        @Override
        public void onClick(View view) {
            // In exchange mode with a negative receipt total, the absolute amount due is shown as
            // change and the payment is charged at once. The button is not disabled on this path.
            if (iRacunShared.getRacun().isExchangeMode() && iRacunShared.getRacun().getRacun().getZnesekZaPlacilo().doubleValue() < 0) {
                if (!isProcessing) {
                    isProcessing = true;
                    zaVracilo.setText(MoneyUtil.print(znesekZaPlacilo.abs(), 2));
                    onZaracunajClicked(() -> enableTocenButton());
                }
            } else {
                // Charge right away only when nothing or exactly the amount was entered
                boolean shrani = true;

                // BigDecimal.equals also compares scale, so an entry with the same value but a
                // different scale does not count as exact. In that case shrani is false.
                if (prejetaGotovina().doubleValue() != 0.0 && !prejetaGotovina().equals(znesekZaPlacilo)) {
                    shrani = false;
                }

                // The display and value are always replaced with the exact amount. value then uses
                // toPlainString, with '.' rather than ','.
                zaVracilo.setText(MoneyUtil.print(BigDecimal.ZERO, 2));
                prejetaGotovina.setText(MoneyUtil.print(znesekZaPlacilo, 2));

                value.setLength(0);
                value.append(znesekZaPlacilo.toPlainString());
                // After replacing a different entry with the exact amount, nothing is charged on
                // this tap.
                if (!shrani || isProcessing) return;

                isProcessing = true;
                buttonTocenZnesek.setEnabled(false);
                // The button stays disabled until onZaracunajClicked runs the callback, whether it
                // stops early or completes.
                onZaracunajClicked(() -> resetTocenButtonState());
            }
        }
    }
}
