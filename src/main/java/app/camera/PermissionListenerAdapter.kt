/*
 * Binds a function reference to an ActivityPluginBinding receiver. Invoking it with a permission
 * result listener registers that listener on the bound activity and returns Unit.
 */
package app.camera

import app.functional.UnaryInvokable

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference that registers a permission result listener on the bound activity.
 */
class PermissionListenerAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), UnaryInvokable {
    override fun invoke(p1: Any?): Any? {
        // Any other argument type fails here with ClassCastException.
        val listener = p1 as PluginRegistry.RequestPermissionsResultListener
        (receiver as ActivityPluginBinding).addRequestPermissionsResultListener(listener)
        return Unit
    }
}
