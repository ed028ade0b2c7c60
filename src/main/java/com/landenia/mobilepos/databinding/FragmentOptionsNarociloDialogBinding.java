/*
 * Binds the three buttons of fragment_options_narocilo_dialog under a FrameLayout root, by the
 * same path from inflate to bind to the constructor. bind requires all three buttons. It throws
 * for the first missing one, checking them in the order btnPreklici, btnPrintCompleteOrder,
 * btnPrintOrder.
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

public final class FragmentOptionsNarociloDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPreklici;

  @NonNull
  public final Button btnPrintCompleteOrder;

  @NonNull
  public final Button btnPrintOrder;

  /**
   * Private; only bind creates instances, and only after checking that every argument is non-null.
   */
  private FragmentOptionsNarociloDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnPreklici, @NonNull Button btnPrintCompleteOrder,
      @NonNull Button btnPrintOrder) {
    this.rootView = rootView;
    this.btnPreklici = btnPreklici;
    this.btnPrintCompleteOrder = btnPrintCompleteOrder;
    this.btnPrintOrder = btnPrintOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionsNarociloDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a binding that is not placed in any container; it delegates with a null
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionsNarociloDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_options_narocilo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionsNarociloDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked first, so when btnPreklici is missing no later button is even looked up.
      id = R.id.btnPreklici;
      Button btnPreklici = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPreklici == null) {
        break missingId;
      }

      id = R.id.btnPrintCompleteOrder;
      Button btnPrintCompleteOrder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPrintCompleteOrder == null) {
        break missingId;
      }

      id = R.id.btnPrintOrder;
      Button btnPrintOrder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPrintOrder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new FragmentOptionsNarociloDialogBinding((FrameLayout) rootView, btnPreklici,
          btnPrintCompleteOrder, btnPrintOrder);
    }
    // If only btnPrintOrder is missing, id still holds its value here and the message ends in
    // "id/btnPrintOrder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
