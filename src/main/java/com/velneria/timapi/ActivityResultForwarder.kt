/*
 * Sends string requests to another app and routes string responses back, using the activity result
 * API. On construction it observes the given lifecycle. Next, onCreate registers a launcher under
 * a fixed key, and sendMessage launches it. The endpoint builds the outgoing intent and parses the
 * returned one. The endpoint setter, sendMessage, the response callback and both contract methods
 * all lock this object's monitor. The launcher is unregistered on destroy.
 */
package com.velneria.timapi

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.velneria.timapi.comm.IntentCommEndpoint
import java.util.logging.Logger

/**
 * Implements [DefaultLifecycleObserver] to provide the infrastructure for forwarding a request to an external app and a response from the external
 * app. A single instance will be registered as observer on a lifecycle. You need to provide an [IntentCommEndpoint].
 */
open class ActivityResultForwarder(private val registry: ActivityResultRegistry, lifecycle: Lifecycle): DefaultLifecycleObserver {
  /**
   * This key is a public instance field with one fixed value, so every forwarder registers its
   * launcher under the same key.
   */
  @JvmField
  val ACTIVITY_RESULT_LAUNCHER_KEY = "com.worldline.sixml.ACTIVITY_RESULT_LAUNCHER"
  /**
   * The launcher is null before onCreate and after onDestroy, and sendMessage throws while it is
   * null.
   */
  private var launcher: ActivityResultLauncher<String>? = null

  /**
   * Will be called with a response. This will be a response to any request passed to
   * [sendMessage].
   */
  @get:Synchronized
  @set:Synchronized
  open var endpoint: IntentCommEndpoint? = null
    set(endpoint) {
      logger.entering(CLASS_NAME, "setEndpoint()", endpoint)
      // The synchronized setter shares its lock with the contract methods. This means swapping the
      // endpoint cannot interleave with intent creation or result parsing.
      field = endpoint
      logger.exiting(CLASS_NAME, "setEndpoint()")
    }

  init {
    logger.entering(CLASS_NAME, "<constructor>")
    lifecycle.addObserver(this)
    logger.exiting(CLASS_NAME, "<constructor>")
  }

  @Synchronized
  private fun responseReceived(response: String?) {
    logger.entering(CLASS_NAME, "responseReceived()", response)
    // When no endpoint is set, the response is dropped without any error.
    endpoint?.responseReceived(response)
    logger.exiting(CLASS_NAME, "responseReceived()")
  }

  // implementation of DefaultLifecycleObserver

  override fun onCreate(owner: LifecycleOwner) {
    logger.entering(CLASS_NAME, "onCreate()")
    // Registering with the owner ties the launcher to its lifecycle. The callback passes each
    // parsed response to responseReceived.
    launcher = registry.register(ACTIVITY_RESULT_LAUNCHER_KEY, owner, ResultContract()) { response: String? -> responseReceived(response) }
    logger.exiting(CLASS_NAME, "onCreate()")
  }

  override fun onStart(owner: LifecycleOwner) {
    // no-op
  }

  override fun onResume(owner: LifecycleOwner) {
    // no-op
  }

  override fun onPause(owner: LifecycleOwner) {
    // no-op
  }

  override fun onStop(owner: LifecycleOwner) {
    // no-op
  }

  override fun onDestroy(owner: LifecycleOwner) {
    logger.entering(CLASS_NAME, "onDestroy()")
    if (launcher != null) {
      // Unregistering frees the key in the registry, and clearing the field makes later
      // sendMessage calls throw instead of launching.
      launcher!!.unregister()
      launcher = null
    }
    logger.exiting(CLASS_NAME, "onDestroy()")
  }

  /**
   * Sends a message to the endpoint.
   */
  @Synchronized
  open fun sendMessage(request: String) {
    logger.entering(CLASS_NAME, "sendMessage()", request)
    // launch returns Unit, so the elvis branch fires only when the launcher is null.
    launcher?.launch(request) ?: throw IllegalStateException("launcher not ready")
    logger.exiting(CLASS_NAME, "sendMessage()")
  }

  open inner class ResultContract : ActivityResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String): Intent {
      logger.entering("$CLASS_NAME.ResultContract", "createIntent")
      val result: Intent
      synchronized(this@ActivityResultForwarder) {
        // Building an intent without an endpoint is an error, whereas parsing simply yields null
        // when no endpoint is set.
        val  ife = endpoint ?: throw IllegalStateException("endpoint not present")
        result = ife.createIntent(input)
      }
      logger.exiting("$CLASS_NAME.ResultContract", "createIntent")
      return result
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
      logger.entering("$CLASS_NAME.ResultContract", "parseResult")
      val result: String?
      synchronized(this@ActivityResultForwarder) {
        // The result code is ignored; only the endpoint decides what the returned intent means.
        result = endpoint?.parseResult(intent)
      }
      logger.exiting("$CLASS_NAME.ResultContract", "parseResult")
      return result
    }
  }

  companion object {
    const val CLASS_NAME = "com.velneria.timapi.ActivityResultForwarder"
    /**
     * The logger is named after the canonical class name. The entering and exiting calls log at
     * the FINER level.
     */
    private val logger = Logger.getLogger(ActivityResultForwarder::class.java.canonicalName)
  }
}
