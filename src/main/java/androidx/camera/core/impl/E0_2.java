package androidx.camera.core.impl;

/**
 * The app's own type under a shrunk name (not CameraX's): the second part of a pair that
 * DaoHelper collects into a D0_2.
 */
public class E0_2 {
}
