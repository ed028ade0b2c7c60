/*
 * Lazily creates a fragment's view binding on first read and caches it while the view exists.
 * getValue builds the binding from requireView and registers the inner observer on the view
 * lifecycle. The observer's onDestroy unregisters itself and clears the cache, so the next view
 * gets a fresh binding.
 */
package com.fenvevo.base.common.extensions

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding> (
    private val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var viewBinding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (viewBinding != null) {
            return viewBinding!!
        }

        // requireView throws if the binding is read before a view exists or after it is gone.
        val view = thisRef.requireView()
        thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        return viewBindingFactory(view).apply {
            viewBinding = this
        }
    }

    inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())
        override fun onCreate(owner: LifecycleOwner) {
            // no-op
        }

        override fun onResume(owner: LifecycleOwner) {
            // no-op
        }

        override fun onStart(owner: LifecycleOwner) {
            // no-op
        }

        override fun onStop(owner: LifecycleOwner) {
            // no-op
        }

        override fun onPause(owner: LifecycleOwner) {
            // no-op
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            // The clearing is posted to the main thread, so code running in the same teardown pass
            // can still read the binding.
            mainHandler.post { viewBinding = null }
        }
    }
}
