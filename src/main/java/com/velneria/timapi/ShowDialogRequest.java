package com.velneria.timapi;

import com.velneria.timapi.constants.BrandBarBrand;
import com.velneria.timapi.constants.BrandMode;
import com.velneria.timapi.constants.ResourceId;
import com.velneria.timapi.constants.ResourceParameterType;
import com.velneria.timapi.constants.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable. Defaults are brand mode ALL, resource POST_WELCOME_CARD, theme SIX, a 60-second timeout
 * and no language.
 */
public class ShowDialogRequest {
  private List<BrandBarBrand> brandBar = new ArrayList<>();
  private BrandMode brandMode = BrandMode.ALL;
  private String language = null;
  private Map<Integer, String> placeholderItems = new HashMap<>();
  private ResourceId resourceId = ResourceId.POST_WELCOME_CARD;
  private Map<ResourceParameterType, String> resourceParameters = new HashMap<>();
  private Theme theme = Theme.SIX;
  private int timeout = 60;

  /**
   * Creates a new instance.
   */
  public ShowDialogRequest() {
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
   * @return Language of the dialog, may be {@code null}.
   */
  public String getLanguage() {
    return this.language;
  }

  /**
   * @return Copy of the placeholder items, keyed by placeholder index.
   */
  public Map<Integer, String> getPlaceholderItems() {
    return new HashMap<>(this.placeholderItems);
  }

  /**
   * @return ResourceId.
   */
  public ResourceId getResourceId() {
    return this.resourceId;
  }

  /**
   * @return Parameters for the resource entry.
   */
  public Map<ResourceParameterType, String> getResourceParameters() {
    return this.resourceParameters;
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
   * @param language Language of the dialog, may be {@code null}.
   */
  public void setLanguage(String language) {
    this.language = language;
  }

  /**
   * @param placeholderItems Placeholder items, keyed by placeholder index. It may not be {@code null}.
   */
  public void setPlaceholderItems(Map<Integer, String> placeholderItems) {
    this.placeholderItems = new HashMap<>(placeholderItems);
  }

  /**
   * @param resourceId ResourceId.
   */
  public void setResourceId(ResourceId resourceId) {
    // Unlike theme and brand mode, null is accepted here.
    this.resourceId = resourceId;
  }

  /**
   * @param resourceParameters Parameters for the resource entry. It may not be {@code null}.
   */
  public void setResourceParameters(Map<ResourceParameterType, String> resourceParameters) {
    this.resourceParameters = new HashMap<>(resourceParameters);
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
    // Zero is accepted. Only negative values are rejected.
    if (timeout < 0) {
      throw new IllegalArgumentException();
    }
    this.timeout = timeout;
  }

  /**
   * brandBar and placeholderItems get new collections. resourceParameters is filled into the map
   * the field initializer created. So the copy shares no collection with the source. A null source
   * throws NullPointerException.
   */
  public ShowDialogRequest(ShowDialogRequest showDialogRequest) {
    this.brandBar = new ArrayList<>(showDialogRequest.brandBar);
    this.brandMode = showDialogRequest.brandMode;
    this.resourceId = showDialogRequest.resourceId;
    this.theme = showDialogRequest.theme;
    this.timeout = showDialogRequest.timeout;
    this.language = showDialogRequest.language;
    this.placeholderItems = new HashMap<>(showDialogRequest.placeholderItems);
    this.resourceParameters.putAll(showDialogRequest.resourceParameters);
  }
}
