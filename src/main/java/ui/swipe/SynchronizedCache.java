/*
 * Groups shared state in synchronized collections, a volatile flag and a lock object; single calls
 * are synchronized, but iterating a collection requires synchronizing on it.
 */
package ui.swipe;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SynchronizedCache {

    public final Map<String, Integer> states = Collections.synchronizedMap(new HashMap<>());
    public final Map layouts = Collections.synchronizedMap(new HashMap<>());
    public final Set lockedIds = Collections.synchronizedSet(new HashSet<>());
    public volatile boolean openOnlyOne = false;

    public final Object lock = new Object();

}
