/*
 * Builds the Reader Not Found screen state and relays help taps through LiveData. init combines
 * the UI model chosen for the reader and caller with the reader's marketing name and formatted
 * serial number into one ReaderNotFoundUiState, and onHelpClicked posts the reader wrapped in an
 * Event; the nested Factory builds the view model from the two use cases.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.util.Event
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase

import javax.inject.Inject

class ReaderNotFoundViewModel @Inject internal constructor(
    private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
    private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
) : ViewModel() {

    private val _helpRequestEvent = MutableLiveData<Event<TroubleshootedReader>>()
    val helpRequestEvent: LiveData<Event<TroubleshootedReader>> = _helpRequestEvent

    /**
     * uiState has no value until init runs, so observers receive nothing before then.
     */
    private val _uiState = MutableLiveData<ReaderNotFoundUiState>()
    val uiState: LiveData<ReaderNotFoundUiState> = _uiState

    fun init(troubleshootedReader: TroubleshootedReader, troubleshootingCaller: TroubleshootingCaller) {
        val readerNotFound = getReaderNotFoundUiModelUseCase(troubleshootedReader, troubleshootingCaller)
        val readerName =  getReaderMarketingNameUseCase(troubleshootedReader.readerType)
        // postValue delivers on the main thread later, so init may run off it; if several posts
        // land before delivery, observers see only the last state.
        _uiState.postValue(
            ReaderNotFoundUiState(
                readerNotFound = readerNotFound,
                readerName = readerName,
                readerSerialNumber= troubleshootedReader.formattedSerialNumber,
            )
        )
    }

    /**
     * The event carries whichever reader the caller passes in, not the one stored in uiState.
     */
    fun onHelpClicked(troubleshootedReader: TroubleshootedReader) {
        _helpRequestEvent.postValue(Event(troubleshootedReader))
    }

    class Factory(
        private val getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase,
        private val getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase
    ): ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create ignores modelClass; requesting any other ViewModel
         * type fails with ClassCastException at the caller.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReaderNotFoundViewModel(
                getReaderNotFoundUiModelUseCase = getReaderNotFoundUiModelUseCase,
                getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
            ) as T
        }
    }
}
