/*
 * Chooses the first troubleshooting screen from the entry step, caller and reader, and publishes
 * it as a one-time command. The command is a lambda over Navigation wrapped in Event, so the view
 * model keeps no reference to the activity; the activity applies it when the LiveData delivers.
 */
package com.fenvevo.merchant.reader.troubleshooting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep

import javax.inject.Inject

class ReaderTroubleshootingViewModel @Inject constructor(): ViewModel() {

    /**
     * Mutable only inside the view model; observers see the read-only navigationCommand.
     */
    private val _navigationCommand = MutableLiveData<Event<(Navigation) -> Unit>>()
    val navigationCommand: LiveData<Event<(Navigation) -> Unit>> = _navigationCommand

    fun initTroubleshooting(
        troubleshootingStep: TroubleshootingStep,
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader?
    ) {
        // Without a reader every step falls back to reader selection, since the other steps need
        // one; for example BT_RESET_OPTION with a null reader still calls
        // showReaderSelectionStep(caller).
        if (troubleshootedReader == null) {
            // postValue hands the value to the main thread later, so this may be called from any
            // thread; if several values are posted before delivery, only the last reaches
            // observers.
            _navigationCommand.postValue(Event { navigation: Navigation ->
                navigation.showReaderSelectionStep(caller)
            })
        } else {
            when (troubleshootingStep) {
                TroubleshootingStep.READER_SELECTION -> {
                    _navigationCommand.postValue(Event { navigation: Navigation ->
                        navigation.showReaderSelectionStep(caller)
                    })
                }
                TroubleshootingStep.READER_NOT_FOUND -> {
                    _navigationCommand.postValue(Event { navigation: Navigation ->
                        navigation.showReaderNotFoundStep(caller, troubleshootedReader)
                    })
                }
                TroubleshootingStep.BT_RESET_OPTION -> {
                    _navigationCommand.postValue(Event { navigation: Navigation ->
                        navigation.showBtResetOptionStep(troubleshootedReader)
                    })
                }
                TroubleshootingStep.BT_CONNECTION_FAILURE -> {
                    _navigationCommand.postValue(Event { navigation: Navigation ->
                        navigation.showBtConnectionFailureStep(troubleshootedReader)
                    })
                }
            }
        }
    }

}
