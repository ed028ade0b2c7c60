package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.Theme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable. Defaults are a 200x150 PNG, white background, black signature and watermark, resource
 * POST_EMPTY_DIALOG, theme SIX, brand mode ALL and a 60-second timeout.
 */
public class ShowSignatureCaptureRequest {
  private List<BrandBarBrand> brandBar = new ArrayList<>();
  private BrandMode brandMode = BrandMode.ALL;
  private Color backgroundColor = Color.white;
  private ImageFileFormat imageFileFormat = ImageFileFormat.PNG;
  private int imageFileWidth = 200;
  private int imageFileHeight = 150;
  private String language = null;
  private ResourceId resourceId = ResourceId.POST_EMPTY_DIALOG;
  private Color signatureColor = Color.black;
  private Theme theme = Theme.SIX;
  private int timeout = 60;
  private Color watermarkColor = Color.black;
  private List<String> watermarkItems = new ArrayList<>();

  /**
   * Creates a new instance.
   */
  public ShowSignatureCaptureRequest() {
  }

  /**
   * @return Signature background color, not {@code null}.
   */
  public Color getBackgroundColor() {
    return this.backgroundColor;
  }

  /**
   * @return Copy of the brands for the brand bar.
   */
  public List<BrandBarBrand> getBrandBar() {
    // Returns a copy, so changes made to the result do not alter the request.
    return new ArrayList<>(this.brandBar);
  }

  /**
   * @return BrandMode, not {@code null}.
   */
  public BrandMode getBrandMode() {
    return this.brandMode;
  }

  /**
   * @return ImageFileFormat, not {@code null}.
   */
  public ImageFileFormat getImageFileFormat() {
    return this.imageFileFormat;
  }

  /**
   * @return Signature image height.
   */
  public int getImageFileHeight() {
    return this.imageFileHeight;
  }

  /**
   * @return Signature image width.
   */
  public int getImageFileWidth() {
    return this.imageFileWidth;
  }

  /**
   * @return Language of the dialog, may be {@code null}.
   */
  public String getLanguage() {
    return this.language;
  }

  /**
   * @return ResourceId.
   */
  public ResourceId getResourceId() {
    return this.resourceId;
  }

  /**
   * @return Signature color, not {@code null}.
   */
  public Color getSignatureColor() {
    return this.signatureColor;
  }

  /**
   * @return Theme, not {@code null}.
   */
  public Theme getTheme() {
    return this.theme;
  }

  /**
   * @return Number of seconds to wait for a reply from the terminal. Default is 60.
   */
  public int getTimeout() {
    return this.timeout;
  }

  /**
   * @return Watermark color, not {@code null}.
   */
  public Color getWatermarkColor() {
    return this.watermarkColor;
  }

  /**
   * @return Copy of the watermark items printed into the signature image.
   */
  public List<String> getWatermarkItems() {
    // Returns a copy, so changes made to the result do not alter the request.
    return new ArrayList<>(this.watermarkItems);
  }

  /**
   * @param backgroundColor Signature background color. It may not be {@code null}.
   */
  public void setBackgroundColor(Color backgroundColor) {
    if (backgroundColor == null) {
      throw new IllegalArgumentException();
    }
    this.backgroundColor = backgroundColor;
  }

  /**
   * @param brandBar Brands for the brand bar. It may not be {@code null}.
   */
  public void setBrandBar(List<BrandBarBrand> brandBar) {
    // The list is copied, so later changes by the caller are not seen. A null list throws
    // NullPointerException, not IllegalArgumentException.
    this.brandBar = new ArrayList<>(brandBar);
  }

  /**
   * @param brandMode BrandMode. It may not be {@code null}.
   */
  public void setBrandMode(BrandMode brandMode) {
    if (brandMode == null) {
      throw new IllegalArgumentException();
    }
    this.brandMode = brandMode;
  }

