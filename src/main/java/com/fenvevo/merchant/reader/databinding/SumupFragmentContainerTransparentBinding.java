/*
 * Binds a layout whose root is itself a FrameLayout and inflates it from the
 * sumup_fragment_container_transparent resource. rootView and fragmentContainer refer to the same
 * view, and no child lookup is done. inflate creates the view, optionally adds it to the parent,
 * then calls bind.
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

public final class SumupFragmentContainerTransparentBinding implements LayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Points to the same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private SumupFragmentContainerTransparentBinding(@NonNull FrameLayout rootView,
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
  public static SumupFragmentContainerTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentContainerTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached with parent-derived layout params; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.sumup_fragment_container_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentContainerTransparentBinding bind(@NonNull View rootView) {
    // With no id lookups, this null check is the only explicit validation of the input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-null root of any other type fails at this cast with ClassCastException.
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    return new SumupFragmentContainerTransparentBinding((FrameLayout) rootView, fragmentContainer);
  }
}
