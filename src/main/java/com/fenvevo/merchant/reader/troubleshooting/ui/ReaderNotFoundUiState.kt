package com.fenvevo.merchant.reader.troubleshooting.ui

/**
 * Holds the UI state for the Reader Not Found screen
 */
data class ReaderNotFoundUiState(val readerNotFound: ReaderNotFoundUiModel,
                                 val readerName : String,
                                 val readerSerialNumber : String?
)
