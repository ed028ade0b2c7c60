/*
 * Shows the result screen for a successful transaction: the total amount, an optional cash or tip
 * line, a receipt print button and a dismissible notification. Dependencies are injected in
 * onAttach. onViewCreated wires clicks and observers, then passes the screen data from the
 * arguments to the view model. Each state the view model emits redraws the views, and each button
 * tap or notification dismissal is forwarded back to the view model. The fragment must be built
 * through newInstance, or the arguments that onViewCreated reads will be missing.
 */
package com.fenvevo.txresult.success

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.txresult.R
import com.fenvevo.txresult.api.TransactionResultFragment
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler
import com.fenvevo.txresult.api.model.TransactionSuccessScreenData
import com.fenvevo.txresult.databinding.FragmentTransactionSuccessBinding
import com.fenvevo.txresult.success.model.TransactionSuccessUiEvent
import com.fenvevo.txresult.success.model.TransactionSuccessUiState
import com.fenvevo.txresult.util.adjustLayout
import javax.inject.Inject
import kotlinx.coroutines.launch

class TransactionSuccessFragment : TransactionResultFragment(R.layout.fragment_transaction_success) {

    private val binding by viewBinding(FragmentTransactionSuccessBinding::bind)

    @Inject
    lateinit var viewModelFactory: TransactionSuccessViewModel.TransactionSuccessViewModelFactory
    /**
     * Lazy so the factory is read only on first use, after onAttach has injected it; touching
     * viewModel earlier would throw on the uninitialized lateinit.
     */
    internal val viewModel: TransactionSuccessViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(TransactionSuccessViewModel::class.java)
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view lifecycle reaches STARTED and is cancelled on
            // STOPPED, so views are never updated while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Separate coroutines let state and events be collected side by side; a collect
                // that never completes would otherwise block the second one.
                launch { viewModel.uiState.collect { state -> handleNewUiState(state) } }
                launch { viewModel.events.collect { event -> handleUiStateEvent(event) } }
            }
        }
    }

    internal fun handleNewUiState(uiState: TransactionSuccessUiState) {
        with(binding) {
            updateTransactionInfo(uiState)
            updatePrintButton(uiState)
            updateNotification(uiState)
        }
    }

    internal fun handleUiStateEvent(uiStateEvent: TransactionSuccessUiEvent) {
        when (uiStateEvent) {
            TransactionSuccessUiEvent.RequestBluetoothPermissionEvent -> {
                // Nothing to do for this event.
            }
        }
    }

    private fun setupViews() {
        with(binding.notificationAndButtons) {
            btnDone.setOnClickListener { _ ->
                viewModel.dismiss()
            }
            btnPrint.setOnClickListener {
                viewModel.printReceipt()
            }
            toastNotification.setOnDismissClickedListener {
                viewModel.notificationDismissed()
            }
        }
    }

    private fun FragmentTransactionSuccessBinding.updateNotification(uiState: TransactionSuccessUiState) {
        // A null notification leaves the toast as it already is; this only ever makes it visible,
        // and a null title keeps whatever title was set before.
        uiState.transactionSuccessNotification?.let {
            with(this.notificationAndButtons.toastNotification) {
                val title = it.titleStringRes
                if (title != null) {
                    setTitle(getString(title))
                }
                setMessage(getString(it.messageStringRes))
                isVisible = true
            }
        }
    }

    private fun FragmentTransactionSuccessBinding.updatePrintButton(uiState: TransactionSuccessUiState) {
        val printButton = this.notificationAndButtons.btnPrint
        printButton.visibility =
            if (uiState.showPrintButton) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // While printing, the button is disabled and shows the in-progress label, so repeated taps
        // cannot start another print.
        printButton.isEnabled = !uiState.printingInProgress
        printButton.text = getString(
            if (uiState.printingInProgress) {
                R.string.sumup_txresult_print_in_progress
            } else {
                R.string.sumup_txresult_print_receipt
            }
        )
    }

    private fun FragmentTransactionSuccessBinding.updateTransactionInfo(uiState: TransactionSuccessUiState) {
        tvAmount.text = uiState.totalAmount
        uiState.cashInfo?.let {
            tvDetails.text =
                getString(R.string.sumup_txresult_cash_result_info, it.cashPaid, it.cashBack)
            tvDetails.isVisible = true
        }
        // Runs after the cash block, so when both cash and tip info are present the tip text
        // replaces the cash text.
        uiState.tipInfo?.let {
            tvDetails.text =
                getString(R.string.sumup_txresult_tip_result_info, it.tipAmount)
            tvDetails.isVisible = true
        }
        // The details line is hidden only when neither cash nor tip info is present.
        if (uiState.cashInfo == null && uiState.tipInfo == null) {
            tvDetails.isGone = true
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated touches viewModel, because the lazy getter needs the
        // injected factory.
        TxResultDaggerHandler.txResultInternalComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        setupObservers()
        requireActivity().adjustLayout()
        viewModel.updateScreenData(
            requireArguments().getParcelable<TransactionSuccessScreenData>(SCREEN_DATA)
        )
        viewModel.handlePrintingSetup()
    }

    companion object {
        private const val SCREEN_DATA = "screen_data"

        /**
         * Stores the screen data under SCREEN_DATA; creating the fragment without this leaves no
         * arguments, and requireArguments then throws in onViewCreated.
         */
        fun newInstance(transactionSuccessScreenData: TransactionSuccessScreenData) =
            TransactionSuccessFragment().apply {
                arguments = bundleOf(SCREEN_DATA to transactionSuccessScreenData)
            }
    }
}
