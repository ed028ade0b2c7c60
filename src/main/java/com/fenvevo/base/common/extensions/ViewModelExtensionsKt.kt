package com.fenvevo.base.common.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Launches a coroutine in the ViewModel's scope.
 */
fun <T : ViewModel> T.launch(block: suspend T.() -> Unit) {
    // Cancelled when the ViewModel is cleared; block runs with the ViewModel as receiver.
    viewModelScope.launch {
        block()
    }
}
