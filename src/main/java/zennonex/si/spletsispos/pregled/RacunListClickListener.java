package zennonex.si.spletsispos.pregled;

import android.view.View;

/**
 * Routes one click to a static RacunListActivity entry by action code.
 */
public final class RacunListClickListener implements View.OnClickListener {
    public RacunListClickListener(RacunListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    public final RacunListActivity activity;

    @Override
    public final void onClick(final View view) {
        // Codes 0–5 map to copy, cancel, return, duplicate, new receipt and tips. 6 and any other
        // value send the receipt by email.
        switch(action) {
            case 0: {
                RacunListActivity.dispatchKopijaPressed(activity, view);
                return;
            }
            case 1: {
                RacunListActivity.dispatchStornoPressed(activity, view);
                return;
            }
            case 2: {
                RacunListActivity.dispatchReturnItems(activity, view);
                return;
            }
            case 3: {
                RacunListActivity.dispatchKopirajRacun(activity, view);
                return;
            }
            case 4: {
                RacunListActivity.dispatchNovRacun(activity, view);
                return;
            }
            case 5: {
                RacunListActivity.dispatchShowTips(activity, view);
                return;
            }
            case 6:
            default:
                RacunListActivity.sendRacunEmail(activity, view);
        }
    }
    
}
