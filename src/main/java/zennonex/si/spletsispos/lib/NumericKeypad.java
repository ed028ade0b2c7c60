/*
 * Builds a number as text from digit, comma and back buttons found in a supplied view, allowing at
 * most two digits after the comma. One of setForCena, setForKolicina or setForPopust picks the
 * mode and stores the position that is passed back unchanged with each value. After each accepted
 * press the text is parsed, checked against that mode's range and, if it passes, sent to the
 * NumberDelegate. setNumberDelegate must be called before the first press, because the listeners
 * call the delegate directly. The listeners share value, hasDecimal and countAfterDecimal.
 */
package zennonex.si.spletsispos.lib;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.math.BigDecimal;

import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;
import zennonex.si.spletsispos.R;

public class NumericKeypad {

    private NumberDelegate numberDelegate;
    private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonDecimal;
    private ImageButton buttonBack;
    Integer pozicija;
    /**
     * Mode flags are only ever set to true, never cleared. The handlers test them in the order
     * popust, kolicina, cena, so the first one set wins. With no flag set, digits are collected
     * but nothing is reported.
     */
    boolean jePopust = false, jeKolicina = false, jeCena = false;
    /**
     * When true in price mode, zero is accepted; otherwise a price must be above zero. The
     * constructor sets it to false.
     */
    private boolean dovoliCenoNic;
    /**
     * Text typed so far, using ',' as the decimal separator.
     */
    StringBuilder value = new StringBuilder();


    private LinearLayout layoutBottomButtons;
    private LinearLayout layoutTopButtons;

    /**
     * hasDecimal stays true while value contains the comma, and countAfterDecimal counts the
     * digits after it, which are capped at 2.
     */
    private boolean hasDecimal = false;
    private int countAfterDecimal = 0;


    public NumericKeypad(View view) {
        initPopoverView(view);

        dovoliCenoNic = false;
    }

    /**
     * Hides both button rows, not only the top one. GONE also frees their layout space. The null
     * checks cover views that lack these ids.
     */
    public void disableTopButtons() {
        if (layoutTopButtons != null) {
            layoutTopButtons.setVisibility(View.GONE);
        }
        if (layoutBottomButtons != null) {
            layoutBottomButtons.setVisibility(View.GONE);
        }
    }

    public NumberDelegate getNumberDelegate() {
        return numberDelegate;
    }


    /**
     * Listeners are attached here, while the delegate is still unset. Calling this again rebinds
     * to the views of the new root.
     */
    public void initPopoverView(View view) {
        buttonDecimal = (Button) view.findViewById(R.id.button_decimal);
        initializeOnClickDecimal(buttonDecimal);
        button0 = (Button) view.findViewById(R.id.button_0);
        initializeOnClick(button0);
        button1 = (Button) view.findViewById(R.id.button_1);
        initializeOnClick(button1);
        button2 = (Button) view.findViewById(R.id.button_2);
        initializeOnClick(button2);
        button3 = (Button) view.findViewById(R.id.button_3);
        initializeOnClick(button3);
        button4 = (Button) view.findViewById(R.id.button_4);
        initializeOnClick(button4);
        button5 = (Button) view.findViewById(R.id.button_5);
        initializeOnClick(button5);
        button6 = (Button) view.findViewById(R.id.button_6);
        initializeOnClick(button6);
        button7 = (Button) view.findViewById(R.id.button_7);
        initializeOnClick(button7);
        button8 = (Button) view.findViewById(R.id.button_8);
        initializeOnClick(button8);
        button9 = (Button) view.findViewById(R.id.button_9);
        initializeOnClick(button9);
        buttonBack = (ImageButton) view.findViewById(R.id.button_back);
        initializeOnClickBack(buttonBack);
        layoutTopButtons = (LinearLayout) view.findViewById(R.id.layout_top_buttons);
        layoutBottomButtons = (LinearLayout) view.findViewById(R.id.layout_bottom_buttons);


    }

