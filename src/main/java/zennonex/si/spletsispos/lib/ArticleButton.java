/*
 * A Button that is measured as a square, with its height set by its width.
 */
package zennonex.si.spletsispos.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ArticleButton extends Button {
    public ArticleButton(Context context) {
        super(context);
    }

    /**
     * Passing the width spec as the height spec makes the height follow the width constraint, so
     * the button comes out square.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ArticleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
