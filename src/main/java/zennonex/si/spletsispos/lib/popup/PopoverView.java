/*
 * Places an inflated layout inside an overlay that fills a host view group. Call
 * setContentSizeForViewInPopover before showing so the placement knows the content size.
 * showPopoverFromRectInViewGroup converts the origin rectangle to group coordinates and picks a
 * side. It clamps the position inside the group, attaches the content with margins and then
 * attaches the overlay. Any touch-down on the overlay outside the content calls dissmissPopover,
 * which detaches the overlay.
 */
package zennonex.si.spletsispos.lib.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A popover: an inflated layout shown over a view group next to a rectangle (the view that opened
 * it), on the side the allowed arrow directions permit. A touch outside the content closes it.
 * Arrow directions are bit flags: 1 up (content below the rectangle), 2 down (above), 4 left (to
 * the right), 8 right (to the left); 15 allows any.
 */
public class PopoverView extends RelativeLayout {

    public static final int PopoverArrowDirectionUp = 1;
    public static final int PopoverArrowDirectionDown = 2;
    public static final int PopoverArrowDirectionLeft = 4;
    public static final int PopoverArrowDirectionRight = 8;

    private View innerView;
    /**
     * When null, the content wraps its size, but the placement below treats it as 0 by 0.
     */
    private Point contentSize;
    /**
     * Fade-in time in milliseconds; a value of 0 or less turns the fade off.
     */
    private int fadeAnimationTime = 300;

    public PopoverView(Context context, int layoutId) {
        super(context);
        initPopoverView(LayoutInflater.from(context).inflate(layoutId, this, false));
    }

    public void initPopoverView(View innerView) {
        this.innerView = innerView;
    }

    public View getInnerView() {
        return innerView;
    }

    public void setFadeAnimationTime(int fadeAnimationTime) {
        this.fadeAnimationTime = fadeAnimationTime;
    }

    public void setContentSizeForViewInPopover(Point contentSize) {
        this.contentSize = contentSize;
    }

    /** The view's frame in screen coordinates. */
    public static Rect getFrameForView(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showPopoverFromRectInViewGroup(ViewGroup group, Rect originRect, int arrowDirections, boolean animated) {
        int[] groupLocation = new int[2];
        group.getLocationOnScreen(groupLocation);
        Rect rect = new Rect(originRect);
        // The overlay fills the group, so margins are measured from the group's origin. For
        // example, a rectangle top of 300 on screen in a group at y 100 becomes 200.
        rect.offset(-groupLocation[0], -groupLocation[1]);

        int w = contentSize != null ? contentSize.x : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = contentSize != null ? contentSize.y : ViewGroup.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT is negative, so it is clamped to 0 to keep the centring and fit checks from
        // using a negative size.
        int cw = Math.max(w, 0);
        int ch = Math.max(h, 0);
        int gw = group.getWidth();
        int gh = group.getHeight();

        int x;
        int y;
        // The sides are tried in the order up, down, left, right, and the first allowed side that
        // fits wins. For example, with a bottom of 400, a height of 300 and a group height of 600,
        // up fails because 700 > 600.
        if ((arrowDirections & PopoverArrowDirectionUp) != 0 && rect.bottom + ch <= gh) {
            x = rect.centerX() - cw / 2;
            y = rect.bottom;
        } else if ((arrowDirections & PopoverArrowDirectionDown) != 0 && rect.top - ch >= 0) {
            x = rect.centerX() - cw / 2;
            y = rect.top - ch;
        } else if ((arrowDirections & PopoverArrowDirectionLeft) != 0 && rect.right + cw <= gw) {
            x = rect.right;
            y = rect.centerY() - ch / 2;
        } else if ((arrowDirections & PopoverArrowDirectionRight) != 0 && rect.left - cw >= 0) {
            x = rect.left - cw;
            y = rect.centerY() - ch / 2;
        } else {
            // When no allowed side fits, the content is centred in the group.
            x = (gw - cw) / 2;
            y = (gh - ch) / 2;
        }
        // Keeps the content inside the group. If the content is wider than the group, gw - cw is
        // negative and x becomes 0.
        x = Math.max(0, Math.min(x, gw - cw));
        y = Math.max(0, Math.min(y, gh - ch));

        LayoutParams lp = new LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        // The content may still be attached from an earlier show, and addView rejects a view that
        // already has a parent.
        if (innerView.getParent() != null) {
            ((ViewGroup) innerView.getParent()).removeView(innerView);
        }
        addView(innerView, lp);
        // Touches on the content do not reach this listener. Every other touch is consumed, and a
        // touch-down closes the popover.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dissmissPopover(true);
            }
            return true;
        });
        // Being clickable makes the content consume its own touches, so they do not reach the
        // overlay.
        innerView.setClickable(true);
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated && fadeAnimationTime > 0) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(fadeAnimationTime);
        }
    }

    /**
     * This does nothing when the overlay is not attached.
     */
    public void dissmissPopover(boolean animated) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
