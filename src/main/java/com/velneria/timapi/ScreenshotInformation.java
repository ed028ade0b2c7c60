package com.velneria.timapi;

import com.velneria.timapi.constants.ImageFileFormat;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Information about the captured screenshot.
 * getImage() can be used to directly access a java.awt.Image object.
 */
public class ScreenshotInformation {
  private final ImageFileFormat imageFileFormat;
  private final Image image;
  private final byte[] imageData;
  private final int imageWidth;
  private final int imageHeight;

  /**
   * @param imageFileFormat Screenshot data file format.
   * @param imageWidth      Screenshot width.
   * @param imageHeight     Screenshot height.
   * @param imageData       Screenshot data.
   * @throws IOException If reading the image data fails.
   */
  public ScreenshotInformation(ImageFileFormat imageFileFormat, int imageWidth, int imageHeight, byte[] imageData) throws IOException {
    this.imageFileFormat = imageFileFormat;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageData = imageData;
    // This must come after imageData is assigned, because createImageFromData reads that field.
    // Decoding happens once, here. An IOException aborts construction. Data no reader recognises
    // leaves the image null.
    this.image = createImageFromData();
  }

  /**
   * ImageIO.read returns null rather than throwing when no registered reader accepts the bytes,
   * and that null is passed on. On an IOException the stream is closed and the exception rethrown.
   */
  private Image createImageFromData() throws IOException {
    BufferedImage image;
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
   * @return Screenshot data.
   */
  public byte[] getImageData() {
    // This returns the stored array itself, not a copy.
    return this.imageData;
  }

  /**
   * @return Screenshot data file format.
   */
  public ImageFileFormat getImageFileFormat() {
    return this.imageFileFormat;
  }

  /**
   * @return Screenshot height.
   */
  public int getImageHeight() {
    return this.imageHeight;
  }

  /**
   * @return Screenshot width.
   */
  public int getImageWidth() {
    return this.imageWidth;
  }

  /**
   * Only the byte count is printed, for example "imageData=2048 Bytes". A null array prints 0.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("imageFileFormat=");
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
