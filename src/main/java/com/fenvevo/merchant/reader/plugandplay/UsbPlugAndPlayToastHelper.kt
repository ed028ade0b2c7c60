/*
 * Shows a custom long toast for one of three USB connection states, always on the main dispatcher.
 * Each state maps to a toast style and a message string; the style supplies the icon, its tint and
 * the border colour of the background. The layout is inflated with a themed context, and if that
 * fails it is retried with a second theme wrapped on top.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.InflateException
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.gms.internal.mlkit_vision_barcode.h6_2
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.merchant.reader.R
import app.res.DimenResources
import app.res.DrawableResources
import app.res.IdResources
import app.res.LayoutResources
import app.res.StyleResources
import toast.ToastStyle
import javax.inject.Inject
import kotlinx.coroutines.withContext

class UsbPlugAndPlayToastHelper @Inject constructor(
    private val context: Context,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) {

    suspend fun showToast(connectionState: ConnectionState) {
        withContext(dispatcherProvider.main) {
            // Success uses the Confirm style; failure and disconnect both use Notify and differ
            // only in their message.
            val (style, messageId) = when (connectionState) {
                ConnectionState.USB_CONNECTION_SUCCESSFUL -> {
                    ToastStyle.Confirm to R.string.sumup_solo_plug_and_play_connection_success_message
                }

                ConnectionState.USB_CONNECTION_FAILED -> {
                    ToastStyle.Notify to R.string.sumup_solo_plug_and_play_connection_failure_message
                }

                ConnectionState.USB_DISCONNECTED -> {
                    ToastStyle.Notify to R.string.sumup_solo_plug_and_play_connection_disconnected_message
                }
            }
            // Declared var because the catch below re-wraps it with a second theme; later steps
            // use whichever context inflated the view.
            var themedContext = ContextThemeWrapper(context, R.style.SumUpTheme)
            val message = context.resources.getString(messageId)

            // A null from inflate is turned into InflateException so it takes the same retry path;
            // if the retry fails too, its exception, or the NullPointerException from !!, escapes
            // showToast to the caller.
            val toastView = try {
                LayoutInflater.from(themedContext)
                    .inflate(LayoutResources.sumup_notification_toast, null)
                    ?: throw InflateException()
            } catch (inflateException: InflateException) {
                themedContext =
                    ContextThemeWrapper(themedContext, StyleResources.CircuitUITheme)
                LayoutInflater.from(themedContext)
                    .inflate(LayoutResources.sumup_notification_toast, null)!!
            }

            // The title shows the message and is hidden when the message is blank; the description
            // is always cleared and hidden, so the toast carries one line of text at most.
            toastView.findViewById<TextView>(IdResources.tv_notification_toast_title)?.apply {
                text = message
                isVisible = message.isNotBlank()
            }

            toastView.findViewById<TextView>(IdResources.tv_notification_toast_description)?.apply {
                text = null
                isVisible = false
            }

            val iconId = style.iconRes()
            val colorId = style.colorRes()

            // Icon and tint come from the style; the safe calls skip any view the layout lacks.
            toastView.findViewById<AppCompatImageView>(IdResources.iv_notification_toast_icon)
                ?.apply {
                    setImageResource(iconId)
                    setColorFilter(h6_2.a(context, colorId))
                    isVisible = true
                }

            (
                ContextCompat
                    .getDrawable(
                        themedContext,
                        DrawableResources.sumup_notification_toast_background
                    ) as GradientDrawable
                )
                .apply {
                    // The drawable is cast to GradientDrawable, so any other drawable type throws
                    // ClassCastException; the stroke width is the dimension truncated to whole
                    // pixels and its colour matches the icon tint.
                    setStroke(
                        themedContext.resources
                            .getDimension(DimenResources.sumup_notification_toast_stroke_size).toInt(),
                        h6_2.a(themedContext, style.colorRes())
                    )
                    toastView.background = this
                }

            // Assigning view makes this a custom-view toast, shown for Toast.LENGTH_LONG.
            Toast(themedContext)
                .apply {
                    view = toastView
                    duration = Toast.LENGTH_LONG

                    setGravity(
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                        0,
                        themedContext.resources
                            .getDimension(DimenResources.sumup_simple_toast_margin_bottom).toInt()
                    )

                    setGravity(
                        Gravity.BOTTOM,
                        0,
                        context.resources
                            .getDimension(R.dimen.margin_16x).toInt()
                    )
                }
                .apply { show() }
        }
    }

    /**
     * The three cases showToast maps to a style and message; the controller picks one from the
     * connection result or from a detach event.
     */
    enum class ConnectionState {
        USB_CONNECTION_SUCCESSFUL,
        USB_CONNECTION_FAILED,
        USB_DISCONNECTED
    }
}
