/*
 * Binds the fragment_split_invoice layout, rooted in a RelativeLayout, to two IconButtons, a
 * FrameLayout, a FlexboxLayout and a TextView. inflate builds the tree and passes its root to
 * bind. bind searches the five children in a fixed order and either constructs the instance with
 * all of them or throws a NullPointerException naming the first missing id. Fields are final and
 * non-null, so callers can use every view directly after a successful bind.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.flexbox.FlexboxLayout;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentSplitInvoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IconButton btnCancel;

  @NonNull
  public final IconButton btnNextAction;

  @NonNull
  public final FrameLayout flDetailContainer;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final TextView stornoTitle;

  private FragmentSplitInvoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull IconButton btnCancel, @NonNull IconButton btnNextAction,
      @NonNull FrameLayout flDetailContainer, @NonNull FlexboxLayout flexboxLayout,
      @NonNull TextView stornoTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNextAction = btnNextAction;
    this.flDetailContainer = flDetailContainer;
    this.flexboxLayout = flexboxLayout;
    this.stornoTitle = stornoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplitInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplitInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes only the root's layout params here; the root is added to parent below only
    // when attachToParent is true, and is bound in both cases.
    View root = inflater.inflate(R.layout.fragment_split_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplitInvoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, and a break leaves the block with the id that failed. For
    // example, if btnCancel, btnNextAction and flDetailContainer are found but the flexbox is not,
    // id is R.id.flexbox_layout and stornoTitle is never searched.
    missingId: {
      id = R.id.btnCancel;
      IconButton btnCancel = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNextAction;
      IconButton btnNextAction = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNextAction == null) {
        break missingId;
      }

      id = R.id.flDetailContainer;
      FrameLayout flDetailContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flDetailContainer == null) {
        break missingId;
      }

      // The resource name is flexbox_layout while the field is flexboxLayout, so a missing-view
      // message shows flexbox_layout.
      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.stornoTitle;
      TextView stornoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stornoTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this layout's root element must be a
      // RelativeLayout.
      return new FragmentSplitInvoiceBinding((RelativeLayout) rootView, btnCancel, btnNextAction,
          flDetailContainer, flexboxLayout, stornoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
