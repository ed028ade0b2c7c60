package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own type under a shrunk name (not CameraX's): the pairs DaoHelper collects.
 */
public class D0_2 {

    private final List<Map.Entry<F0_2, E0_2>> pairs = new ArrayList<>();

    public void a(Map.Entry<F0_2, E0_2> pair) {
        pairs.add(pair);
    }
}
