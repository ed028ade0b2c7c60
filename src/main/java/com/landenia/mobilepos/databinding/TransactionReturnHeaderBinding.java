/*
 * Holds typed references to the views of the transaction_return_header layout: a LinearLayout root
 * and one TextView. inflate() creates the layout and passes it to bind(), which finds the child by
 * ID and throws with that ID's resource name if the child is absent.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class TransactionReturnHeaderBinding implements ViewBinding {

  private final LinearLayout rootView;
  public final TextView invoiceItemsReturnHeaderRowId;

  private TransactionReturnHeaderBinding(
      LinearLayout rootView, TextView invoiceItemsReturnHeaderRowId) {
    this.rootView = rootView;
    this.invoiceItemsReturnHeaderRowId = invoiceItemsReturnHeaderRowId;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Creates a detached view; with a null parent, no layout params from a parent are applied.
   */
  public static TransactionReturnHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TransactionReturnHeaderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so the binding wraps the inflated root,
    // not the parent; a true flag with a null parent throws NullPointerException.
    final var root = inflater.inflate(R.layout.transaction_return_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransactionReturnHeaderBinding bind(View rootView) {

    final var id = R.id.invoiceItemsReturnHeaderRowId;
    final var invoiceItemsReturnHeaderRowId = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (invoiceItemsReturnHeaderRowId == null) {
      final var missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TransactionReturnHeaderBinding(
        (LinearLayout) rootView, invoiceItemsReturnHeaderRowId);
  }
}
