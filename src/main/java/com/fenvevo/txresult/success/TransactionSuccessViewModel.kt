/*
 * Backs the transaction success screen: updateScreenData stores the screen data and publishes a
 * formatted total, plus optional cash or tip details, into a StateFlow that the screen observes.
 * handlePrintingSetup and printReceipt collect flows from the printing use cases and fold each
 * emission into that same state. A printer error clears the printing flag and then either sends a
 * one-off Bluetooth permission event through a channel or sets a notification that stays until
 * notificationDismissed clears it. Both printing methods read the lateinit screen data, so
 * updateScreenData must first have received non-null data. Dismissal is forwarded to TxResultApi
 * as an event.
 */
package com.fenvevo.txresult.success

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvevo.base.common.util.LocalMoneyFormatUtils
import com.fenvevo.print.contract.helper.FailureReasonStringMapper
import com.fenvevo.txresult.R
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.TxResultScreenEvent
import com.fenvevo.txresult.api.model.AdditionalTransactionDetails
import com.fenvevo.txresult.api.model.CashAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TipAdditionalTransactionDetails
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.success.model.CashInfo
import com.fenvevo.txresult.success.model.TipInfo
import com.fenvevo.txresult.success.model.TransactionSuccessNotification
import com.fenvevo.txresult.success.model.TransactionSuccessUiEvent
import com.fenvevo.txresult.success.model.TransactionSuccessUiState
import com.fenvevo.txresult.usecase.PrintReceiptUseCase
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError
import com.fenvevo.txresult.usecase.PrintReceiptUseCase.PrinterError.PrintJobFailed
import com.fenvevo.txresult.usecase.SetupPrintingUseCase
import logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TransactionSuccessViewModel(
    private val txResultApi: TxResultApi,
    private val setupPrintingUseCase: SetupPrintingUseCase,
    private val printReceiptUseCase: PrintReceiptUseCase,
    private val failureReasonStringMapper: FailureReasonStringMapper,
) : ViewModel() {

    /**
     * All writes go through updateUiState, whose update call applies each reducer atomically, so
     * emissions from the setup and print collectors cannot overwrite each other's changes.
     */
    private val _uiState = MutableStateFlow(TransactionSuccessUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * A channel built with the default capacity is a rendezvous channel, so send suspends until a
     * collector of events receives the value. With receiveAsFlow, each event goes to only one
     * collector.
     */
    private val _eventChannel = Channel<TransactionSuccessUiEvent>()
    val events = _eventChannel.receiveAsFlow()

    /**
     * This is set only by updateScreenData. It is read by both printing methods and, for the
     * currency, by asCashInfo and asTipInfo; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transactionSuccessScreenData: TransactionSuccessScreenData

    private fun updateUiState(reducer: (TransactionSuccessUiState) -> TransactionSuccessUiState) {
        _uiState.update(reducer)
    }

    /**
     * This is suspend because sending the permission event may wait until the screen collects it.
     */
    private suspend fun updateUiStateForPrinterError(
        printerError: PrinterError,
    ) {
        // The printing flag is reset before branching, so every error kind stops the in-progress
        // indicator, including the permission case, which sets no notification.
        updateUiState { it.copy(currentlyPrinting = false) }
        when (printerError) {
            PrinterError.RequiresPermission -> {
                // The permission request goes out as an event, not as state, and leaves any
                // current notification unchanged.
                _eventChannel.send(TransactionSuccessUiEvent.RequestBluetoothPermissionEvent)
            }
            PrinterError.InsufficientTransactionData -> {
                updateUiState {
                    it.copy(
                        notification = TransactionSuccessNotification(
                            titleRes = R.string.sumup_txresult_print_missing_transaction_data_title,
                            messageRes = R.string.sumup_txresult_print_missing_transaction_data_message,
                        ),
                    )
                }
            }
            PrinterError.ReceiptDownloadFailed -> {
                updateUiState {
                    it.copy(
                        notification = TransactionSuccessNotification(
                            titleRes = R.string.sumup_txresult_print_receipt_download_failed_title,
                            messageRes = R.string.sumup_txresult_print_receipt_download_failed_message,
                        ),
                    )
                }
            }
            is PrintJobFailed -> {
                // The failure reason inside PrintJobFailed is mapped to the title and message that
                // the notification shows.
                val title = failureReasonStringMapper.getTitleForFailureReason(
                    failureReason = printerError.reason,
                )
                val message = failureReasonStringMapper.getMessageForFailureReason(printerError.reason)
                updateUiState {
                    it.copy(notification = TransactionSuccessNotification(titleRes = title, messageRes = message))
                }
            }
            PrinterError.PrintingTimedOut -> {
                updateUiState {
                    it.copy(
                        notification = TransactionSuccessNotification(
                            titleRes = R.string.sumup_txresult_print_timed_out_title,
                            messageRes = R.string.sumup_txresult_print_timed_out_message,
                        ),
                    )
                }
            }
        }
    }

    /**
     * The notification stays in the state until this is called, so it is not replaced by a null
     * one on its own.
     */
    fun notificationDismissed() {
        updateUiState { it.copy(notification = null) }
    }

    /**
     * The returned Job lets the caller wait for or cancel the send. Because it runs in
     * viewModelScope, the send is cancelled if the view model is cleared first.
     */
    fun dismiss(): Job {
        return viewModelScope.launch {
            // TODO: what happens if a payment is still in progress?
            txResultApi.sendEvent(TxResultScreenEvent.TxSuccessScreenDismissedEvent)
        }
    }

    fun handlePrintingSetup(): Job {
        return viewModelScope.launch {
            // Each emission carries printButtonVisible and a printState holding the printing flag
            // and an optional error.
            setupPrintingUseCase(transactionSuccessScreenData.transactionMetaData)
                .collect {
                    val printerError = it.printState.printerError
                    if (printerError != null) {
                        updateUiStateForPrinterError(printerError)
                        // This return skips only the current emission: button visibility from an
                        // erroneous emission is not applied, and collection goes on with the next
                        // value.
                        return@collect
                    }
                    updateUiState { state ->
                        state.copy(
                            printButtonVisible = it.printButtonVisible,
                            currentlyPrinting = it.printState.currentlyPrinting,
                        )
                    }
                }
        }
    }

    fun printReceipt(): Job {
        return viewModelScope.launch {
            // Unlike setup, these emissions only update currentlyPrinting; button visibility is
            // left as setup last set it.
            printReceiptUseCase(transactionSuccessScreenData.transactionMetaData)
                .collect {
                    val printerError = it.printerError
                    if (printerError != null) {
                        updateUiStateForPrinterError(printerError)
                        return@collect
                    }

                    updateUiState { state ->
                        state.copy(
                            currentlyPrinting = it.currentlyPrinting,
                        )
                    }
                }
        }
    }

    /**
     * A null argument is logged and ignored, so the earlier data and state are kept. If nothing
     * was ever stored, later printing calls throw.
     */
    fun updateScreenData(transactionSuccessScreenData: TransactionSuccessScreenData?) {
        if (transactionSuccessScreenData == null) {
            Logger.log("No transaction success screen data provided!")
            return
        }
        this.transactionSuccessScreenData = transactionSuccessScreenData
        // The total is formatted once here with the transaction's currency, so the state holds a
        // ready string rather than a raw amount.
        val amountString = LocalMoneyFormatUtils.formatAmount(
            transactionSuccessScreenData.totalAmount,
            transactionSuccessScreenData.currency,
        )

        // cashInfo and tipInfo are each null unless the details are of the matching type. For
        // example, cash details yield a CashInfo and a null tipInfo.
        updateUiState {
            it.copy(
                amount = amountString,
                cashInfo = transactionSuccessScreenData.additionalTransactionDetails.asCashInfo(),
                tipInfo = transactionSuccessScreenData.additionalTransactionDetails.asTipInfo(),
            )
        }
    }

    /**
     * Formats the cash amounts in advance so they are ready for drawing; properties with the
     * suffix **Ready** hold such precomputed values.
     */
    private fun AdditionalTransactionDetails.asCashInfo(): CashInfo? {
        // The smart cast gives access to cashPaid and cashBack; both are formatted with the stored
        // currency, which updateScreenData has already assigned.
        if (this is CashAdditionalTransactionDetails) {
            return CashInfo(
                cashPaidReady = LocalMoneyFormatUtils.formatAmount(
                    this.cashPaid,
                    transactionSuccessScreenData.currency,
                ),
                cashBackReady = LocalMoneyFormatUtils.formatAmount(
                    this.cashBack,
                    transactionSuccessScreenData.currency,
                ),
            )
        }
        // Details of any other type leave cashInfo null in the state.
        return null
    }

    /**
     * Formats the tip amount in advance so it is ready for drawing; properties with the
     * suffix **Ready** hold such precomputed values.
     */
    private fun AdditionalTransactionDetails.asTipInfo(): TipInfo? {
        // The smart cast exposes tipAmount, which is formatted with the same stored currency as
        // the total.
        if (this is TipAdditionalTransactionDetails) {
            return TipInfo(
                tipAmountReady = LocalMoneyFormatUtils.formatAmount(
                    this.tipAmount,
                    transactionSuccessScreenData.currency,
                ),
            )
        }
        // Details that are not tip details leave tipInfo null in the state.
        return null
    }

    /**
     * The factory receives the four dependencies by injection and hands them unchanged to a new
     * view model on each create call.
     */
    class TransactionSuccessViewModelFactory @Inject constructor(
        private val txResultApi: TxResultApi,
        private val setupPrintingUseCase: SetupPrintingUseCase,
        private val printReceiptUseCase: PrintReceiptUseCase,
        private val failureReasonStringMapper: FailureReasonStringMapper,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create is generic over T. It returns a
         * TransactionSuccessViewModel whatever modelClass is passed.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TransactionSuccessViewModel(
                txResultApi = txResultApi,
                setupPrintingUseCase = setupPrintingUseCase,
                printReceiptUseCase = printReceiptUseCase,
                failureReasonStringMapper = failureReasonStringMapper,
            ) as T
        }
    }
}
