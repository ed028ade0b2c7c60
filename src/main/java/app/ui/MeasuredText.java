/*
 * Caches the width of a string measured with a TextPaint styled from a TextAppearance. setStyle
 * applies the appearance to the paint, copies the view's drawable state into it, marks the cache
 * dirty and notifies the view. measure recomputes only while the cache is dirty. The view is held
 * weakly, so it may be gone at any call.
 */
package app.ui;

import android.content.Context;
import android.text.TextPaint;

import app.font.FontCallback;
import app.resources.TextAppearance;

import java.lang.ref.WeakReference;

public final class MeasuredText {
    public final TextPaint paint;
    public final FontCallback fontCallback;
    public boolean dirty;
    public float width;
    public WeakReference viewRef;
    public TextAppearance style;

    public MeasuredText(
        ItemClickListener view
    ) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new TextPaint(1);
        this.fontCallback = new FontCallback(this, 1);
        this.dirty = true;
        this.viewRef = new WeakReference<>(null);
        this.viewRef = new WeakReference<>(view);
    }

    public final float measure(String s) {
        // The cache ignores s: once clean, any string returns the last width until setStyle marks
        // the cache dirty again.
        if (!this.dirty) {
            // measurements already acquired.
            return this.width;
        }
        // dirty: text measurements are reacquired.
        float f_9 = s == null ? 0.0F : this.paint.measureText((CharSequence) s, 0, s.length());
        this.width = f_9;
        this.dirty = false;
        return f_9;
    }

    public final void setStyle(
        TextAppearance style,
        Context context
    ) {
        // Passing the same instance does nothing. A null style is stored and leaves the paint as
        // it was, but still notifies the view, and the cache is not marked dirty.
        if (this.style != style) {
            this.style = style;
            if (style != null) {
                TextPaint textPaint = this.paint;
                FontCallback fontCallback = this.fontCallback;
                style.updateMeasureState(
                    context,
                    textPaint,
                    fontCallback
                );
                ItemClickListener view =
                    (ItemClickListener) this.viewRef.get();
                if (view != null) {
                    // Set between the measure and draw updates, so the draw update runs with the
                    // view's current state.
                    textPaint.drawableState = view.getState();
                }
                style.updateDrawState(
                    context,
                    textPaint,
                    fontCallback
                );
                this.dirty = true;
            }
            ItemClickListener view =
                (ItemClickListener) this.viewRef.get();
            // Runs whenever the style changes, including to null, as long as the view is still
            // alive.
            if (view != null) {
                view.onTextAppearanceChanged();
                view.onStateChange(view.getState());
            }
        }
    }
}
