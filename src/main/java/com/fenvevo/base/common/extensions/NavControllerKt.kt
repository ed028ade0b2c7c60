/*
 * Navigates only if the current destination has the direction's action; otherwise, or with no
 * destination, it does nothing.
 */
package com.fenvevo.base.common.extensions

import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.navigateSafe(direction: NavDirections) {
    val action = currentDestination?.getAction(direction.actionId)
    if (action != null) {
        navigate(direction.actionId, direction.arguments)
    }
}
