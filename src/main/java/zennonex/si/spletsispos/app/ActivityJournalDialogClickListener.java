/*
 * Forwards a dialog button press to one of two static AppBO handlers, along with the activity and
 * the journal service the listener was built with. Only the constructor used decides which handler
 * runs, because both constructors take the same two arguments.
 */
package zennonex.si.spletsispos.app;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;

public final class ActivityJournalDialogClickListener implements DialogInterface.OnClickListener {

    public final int selector;
    public final AppCompatActivity activity;
    public final VodenjeIzmenInDnevnikBO journalService;

    /**
     * With the activity first, the selector is 1, so clicks reach onCloseShiftClick.
     */
    public ActivityJournalDialogClickListener(final AppCompatActivity activity, final VodenjeIzmenInDnevnikBO journalService) {
        this.selector = 1;
        this.activity = activity;
        this.journalService = journalService;
    }

    /**
     * With the service first, the selector is 0, so clicks reach onOpenZReportClick. Swapping the
     * arguments at a call site changes the action without any compile error.
     */
    public ActivityJournalDialogClickListener(final VodenjeIzmenInDnevnikBO journalService, final AppCompatActivity activity) {
        this.selector = 0;
        this.journalService = journalService;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        switch (this.selector) {
            case 0:
                AppBO.onOpenZReportClick(this.activity, this.journalService, dialog, which);
                break;
            default:
                AppBO.onCloseShiftClick(this.activity, this.journalService, dialog, which);
                break;
        }
    }

}
