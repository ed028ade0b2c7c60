/*
 * Wires ReaderWebViewFragment into Hilt. It wraps the host context in an ITaxService wrapper,
 * lazily builds one TextCallbackStub component manager, and injects the subclass on attach. Both
 * onAttach overloads build the wrapped context first and then call inject(), and the injected flag
 * limits injection to one run. getContext() and onGetLayoutInflater() hand out ITaxService
 * wrappers, so views inflated by the fragment see the wrapped context.
 */
package com.fenvevo.merchant.reader.webview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.ui.SumUpBaseFragment
import components.HiltComponentHelper
import contexts.ApplicationContextHelper
import hiltconfig.HiltConstants
import holders.CallbackStub
import java.util.Objects
import managers.ITaxService
import managers.PinPlusReaderListener
import managers.TextCallbackStub

abstract class Hilt_ReaderWebViewFragment : SumUpBaseFragment, CallbackStub {        constructor() : super()
        /**
         * Passes a layout resource straight to the superclass constructor.
         */
        constructor(
    @LayoutRes contentLayoutId: Int,
        ) : super(contentLayoutId)

    /**
     * Volatile, so a manager published inside the synchronized block is visible to threads that
     * read it outside the lock in componentManager().
     */
    @Volatile
    private var componentManager: TextCallbackStub? = null

    private val componentManagerLock = Any()

    /**
     * Never set to true in this class, so getContext() returns null whenever the host context is
     * null.
     */
    private var disableGetContextFix: Boolean = false

    /**
     * Both onAttach overloads call inject(); this flag makes the injector run at most once per
     * fragment instance.
     */
    private var injected: Boolean = false

    /**
     * Cached wrapper around the host context, built once by initializeComponentContext() and then
     * reused.
     */
    private var componentContext: ContextWrapper? = null

    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * Returns early once componentContext is set. Otherwise it builds the wrapper with a null
     * inflater, registers a PinPlusReaderListener on this fragment's lifecycle, and then resolves
     * the application's component.
     */
    private fun initializeComponentContext() {
        if (componentContext != null) {
            return
        }
        // requireNonNull throws NullPointerException if the fragment has no host context yet.
        val contextWrapper = ITaxService(Objects.requireNonNull(super.getContext()))
        val lifecycleObserver = PinPlusReaderListener(contextWrapper)
        contextWrapper.inflater = null
        lifecycle.addObserver(lifecycleObserver)
        componentContext = contextWrapper
        val context = super.getContext()
        HiltConstants.value
        // Resolving the component from the application context.
        HiltComponentHelper.getComponent(ApplicationContextHelper.getApplication(context!!.applicationContext)).javaClass
    }

    /**
     * The unsynchronized read is the fast path. The second read inside the lock stops two threads
     * that both saw null from creating two managers.
     */
    final override fun componentManager(): TextCallbackStub {
        var localComponentManager = componentManager
        if (localComponentManager == null) {
            synchronized(componentManagerLock) {
                localComponentManager = componentManager
                if (localComponentManager == null) {
                    localComponentManager = createComponentManager()
                    componentManager = localComponentManager
                }
            }
        }
        return localComponentManager!!
    }

    /**
     * Open so a subclass can supply another manager; componentManager() calls it at most once per
     * instance.
     */
    open fun createComponentManager() =
        TextCallbackStub(this)

    /**
     * Resolves this fragment's component, then returns the superclass factory unchanged.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        HiltComponentHelper.getComponent(this).javaClass
        return defaultFactory
    }

    open fun inject(): Unit {
        if (!injected) {
            // The flag is set before the injector call, so a repeated call during injection does
            // not inject twice.
            injected = true
            (generatedComponent() as ReaderWebViewFragment_GeneratedInjector).injectReaderWebViewFragment(this as ReaderWebViewFragment)
        }
    }

    /**
     * Each call builds a fresh ITaxService that keeps the original inflater and is observed by the
     * lifecycle. The returned clone is bound to that wrapper, so inflated views get it as their
     * context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val contextWrapper = ITaxService(Objects.requireNonNull(inflater.context))
        val lifecycleObserver = PinPlusReaderListener(contextWrapper)
        contextWrapper.inflater = inflater
        lifecycle.addObserver(lifecycleObserver)
        return inflater.cloneInContext(contextWrapper)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    /**
     * Rejects re-attachment to a different activity. It unwraps componentContext through
     * ContextWrapper layers until it reaches an Activity or a non-wrapper, then compares by
     * identity. For example, wrapper → ActivityA checked against ActivityB throws. On first attach
     * componentContext is null, so the check passes.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        val hasAttachedActivity = if (contextWrapper != null) {
            var baseContext: Context = contextWrapper
            while (baseContext is ContextWrapper && baseContext !is Activity) {
                baseContext = baseContext.baseContext
            }
            baseContext === activity
        } else {
            true
        }
        if (!hasAttachedActivity) {
            throw IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        }
        initializeComponentContext()
        inject()
    }

    /**
     * Delegates to componentManager(), so the first call here also creates the manager.
     */
    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }
}
