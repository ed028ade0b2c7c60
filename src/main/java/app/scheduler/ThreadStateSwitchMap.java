/*
 * Maps each ThreadState ordinal to a switch label from 1 to 5 in the order PARKING, BLOCKING,
 * CPU_ACQUIRED, DORMANT, TERMINATED, so labels differ from declaration order. Example: PARKING,
 * ordinal 2, gets label 1. A missing constant's slot stays 0.
 */
package app.scheduler;

public abstract class ThreadStateSwitchMap {
    public static final int[] ThreadState$EnumSwitchMapping;

    static {
        int[] mapping = new int[ThreadState.values().length];
        try {
            mapping[ThreadState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ThreadState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ThreadState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ThreadState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[ThreadState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        ThreadState$EnumSwitchMapping = mapping;
    }
}