    private void initializeOnClick(final Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The appended character is the first character of the button's label.
                char output = btn.getText().charAt(0);

                boolean sprejmi = false;
                // Digits before the comma are unlimited. After it, a third digit is ignored, e.g.
                // "12,34" followed by 5 stays "12,34".
                if (!getHasDecimal(NumericKeypad.this)) {
                    value.append(output);
                    sprejmi = true;
                } else {
                    // največ dve decimalni mesti
                    if (getCountAfterDecimal(NumericKeypad.this) < 2) {
                        sprejmi = true;
                        value.append(output);
                        setCountAfterDecimal(NumericKeypad.this, getCountAfterDecimal(NumericKeypad.this) + 1);
                    }
                }

                if (sprejmi) {
                    // A discount above 100 undoes the digit just typed, e.g. "10" followed by 5
                    // gives "105", which is rolled back to "10" with no callback.
                    if (jePopust) {
                        Double val = DoubleUtil.from(value.toString());
                        if (val > 100) {
                            value.deleteCharAt(value.length() - 1);
                            if (getHasDecimal(NumericKeypad.this)) {
                                setCountAfterDecimal(NumericKeypad.this, getCountAfterDecimal(NumericKeypad.this) - 1);
                            }
                            return;
                        }
                        getNumberDelegateOf(NumericKeypad.this).popoverPopustValueChanged(val, pozicija);
                    } else if (jeKolicina) {
                        Double val = DoubleUtil.from(value.toString());
                        // A zero or unparsable quantity is not reported, but the text stays in
                        // value.
                        if (val == null || val <= 0) {
                            return;
                        }
                        getNumberDelegateOf(NumericKeypad.this).popoverKolicinaValueChanged(val, pozicija);
                    } else if (jeCena) {
                        BigDecimal cena = MoneyUtil.createMoney(value.toString());
                        // A price is reported only if it is positive, or exactly zero while
                        // dovoliCenoNic is true. For example, "0" with dovoliCenoNic false is kept
                        // but not reported.
                        if (cena == null || (cena.doubleValue() <= 0 && !(dovoliCenoNic && cena.doubleValue() == 0))) {
                            return;
                        }
                        getNumberDelegateOf(NumericKeypad.this).popoverCenaValueChanged(cena, pozicija);
                    }
                }
            }
        });
    }

    private void initializeOnClickBack(final ImageButton btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteLastNumber(NumericKeypad.this);
            }
        });
    }

    private void initializeOnClickDecimal(final Button btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The comma is added only once, and never as the first character.
                if (!getHasDecimal(NumericKeypad.this) && value.length() != 0) {
                    value.append(',');
                    enableDecimal(NumericKeypad.this);
                }
            }
        });
    }


    /**
     * Removes the last character and then reports the new value for the current mode. If the
     * removed character was the comma, the decimal state is reset and the digit before it is
     * removed too, e.g. "12," becomes "1".
     */
    private void removeNumber(){
        if (value.length() > 0) {
            char lastVal = value.charAt(value.length() - 1);
            value.deleteCharAt(value.length() - 1);
            if (lastVal == ',') {
                hasDecimal = false;
                countAfterDecimal = 0;

                removeNumber();

            }
            if (hasDecimal)
                countAfterDecimal--;
        } else {
            // On empty input, quantity mode restores "1", and price mode with zero allowed
            // restores "0".
            if(jeKolicina) {
                value.append("1");
            }
            if (jeCena && dovoliCenoNic) {
                value.append("0");
            }
        }
        // An empty discount is reported as null.
        if (jePopust) {
            if (value.length() > 0) {
                numberDelegate.popoverPopustValueChanged(DoubleUtil.from(value.toString()), pozicija);
            } else {
                numberDelegate.popoverPopustValueChanged(null, pozicija);
            }
        } else if (jeKolicina) {
            if (value.length() == 0)
                return;
            Double val = DoubleUtil.from(value.toString());
            if (val == null || val <= 0) {
                return;
            }
            numberDelegate.popoverKolicinaValueChanged(val, pozicija);
        } else if (jeCena) {
            if (!dovoliCenoNic && value.length() == 0)
                return;
            // This covers deleting the only character, e.g. "5" becomes "", which is reported as
            // the price 0.
            if (dovoliCenoNic && value.length() == 0) {
                value.append("0");
            }
            BigDecimal cena = MoneyUtil.createMoney(value.toString());
            // When zero is allowed, the parsed price is passed on without the positive check.
            if (!dovoliCenoNic && (cena == null || cena.doubleValue() <= 0)) {
                return;
            }
            numberDelegate.popoverCenaValueChanged(cena, pozicija);
        }
    }


    /**
     * These static helpers read and write the given instance's state; the anonymous listeners
     * reach them through NumericKeypad.this.
     */
    public static void enableDecimal(NumericKeypad numericKeypad) {
        numericKeypad.hasDecimal = true;
    }

    public static void deleteLastNumber(NumericKeypad numericKeypad) {
        numericKeypad.removeNumber();
    }

    public static void setCountAfterDecimal(NumericKeypad numericKeypad, int countAfterDecimal) {
        numericKeypad.countAfterDecimal = countAfterDecimal;
    }

    public static int getCountAfterDecimal(NumericKeypad numericKeypad) {
        return numericKeypad.countAfterDecimal;
    }

    public static NumberDelegate getNumberDelegateOf(NumericKeypad numericKeypad) {
        return numericKeypad.numberDelegate;
    }

    public static boolean getHasDecimal(NumericKeypad numericKeypad) {
        return numericKeypad.hasDecimal;
    }

    public void setDovoliCenoNic(boolean dovoliCenoNic){
        this.dovoliCenoNic = dovoliCenoNic;
    }

    public void setForCena(Integer pozicija) {
        this.pozicija = pozicija;
        this.jeCena = true;
    }

    public void setForKolicina(Integer pozicija) {
        this.pozicija = pozicija;
        this.jeKolicina = true;
    }

    public void setForPopust(Integer pozicija) {
        this.pozicija = pozicija;
        this.jePopust = true;
    }

    public void setNumberDelegate(NumberDelegate numberDelegate) {
        this.numberDelegate = numberDelegate;
    }

    /**
     * Receives each accepted value together with the stored pozicija. The popust callback can
     * receive null after the text has been cleared.
     */
    public interface NumberDelegate {
        void popoverCenaValueChanged(BigDecimal newVal, Integer pozicija);

        void popoverKolicinaValueChanged(Double newVal, Integer pozicija);

        void popoverPopustValueChanged(Double newVal, Integer pozicija);

    }
}
