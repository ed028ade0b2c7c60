/*
 * Loads a drawable resource and tints it with a color resolved from a theme attribute, so the icon
 * follows the current theme.
 */
package com.fenvevo.base.common.util

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

fun getColoredDrawable(context: Context, drawableResId: Int, colorAttributeResId: Int): Drawable {
    // The !! throws if the resource cannot be loaded.
    val drawable = AppCompatResources.getDrawable(context, drawableResId)!!
    // Wrapping lets DrawableCompat apply the tint across API levels.
    val wrappedDrawable = DrawableCompat.wrap(drawable)

    val color = ThemeUtils.getColorFromThemeAttribute(colorAttributeResId, context)
    DrawableCompat.setTint(wrappedDrawable, color)

    return wrappedDrawable
}
