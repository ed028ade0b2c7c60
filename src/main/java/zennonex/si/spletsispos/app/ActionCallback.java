/*
 * Single-method callback that signals an action has finished, with no result passed back.
 */
package zennonex.si.spletsispos.app;

public interface ActionCallback {

    void onComplete();
}
