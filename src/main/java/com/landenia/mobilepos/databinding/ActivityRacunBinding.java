/*
 * View binding for the activity_racun layout, whose only bound view is the CoordinatorLayout root
 * itself. That root is returned by getRoot and also exposed as racunMainFragment. bind searches no
 * children, so it fails only on a null root or on a root of another type.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.landenia.mobilepos.R;

public final class ActivityRacunBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout racunMainFragment;

  private ActivityRacunBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout racunMainFragment) {
    this.rootView = rootView;
    this.racunMainFragment = racunMainFragment;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRacunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_racun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRacunBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with the message rootView instead of storing null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding this same instance.
    CoordinatorLayout racunMainFragment = (CoordinatorLayout) rootView;

    return new ActivityRacunBinding((CoordinatorLayout) rootView, racunMainFragment);
  }
}
