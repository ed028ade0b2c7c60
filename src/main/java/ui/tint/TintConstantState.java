/*
 * Constant state that creates fresh tinted drawables. Copying takes a new drawable from the
 * source's delegate state along with its mutated flag, and newDrawable wraps such a copy in a
 * CallbackStub.
 */
package ui.tint;

import drawable.TintedDrawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public final class TintConstantState extends Drawable.ConstantState {
    public TintedDrawable drawable;
    public boolean mutated;

    public TintConstantState(@NonNull TintConstantState other) {
        drawable = (TintedDrawable) other.drawable.delegateState.newDrawable();
        mutated = other.mutated;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    @NonNull
    public final Drawable newDrawable() {
        return new CallbackStub(new TintConstantState(this));
    }

    public TintConstantState() {}
}
