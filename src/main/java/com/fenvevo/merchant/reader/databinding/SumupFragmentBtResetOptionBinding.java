/*
 * Binds a ConstraintLayout root holding a SumUpButton, a SumUpHeaderBar, a RecyclerView, two
 * TextViews and four Guidelines. bind checks the five required children in order and throws naming
 * the first missing one. The guidelines are looked up unchecked and may be null in the binding.
 * inflate creates the view and optionally adds it to the parent, then passes it to bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class SumupFragmentBtResetOptionBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SumUpButton btnConnect;

  /**
   * Null when the bound layout lacks this guideline, as with the other three guideline fields;
   * code using them must handle null.
   */
  @Nullable
  public final Guideline guidelineLeftBtn;

  @Nullable
  public final Guideline guidelineLeftResetOption;

  @Nullable
  public final Guideline guidelineRightBtn;

  @Nullable
  public final Guideline guidelineRightResetOption;

  @NonNull
  public final SumUpHeaderBar headerBar;

  /**
   * Required list view; bind fails before construction if it is absent.
   */
  @NonNull
  public final RecyclerView rvResetOption;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SumupFragmentBtResetOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumUpButton btnConnect, @Nullable Guideline guidelineLeftBtn,
      @Nullable Guideline guidelineLeftResetOption, @Nullable Guideline guidelineRightBtn,
      @Nullable Guideline guidelineRightResetOption, @NonNull SumUpHeaderBar headerBar,
      @NonNull RecyclerView rvResetOption, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.guidelineLeftBtn = guidelineLeftBtn;
    this.guidelineLeftResetOption = guidelineLeftResetOption;
    this.guidelineRightBtn = guidelineRightBtn;
    this.guidelineRightResetOption = guidelineRightResetOption;
    this.headerBar = headerBar;
    this.rvResetOption = rvResetOption;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; when attachToParent is true, a null parent
    // fails at addView below.
    View root = inflater.inflate(R.layout.sumup_fragment_bt_reset_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentBtResetOptionBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and reaches the throw with id holding the
    // first required id that was not found.
    missingId: {
      id = R.id.btn_connect;
      SumUpButton btnConnect = (SumUpButton) BindingViews.findChild(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      // The guidelines are optional in some layout variants
      Guideline guidelineLeftBtn = (Guideline) BindingViews.findChild(R.id.guideline_left_btn, rootView);
      Guideline guidelineLeftResetOption = (Guideline) BindingViews.findChild(R.id.guideline_left_reset_option, rootView);
      Guideline guidelineRightBtn = (Guideline) BindingViews.findChild(R.id.guideline_right_btn, rootView);
      Guideline guidelineRightResetOption = (Guideline) BindingViews.findChild(R.id.guideline_right_reset_option, rootView);

      // Because id is reassigned before each required lookup, a missing guideline earlier has no
      // effect on which id is reported here.
      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) BindingViews.findChild(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      // Example: with btn_connect and header_bar present but rv_reset_option absent, the break
      // happens with id set to R.id.rv_reset_option, and the two TextViews are never looked up.
      id = R.id.rv_reset_option;
      RecyclerView rvResetOption = (RecyclerView) BindingViews.findChild(id, rootView);
      if (rvResetOption == null) {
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

      // The guideline arguments share one type and must stay in the same order as the constructor
      // parameters; a swap would compile but wire the wrong fields.
      return new SumupFragmentBtResetOptionBinding((ConstraintLayout) rootView, btnConnect,
          guidelineLeftBtn, guidelineLeftResetOption, guidelineRightBtn, guidelineRightResetOption,
          headerBar, rvResetOption, tvDescription, tvTitle);
    }
    // Converts the failing id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
