/*
 * Worker thread states, turned into switch labels by ThreadStateSwitchMap.
 */
package app.scheduler;

public enum ThreadState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED;

}
