package zennonex.si.spletsispos.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

/**
 * One click listener shared by several screens. Activity and View both implement
 * KeyEvent.Callback, so target can hold either an activity or the CheckBox.
 */
public final class OnClickRouter implements View.OnClickListener {

    public final KeyEvent.Callback target;
    public final int caseIndex;

    public OnClickRouter(KeyEvent.Callback target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // target must match the case: a CheckBox for 2 and the named activity otherwise. A
        // mismatch throws ClassCastException on click. Any index outside 0–2 reaches
        // StornoActivity.storniranjeRacuna.
        switch (this.caseIndex) {
            case 0:
                DemoActivity.onStartDemoClick((DemoActivity) this.target, view);
                break;
            case 1:
                ((MainActivity) this.target).toggleDrawerOnClick(view);
                break;
            case 2:
                ((CheckBox) this.target).performClick();
                break;
            default:
                ((StornoActivity) this.target).storniranjeRacuna();
        }
    }
}
