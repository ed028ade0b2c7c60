package T3;

/**
 * Stand-in for SerialInputOutputManager.Listener of usb-serial-for-android, under the shrunk name
 * the tree imports.
 */
public interface IoListener {

    void onNewData(byte[] data);

    void onRunError(Exception e);
}
