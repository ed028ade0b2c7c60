/*
 * Subclass of Android's Handler that only forwards its three constructors to the superclass,
 * adding no behaviour.
 */
package printer.handler;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler
{
    public LooperHandler() { }
    public LooperHandler(Looper looper) { super(looper); }
    public LooperHandler(Looper looper, Callback callback) { super(looper, callback); }
}
