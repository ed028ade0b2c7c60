package com.fenvevo.base.common.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

/**
 * Navigates up if there is something to navigate up to.
 * If we reach root destination, then finishes Activity
 *
 * @return false if the fragment is not added, true otherwise
 */
fun Fragment.navigateUpOrFinish(): Boolean {
    // findNavController and requireActivity throw once the fragment is detached, so return early
    // instead.
    if (!isAdded) return false
    val navController = findNavController()
    if (!navController.navigateUp()) {
        requireActivity().finish()
    }
    return true
}

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T) =
    FragmentViewBindingDelegate(viewBindingFactory)

/**
 * Tied to the view lifecycle, so coroutines are cancelled on view destruction; viewLifecycleOwner
 * throws when no view exists.
 */
val Fragment.viewScope: LifecycleCoroutineScope
    get() = viewLifecycleOwner.lifecycleScope
