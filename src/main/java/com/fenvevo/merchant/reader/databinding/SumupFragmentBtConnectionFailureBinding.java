/*
 * Binds a ConstraintLayout root holding two SumUpButtons, a SumUpHeaderBar, an ImageView, two
 * TextViews and four Guidelines. bind looks up the six required children in a fixed order and
 * throws naming the first one that is absent. The four guidelines are looked up without any check,
 * so their fields may be null. inflate builds the view and optionally adds it to the parent before
 * calling bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class SumupFragmentBtConnectionFailureBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumUpButton btnNewSetup;

  @NonNull
  public final SumUpButton btnOpenSupport;

  /**
   * Null when the bound layout has no such guideline, as with the other three guideline fields;
   * callers must check before using any of them.
   */
  @Nullable
  public final Guideline guidelineExternalLeft;

  @Nullable
  public final Guideline guidelineExternalRight;

  @Nullable
  public final Guideline guidelineInternalLeft;

  @Nullable
  public final Guideline guidelineInternalRight;

  /**
   * Required: bind reaches the constructor only after confirming this view exists.
   */
  @NonNull
  public final SumUpHeaderBar headerBar;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SumupFragmentBtConnectionFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumUpButton btnNewSetup, @NonNull SumUpButton btnOpenSupport,
      @Nullable Guideline guidelineExternalLeft, @Nullable Guideline guidelineExternalRight,
      @Nullable Guideline guidelineInternalLeft, @Nullable Guideline guidelineInternalRight,
      @NonNull SumUpHeaderBar headerBar, @NonNull ImageView ivIcon, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNewSetup = btnNewSetup;
    this.btnOpenSupport = btnOpenSupport;
    this.guidelineExternalLeft = guidelineExternalLeft;
    this.guidelineExternalRight = guidelineExternalRight;
    this.guidelineInternalLeft = guidelineInternalLeft;
    this.guidelineInternalRight = guidelineInternalRight;
    this.headerBar = headerBar;
    this.ivIcon = ivIcon;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentBtConnectionFailureBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentBtConnectionFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_connection_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentBtConnectionFailureBinding bind(@NonNull View rootView) {
    // Tracks the required id being looked up so that a break reports exactly the first missing
    // one.
    int id;
    missingId: {
      id = R.id.btn_new_setup;
      SumUpButton btnNewSetup = (SumUpButton) BindingViews.findChild(id, rootView);
      if (btnNewSetup == null) {
        break missingId;
      }

      id = R.id.btn_open_support;
      SumUpButton btnOpenSupport = (SumUpButton) BindingViews.findChild(id, rootView);
      if (btnOpenSupport == null) {
        break missingId;
      }

      // The guidelines are optional in some layout variants
      Guideline guidelineExternalLeft = (Guideline) BindingViews.findChild(R.id.guideline_external_left, rootView);
      // id is not reassigned for these lookups, so a missing guideline is never the id named in
      // the exception; the next required lookup overwrites id anyway.
      Guideline guidelineExternalRight = (Guideline) BindingViews.findChild(R.id.guideline_external_right, rootView);
      Guideline guidelineInternalLeft = (Guideline) BindingViews.findChild(R.id.guideline_internal_left, rootView);
      Guideline guidelineInternalRight = (Guideline) BindingViews.findChild(R.id.guideline_internal_right, rootView);

      // Example: if both buttons exist but header_bar is absent, id is R.id.header_bar at the
      // break, the message names that resource, and ivIcon and later views are never looked up.
      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) BindingViews.findChild(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) BindingViews.findChild(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) BindingViews.findChild(id, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) BindingViews.findChild(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // The four Guideline arguments share one type, so their order must match the constructor's
      // parameters exactly; a swap would still compile but wire the wrong fields.
      return new SumupFragmentBtConnectionFailureBinding((ConstraintLayout) rootView, btnNewSetup,
          btnOpenSupport, guidelineExternalLeft, guidelineExternalRight, guidelineInternalLeft,
          guidelineInternalRight, headerBar, ivIcon, tvDescription, tvTitle);
    }
    // getResourceName yields the package:type/entry form of the id, which becomes the suffix of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
