package com.fenvevo.base.common.extensions

import android.app.Activity
import android.content.Intent
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Returns an Intent extra property as a lazy property delegate.
 */
inline fun <reified T> Activity.extra(
    key: String
): Lazy<T?> = lazy(mode = LazyThreadSafetyMode.NONE) { intent.extras?.get(key) as T? }

fun AppCompatActivity.getNavController(@IdRes id: Int) : NavController {
    // Throws if no fragment has this id or if it is not a NavHostFragment.
    return ((supportFragmentManager.findFragmentById(id)) as NavHostFragment).navController
}

/**
 * Helper method to observe LiveData, avoiding unnecessary warnings.
 */
inline fun <reified T> LifecycleOwner.observe(liveData: LiveData<T>, crossinline callback: (T?) -> Unit) {
    // The callback takes T? because LiveData may hold a null value.
    liveData.observe(this, { callback(it) })
}

/**
 * Recreates the Activity with given intent. [AppCompatActivity.recreate] cannot be used
 * in a case of changed configuration or locale.
 */
fun Activity.recreateWithIntent(intent: Intent, overrideTransition: Boolean = true) {
    // Finishing first keeps this instance off the back stack once the new one starts.
    finish()
    startActivity(intent)
    if(overrideTransition) {
        // Zero animations make the swap look like an in-place reload.
        overridePendingTransition(0, 0)
    }
}
