/*
 * Gives each ConnectionType ordinal a switch label: CABLE maps to 1, BLUETOOTH_SMART to 2, and all
 * others stay 0. Each NoSuchFieldError catch leaves a missing constant's slot at 0.
 */
package app.reader.session;

import model.ConnectionType;

public abstract class ConnectionTypeSwitchMap {
    public static final int[] ConnectionType$EnumSwitchMapping;

    static {
        int[] iArr = new int[ConnectionType.values().length];
        try {
            iArr[ConnectionType.CABLE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ConnectionType.BLUETOOTH_SMART.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        ConnectionType$EnumSwitchMapping = iArr;
    }
}
