/*
 * Binder holding only a weak reference, so it does not keep the referenced object from being
 * collected.
 */
package app.bridge;

import android.os.Binder;

import java.lang.ref.WeakReference;

//-----------------------------------------------------------------------------
public final class LocalBinder extends Binder {
    public WeakReference ref;
}
