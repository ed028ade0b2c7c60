package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.Reason;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Information about the received signature.
 * getImage() can be used to directly access a java.awt.Image object.
 */
public class ShowSignatureCaptureResponse {
  private final ImageFileFormat imageFileFormat;
  private final Image image;
  private final byte[] imageData;
  private final int imageWidth;
  private final int imageHeight;
  private final Reason reason;

  /**
   * Creates a new instance.
   *
   * @param reason          Process result.
   * @param imageFileFormat Signature data file format.
   * @param imageWidth      Signature image width.
   * @param imageHeight     Signature image height.
   * @param imageData       Signature image data.
   * @throws IOException If reading the image data fails.
   */
  public ShowSignatureCaptureResponse(Reason reason, ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData) throws IOException {
    this.reason = reason;
    this.imageFileFormat = imageFileFormat;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageData = imageData;
    // This must come after imageData is assigned, because createImageFromData reads that field. An
    // IOException aborts construction. Unrecognised data leaves the image null.
    this.image = createImageFromData();
  }

  /**
   * ImageIO.read returns null rather than throwing when no registered reader accepts the bytes,
   * and that null is passed on. On an IOException the stream is closed and the exception rethrown.
   */
  private Image createImageFromData() throws IOException {
    BufferedImage image;
    if (this.imageData == null) {
      return null;
    }
    InputStream is = new ByteArrayInputStream(this.imageData);
    try {
      image = ImageIO.read(is);
    } catch (IOException ioEx) {
      is.close();
      throw ioEx;
    }
    if (image == null) {
      is.close();
    }
    return image;
  }

  /**
   * @return May be {@code null} if the image data could not be read
   */
  public Image getImage() {
    return this.image;
  }

  /**
   * @return Signature image data.
   */
  public byte[] getImageData() {
    // This returns the stored array itself, not a copy.
    return this.imageData;
  }

  /**
   * @return Signature data file format.
   */
  public ImageFileFormat getImageFileFormat() {
    return this.imageFileFormat;
  }

  /**
   * @return Signature image height.
   */
  public int getImageHeight() {
    return this.imageHeight;
  }

  /**
   * @return Signature image width.
   */
  public int getImageWidth() {
    return this.imageWidth;
  }

  /**
   * @return Process result.
   */
  public Reason getReason() {
    return this.reason;
  }

  /**
   * Only the byte count is printed, for example "imageData=512 Bytes". A null array prints 0.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("reason=");
    result.append(this.reason);
    result.append(" imageFileFormat=");
    result.append(this.imageFileFormat);
    result.append(" imageWidth=");
    result.append(this.imageWidth);
    result.append(" imageHeight=");
    result.append(this.imageHeight);
    result.append(" imageData=");
    result.append(this.imageData != null ? this.imageData.length : 0);
    result.append(" Bytes");
    result.append(")");
    return result.toString();
  }
}
