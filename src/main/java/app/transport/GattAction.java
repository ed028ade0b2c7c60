/*
 * Unit of work held in ActionQueue; each execute call starts one GATT request.
 */
package app.transport;

public abstract class GattAction {
    public abstract void execute();
}
