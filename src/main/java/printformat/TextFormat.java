package printformat;

import android.text.Layout;

/**
 * How device.Printer draws a text line into its bitmap.
 */
public class TextFormat {
    public FontFamily fontFamily = FontFamily.DEFAULT;
    public FontStyle fontStyle = FontStyle.NORMAL;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public int textSize = 24;
}
