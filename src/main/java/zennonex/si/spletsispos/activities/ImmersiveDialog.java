/*
 * Builds and shows alert dialogs that keep the full-screen look of the screens under them. The
 * Builder only records the parts set on it, and create copies each part that is set into a new
 * ImmersiveDialog. show on the dialog makes the window unfocusable, shows it, puts the immersive
 * flags on the decor view and then restores focus. Every Builder.show and every direct dialog.show
 * call goes through that override.
 */
package zennonex.si.spletsispos.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog that keeps the system bars hidden while it shows, like the screens under it.
 */
public class ImmersiveDialog extends AlertDialog {

    /**
     * Sticky immersive mode hides the status and navigation bars, and they come back only briefly
     * after a swipe. The LAYOUT flags lay the content out as if the bars were hidden, so it does
     * not shift when they reappear.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    public ImmersiveDialog(Context context) {
        super(context);
    }

    public ImmersiveDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Shown without focus first, so the bars don't come back, then made focusable again. */
    @Override
    public void show() {
        Window window = getWindow();
        // Without a window there is nothing to flag, so the dialog is shown the normal way and the
        // bars may appear.
        if (window == null) {
            super.show();
            return;
        }
        // Set before super.show so that the window is not focusable when it first becomes visible.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        // Cleared only after the visibility flags are on the decor view. While the flag is set,
        // buttons and text fields in the dialog cannot take input, which matters for dialogs that
        // hold an EditText.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Builds an ImmersiveDialog from the usual alert parts.
     */
    public static class Builder {
        /**
         * The setters resolve resource text with this context, and create builds the dialog with
         * it. With a theme id it is a ContextThemeWrapper. That is the only way the theme reaches
         * the dialog, because create calls the one-argument constructor.
         */
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View customTitle;
        private View view;
        private Drawable icon;
        /**
         * Zero means no resource icon. In create a Drawable set through setIcon(Drawable) takes
         * precedence over this id.
         */
        private int iconId;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, so Back can cancel the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, int themeResId) {
            this.context = new ContextThemeWrapper(context, themeResId);
        }

        /**
         * The text is resolved at once, not in create, and getText keeps any styling in the string
         * resource.
         */
        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * When both are set, create uses the custom title view and ignores the text title.
         */
        public Builder setCustomTitle(View customTitle) {
            this.customTitle = customTitle;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Resolves the text with the builder's context and then behaves like the CharSequence
         * overload.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        /**
         * Calling it again replaces both the text and the listener. A null listener still gives a
         * button, and AlertDialog dismisses the dialog after a click on it.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * Each call returns a new dialog, so one builder can make several. Parts that were never
         * set are skipped and keep AlertDialog's defaults.
         */
        public ImmersiveDialog create() {
            ImmersiveDialog dialog = new ImmersiveDialog(context);
            if (customTitle != null) {
                dialog.setCustomTitle(customTitle);
            } else if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            } else if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Unlike the other parts, cancelable is always applied, with true when setCancelable
            // was never called.
            dialog.setCancelable(cancelable);
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            return dialog;
        }

        /**
         * Goes through ImmersiveDialog.show, so the bars stay hidden. The dialog is returned so
         * that callers can dismiss it or reach its buttons.
         */
        public ImmersiveDialog show() {
            ImmersiveDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
