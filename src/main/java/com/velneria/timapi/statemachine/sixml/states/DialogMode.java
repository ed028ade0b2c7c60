/*
 * Starts dialog-mode requests: each of the nine request handlers overridden here sends its request
 * through a context action and then moves to the matching wait state, while cancel only forwards a
 * cancel. Events not overridden here get DefaultState's handling.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * The terminal is in dialog mode, no request running.
 */
public class DialogMode extends DefaultState {

    static final String CLASS_NAME = DialogMode.class.getName();

    public DialogMode(AbstractContext context) {
        super(context);
    }

    /**
     * A request queued while connecting or logging in is started now.
     */
    @Override
    public void enterState() throws Exception {
        super.enterState();
        // Pending requests are tried in a fixed order, closeReader first and sendCardCommand last,
        // and the else-if chain starts at most one of them per entry. Each marker is cleared
        // before its handler runs, because every entry re-checks the markers and a marker left set
        // would start the same request again on the next return to DialogMode.
        if (getContext().conditionHasPendingCloseReader()) {
            getContext().actionClearPendingEvent();
            closeReader();
        }
        else if (getContext().conditionHasPendingOpenReader()) {
            getContext().actionClearPendingEvent();
            openReader();
        }
        else if (getContext().conditionHasPendingEjectCard()) {
            getContext().actionClearPendingEvent();
            ejectCard();
        }
        else if (getContext().conditionHasPendingDeviceMaintenance()) {
            getContext().actionClearPendingEvent();
            deviceMaintenance();
        }
        else if (getContext().conditionHasPendingCloseDialogMode()) {
            getContext().actionClearPendingEvent();
            closeDialogMode();
        }
        else if (getContext().conditionHasPendingPrintOnTerminal()) {
            getContext().actionClearPendingEvent();
            printOnTerminal();
        }
        else if (getContext().conditionHasPendingShowDialog()) {
            getContext().actionClearPendingEvent();
            showDialog();
        }
        else if (getContext().conditionHasPendingShowSignatureCapture()) {
            getContext().actionClearPendingEvent();
            showSignatureCapture();
        }
        else if (getContext().conditionHasPendingSendCardCommand()) {
            getContext().actionClearPendingEvent();
            sendCardCommand();
        }
    }

    @Override
    public void closeReader() throws Exception {
        // The request is sent before the state switch, so if actionCloseReader throws, setState is
        // not reached and the machine stays in DialogMode; the other request handlers keep the
        // same order.
        getContext().actionCloseReader();
        // Reader, card and device-maintenance requests from here go to Dialog-suffixed wait
        // states, whereas LoggedIn sends the same requests to Closed-suffixed ones.
        getContext().setState(new WaitCloseReaderDialog(getContext()));
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionOpenReader();
        getContext().setState(new WaitOpenReaderDialog(getContext()));
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionEjectCard();
        getContext().setState(new WaitEjectCardDialog(getContext()));
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionDeviceMaintenance();
        getContext().setState(new WaitDeviceMaintenanceDialog(getContext()));
    }

    @Override
    public void closeDialogMode() throws Exception {
        getContext().actionCloseDialogMode();
        getContext().setState(new WaitCloseDialogMode(getContext()));
    }

    @Override
    public void printOnTerminal() throws Exception {
        getContext().actionPrintOnTerminal();
        getContext().setState(new WaitPrintOnTerminal(getContext()));
    }

    @Override
    public void showDialog() throws Exception {
        getContext().actionShowDialog();
        getContext().setState(new WaitShowDialog(getContext()));
    }

    @Override
    public void showSignatureCapture() throws Exception {
        getContext().actionShowSignatureCapture();
        getContext().setState(new WaitShowSignatureCapture(getContext()));
    }

    @Override
    public void sendCardCommand() throws Exception {
        getContext().actionSendCardCommand();
        getContext().setState(new WaitSendCardCommand(getContext()));
    }

    /**
     * Only forwards the cancel; the state does not change.
     */
    @Override
    public void cancel() throws Exception {
        getContext().actionCancel();
    }


    /**
     * Factory through which SixmlStateFactories creates this state.
     */
    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            return new DialogMode(context);
        }
    }
}
