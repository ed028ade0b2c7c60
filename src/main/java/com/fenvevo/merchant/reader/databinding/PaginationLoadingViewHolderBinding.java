/*
 * Wraps a layout whose root is a single ProgressBar and looks up no children. inflate creates the
 * view, optionally adds it to the parent, and bind casts it into the binding.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import binding.LayoutBinding;

public final class PaginationLoadingViewHolderBinding implements LayoutBinding {
  @NonNull
  private final ProgressBar rootView;

  private PaginationLoadingViewHolderBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only supplies layout params here; attaching happens through addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.pagination_loading_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaginationLoadingViewHolderBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only guard against null; a non-null view
    // that is not a ProgressBar fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PaginationLoadingViewHolderBinding((ProgressBar) rootView);
  }
}
