package ui.swipe;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SynchronizedCache {

    public final Map keyedValues = DesugarCollections.synchronizedMap(new HashMap<>());
    public final Map tagValues = DesugarCollections.synchronizedMap(new HashMap<>());
    public final Set keyQueue = DesugarCollections.synchronizedSet(new HashSet<>());
    /**
     * Volatile so a change is seen by other threads without taking lock.
     */
    public volatile boolean enabled = false;

    public final Object lock = new Object();

}
