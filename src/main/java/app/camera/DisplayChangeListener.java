/*
 * Reacts to display changes by rewriting the scanner's analysis size settings in the shared
 * CameraConfig options. Only onDisplayChanged does work; display additions and removals are
 * ignored. The useTargetSize flag picks one of two paths. One path builds a selector around the
 * fixed targetSize. The other asks the ScannerController for a resolution derived from targetSize.
 * Either way the change is written into the same options object held by cameraConfig, so later
 * readers of those options see the new size.
 */
package app.camera;

import android.hardware.display.DisplayManager;
import android.util.Size;

import androidx.camera.core.impl.Y_2;
import androidx.camera.core.impl.b0_2;
import androidx.camera.core.impl.c0_2;
import androidx.camera.core.impl.k0_2;
import androidx.camera.core.impl.n0_2;

import cameracore.CameraConfig;
import cameracore.ConfigBinder;

import resolution.SelectorBuilder;
import resolution.SizeSelector;
import resolution.SizeStrategy;

/**
 * Reapplies the analysis resolution settings whenever a display changes.
 */
public final class DisplayChangeListener
        implements DisplayManager.DisplayListener {

    public final boolean useTargetSize;
    public final Size targetSize;
    public final CameraConfig cameraConfig;
    public final ScannerController resolver;

    public DisplayChangeListener(
            boolean useTargetSize,
            Size targetSize,
            CameraConfig cameraConfig,
            ScannerController resolver
    ) {
        this.useTargetSize = useTargetSize;
        this.targetSize = targetSize;
        this.cameraConfig = cameraConfig;
        this.resolver = resolver;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        // Do nothing
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        // Do nothing
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Reset Analysis UseCase
        k0_2 config = this.cameraConfig.options;

        // With useTargetSize set, a SizeStrategy wrapping targetSize is stored under c0_2.q0. A
        // Y_2 is then constructed from the updated options and passed to b0_2.e and to a new
        // ConfigBinder.
        if (useTargetSize) {
            SelectorBuilder builder = new SelectorBuilder();
            builder.strategy = new SizeStrategy(targetSize);
            SizeSelector resolutionSelector = builder.build();
            config.n(c0_2.q0, resolutionSelector);
            Y_2 imageAnalysis = new Y_2(n0_2.a(config));
            b0_2.e(imageAnalysis);
            new ConfigBinder(imageAnalysis);
        } else {
            // Without a fixed target, the size returned by resolver.getResolution(targetSize) is
            // stored under a different key, c0_2.l0, so neither branch overwrites the other's key.
            Size referenceSize = this.resolver.getResolution(targetSize);
            config.n(c0_2.l0, referenceSize);
        }
    }
}
