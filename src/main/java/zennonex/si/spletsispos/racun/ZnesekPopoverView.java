/*
 * Numeric keypad popover for entering a price, a discount or a quantity. The digit, comma and back
 * buttons build a text value, and after each change the current number is sent to a
 * PopoverNumberDelegate together with the stored line position. initPopoverView must run first,
 * and then a prednastavljeno method labels the two option buttons and stores the mode each one
 * selects. Choosing an option clears the typed value and sets the jePopust, jeKolicina and jeCena
 * flags through startupMode. Confirm closes the popover unless a discount amount exceeds
 * maxPopust, and cancel notifies the delegate before closing.
 */
package zennonex.si.spletsispos.racun;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import util.StringUtils;

import java.math.BigDecimal;

import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.lib.popup.PopoverView;

public class ZnesekPopoverView extends PopoverView {

    /**
     * Mode codes are compared with equals in startupMode, so boxed values from any source match.
     */
    public static final Integer DISABLED = 0;
    public static final Integer ODSTOTEK = 1;
    public static final Integer KOLICINA = 2;
    public static final Integer ZNESEK = 3;

    /**
     * Typed text with ',' as the decimal separator. An option switch replaces it with a new
     * builder.
     */
    StringBuilder value;
    private boolean hasDecimal;
    /**
     * Digits typed after the comma, capped at 2, or at 4 in quantity mode.
     */
    private int countAfterDecimal;

    /**
     * True while the left option is active. It starts true, so izberiLevo has no effect until the
     * right option has been chosen once.
     */
    private boolean jeIzbranoLevo;
    Button izbiraLevo, izbiraDesno;
    private Integer modeIzbiraLevo, modeIzbiraDesno;

    /**
     * Upper limit for a discount amount, checked only on confirm; null turns the check off.
     */
    private BigDecimal maxPopust;

    /**
     * Mode flags written by startupMode. jePopustZnesek is set by the discount-amount presets and
     * is never cleared in this class.
     */
    boolean jePopust = false;
    boolean jeKolicina = false;
    boolean jeCena = false;
    boolean jePopustZnesek = false;

    /**
     * Line position passed unchanged to every delegate callback.
     */
    Integer pozicija;

    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button buttonDecimal;
    private ImageButton buttonBack;
    private Button buttonCancel;
    private Button buttonConfirm;

    /**
     * Must be set before any option or cancel tap, and before digit taps in an active mode, since
     * those calls have no null check.
     */
    private PopoverNumberDelegate numberDelegate;

    /**
     * onLevo and onDesno follow an option switch. doubleValueChanged carries percent and quantity
     * values, moneyValueChanged carries prices and amounts, or null when the field is emptied, and
     * onCancelValue comes before closing on cancel.
     */
    public interface PopoverNumberDelegate {
        void onLevo();
        void onDesno();
        void doubleValueChanged(Double number, Integer pozicija);
        void moneyValueChanged(BigDecimal number, Integer pozicija);
        void onCancelValue();
    }

    public ZnesekPopoverView(Context context, int rscLayout) {
        super(context, rscLayout);

        this.setFadeAnimationTime(0);
        //set default values
        this.value = new StringBuilder();
        this.hasDecimal = false;
        this.countAfterDecimal = 0;
        this.jeIzbranoLevo = true;
    }

