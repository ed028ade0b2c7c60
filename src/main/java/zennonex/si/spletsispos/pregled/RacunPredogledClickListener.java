/*
 * Forwards a click to one of the seven actions of RacunPredogledActivity, picked by the code given
 * at construction. It goes through the activity's static bridge methods because the handlers
 * themselves are private, and it passes along the clicked view, which the bridges ignore.
 */
package zennonex.si.spletsispos.pregled;

import android.view.View;

public final class RacunPredogledClickListener implements View.OnClickListener {
    public RacunPredogledClickListener(RacunPredogledActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    public final RacunPredogledActivity activity;

    @Override
    public final void onClick(final View view) {
        // The cases must follow the numbers onCreate assigns: 0 copy, 1 storno, 2 return items, 3
        // copy receipt, 4 new receipt, 5 tips.
        switch(action) {
            case 0: {
                RacunPredogledActivity.onKopijaButtonClick(activity, view);
                return;
            }
            case 1: {
                RacunPredogledActivity.onStornoButtonClick(activity, view);
                return;
            }
            case 2: {
                RacunPredogledActivity.onReturnItemsButtonClick(activity, view);
                return;
            }
            case 3: {
                RacunPredogledActivity.onKopirajButtonClick(activity, view);
                return;
            }
            case 4: {
                RacunPredogledActivity.onNovRacunButtonClick(activity, view);
                return;
            }
            case 5: {
                RacunPredogledActivity.onTipsButtonClick(activity, view);
                return;
            }
            // Code 6 and any unknown code both open the server email dialog.
            case 6:
            default:
                RacunPredogledActivity.onEmailButtonClick(activity, view);
        }
    }
    
}
