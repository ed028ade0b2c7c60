/*
 * Builds a header bar view that inflates its layout into itself, binds it, and applies the XML
 * attributes once at construction through the same private setters that the public methods wrap.
 * Attribute values flow into the title texts, the icon visibility, the navigation style and
 * whether the action is enabled, and later public calls overwrite these view states. The
 * navigation style decides whether the single navigation icon or the chevron-plus-home pair is
 * shown, and one click action is shared by all three. Height is forced in onMeasure rather than
 * taken from the layout.
 */
package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import app.res.AttrResources
import app.res.DimenResources
import app.res.LayoutResources
import app.res.StyleResources
import app.res.StyleableResources

import com.google.android.gms.internal.mlkit_vision_barcode.h6_2

import databinding.HeaderBarBinding
import headerbar.HeaderBarStyle
import headerbar.TitleSuperscriptStyle

class SumUpHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init right after inflation, and every setter reads its views through it, so
     * the attribute setters must run after the bind call.
     */
    val binding: HeaderBarBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the layout to this view, which is why the binding can
        // bind to this directly.
        layoutInflater.inflate(LayoutResources.sumup_header_bar, this)

        binding = HeaderBarBinding.bind(this)

        // Zero is passed for both the default style attribute and the default style resource, so
        // the constructor's defStyleAttr is not used here.
        context.theme.obtainStyledAttributes(
            attrs,
            StyleableResources.SumUpHeaderBar,
            0,
            0
        ).apply {

            setSuperscriptTitleText(getString(StyleableResources.SumUpHeaderBar_sumupHeaderBarSuperscriptTitle))
            setTitleText(getString(StyleableResources.SumUpHeaderBar_sumupHeaderBarTitle))
            // A fresh TypedValue keeps resourceId 0 when the attribute is absent, and the setter
            // treats 0 as hiding the icon.
            val actionItemIconValue = TypedValue()
            getValue(StyleableResources.SumUpHeaderBar_sumupHeaderBarActionItemIcon, actionItemIconValue)
            setActionItemIcon(actionItemIconValue.resourceId)
            val overflowMenuItemIconValue = TypedValue()
            getValue(StyleableResources.SumUpHeaderBar_sumupHeaderBarOverflowMenuItemIcon, overflowMenuItemIconValue)
            setOverflowMenuItem(overflowMenuItemIconValue.resourceId)
            val headerBarStyleValue = getInt(
                StyleableResources.SumUpHeaderBar_sumupHeaderBarStyle, HeaderBarStyle.Navigational.value
            )
            // first throws if the XML integer matches no style value; the Navigational default
            // applies only when the attribute is missing.
            setHeaderBarStyle(
                HeaderBarStyle.values().first { it.value == headerBarStyleValue }
            )
            val titleSuperscriptStyleValue = getInt(
                StyleableResources.SumUpHeaderBar_sumupHeaderBarTitleSuperscriptTitleStyle,
                TitleSuperscriptStyle.Normal.value
            )
            setTitleSuperscriptTitleStyle(
                TitleSuperscriptStyle.values().first { it.value == titleSuperscriptStyleValue }
            )
            // Without the attribute, the action item starts enabled.
            setActionEnabled(getBoolean(StyleableResources.SumUpHeaderBar_sumupHeaderBarActionItemEnabled, true))

            // The TypedArray must not be read after recycle, so this stays the last step.
            recycle()
        }
    }

    private fun setSuperscriptTitleText(headerSuperscriptTitle: CharSequence?) {
        with(binding.superscriptTitleText) {
            text = headerSuperscriptTitle
            // isNullOrBlank hides the view for null, for an empty text and for whitespace such as
            // "  ".
            isVisible = !headerSuperscriptTitle.isNullOrBlank()
        }
    }

    private fun setTitleText(headerTitle: CharSequence?) {
        with(binding.titleText) {
            text = headerTitle
            isVisible = !headerTitle.isNullOrBlank()
        }
    }

    // The first view gets the small body appearance, the second the headline appearance.
    private fun setTitleSuperscriptTitleStyle(style: TitleSuperscriptStyle) {
        // With Swapped, the title becomes the small line; any other style keeps the superscript
        // small.
        val (bodyView, headlineView) = when (style) {
            TitleSuperscriptStyle.Swapped -> binding.titleText to binding.superscriptTitleText
            else -> binding.superscriptTitleText to binding.titleText
        }
        bodyView.setTextAppearance(StyleResources.SumUpTextBody)
        // This is set after the text appearance so that it overrides that appearance's size; the
        // float setter uses sp units.
        bodyView.textSize = 12F
        headlineView.setTextAppearance(StyleResources.SumUpTextHeadline_4)
    }

    private fun setHeaderBarStyle(headerBarStyle: HeaderBarStyle) {
        // Closable and Navigational share one layout path and differ only in the icon each
        // supplies.
        when (headerBarStyle) {
            HeaderBarStyle.Closable -> setUpPrimaryNavigationType(headerBarStyle.navigationIcon)
            HeaderBarStyle.Navigational -> setUpPrimaryNavigationType(headerBarStyle.navigationIcon)
            HeaderBarStyle.BackToHome -> setUpSecondaryNavigationType(headerBarStyle.navigationIcon)
        }
    }

    /**
     * Hides the chevron and home pair and shows the single navigation icon.
     */
    private fun setUpPrimaryNavigationType(navigationIcon: Int) {
        setBackToHomeVisibility(View.GONE)
        binding.navigationIcon.isVisible = true
        binding.navigationIcon.setImageResource(navigationIcon)
    }

    /**
     * The inverse of the primary setup: the home icon carries the style's icon and the single icon
     * is hidden.
     */
    private fun setUpSecondaryNavigationType(navigationIcon: Int) {
        binding.navigationIcon.isVisible = false
        setBackToHomeVisibility(View.VISIBLE)
        binding.homeNavigationIcon.setImageResource(navigationIcon)
    }

    private fun setActionItemIcon(@DrawableRes resourceId: Int) {
        with(binding.actionItem) {
            // For 0 the view is hidden and setImageResource is skipped, so the previous image
            // stays on the hidden view.
            isVisible = resourceId != 0
            if (resourceId != 0) setImageResource(resourceId)
        }
    }

    fun setActionIcon(@DrawableRes resourceId: Int) {
        setActionItemIcon(resourceId)
    }

    fun setActionIcon(drawableIcon: Drawable?) {
        setActionItemIcon(drawableIcon)
    }

    fun setActionEnabled(enabled: Boolean) {
        setActionItemEnabled(enabled)
    }

    private fun setActionItemEnabled(enabled: Boolean) {
        with(binding.actionItem) {
            this.isEnabled = enabled
            // A disabled action stays visible but is dimmed to 0.38 alpha and ignores clicks.
            this.alpha = if (enabled) 1F else 0.38F
        }
    }

    private fun setActionItemIcon(drawableIcon: Drawable?) {
        with(binding.actionItem) {
            // A null drawable hides the action item and leaves its old image in place.
            isVisible = drawableIcon != null
            if (drawableIcon != null) setImageDrawable(drawableIcon)
        }
    }

    private fun setOverflowMenuItem(@DrawableRes resourceId: Int) {
        with(binding.overflowMenuItem) {
            // This follows the same 0-hides rule as the action item.
            isVisible = resourceId != 0
            if (resourceId != 0) setImageResource(resourceId)
        }
    }

    fun setOverflowMenuIcon(@DrawableRes resourceId: Int) {
        setOverflowMenuItem(resourceId)
    }

    fun setOverflowMenuIcon(drawableIcon: Drawable?) {
        setOverflowMenuItem(drawableIcon)
    }

    private fun setOverflowMenuItem(drawableIcon: Drawable?) {
        with(binding.overflowMenuItem) {
            isVisible = drawableIcon != null
            if (drawableIcon != null) setImageDrawable(drawableIcon)
        }
    }

    fun setTitle(titleText: CharSequence?) {
        setTitleText(titleText)
    }

    fun setSuperscriptTitle(superscriptTitle: CharSequence?) {
        setSuperscriptTitleText(superscriptTitle)
    }

    fun setStyle(headerBarStyle: HeaderBarStyle) {
        setHeaderBarStyle(headerBarStyle)
    }

    fun setTitleAndSuperscriptStyles(style: TitleSuperscriptStyle) {
        setTitleSuperscriptTitleStyle(style)
    }

    /**
     * The same action goes to all three navigation views, so whichever one the style shows
     * triggers it; each call replaces the earlier listeners.
     */
    fun setNavigationOnClickListener(action: () -> Unit) {
        binding.navigationIcon.setOnClickListener { action() }
        binding.chevronNavigationIcon.setOnClickListener { action() }
        binding.homeNavigationIcon.setOnClickListener { action() }
    }

    fun setOnActionItemClickListener(action: () -> Unit) {
        binding.actionItem.setOnClickListener { action() }
    }

    fun setOnOverflowMenuItemClickListener(action: () -> Unit) {
        binding.overflowMenuItem.setOnClickListener { action() }
    }

    // Measures with an exact width and a fixed height taken from the theme's action bar size.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // toInt drops the fractional pixels, so for example 56.7 becomes 56.
        val desiredHeight = h6_2.c(context, AttrResources.actionBarSize)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(desiredHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * The chevron and home icon are always shown or hidden together.
     */
    private fun setBackToHomeVisibility(visibility: Int) {
        binding.chevronNavigationIcon.visibility = visibility
        binding.homeNavigationIcon.visibility = visibility
    }

    private fun setElevation(scrollY: Int) {
        val dimen = if (scrollY > 0) resources.getDimension(DimenResources.sumup_header_bar_elevation) else 0F
        elevation = dimen
    }
}
