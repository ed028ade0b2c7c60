/*
 * Forwards a click to one of seven RacunListActivity actions. The action is picked by the integer
 * code fixed when the listener is built, and the code never changes after that.
 */
package zennonex.si.spletsispos.pregled;

import android.view.View;

public final class RacunListClickListener implements View.OnClickListener {
    public RacunListClickListener(RacunListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    public final RacunListActivity activity;

    @Override
    public final void onClick(final View view) {
        switch(action) {
            case 0: {
                activity.onKopijaPressed();
                return;
            }
            case 1: {
                activity.onStornoPressed();
                return;
            }
            case 2: {
                activity.onReturnItemsPressed();
                return;
            }
            case 3: {
                activity.onKopirajRacun();
                return;
            }
            case 4: {
                activity.onNovRacun();
                return;
            }
            case 5: {
                activity.showTips();
                return;
            }
            // Code 6 and any code outside 0 to 5 fall through to sendRacunEmail. An unexpected
            // code therefore sends an email instead of being ignored.
            case 6:
            default:
                activity.sendRacunEmail();
        }
    }
    
}
