/*
 * Turns a dismiss on the failed screen into a TxFailedScreenDismissedEvent sent through
 * TxResultApi, with a Dagger-built factory handing the api to the ViewModel.
 */
package com.fenvevo.txresult.failed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenvevo.txresult.api.TxResultApi
import com.fenvevo.txresult.api.TxResultScreenEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class TransactionFailedViewModel(
    private val txResultApi: TxResultApi,
) : ViewModel() {

    /**
     * Sends inside viewModelScope, so the work is cancelled once the ViewModel is cleared; the
     * launched Job is returned.
     */
    fun dismiss() = viewModelScope.launch {
        txResultApi.sendEvent(TxResultScreenEvent.TxFailedScreenDismissedEvent)
    }

    class TransactionFailedViewModelFactory @Inject constructor(
        private val txResultApi: TxResultApi
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TransactionFailedViewModel(txResultApi) as T
        }
    }
}
