/*
 * Logged-in idle state with the shift open. Each request method sends its request through a
 * context action and then moves to the wait state for that request. Logout sends a logout and
 * moves to LoggingOut. On entry it looks for a request queued while connecting or logging in and
 * starts it through those same methods, so a queued request and a direct call take one path.
 * Cancel and connect leave the state at Open, and connect is only reported as completed. The
 * session's data sits in the context; this class holds only its class-name constant.
 */
package com.velneria.timapi.statemachine.sixml.states;

import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.AbstractState;

/**
 * Logged in with the shift open, no request running.
 */
public class Open extends DefaultState {

    static final String CLASS_NAME = Open.class.getName();

    public Open(AbstractContext context) {
        super(context);
    }

    /**
     * A request queued while connecting or logging in is started now.
     */
    @Override
    public void enterState() throws Exception {
        // The inherited entry steps run before a queued request can move the machine into a wait
        // state.
        super.enterState();
        // The chain is a priority order. At most one queued request starts on each entry, and the
        // one tested earlier wins: a pending activate is taken before a pending transaction, and
        // logout is tested last.
        if (getContext().conditionHasPendingActivate()) {
            // The event is cleared before the call because the call itself leaves Open. Left in
            // place, a later entry into Open would find the same event and send it a second time.
            getContext().actionClearPendingEvent();
            activate();
        }
        else if (getContext().conditionHasPendingDeactivate()) {
            getContext().actionClearPendingEvent();
            deactivate();
        }
        else if (getContext().conditionHasPendingTransaction()) {
            getContext().actionClearPendingEvent();
            // Every branch follows the same pattern: clear, then call the public method. That
            // method sends the request and calls setState from inside this enterState.
            transaction();
        }
        else if (getContext().conditionHasPendingBalance()) {
            getContext().actionClearPendingEvent();
            balance();
        }
        else if (getContext().conditionHasPendingAgeCheck()) {
            getContext().actionClearPendingEvent();
            ageCheck();
        }
        else if (getContext().conditionHasPendingApplicationInformation()) {
            getContext().actionClearPendingEvent();
            applicationInformation();
        }
        else if (getContext().conditionHasPendingActivateServiceMenu()) {
            getContext().actionClearPendingEvent();
            activateServiceMenu();
        }
        else if (getContext().conditionHasPendingChangeSettings()) {
            getContext().actionClearPendingEvent();
            changeSettings();
        }
        else if (getContext().conditionHasPendingClientIdentification()) {
            getContext().actionClearPendingEvent();
            clientIdentification();
        }
        else if (getContext().conditionHasPendingCloseReader()) {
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
        else if (getContext().conditionHasPendingCommit()) {
            getContext().actionClearPendingEvent();
            commit();
        }
        else if (getContext().conditionHasPendingRollback()) {
            getContext().actionClearPendingEvent();
            // Rollback is tested after commit, so if both conditions held, only the commit would
            // start on this entry.
            rollback();
        }
        else if (getContext().conditionHasPendingCounterRequest()) {
            getContext().actionClearPendingEvent();
            counterRequest();
        }
        else if (getContext().conditionHasPendingDccRates()) {
            getContext().actionClearPendingEvent();
            dccRates();
        }
        else if (getContext().conditionHasPendingFinishCheckout()) {
            getContext().actionClearPendingEvent();
            finishCheckout();
        }
        else if (getContext().conditionHasPendingStartCheckout()) {
            getContext().actionClearPendingEvent();
            startCheckout();
        }
        else if (getContext().conditionHasPendingHardwareInformation()) {
            getContext().actionClearPendingEvent();
            hardwareInformation();
        }
        else if (getContext().conditionHasPendingSystemInformation()) {
            getContext().actionClearPendingEvent();
            systemInformation();
        }
        else if (getContext().conditionHasPendingInitTransaction()) {
            getContext().actionClearPendingEvent();
            initTransaction();
        }
        else if (getContext().conditionHasPendingInitTransactionWithDialog()) {
            // The plain init transaction is tested before the dialog variant, so if both held, the
            // plain one would start.
            getContext().actionClearPendingEvent();
            initTransactionWithDialog();
        }
        else if (getContext().conditionHasPendingLoyaltyData()) {
            getContext().actionClearPendingEvent();
            loyaltyData();
        }
        else if (getContext().conditionHasPendingMobileTopup()) {
            getContext().actionClearPendingEvent();
            mobileTopup();
        }
        else if (getContext().conditionHasPendingMobileTopupIssuerInfo()) {
            getContext().actionClearPendingEvent();
            mobileTopupIssuerInfo();
        }
        else if (getContext().conditionHasPendingProvideLoyaltyBasket()) {
            getContext().actionClearPendingEvent();
            provideLoyaltyBasket();
        }
        else if (getContext().conditionHasPendingProvideVasResult()) {
            getContext().actionClearPendingEvent();
            provideVasResult();
        }
        else if (getContext().conditionHasPendingOpenDialogMode()) {
            getContext().actionClearPendingEvent();
            openDialogMode();
        }
        else if (getContext().conditionHasPendingOpenMaintenanceWindow()) {
            getContext().actionClearPendingEvent();
            openMaintenanceWindow();
        }
        else if (getContext().conditionHasPendingCloseMaintenanceWindow()) {
            getContext().actionClearPendingEvent();
            closeMaintenanceWindow();
        }
        else if (getContext().conditionHasPendingReboot()) {
            getContext().actionClearPendingEvent();
            reboot();
        }
        else if (getContext().conditionHasPendingReceiptRequest()) {
            getContext().actionClearPendingEvent();
            receiptRequest();
        }
        else if (getContext().conditionHasPendingReconciliation()) {
            getContext().actionClearPendingEvent();
            reconciliation();
        }
        else if (getContext().conditionHasPendingReconfig()) {
            getContext().actionClearPendingEvent();
            reconfig();
        }
        else if (getContext().conditionHasPendingSoftwareUpdate()) {
            getContext().actionClearPendingEvent();
            softwareUpdate();
        }
        else if (getContext().conditionHasPendingTransactionInfoRequest()) {
            getContext().actionClearPendingEvent();
            transactionInfoRequest();
        }
        else if (getContext().conditionHasPendingLogout()) {
            // A queued logout starts only when none of the requests above is pending.
            getContext().actionClearPendingEvent();
            logout();
        }
    }

    @Override
    public void activate() throws Exception {
        // The request is sent before the state changes, so it is already under way when
        // ActivatingInOpen is entered.
        getContext().actionActivate();
        getContext().setState(new ActivatingInOpen(getContext()));
    }

    @Override
    public void deactivate() throws Exception {
        getContext().actionDeactivate();
        // As with activate, the action comes first and then DeactivatingInOpen is entered.
        getContext().setState(new DeactivatingInOpen(getContext()));
    }

    @Override
    public void transaction() throws Exception {
        getContext().actionTransaction();
        // Transaction, balance and most requests below wait in a class without the Open suffix.
        getContext().setState(new WaitTransaction(getContext()));
    }

    @Override
    public void balance() throws Exception {
        getContext().actionBalance();
        getContext().setState(new WaitBalance(getContext()));
    }

    @Override
    public void ageCheck() throws Exception {
        getContext().actionAgeCheck();
        // Seven requests here move to a wait class named with an Open suffix, age check among
        // them. When editing one of them, keep the action and its wait class matched.
        getContext().setState(new WaitAgeCheckOpen(getContext()));
    }

    @Override
    public void applicationInformation() throws Exception {
        getContext().actionApplicationInformation();
        getContext().setState(new WaitApplicationInformation(getContext()));
    }

    @Override
    public void activateServiceMenu() throws Exception {
        getContext().actionActivateServiceMenu();
        getContext().setState(new WaitActivateServiceMenu(getContext()));
    }

    @Override
    public void changeSettings() throws Exception {
        getContext().actionChangeSettings();
        getContext().setState(new WaitChangeSettings(getContext()));
    }

    @Override
    public void clientIdentification() throws Exception {
        getContext().actionClientIdentification();
        getContext().setState(new WaitClientIdentification(getContext()));
    }

    @Override
    public void closeReader() throws Exception {
        getContext().actionCloseReader();
        getContext().setState(new WaitCloseReaderOpen(getContext()));
    }

    @Override
    public void openReader() throws Exception {
        getContext().actionOpenReader();
        getContext().setState(new WaitOpenReaderOpen(getContext()));
    }

    @Override
    public void ejectCard() throws Exception {
        getContext().actionEjectCard();
        getContext().setState(new WaitEjectCardOpen(getContext()));
    }

    @Override
    public void deviceMaintenance() throws Exception {
        getContext().actionDeviceMaintenance();
        getContext().setState(new WaitDeviceMaintenanceOpen(getContext()));
    }

    @Override
    public void commit() throws Exception {
        getContext().actionCommit();
        getContext().setState(new WaitCommit(getContext()));
    }

    @Override
    public void rollback() throws Exception {
        getContext().actionRollback();
        getContext().setState(new WaitRollback(getContext()));
    }

    @Override
    public void counterRequest() throws Exception {
        getContext().actionCounterRequest();
        getContext().setState(new WaitCounterRequest(getContext()));
    }

    @Override
    public void dccRates() throws Exception {
        getContext().actionDccRates();
        getContext().setState(new WaitDccRates(getContext()));
    }

    @Override
    public void finishCheckout() throws Exception {
        getContext().actionFinishCheckout();
        // Finish and start checkout each have their own wait class; enterState tests finish before
        // start.
        getContext().setState(new WaitFinishCheckout(getContext()));
    }

    @Override
    public void startCheckout() throws Exception {
        getContext().actionStartCheckout();
        getContext().setState(new WaitStartCheckout(getContext()));
    }

    @Override
    public void hardwareInformation() throws Exception {
        getContext().actionHardwareInformation();
        getContext().setState(new WaitHardwareInformation(getContext()));
    }

    @Override
    public void systemInformation() throws Exception {
        getContext().actionSystemInformation();
        getContext().setState(new WaitSystemInformation(getContext()));
    }

    @Override
    public void initTransaction() throws Exception {
        getContext().actionInitTransaction();
        getContext().setState(new WaitInitTransaction(getContext()));
    }

    @Override
    public void initTransactionWithDialog() throws Exception {
        getContext().actionInitTransactionWithDialog();
        getContext().setState(new WaitInitTransactionWithDialog(getContext()));
    }

    @Override
    public void loyaltyData() throws Exception {
        getContext().actionLoyaltyData();
        getContext().setState(new WaitLoyaltyData(getContext()));
    }

    @Override
    public void mobileTopup() throws Exception {
        getContext().actionMobileTopup();
        getContext().setState(new WaitMobileTopup(getContext()));
    }

    @Override
    public void mobileTopupIssuerInfo() throws Exception {
        getContext().actionMobileTopupIssuerInfo();
        getContext().setState(new WaitMobileTopupIssuerInfo(getContext()));
    }

    @Override
    public void provideLoyaltyBasket() throws Exception {
        getContext().actionProvideLoyaltyBasket();
        getContext().setState(new WaitProvideLoyaltyBasket(getContext()));
    }

    @Override
    public void provideVasResult() throws Exception {
        getContext().actionProvideVasResult();
        getContext().setState(new WaitProvideVasResult(getContext()));
    }

    @Override
    public void openDialogMode() throws Exception {
        getContext().actionOpenDialogMode();
        getContext().setState(new WaitOpenDialogMode(getContext()));
    }

    @Override
    public void openMaintenanceWindow() throws Exception {
        getContext().actionOpenMaintenanceWindow();
        getContext().setState(new WaitOpenMaintenanceWindow(getContext()));
    }

    @Override
    public void closeMaintenanceWindow() throws Exception {
        getContext().actionCloseMaintenanceWindow();
        getContext().setState(new WaitCloseMaintenanceWindow(getContext()));
    }

    @Override
    public void reboot() throws Exception {
        getContext().actionReboot();
        // A reboot also moves to its own wait state, and what follows the terminal's answer is
        // left to WaitReboot.
        getContext().setState(new WaitReboot(getContext()));
    }

    @Override
    public void receiptRequest() throws Exception {
        getContext().actionReceiptRequest();
        getContext().setState(new WaitReceiptRequestOpen(getContext()));
    }

    @Override
    public void reconciliation() throws Exception {
        getContext().actionReconciliation();
        getContext().setState(new WaitReconciliation(getContext()));
    }

    @Override
    public void reconfig() throws Exception {
        getContext().actionReconfig();
        getContext().setState(new WaitReconfig(getContext()));
    }

    @Override
    public void softwareUpdate() throws Exception {
        getContext().actionSoftwareUpdate();
        getContext().setState(new WaitSoftwareUpdate(getContext()));
    }

    @Override
    public void transactionInfoRequest() throws Exception {
        getContext().actionTransactionInfoRequest();
        // A new request needs both a method here and a matching condition branch in enterState, or
        // a queued copy of it is never started.
        getContext().setState(new WaitTransactionInfoRequestOpen(getContext()));
    }

    @Override
    public void cancel() throws Exception {
        // The cancel is sent but the state stays Open, because no request is running and there is
        // no wait state to leave.
        getContext().actionCancel();
    }

    @Override
    public void connect() throws Exception {
        // Already connected and logged in, so a connect is only reported as completed through the
        // context, and the session is kept.
        getContext().actionSimulateConnectCompleted();
    }

    @Override
    public void logout() throws Exception {
        // Unlike in LoggedOut, this logout goes to the terminal, and LoggingOut waits for it to
        // end.
        getContext().actionLogout();
        getContext().setState(new LoggingOut(getContext()));
    }


    public static class Factory implements SixmlStateFactories.Factory {
        @Override
        public AbstractState createState(AbstractContext context) {
            // SixmlStateFactories finds this through the simple name Open plus "$Factory".
            // Renaming the class or this nested class breaks lookups of that name.
            return new Open(context);
        }
    }
}
