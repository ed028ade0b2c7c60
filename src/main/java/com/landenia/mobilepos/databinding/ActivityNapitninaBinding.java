/*
 * View binding for the activity_napitnina layout, whose root is a CoordinatorLayout. bind finds
 * buttonSaveTip, flexboxLayout, the included keyboardLayout, notTipBtn, tipTitle and tipValueTitle
 * beneath the root. It wraps the included view in its own KeyboardDecimalBinding, and throws
 * NullPointerException naming the first required id it cannot find. The root is kept twice,
 * privately for getRoot and publicly as rootView.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.flexbox.FlexboxLayout;
import com.joanzapata.iconify.widget.IconButton;

public final class ActivityNapitninaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final Button buttonSaveTip;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  /**
   * Binding for an included layout, built by KeyboardDecimalBinding.bind from the view found under
   * R.id.keyboardLayout.
   */
  @NonNull
  public final KeyboardDecimalBinding keyboardLayout;

  @NonNull
  public final IconButton notTipBtn;

  /**
   * Public alias of the root: the same instance that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView tipTitle;

  @NonNull
  public final TextView tipValueTitle;

  private ActivityNapitninaBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull Button buttonSaveTip, @NonNull FlexboxLayout flexboxLayout,
      @NonNull KeyboardDecimalBinding keyboardLayout, @NonNull IconButton notTipBtn,
      @NonNull CoordinatorLayout rootView, @NonNull TextView tipTitle,
      @NonNull TextView tipValueTitle) {
    this.rootView_ = rootView_;
    this.buttonSaveTip = buttonSaveTip;
    this.flexboxLayout = flexboxLayout;
    this.keyboardLayout = keyboardLayout;
    this.notTipBtn = notTipBtn;
    this.rootView = rootView;
    this.tipTitle = tipTitle;
    this.tipValueTitle = tipValueTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityNapitninaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNapitninaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_napitnina, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNapitninaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonSaveTip;
      Button buttonSaveTip = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveTip == null) {
        break missingId;
      }

      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.keyboardLayout;
      // Looked up as a plain View because it is an included layout; its own binding then resolves
      // the children inside it.
      View keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }
      KeyboardDecimalBinding binding_keyboardLayout = KeyboardDecimalBinding.bind(keyboardLayout);

      id = R.id.notTipBtn;
      IconButton notTipBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (notTipBtn == null) {
        break missingId;
      }

      // The root needs no lookup and becomes the public rootView, so it never triggers the
      // missing-id error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.tipTitle;
      TextView tipTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      id = R.id.tipValueTitle;
      TextView tipValueTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipValueTitle == null) {
        break missingId;
      }

      return new ActivityNapitninaBinding((CoordinatorLayout) rootView, buttonSaveTip, flexboxLayout,
          binding_keyboardLayout, notTipBtn, coordinatorLayout, tipTitle, tipValueTitle);
    }
    // id still holds the last id assigned, which belongs to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
