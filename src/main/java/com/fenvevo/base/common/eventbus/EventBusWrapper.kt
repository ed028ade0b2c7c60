package com.fenvevo.base.common.eventbus

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Wrapper for [org.greenrobot.eventbus.EventBus] that possesses methods for working with sticky
 * events in native EventBus.
 */
@Singleton
class EventBusWrapper @Inject constructor(private val eventBus: EventBus) {

//region Initialization

    init {
        // Registering here makes logEvent receive every event posted on the bus, since it
        // subscribes to Any.
        register(this)
    }

//endregion

//region Inner logic

//region EventBus Setup

    /**
     * Adds the given event to the sticky cache and then posts it.
     * Sticky events are used for saving types of information that must be sent out to all
     * subscribers.
     *
     * WARNING: using this method can lead to memory leaks, so use it only with [removeStickyEvent]
     */
    fun postStickyEvent(event: Any) {
        eventBus.postSticky(event)
    }

    /**
     * Remove event from sticky cache.
     *
     * WARNING: use this method carefully to avoid memory leaks.
     */
    fun removeStickyEvent(event: Any) {
        eventBus.removeStickyEvent(event)
    }

    /**
     * Remove all events from sticky cache.
     *
     * WARNING: use this method carefully to avoid memory leaks.
     */
    fun removeAllStickyEvents() {
        eventBus.removeAllStickyEvents()
    }

    /**
     * Get event from sticky cache.
     */
    fun <T : Any> getStickyEvent(eventClass: Class<T>): T? {
        return eventBus.getStickyEvent(eventClass)
    }

    fun postEvent(event: Any) {
        eventBus.post(event)
    }

    fun register(subscriber: Any) {
        eventBus.register(subscriber)
    }

    fun isRegistered(subscriber: Any): Boolean {
        return eventBus.isRegistered(subscriber)
    }

    fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }

    /**
     * Suspends until an event whose exact class is in classes is posted, and returns it. Returns
     * null if the timeout in milliseconds elapses first.
     */
    suspend fun waitForOneOffEventsWithTimeout(
        timeout: Long,
        classes: Array<Class<*>>
    ): Any? {
        var listener: Any? = null
        val event = withTimeoutOrNull(timeout) {
            suspendCancellableCoroutine<Any?> { continuation ->
                val listenerObject = object {
                    @Subscribe(threadMode = ThreadMode.MAIN)
                    fun onEvent(event: Any) {
                        // This compares the exact runtime class, so subclasses of a listed class
                        // do not match.
                        if (classes.contains(event.javaClass)) {
                            // Unregistering before resuming stops a later matching event from
                            // resuming the continuation a second time.
                            unregister(this)
                            continuation.resume(event)
                        }
                    }
                }
                // Kept outside the block so the listener can still be unregistered after the
                // timeout.
                listener = listenerObject
                register(listenerObject)

                // A timeout cancels this coroutine, which removes the listener from the bus.
                continuation.invokeOnCancellation {
                    unregister(listenerObject)
                    continuation.resume(null)
                }
            }
        }

        // A null result means no matching event arrived in time, so the listener must not stay
        // registered.
        if (event == null) {
            listener?.run(::unregister)
        }
        return event
    }

//endregion

//region EventBus event logging

    /**
     * Subscribes to all events posted on the bus.
     *
     * @param event published event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun logEvent(event: Any) {
    }

//endregion

//endregion
}
