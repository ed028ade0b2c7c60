/*
 * Appends an item only when the condition holds, and creator runs only then.
 */
package com.fenvevo.base.common.util

fun <T> MutableList<T>.addItemIf(condition: Boolean, creator: () -> T) {
    if (condition)
        add(creator())
}