    @Override
    public void initPopoverView(View innerView){
        super.initPopoverView(innerView);

        // All buttons are looked up in the inner layout, so that layout must contain every one of
        // these ids. The prednastavljeno methods write to the option buttons and fail if called
        // before this method.
        View v = getInnerView();
        //decimal
        buttonDecimal = (Button) v.findViewById(R.id.number_decimal);
        initializeOnClickDecimal(buttonDecimal);

        //numbers
        button0 = (Button) v.findViewById(R.id.number_0);
        initializeOnClick(button0);
        button1 = (Button) v.findViewById(R.id.number_1);
        initializeOnClick(button1);
        button2 = (Button) v.findViewById(R.id.number_2);
        initializeOnClick(button2);
        button3 = (Button) v.findViewById(R.id.number_3);
        initializeOnClick(button3);
        button4 = (Button) v.findViewById(R.id.number_4);
        initializeOnClick(button4);
        button5 = (Button) v.findViewById(R.id.number_5);
        initializeOnClick(button5);
        button6 = (Button) v.findViewById(R.id.number_6);
        initializeOnClick(button6);
        button7 = (Button) v.findViewById(R.id.number_7);
        initializeOnClick(button7);
        button8 = (Button) v.findViewById(R.id.number_8);
        initializeOnClick(button8);
        button9 = (Button) v.findViewById(R.id.number_9);
        initializeOnClick(button9);

        //back
        buttonBack = (ImageButton) v.findViewById(R.id.number_back);
        initializeOnClickBack(buttonBack);

        izbiraLevo = (Button) v.findViewById(R.id.selected_option1);
        // The mode switches before the delegate is notified, so the delegate already sees the new
        // flags and an empty value.
        izbiraLevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izberiLevo();
                numberDelegate.onLevo();
            }
        });

        izbiraDesno = (Button) v.findViewById(R.id.selected_option2);
        izbiraDesno.setOnClickListener(view -> selectRight());

        buttonCancel = (Button) v.findViewById(R.id.number_cancel);
        buttonCancel.setOnClickListener(view -> cancelValue());

        buttonConfirm = (Button) v.findViewById(R.id.number_confirm);
        buttonConfirm.setOnClickListener(view -> confirmValue());
    }

    /**
     * Same order as the left button: switch first, then notify.
     */
    void selectRight() {
        izberiDesno();
        numberDelegate.onDesno();
    }

    /**
     * The delegate is told before the popover closes.
     */
    void cancelValue() {
        numberDelegate.onCancelValue();
        dissmissPopover(true);
    }

    /**
     * Example: with maxPopust 10 and the value "12" on the right option, compareTo gives 1, so a
     * toast shows the limit and the popover stays open. On the left option, or with an empty
     * value, it closes at once.
     */
    void confirmValue() {
        // a discount amount larger than the allowed maximum keeps the popover open
        if (jePopustZnesek && maxPopust != null && !jeIzbranoLevo) {
            if (value != null && StringUtils.nullIfEmpty(value.toString()) != null) {
                try {
                    if (MoneyUtil.createMoney(value.toString()).compareTo(maxPopust) > 0) {
                        ToastUtil.showCenterToastWithBeep(BlagajnaPos.getAppContext(),
                                ScriptEngineVelocity.getStringByName("invoice_error_discount_too_large_msg") + "! Max: "
                                + MoneyUtil.print(maxPopust));
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the popover still closes.
                    Log.e("DISCOUNT", e.toString(), e);
                }
            }
        }
        dissmissPopover(true);
    }

    /**
     * Returns early when the left option is already selected, so a repeated tap neither resets the
     * value nor reruns startupMode.
     */
    public void izberiLevo() {
        if (jeIzbranoLevo) return;
        jeIzbranoLevo = true;
        izbiraDesno.setBackgroundResource(R.drawable.button_numberpad_notselected);
        izbiraLevo.setBackgroundResource(R.drawable.button_numberpad);

        // The mode is applied first and the text is cleared after it, so each option starts from
        // an empty entry.
        startupMode(modeIzbiraLevo);
        resetVpisovanje();
    }

    public void izberiDesno() {
        if (!jeIzbranoLevo) return;
        jeIzbranoLevo = false;
        izbiraLevo.setBackgroundResource(R.drawable.button_numberpad_notselected);
        izbiraDesno.setBackgroundResource(R.drawable.button_numberpad);

        startupMode(modeIzbiraDesno);
        resetVpisovanje();
    }

    public void setMaxPopust (BigDecimal maxPopust) {
        this.maxPopust = maxPopust;
    }

    /*
        0 - ZnesekPopoverView.DISABLED - Ne spremeni načina
        1 - ZnesekPopoverView.ODSTOTEK - Odstotek (%)
        2 - ZnesekPopoverView.KOLICINA - Količina
        3 - ZnesekPopoverView.ZNESEK - Znesek (€)
    */
    public void startupMode(Integer mode){

        // Each known mode sets exactly one of the three flags. DISABLED or null matches no branch
        // and leaves the previous flags in place.
        if(ZnesekPopoverView.ZNESEK.equals(mode)) {
            this.jeCena = true;
            this.jeKolicina = false;
            this.jePopust = false;
        } else if(ZnesekPopoverView.ODSTOTEK.equals(mode)) {
            this.jeCena = false;
            this.jeKolicina = false;
            this.jePopust = true;
        } else if(ZnesekPopoverView.KOLICINA.equals(mode)) {
            this.jeCena = false;
            this.jeKolicina = true;
            this.jePopust = false;
        }
    }

    /**
     * With gumbi, both options show and both select ZNESEK. Without it, both are hidden and the
     * right mode is DISABLED. Neither branch applies a mode; that happens only through izberiLevo,
     * izberiDesno or a direct startupMode call.
     */
    public void prednastavljenoZaCeno(Integer pozicija, boolean gumbi) {
        //prednastavljen za ceno
        if(gumbi) {
            izbiraLevo.setText(R.string.change_price_option1_text);
            izbiraDesno.setText(R.string.change_price_option2_text);
            modeIzbiraLevo = ZnesekPopoverView.ZNESEK;
            modeIzbiraDesno = ZnesekPopoverView.ZNESEK;
            this.pozicija = pozicija;
            izbiraLevo.setVisibility(View.VISIBLE);
            izbiraDesno.setVisibility(View.VISIBLE);
        }
        else {
            izbiraLevo.setText(R.string.change_price_name);
            izbiraDesno.setText("");
            modeIzbiraLevo = ZnesekPopoverView.ZNESEK;
            modeIzbiraDesno = ZnesekPopoverView.DISABLED;
            this.pozicija = pozicija;
            izbiraLevo.setVisibility(View.GONE);
            izbiraDesno.setVisibility(View.GONE);
        }
    }

    /**
     * Left selects percent and right selects amount. It also turns on the maxPopust check and the
     * discount branch of the back button for the rest of this view's life.
     */
    public void prednastavljenoZaPopust(Integer pozicija) {
        //prednastavljen za popust
        izbiraLevo.setText(R.string.add_discount_name1);
        izbiraDesno.setText(R.string.add_discount_name2);
        modeIzbiraLevo = ZnesekPopoverView.ODSTOTEK;
        modeIzbiraDesno = ZnesekPopoverView.ZNESEK;
        this.pozicija = pozicija;
        izbiraLevo.setVisibility(View.VISIBLE);
        izbiraDesno.setVisibility(View.VISIBLE);
        jePopustZnesek = true;
    }

    /**
     * Both options are hidden, so the user cannot switch. Unlike prednastavljenoSamoZnesek, it
     * leaves jePopustZnesek unchanged.
     */
    public void prednastavljenoSamoPopust(Integer pozicija) {
        izbiraLevo.setText(R.string.add_discount_name1);
        izbiraDesno.setText("");
        modeIzbiraLevo = ZnesekPopoverView.ODSTOTEK;
        modeIzbiraDesno = ZnesekPopoverView.ZNESEK;
        this.pozicija = pozicija;
        izbiraLevo.setVisibility(View.GONE);
        izbiraDesno.setVisibility(View.GONE);
    }

    /**
     * Both options are hidden while amount mode sits on the right. The view starts on the left, so
     * the caller must call izberiDesno for amount mode to take effect.
     */
    public void prednastavljenoSamoZnesek(Integer pozicija) {
        izbiraLevo.setText("");
        izbiraDesno.setText(R.string.add_discount_name2);
        modeIzbiraLevo = ZnesekPopoverView.ODSTOTEK;
        modeIzbiraDesno = ZnesekPopoverView.ZNESEK;
        this.pozicija = pozicija;
        izbiraLevo.setVisibility(View.GONE);
        izbiraDesno.setVisibility(View.GONE);
        jePopustZnesek = true;
    }

    /**
     * The left mode is DISABLED and the right is KOLICINA. Quantity mode takes effect only once
     * the right option is selected.
     */
    public void prednastavljenoZaKolicino(Integer pozicija) {
        izbiraLevo.setText("");
        izbiraDesno.setText(R.string.change_quantity_name2);
        modeIzbiraLevo = ZnesekPopoverView.DISABLED;
        modeIzbiraDesno = ZnesekPopoverView.KOLICINA;
        this.pozicija = pozicija;
        izbiraLevo.setVisibility(View.GONE);
        izbiraDesno.setVisibility(View.GONE);
    }

    private void resetVpisovanje(){
        //reset values
        this.value = new StringBuilder();
        this.hasDecimal = false;
        this.countAfterDecimal = 0;
    }

    // this initializes the event handler for each number button
    private void initializeOnClick(final Button btn){
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit comes from the button's own label, so each number button's text must
                // start with its digit.
                char chVal = btn.getText().charAt(0);
                // Any number of digits is accepted before the comma. After it, 2 digits are
                // allowed, or 4 in quantity mode, and further digits are ignored without a
                // callback.
                if(!hasDecimal){
                    value.append(chVal);
                } else {
                    int allowedDecimals = 2;
                    //JE KOLIČINA
                    if (jeKolicina)
                        allowedDecimals = 4;
                    if(countAfterDecimal >= allowedDecimals)
                        return;
                    else {
                        value.append(chVal);
                        countAfterDecimal = countAfterDecimal + 1;
                    }
                }
                // Percent values above 100 are rejected by removing the digit just added. Example:
                // "10" then "5" gives "105", which exceeds 100, so the value goes back to "10" and
                // nothing is sent.
                if (jePopust) { // POPUST
                    if (DoubleUtil.from(value.toString()) > 100) {
                        value.deleteCharAt(value.length() - 1);
                        // The digit counter is rolled back only when the removed digit followed
                        // the comma.
                        if (hasDecimal)
                            countAfterDecimal = countAfterDecimal - 1;
                    } else {
                        numberDelegate.doubleValueChanged(DoubleUtil.from(value.toString()), pozicija);
                    }
                } else if (jeKolicina) { // KOLIČINA
                    // Quantity and price updates are sent only for positive values, so typing "0"
                    // alone reports nothing.
                    Double number = DoubleUtil.from(value.toString());
                    if (number != null && number > 0) {
                        numberDelegate.doubleValueChanged(number, pozicija);
                    }
                } else if (jeCena) { // CENA
                    BigDecimal number = MoneyUtil.createMoney(value.toString());
                    if (number != null && number.doubleValue() > 0)
                        numberDelegate.moneyValueChanged(number, pozicija);
                }
            }
        });
    }

    // this initializes the event handler for button to delete a character
    private void initializeOnClickBack(final ImageButton btn){
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the comma clears hasDecimal and the count, and removing a digit after
                // the comma lowers the count. On an empty value in quantity mode, a "1" is put
                // back, so the quantity is never left blank.
                if(value.length() > 0){
                    char lastChar = value.charAt(value.length() - 1);
                    value.deleteCharAt(value.length() - 1);
                    if(lastChar == ','){
                        hasDecimal = false;//if the char is decimal char then flag decimal char as removed
                        countAfterDecimal = 0;//reset count of digits after decimal
                    }
                    if(hasDecimal)
                        countAfterDecimal = countAfterDecimal - 1;
                } else if(jeKolicina) {
                    value.append("1");
                }
                // An emptied percent value reports 0.0, so the discount is cleared rather than
                // left at its last value.
                if (jePopust) { // POPUST
                    if (value.toString().equals("")) {
                        numberDelegate.doubleValueChanged(0.0, pozicija);
                    } else {
                        numberDelegate.doubleValueChanged(DoubleUtil.from(value.toString()), pozicija);
                    }
                } else if (jeKolicina) { // KOLIČINA
                    // An empty quantity reports 1.0, and a zero or negative quantity is not
                    // reported.
                    Double number = 1.0;
                    if (!value.toString().isEmpty()) {
                        number = DoubleUtil.from(value.toString());
                        if (number == null || number <= 0) {
                            return;
                        }
                    }
                    numberDelegate.doubleValueChanged(number, pozicija);
                } else if (jeCena) { // CENA
                    // In discount-amount mode, an empty value reports null and any other value is
                    // sent without a positivity check. For a plain price, non-positive values are
                    // skipped. Example: deleting the only digit of "5" sends null in both cases.
                    if (jePopustZnesek) { // POPUST
                        if (value.length() == 0) {
                            numberDelegate.moneyValueChanged(null, pozicija);
                            return;
                        } else {
                            BigDecimal number = MoneyUtil.createMoney(value.toString());
                            numberDelegate.moneyValueChanged(number, pozicija);
                            return;
                        }
                    } else { // CENA
                        if (value.length() == 0) {
                            numberDelegate.moneyValueChanged(null, pozicija);
                            return;
                        } else {
                            BigDecimal number = MoneyUtil.createMoney(value.toString());
                            if (number == null || number.doubleValue() <= 0) {
                                return;
                            }
                            numberDelegate.moneyValueChanged(number, pozicija);
                        }
                    }
                }
            }
        });
    }

    // this initializes the event handler for decimal button
    private void initializeOnClickDecimal(final Button btn){
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comma is refused before the first digit and after one is already present, so
                // the text never starts with a separator or holds two.
                if(!hasDecimal && value.length()!=0){//can't enter decimal char if already entered or if 0 digits are entered so far
                    value.append(',');
                    hasDecimal = true;
                }
            }
        });
    }

    public PopoverNumberDelegate getNumberDelegate() {
        return numberDelegate;
    }

    public void setNumberDelegate(PopoverNumberDelegate numberDelegate) {
        this.numberDelegate = numberDelegate;
    }
}
