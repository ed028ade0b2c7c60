/*
 * Turns each camera frame into a Frame, hands it to the barcode scanner, and routes the outcome
 * back through ScannerController. A JPEG frame is decoded to a bitmap and rotated upright, while a
 * YUV frame is wrapped as it is along with its rotation. In NORMAL detection speed, the shared
 * host.scannerTimeout flag limits scanning: a scan sets it, and a RunnableTask posted
 * detectionTimeout ms later clears it. Scan results go to listeners on the main thread. The same
 * class also serves as the failure listener, forwarding error text to host.errorCallback.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.dispatch.DispatchListener;

import barcode.CodeScanner;
import barcodeimpl.CodeScannerImpl;
import cameracore.ErrorCallback;
import cameracore.ImageProxy;
import common.Checks;
import options.DetectionSpeed;
import tasks.CompleteCallback;
import tasks.CompletionEntry;
import tasks.DefaultExecutors;
import tasks.MainThreadExecutor;
import tasks.TaskResult;
import vision.Frame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageAnalyzer implements tasks.Analyzer, ErrorCallback {
    public final ScannerController host;

    public ImageAnalyzer(ScannerController host) {
        this.host = host;
    }

    @Override
    public void analyze(final ImageProxy imageProxy) {
        Image mediaImage = imageProxy.delegate.getImage();

        if (mediaImage != null) {
            final int rotation = imageProxy.imageInfo.getRotationDegrees();
            final long start = SystemClock.elapsedRealtime();
            Frame.setRotation(rotation);

            int width;
            int height;

            // Any format other than JPEG or YUV_420_888 fails here, before a buffer is read.
            Checks.checkArgument(
                    "Only JPEG and YUV_420_888 are supported now",
                    mediaImage.getFormat() == ImageFormat.JPEG || mediaImage.getFormat() == ImageFormat.YUV_420_888);

            Frame frame = null;
            int size;

            Image.Plane[] planes = mediaImage.getPlanes();
            if (mediaImage.getFormat() == ImageFormat.JPEG) {
                size = mediaImage.getPlanes()[0].getBuffer().limit();
                // Decode the single JPEG plane and rotate the bitmap upright
                Checks.checkArgument("Only JPEG is supported now", mediaImage.getFormat() == ImageFormat.JPEG);
                Image.Plane[] jpegPlanes = mediaImage.getPlanes();
                if (jpegPlanes == null || jpegPlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                // The buffer is rewound before copying so that all bytes are read, whatever its
                // position was left at. The compressed byte count goes into size for logging.
                ByteBuffer buffer = jpegPlanes[0].getBuffer();
                ((Buffer) buffer).rewind();
                int remaining = buffer.remaining();
                byte[] bytes = new byte[remaining];
                buffer.get(bytes);
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining);
                // width and height are the decoded, pre-rotation dimensions. A 90° rotation swaps
                // the bitmap's real sides but not these variables.
                width = decoded.getWidth();
                height = decoded.getHeight();
                Bitmap upright;
                // Rotation 0 just copies the bitmap. Otherwise a matrix rotates it by the frame's
                // degrees with filtering, so the scanner receives an upright image.
                if (rotation == 0) {
                    upright = Bitmap.createBitmap(decoded, 0, 0, width, height);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    upright = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true);
                }
                frame = new Frame(upright);
            } else {
                // Each YUV plane buffer is rewound so that the Frame reads it from the start. Null
                // buffers are skipped.
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        ((Buffer) plane.getBuffer()).rewind();
                    }
                }
                width = mediaImage.getWidth();
                height = mediaImage.getHeight();
                frame = new Frame(mediaImage, width, height, rotation);
                // size is estimated as 1.5 times the Y plane's limit. For example, a 307200-byte Y
                // plane gives 460800.
                size = mediaImage.getPlanes()[0].getBuffer().limit() * 3 / 2;
            }

            Frame.logFrame(mediaImage.getFormat(), 5, mediaImage.getHeight(), mediaImage.getWidth(), size, rotation, start);

            // In NORMAL speed, a frame that arrives while scannerTimeout is still set is closed at
            // once and never scanned.
            if (host.detectionSpeed == DetectionSpeed.NORMAL
                    && host.scannerTimeout)
                imageProxy.close();
            else {
                // Setting the flag before scanning blocks later frames until the delayed
                // RunnableTask at the end clears it.
                if (host.detectionSpeed == DetectionSpeed.NORMAL) host.scannerTimeout = true;
                CodeScanner m = host.scanner;
                if (m != null) {
                    TaskResult task2 = ((CodeScannerImpl) m).process(frame);

                    // Three listeners are attached on the main-thread executor: success goes to a
                    // NavigationClickListener, failure goes to a new ImageAnalyzer's onFailure,
                    // and completion closes imageProxy through DispatchListener kind 3.
                    // notifyListeners then runs them if the task has already finished.
                    NavigationClickListener navigationClickListener = new NavigationClickListener(host, imageProxy, mediaImage);
                    DispatchListener successListener = new DispatchListener(navigationClickListener, 2);
                    MainThreadExecutor executor = DefaultExecutors.mainThread;

                    task2.addOnSuccessListener(executor, successListener);
                    task2.addOnFailureListener(executor, new ImageAnalyzer(host));
                    // Close the frame once the scan task completes
                    DispatchListener closeListener = new DispatchListener(imageProxy, 3);
                    task2.listeners.add(new CompletionEntry((Executor) executor, (CompleteCallback) closeListener));
                    task2.notifyListeners();
                }
                // Example: with detectionTimeout 500, frames arriving within 500 ms of a scan are
                // dropped, so at most about two scans run per second.
                if (host.detectionSpeed == DetectionSpeed.NORMAL){
                    Looper mainLooper = Looper.getMainLooper();
                    final Handler handler = new Handler(mainLooper);
                    Runnable runnableTask = new RunnableTask(host, RunnableTask.FRAMEPROCESSING);
                    long delay = host.detectionTimeout;
                    handler.postDelayed(runnableTask, delay);
                }
            }
        }
    }

    @Override
    public void onFailure(Exception exception) {
        // Falls back to toString() when the exception has no localized message, so the callback
        // always receives non-null text.
        String e = exception.getLocalizedMessage();
        if (e == null) {
            e = exception.toString();
        }
        host.errorCallback.invoke(e);
    }
}
