/*
 * Binds a layout with a LinearLayout root that holds a SumUpButton and a message TextView. inflate
 * creates the view and lets the parent supply only layout parameters. It adds the view to the
 * parent only when asked, then hands it to bind. bind checks the two required children in order
 * and either builds the binding or throws naming the first missing id.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class PaginationLoadingErrorViewHolderBinding implements LayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SumUpButton button;

  @NonNull
  public final TextView message;

  private PaginationLoadingErrorViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull SumUpButton button, @NonNull TextView message) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the view is created detached and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies LayoutParams here; when attachToParent is
    // true, parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.pagination_loading_error_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLoadingErrorViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this labeled block, skips the constructor and reaches the throw with id still
    // set to the child that was not found, for example R.id.message when the button exists but the
    // message does not.
    missingId: {
      id = R.id.button;
      SumUpButton button = (SumUpButton) BindingViews.findChild(id, rootView);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) BindingViews.findChild(id, rootView);
      if (message == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a LinearLayout.
      return new PaginationLoadingErrorViewHolderBinding((LinearLayout) rootView, button, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
