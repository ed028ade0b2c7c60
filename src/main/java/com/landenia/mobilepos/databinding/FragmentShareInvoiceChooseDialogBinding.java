/*
 * Binds the fragment_share_invoice_choose_dialog layout to three Buttons under a FrameLayout root.
 * inflate builds the tree and passes its root to bind. bind finds each button in order and either
 * returns a complete instance or throws, naming the first missing id.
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

public final class FragmentShareInvoiceChooseDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnChooseEmail;

  @NonNull
  public final Button btnChooseStandardShare;

  @NonNull
  public final Button btnPreklici;

  private FragmentShareInvoiceChooseDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnChooseEmail, @NonNull Button btnChooseStandardShare,
      @NonNull Button btnPreklici) {
    this.rootView = rootView;
    this.btnChooseEmail = btnChooseEmail;
    this.btnChooseStandardShare = btnChooseStandardShare;
    this.btnPreklici = btnPreklici;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareInvoiceChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareInvoiceChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with layout params from parent when given, and is added to
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share_invoice_choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareInvoiceChooseDialogBinding bind(@NonNull View rootView) {
    int id;
    // id holds the latest id searched, so a break exits with the first missing button's id and
    // skips the later lookups.
    missingId: {
      id = R.id.btnChooseEmail;
      Button btnChooseEmail = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChooseEmail == null) {
        break missingId;
      }

      id = R.id.btnChooseStandardShare;
      Button btnChooseStandardShare = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChooseStandardShare == null) {
        break missingId;
      }

      // The resource name here is btn_preklici, not the field name, so a missing-view message for
      // this button shows btn_preklici.
      id = R.id.btn_preklici;
      Button btnPreklici = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPreklici == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this layout's root must be a FrameLayout.
      return new FragmentShareInvoiceChooseDialogBinding((FrameLayout) rootView, btnChooseEmail,
          btnChooseStandardShare, btnPreklici);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
