/*
 * Wraps the layout_popust view tree and exposes only its LinearLayout root; bind looks up no
 * children, so it succeeds for any non-null LinearLayout.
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

public final class LayoutPopustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPopustBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_popust, parent, false);
    // Inflating with attach false and then adding by hand keeps the returned view as the layout
    // root rather than the parent; a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopustBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast below unchanged and produce a binding whose
    // root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPopustBinding((LinearLayout) rootView);
  }
}
