/*
 * Stands for the letter-icon drawable of the library the app bundles under the shrunk package
 * "lettericon" (a TextDrawable-style library; no registry serves it): a coloured shape with a
 * centred letter in white.
 */
package lettericon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class IconDrawable extends ShapeDrawable {
    public static final int DEFAULT_STYLE = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public IconDrawable(IconParams params) {
        super(params.shape != null ? params.shape : new RectShape());
        getPaint().setColor(params.color);
        text = params.text;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (text == null || r.isEmpty()) {
            return;
        }
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }
}
