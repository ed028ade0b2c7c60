/*
 * Base for design-system Material buttons: the constructor fixes text, focus and width defaults,
 * and subclasses supply only a text color resource. Setting size updates padding and corner
 * radius, and onMeasure forces an exact height per size and then re-applies icon padding and tint
 * on every pass. withExtraOptions ties the chevron to end gravity, because setIconGravity rejects
 * end gravities without it and rejects every gravity on KILO buttons. Pressing shifts the top
 * inset by a fixed amount, and releasing restores it.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import colors.ColorHelper
import com.google.android.gms.internal.mlkit_vision_barcode.c6_2
import com.google.android.gms.internal.mlkit_vision_barcode.d6_2
import com.google.android.gms.internal.mlkit_vision_barcode.h6_2
import com.google.android.material.button.MaterialButton
import logging.Logger2

abstract class SumUpButtonBase(
    context: Context,
    attrs: AttributeSet?,
) : MaterialButton(context, attrs) {

    // When set, a chevron icon for more options is shown
    @JvmField
    var withExtraOptions = false

    /**
     * The setter does not run for the initial GIGA value, so padding and corner radius change only
     * once size is assigned.
     */
    open var size: ButtonSize = ButtonSize.GIGA
        set(value) {
            field = value
            setPadding(context.resources.getDimension(value.paddingRes).toInt())
            setButtonCornerRadius(context.resources.getDimension(value.cornerRadiusRes).toInt())
        }

    /**
     * Read once; setPressed adds and removes exactly this amount, so the inset returns to its
     * start value.
     */
    private val pressedTopInset: Int =
        c6_2.a(context, com.fenvevo.designlib.foundations.R.dimen.button_pressed_top_inset_spacing)

    /**
     * Runs after MaterialButton's constructor has applied the XML attributes, so the length check
     * sees only the initial text.
     */
    init {
        // Setting accessibility properties
        isAllCaps = false
        isClickable = true
        isFocusable = true
        maxLines = 1

        // Longer text is only logged and kept, with maxLines = 1 holding it to one line.
        if (text.length > SUM_UP_BUTTON_MAX_CHAR_COUNT) {
            Logger2.log("Button text cannot exceed $SUM_UP_BUTTON_MAX_CHAR_COUNT characters")
        }

        // Text size comes from the theme attribute, scaled through the resources
        textSize = h6_2.d(
            resources,
            h6_2.c(context, com.fenvevo.designlib.foundations.R.attr.sumupButtonTextSize),
        )

        typeface = Typeface.DEFAULT_BOLD

        maxWidth = h6_2.c(context, com.fenvevo.designlib.foundations.R.attr.sumupButtonMaxWidth).toInt()

        setButtonMinWidth(
            c6_2.a(context, com.fenvevo.designlib.foundations.R.dimen.button_min_width),
        )

        // Drops Material's press elevation animation, so the inset shift in setPressed is the only
        // pressed feedback.
        stateListAnimator = null
        setGravity(Gravity.CENTER)
    }

    private fun setButtonCornerRadius(buttonCornerRadius: Int) {
        cornerRadius = buttonCornerRadius
    }

    fun applyBackground(@DrawableRes drawableRes: Int) {
        background = h6_2.b(context, drawableRes)
    }

    /**
     * Sets iconGravity through the overridden setter, so on KILO size, or without
     * withExtraOptions, the gravity stays unchanged.
     */
    fun applyChevronIcon() {
        icon = h6_2.b(context, com.fenvevo.designlib.foundations.R.drawable.sumup_ic_chevron_down_24)
        iconTint = ColorHelper.getColorStateList(getContext(), getTextColorRes())
        iconGravity = ICON_GRAVITY_END
    }

    fun applyIconTint(
        @ColorRes colorRes: Int,
    ) {
        // With extra options the chevron is applied when missing and tinted with the text color,
        // so colorRes is ignored.
        if (withExtraOptions) {
            // Only a missing icon gets the chevron, so an icon set earlier is kept and only
            // retinted.
            if (icon == null) {
                applyChevronIcon()
            } else {
                iconTint = ColorHelper.getColorStateList(getContext(), getTextColorRes())
            }
        } else {
            iconTint = ColorHelper.getColorStateList(getContext(), colorRes)
        }
    }

    /**
     * Called from onMeasure on every pass, so iconPadding and iconTint set from outside are
     * overwritten at the next measure.
     */
    fun applyIconStyle(
        @ColorRes colorRes: Int,
    ) {
        iconPadding = c6_2.a(
            context,
            com.fenvevo.designlib.foundations.R.dimen.button_icon_text_margin_giga,
        )
        applyIconTint(colorRes)
    }

    @ColorRes
    abstract fun getTextColorRes(): Int

    /**
     * Final, so subclasses cannot change sizing; the width spec passes through, while the height
     * is forced EXACTLY to the size's attribute, e.g. KILO always measures to
     * sumupButtonHeightKilo.
     */
    public final override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        val buttonHeightAttr = when (size) {
            ButtonSize.GIGA -> com.fenvevo.designlib.foundations.R.attr.sumupButtonHeightGiga
            ButtonSize.KILO -> com.fenvevo.designlib.foundations.R.attr.sumupButtonHeightKilo
        }
        val buttonHeight = h6_2.c(context, buttonHeightAttr)
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(buttonHeight.toInt(), View.MeasureSpec.EXACTLY),
        )

        applyIconStyle(getTextColorRes())
    }

    /**
     * Equal left and right padding with zero top and bottom, so the height comes from onMeasure
     * and the insets.
     */
    fun setPadding(padding: Int) {
        setPadding(padding, 0, padding, 0)
    }

    /**
     * Intercepts the pressed state and adds or removes the insetTop to the button.
     */
    override fun setPressed(pressed: Boolean) {
        // Compares with isPressed before super updates it, so repeated presses add the inset once,
        // e.g. insetTop 0 with an inset of 2 gives 2 pressed and 0 released.
        val topInset = pressedTopInset
        if (pressed) {
            if (!isPressed) setInsetTop(insetTop + topInset)
        } else {
            if (isPressed) setInsetTop(insetTop - topInset)
        }
        super.setPressed(pressed)
    }

    override fun setText(
        text: CharSequence?,
        type: TextView.BufferType?,
    ) {
        // Spanned text is passed on unchanged, other text is converted to a string first
        if (text is Spanned) {
            super.setText(text, type)
        } else {
            super.setText(d6_2.a(text), type)
        }
    }

    override fun setIconGravity(
        @IconGravity iconGravity: Int,
    ) {
        // Returns before super, so even start gravity is refused on KILO buttons.
        if (size == ButtonSize.KILO) {
            Logger2.log("Cannot use icon for buttons with Kilo size")
            return
        }
        when (iconGravity) {

            ICON_GRAVITY_END,
            ICON_GRAVITY_TEXT_END,
            -> {
                // An icon at the end is only allowed together with the extra options chevron.
                if (!withExtraOptions) {
                    Logger2.log(
                        "Cannot use an icon at the right of a button. " +
                            "If you want to show a chevron for more options use the " +
                            "`sumupButtonWithExtraOptions` attribute."
                    )
                    return
                }
            }
            else -> {
                // Do nothing for other gravities.
            }
        }
        super.setIconGravity(iconGravity)
    }

    /**
     * Goes through the size setter, so padding and corner radius are applied.
     */
    fun setButtonSize(buttonSize: ButtonSize) {
        this.size = buttonSize
    }

    /**
     * minWidth is TextView's limit and minimumWidth is View's, so the measured width respects
     * both.
     */
    fun setButtonMinWidth(width: Int) {
        minWidth = width
        minimumWidth = width
    }

    /**
     * Turning the flag off leaves an existing chevron in place; turning it on applies the chevron
     * at once.
     */
    fun setWithExtraOptions(isWithExtraOptions: Boolean) {
        withExtraOptions = isWithExtraOptions
        if (!isWithExtraOptions) {
            return
        }
        applyChevronIcon()
    }

    private companion object {
        private const val SUM_UP_BUTTON_MAX_CHAR_COUNT = 20
    }
}
