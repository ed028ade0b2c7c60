/*
 * Shows the transaction-failed screen and reports its dismissal. onAttach injects the ViewModel
 * factory, onViewCreated wires the dismiss button, and a tap forwards to
 * TransactionFailedViewModel, which sends the event.
 */
package com.fenvevo.txresult.failed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.txresult.R
import com.fenvevo.txresult.api.TransactionResultFragment
import com.fenvevo.txresult.api.di.dagger.TxResultDaggerHandler
import com.fenvevo.txresult.databinding.FragmentTransactionFailedBinding
import com.fenvevo.txresult.util.adjustLayout
import javax.inject.Inject

internal class TransactionFailedFragment : TransactionResultFragment(R.layout.fragment_transaction_failed) {

    private val binding by viewBinding(FragmentTransactionFailedBinding::bind)

    @Inject
    lateinit var viewModelFactory: TransactionFailedViewModel.TransactionFailedViewModelFactory

    /**
     * Lazy so the ViewModel is built only on first use, after onAttach has injected
     * viewModelFactory; reading it earlier would throw because the lateinit field is still unset.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[TransactionFailedViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TxResultDaggerHandler.txResultInternalComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        requireActivity().adjustLayout()
    }

    private fun setupViews() {
        // The lambda reads viewModel only on a tap, so the ViewModel is first created then.
        binding.btnDismiss.setOnClickListener { viewModel.dismiss() }
    }
}
