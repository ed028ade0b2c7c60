/*
 * Wraps the transaction_header_row layout, which exposes no child views. Only the LinearLayout
 * root is kept, so bind just null-checks and casts it.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landenia.mobilepos.R;

/**
 * Holds only the root; callers that need inner views must find them on getRoot() themselves.
 */
public final class TransactionHeaderRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TransactionHeaderRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionHeaderRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionHeaderRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; the parent, if any, only supplies layout params, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.transaction_header_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionHeaderRowBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with the parameter name rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException; no child lookup is done, so no
    // missing-view error can occur here.
    return new TransactionHeaderRowBinding((LinearLayout) rootView);
  }
}
