package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

/**
 * Information about the received signature.
 */
public class SignatureInformation {
  /**
   * Holds the raw bytes only and never decodes them. Construction therefore cannot fail on
   * unreadable data, and no argument is checked.
   */
  private final ImageFileFormat imageFileFormat;
  private final byte[] imageData;
  private final int imageWidth;
  private final int imageHeight;

  /**
   * Creates a new instance.
   *
   * @param imageFileFormat Signature data file format.
   * @param imageWidth      Signature image width.
   * @param imageHeight     Signature image height.
   * @param imageData       Signature image data.
   */
  public SignatureInformation(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData) {
    this.imageFileFormat = imageFileFormat;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageData = imageData;
  }

  /**
   * @return Signature image data.
   */
  public byte[] getImageData() {
    // This returns the stored array itself, not a copy. It may be null.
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
   * Only the byte count is printed. A null array prints "imageData=0 Bytes", the same as an empty
   * one.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("imageData=");
    result.append(this.imageData != null ? this.imageData.length : 0);
    result.append(" Bytes");
    result.append(" imageFileFormat=");
    result.append(this.imageFileFormat);
    result.append(" imageWidth=");
    result.append(this.imageWidth);
    result.append(" imageHeight=");
    result.append(this.imageHeight);
    result.append(")");
    return result.toString();
  }
}
