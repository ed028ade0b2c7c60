/*
 * Provides a radio list row that inflates its layout into itself and looks up the title,
 * description, radio button and divider by id on first access. Clicks on the row, and on a
 * description when one is shown, are forwarded to the radio button with performClick. setChecked
 * switches the row background between two theme colour attributes and sets the button's state.
 * Nothing here listens to the button, so callers keep the two in step by calling setChecked.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.res.AttrResources
import app.res.IdResources
import app.res.LayoutResources

import com.google.android.gms.internal.mlkit_vision_barcode.h6_2

class SumUpRadioButtonItem @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE
) : ConstraintLayout(
    context,
    attributes,
    defStyleAttr
) {
    /**
     * NONE adds no synchronization around the first lookup; each lookup needs the inflated layout,
     * or findViewById returns null into a non-null type.
     */
    private val titleViewLazy: Lazy<TextView> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(
            IdResources.title_view
        )
    }

    private val descriptionViewLazy: Lazy<TextView> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(
            IdResources.description_view
        )
    }

    private val radioButtonViewLazy: Lazy<RadioButton> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(
            IdResources.radio_button_view
        )
    }

    private val dividerLazy: Lazy<View> = lazy(LazyThreadSafetyMode.NONE) {
        findViewById(
            IdResources.divider
        )
    }

    private val titleView by titleViewLazy
    private val descriptionView by descriptionViewLazy
    /**
     * This is the only child view exposed to callers.
     */
    val radioButtonView by radioButtonViewLazy
    private val divider by dividerLazy

    init {
        inflate(context, LayoutResources.sumup_radio_button_list_item, this)
        isClickable = true
        isFocusable = true
        // The row forwards its click to the radio button.
        setOnClickListener { radioButtonView.performClick() }
        // Padding is reset to zero after inflation, replacing any padding from the attributes.
        setPadding(0, 0, 0, 0)
    }

    fun setChecked(checked: Boolean) {
        val colorAttribute = if (checked)
            AttrResources.circuitUi_tokens_background_Accent
        else
            AttrResources.circuitUi_tokens_background_Transparent
        // The colour comes from the checked state: the accent token when checked and the
        // transparent token otherwise.
        setBackgroundColor(h6_2.a(context, colorAttribute))
        radioButtonView.isChecked = checked
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
        // This re-registers the forwarding listener and replaces any row click listener a caller
        // set earlier.
        setOnClickListener { radioButtonView.performClick() }
    }

    fun setDescription(description: CharSequence?) {
        // isNullOrEmpty still shows whitespace-only text such as " ", unlike the header bar's
        // blank check.
        if (description.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = description
            descriptionView.setOnClickListener { radioButtonView.performClick() }
        }
    }

    companion object {
        /**
         * Zero means that no default style attribute is applied.
         */
        const val DEFAULT_VALUE: Int = 0
    }
}
