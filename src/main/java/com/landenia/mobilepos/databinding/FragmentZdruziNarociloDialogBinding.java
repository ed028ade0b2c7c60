/*
 * Binds the fragment_zdruzi_narocilo_dialog layout to three buttons under a FrameLayout root.
 * inflate builds the tree and passes its root to bind, which finds each button in turn. bind
 * builds the holder, which never changes, only when all three are present, and throws on the first
 * one that is missing.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentZdruziNarociloDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCombineOrders;

  @NonNull
  public final Button btnNewInvoice;

  @NonNull
  public final Button btnPreklici;

  /**
   * Private, so instances exist only after bind has confirmed all three buttons are non-null.
   */
  private FragmentZdruziNarociloDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCombineOrders, @NonNull Button btnNewInvoice,
      @NonNull Button btnPreklici) {
    this.rootView = rootView;
    this.btnCombineOrders = btnCombineOrders;
    this.btnNewInvoice = btnNewInvoice;
    this.btnPreklici = btnPreklici;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZdruziNarociloDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZdruziNarociloDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_zdruzi_narocilo_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZdruziNarociloDialogBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each lookup writes its id first, so a break leaves the failing id in place for the error
    // message.
    missingId: {
      id = R.id.btnCombineOrders;
      Button btnCombineOrders = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCombineOrders == null) {
        break missingId;
      }

      id = R.id.btnNewInvoice;
      Button btnNewInvoice = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNewInvoice == null) {
        break missingId;
      }

      id = R.id.btnPreklici;
      Button btnPreklici = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPreklici == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another top element throws
      // ClassCastException here.
      return new FragmentZdruziNarociloDialogBinding((FrameLayout) rootView, btnCombineOrders,
          btnNewInvoice, btnPreklici);
    }
    // Only the first missing button in lookup order is named. For example, if btnNewInvoice and
    // btnPreklici are both absent, the message names btnNewInvoice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
