/*
 * Binds the four buttons of fragment_open_invoice_choose_dialog under a FrameLayout root. inflate
 * creates the view tree and passes it to bind. bind looks up each button by id and either builds
 * the binding or throws, naming the first button it could not find. All four buttons are required,
 * so every field is non-null once an instance exists.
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

public final class FragmentOpenInvoiceChooseDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnChooseDelete;

  @NonNull
  public final Button btnChooseRestore;

  @NonNull
  public final Button btnChooseSaveAsOrder;

  @NonNull
  public final Button btnPreklici;

  /**
   * Private; bind calls it only after all four lookups have returned non-null views.
   */
  private FragmentOpenInvoiceChooseDialogBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnChooseDelete, @NonNull Button btnChooseRestore,
      @NonNull Button btnChooseSaveAsOrder, @NonNull Button btnPreklici) {
    this.rootView = rootView;
    this.btnChooseDelete = btnChooseDelete;
    this.btnChooseRestore = btnChooseRestore;
    this.btnChooseSaveAsOrder = btnChooseSaveAsOrder;
    this.btnPreklici = btnPreklici;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenInvoiceChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back detached and its layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpenInvoiceChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that root stays the layout's own root view for
    // bind; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_open_invoice_choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenInvoiceChooseDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btnChooseDelete;
      // Lookups run in field order, so if both btnChooseRestore and btnPreklici were missing, only
      // btnChooseRestore would be reported.
      Button btnChooseDelete = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChooseDelete == null) {
        break missingId;
      }

      id = R.id.btnChooseRestore;
      Button btnChooseRestore = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChooseRestore == null) {
        break missingId;
      }

      id = R.id.btnChooseSaveAsOrder;
      Button btnChooseSaveAsOrder = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnChooseSaveAsOrder == null) {
        break missingId;
      }

      id = R.id.btnPreklici;
      Button btnPreklici = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPreklici == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new FragmentOpenInvoiceChooseDialogBinding((FrameLayout) rootView, btnChooseDelete,
          btnChooseRestore, btnChooseSaveAsOrder, btnPreklici);
    }
    // For example, a missing btnPreklici gives "Missing required view with ID:
    // com.landenia.mobilepos:id/btnPreklici".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
