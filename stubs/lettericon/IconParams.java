/*
 * Stands for the parameters of the letter-icon drawable library the app bundles under the shrunk
 * package "lettericon" (a TextDrawable-style library; no registry serves it). Only the members
 * IdentListAdapter uses.
 */
package lettericon;

import android.graphics.drawable.shapes.Shape;

public class IconParams {
    public Shape shape;
    public int color;
    public String text;
    public int style;

    public IconParams(int style) {
        this.style = style;
    }
}
