/*
 * Replaces a non-null value with block's result only when they are unequal; a null value skips
 * block.
 */
package com.fenvevo.base.common.extensions

import androidx.lifecycle.MutableLiveData

inline fun <T> MutableLiveData<T>.update(block: (T) -> T) {
    value?.apply {
        val newValue = block(this)
        if (newValue != this) {
            value = newValue
        }
    }
}
