/*
 * Static color helpers for theming. Two resolve theme attributes through AttrResolver, one decides
 * whether a color is light from its sRGB-to-XYZ luminance using a per-thread scratch array from
 * ColorMath, and one scales a color's alpha before compositing it with a background.
 */
package theme;

import attrs.AttrResolver;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import colors.ColorMath;

public class ThemeUtils2 {

    private ThemeUtils2() {

    }

    /**
     * The view class's canonical name goes to AttrResolver; for local or anonymous view classes
     * getCanonicalName returns null.
     */
    public static int resolveViewAttrColor(int attr, View view) {
        return AttrResolver.resolveColor(view.getContext(), view.getClass().getCanonicalName(), attr);
    }

    public static int resolveThemeColor(Context context, int attr, int fallbackColor) {
        TypedValue value = AttrResolver.resolve(context, attr);

        // A null TypedValue gives fallbackColor; otherwise value.data is returned as is.
        return (value != null) ? value.data : fallbackColor;
    }

    // Converts the color to XYZ and treats it as light when its luminance (Y / 100) exceeds 0.5.
    public static boolean isColorLight(int color) {
        // Color.TRANSPARENT is 0, so a color of 0 returns false at once.
        if (color != Color.TRANSPARENT) {
            // One array per thread, created and stored on first use.
            ThreadLocal xyzBuffer = ColorMath.xyzBuffer;
            double[] xyz = (double[]) xyzBuffer.get();
            if (xyz == null) {
                xyz = new double[3];
                xyzBuffer.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            double redScaled = red / 255.0;
            double redLinear;
            // sRGB linearization: 255 gives 1.0, 128 gives about 0.216.
            if (redScaled < 0.04045) {
                redLinear = redScaled / 12.92;
            } else {
                redLinear = Math.pow((redScaled + 0.055) / 1.055, 2.4);
            }
            double greenScaled = green / 255.0;
            double greenLinear;
            if (greenScaled < 0.04045) {
                greenLinear = greenScaled / 12.92;
            } else {
                greenLinear = Math.pow((greenScaled + 0.055) / 1.055, 2.4);
            }
            double blueScaled = blue / 255.0;
            double blueLinear;
            if (blueScaled < 0.04045) {
                blueLinear = blueScaled / 12.92;
            } else {
                blueLinear = Math.pow((blueScaled + 0.055) / 1.055, 2.4);
            }
            xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0;
            double luminance = xyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0;
            xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0;
            // White gives luminance 100 and counts as light; gray 128 gives about 21.6 and is
            // dark.
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    public static int withAlpha(final int background, float alpha, int color) {
        final int originalAlpha = Color.alpha(color);
        // Alpha 0.5 on an opaque color gives Math.round(127.5) = 128 before ColorMath.composite.
        return ColorMath.composite(ColorMath.withAlphaComponent(color, Math.round(originalAlpha * alpha)), background);
    }

}
