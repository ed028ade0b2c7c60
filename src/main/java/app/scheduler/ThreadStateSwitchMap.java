package app.scheduler;

/**
 * Case numbers follow this table, not declaration order: PARKING is 1 though CPU_ACQUIRED is
 * declared first. Constants missing at runtime stay 0.
 */
public abstract class ThreadStateSwitchMap {
    public static final int[] ThreadState$EnumSwitchMapping;

    static {
        int[] iArr = new int[ThreadState.values().length];
        try {
            iArr[ThreadState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ThreadState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[ThreadState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[ThreadState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[ThreadState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        ThreadState$EnumSwitchMapping = iArr;
    }
}