  /**
   * @param imageFileFormat ImageFileFormat. It may not be {@code null}.
   */
  public void setImageFileFormat(ImageFileFormat imageFileFormat) {
    if (imageFileFormat == null) {
      throw new IllegalArgumentException();
    }
    this.imageFileFormat = imageFileFormat;
  }

  /**
   * @param imageFileHeight Signature image height. It may not be negative.
   */
  public void setImageFileHeight(int imageFileHeight) {
    // Zero is accepted. Only negative heights are rejected.
    if (imageFileHeight < 0) {
      throw new IllegalArgumentException();
    }
    this.imageFileHeight = imageFileHeight;
  }

  /**
   * @param imageFileWidth Signature image width. It may not be negative.
   */
  public void setImageFileWidth(int imageFileWidth) {
    // Zero is accepted. Only negative widths are rejected.
    if (imageFileWidth < 0) {
      throw new IllegalArgumentException();
    }
    this.imageFileWidth = imageFileWidth;
  }

  /**
   * @param language Language of the dialog, may be {@code null}.
   */
  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * @param resourceId ResourceId.
   */
  public void setResourceId(ResourceId resourceId) {
    // Unlike the colours, theme, brand mode and format, null is accepted here.
    this.resourceId = resourceId;
  }

  /**
   * @param signatureColor Signature color. It may not be {@code null}.
   */
  public void setSignatureColor(Color signatureColor) {
    if (signatureColor == null) {
      throw new IllegalArgumentException();
    }
    this.signatureColor = signatureColor;
  }

  /**
   * @param theme Theme. It may not be {@code null}.
   */
  public void setTheme(Theme theme) {
    if (theme == null) {
      throw new IllegalArgumentException();
    }
    this.theme = theme;
  }

  /**
   * @param timeout Number of seconds to wait for a reply from the terminal. It may not be negative.
   */
  public void setTimeout(int timeout) {
    if (timeout < 0) {
      throw new IllegalArgumentException();
    }
    this.timeout = timeout;
  }

  /**
   * @param watermarkColor Watermark color. It may not be {@code null}.
   */
  public void setWatermarkColor(Color watermarkColor) {
    if (watermarkColor == null) {
      throw new IllegalArgumentException();
    }
    this.watermarkColor = watermarkColor;
  }

  /**
   * @param watermarkItems Watermark items printed into the signature image. It may not be {@code null}.
   */
  public void setWatermarkItems(List<String> watermarkItems) {
    // The list is copied, so later changes by the caller are not seen. A null list throws
    // NullPointerException.
    this.watermarkItems = new ArrayList<>(watermarkItems);
  }

  /**
   * java.awt.Color is immutable, so sharing the colour references is enough. brandBar gets a new
   * list, and watermarkItems fills the list the field initializer created. The copy therefore
   * shares no list with the source.
   */
  public ShowSignatureCaptureRequest(ShowSignatureCaptureRequest showSignatureCaptureRequest) {
    this.brandBar = new ArrayList<>(showSignatureCaptureRequest.brandBar);
    this.brandMode = showSignatureCaptureRequest.brandMode;
    this.backgroundColor = showSignatureCaptureRequest.backgroundColor;
    this.imageFileFormat = showSignatureCaptureRequest.imageFileFormat;
    this.imageFileWidth = showSignatureCaptureRequest.imageFileWidth;
    this.imageFileHeight = showSignatureCaptureRequest.imageFileHeight;
    this.resourceId = showSignatureCaptureRequest.resourceId;
    this.signatureColor = showSignatureCaptureRequest.signatureColor;
    this.theme = showSignatureCaptureRequest.theme;
    this.timeout = showSignatureCaptureRequest.timeout;
    this.language = showSignatureCaptureRequest.language;
    this.watermarkColor = showSignatureCaptureRequest.watermarkColor;
    this.watermarkItems.addAll(showSignatureCaptureRequest.watermarkItems);
  }
}
