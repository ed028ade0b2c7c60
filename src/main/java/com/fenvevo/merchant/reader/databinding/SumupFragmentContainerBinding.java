/*
 * Binds a layout whose root is itself a FrameLayout, so rootView and fragmentContainer are the
 * same view and no child lookup is done. inflate creates the view, optionally adds it to the
 * parent, then calls bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.merchant.reader.R;

import binding.LayoutBinding;

public final class SumupFragmentContainerBinding implements LayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, set from one cast of the root in bind.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private SumupFragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; adding happens through addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentContainerBinding bind(@NonNull View rootView) {
    // There is no missing-id path because nothing is looked up, so null is the only input rejected
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    return new SumupFragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
