package androidx.camera.core.impl;

import java.util.AbstractMap;
import java.util.Map;

/**
 * The app's own helper under a shrunk name (not CameraX's): pairs an F0_2 with an E0_2.
 */
public final class G0_2 {

    private G0_2() {
    }

    public static Map.Entry<F0_2, E0_2> a(F0_2 first, E0_2 second) {
        return new AbstractMap.SimpleEntry<>(first, second);
    }
}
