/*
 * Hosts the reader troubleshooting flow. Callers start it through getIntent, which packs a step, a
 * caller and an optional reader as extras. On first creation the activity hands those extras to
 * ReaderTroubleshootingViewModel, which posts a navigation command. The activity observes that
 * command and runs it with itself as the Navigation. So the view model picks the step, and the
 * activity only shows the matching fragment. The extras are read lazily, so a missing step or
 * caller fails when first creation reads it.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.databinding.SumupActivityReaderTroubleshootingBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingData
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment

class ReaderTroubleshootingActivity : SumUpBaseActivity(), Navigation {

    companion object {
        const val REQUEST_READER_TROUBLESHOOTING = 1005

        private const val EXTRA_TROUBLESHOOTING_STEP = "troubleshooting_step"
        private const val EXTRA_TROUBLESHOOTING_CALLER = "troubleshooting_caller"
        private const val EXTRA_TROUBLESHOOTED_READER = "troubleshooted_reader"

        /**
         * JvmStatic lets Java callers write ReaderTroubleshootingActivity.getIntent without going
         * through Companion.
         */
        @JvmStatic
        fun getIntent(
            context: Context,
            troubleshootingData: TroubleshootingData
        ): Intent =
            Intent(context, ReaderTroubleshootingActivity::class.java).apply {
                putExtra(EXTRA_TROUBLESHOOTING_STEP, troubleshootingData.step)
                putExtra(EXTRA_TROUBLESHOOTING_CALLER, troubleshootingData.caller)
                putExtra(EXTRA_TROUBLESHOOTED_READER, troubleshootingData.troubleshootedReader)
            }
    }

    /**
     * Scoped to this activity's ViewModelStore, so the same instance survives configuration
     * changes; the default factory can build it because its constructor takes no arguments.
     */
    private val viewModel: ReaderTroubleshootingViewModel by lazy {
        ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(ReaderTroubleshootingViewModel::class.java)
    }

    private lateinit var binding: SumupActivityReaderTroubleshootingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so injected members are set before the base class's
        // creation code runs.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        binding = SumupActivityReaderTroubleshootingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initObserver()
        // Only on first creation: after recreation the view model and the restored fragment are
        // kept, and posting again would replace the fragment.
        if (savedInstanceState == null) {
            viewModel.initTroubleshooting(troubleshootingStep, troubleshootingCaller, troubleshootedReader)
        }
    }

    private val troubleshootingStep: TroubleshootingStep by lazy {
        val value = intent?.extras?.get(EXTRA_TROUBLESHOOTING_STEP)

        // Throws IllegalArgumentException when the extra is absent or of another type; otherwise
        // the smart cast returns it as TroubleshootingStep.
        require(value is TroubleshootingStep) { "Missing $EXTRA_TROUBLESHOOTING_STEP key" }

        value
    }

    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        val value = intent?.extras?.get(EXTRA_TROUBLESHOOTING_CALLER)

        require(value is TroubleshootingCaller) { "Missing $EXTRA_TROUBLESHOOTING_CALLER key" }

        value
    }

    private val troubleshootedReader: TroubleshootedReader? by lazy {
        val value = intent?.extras?.get(EXTRA_TROUBLESHOOTED_READER)

        // An absent or mistyped extra gives null, which the view model turns into the reader
        // selection step.
        value as? TroubleshootedReader
    }

    private fun initObserver() {
        // The lambda runs with this activity as Navigation only when getContentIfNotHandled yields
        // it; observing with the activity as owner stops delivery once it is destroyed.
        viewModel.navigationCommand.observe(this) { event ->
            event.getContentIfNotHandled()?.invoke(this)
        }
    }

    /**
     * Each step method builds its fragment and passes addToBackstack = false to showFragment.
     */
    override fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtConnectionFailureFragment.newInstance(troubleshootedReader), addToBackstack = false)
    }

    override fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtResetOptionFragment.newInstance(troubleshootedReader), addToBackstack = false)
    }

    override fun showReaderNotFoundStep(caller: TroubleshootingCaller, troubleshootedReader: TroubleshootedReader) {
        showFragment(ReaderNotFoundFragment.newInstance(caller, troubleshootedReader), addToBackstack = false)
    }

    override fun showReaderSelectionStep(caller: TroubleshootingCaller) {
        showFragment(ReaderSelectionFragment.newInstance(caller), addToBackstack = false)
    }

}
