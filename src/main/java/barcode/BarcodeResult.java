/*
 * Exposes one detected barcode through getters only: symbology, bounding Rect and result points,
 * text and raw bytes, decoded and error-correction payloads, location, URL, metadata, quality
 * score, timestamp, length and an int format code.
 */
package barcode;

import barcodetypes.BarcodeExtras;
import barcodetypes.BarcodeLocation;
import barcodetypes.BarcodeMetadata;
import barcodetypes.BarcodeSymbology;
import barcodetypes.BarcodeTimestamp;
import barcodetypes.BarcodeUrl;

import android.graphics.Point;
import android.graphics.Rect;

import payloads.ResultPayload;

import app.camera2.QualityScore;

public interface BarcodeResult {
    BarcodeSymbology getSymbology();

    Rect getBounds();

    String getRawText();

    byte[] getRawBytes();

    ResultPayload getDecoded();

    BarcodeExtras getExtras();

    BarcodeLocation getLocation();

    ResultPayload getErrorCorrection();

    BarcodeMetadata getMetadata();

    QualityScore getQuality();

    BarcodeTimestamp getTimestamp();

    BarcodeUrl getUrl();

    int getLength();

    String getText();

    int getFormat();

    Point[] getResultPoints();
}
