/*
 * Wraps the action-bar progress layout, whose root is a LinearLayout, in a binding that exposes
 * only that root, since no child view is referenced. Inflating ends in bind, which checks the root
 * for null and casts it.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.fenvevo.merchant.reader.R;

public final class SumupViewIndeterminateSmallCircularActionBarProgressBinding implements ViewBinding {
  private final LinearLayout rootView;

  private SumupViewIndeterminateSmallCircularActionBarProgressBinding(LinearLayout rootView
      ) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is the layout root rather than the parent;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.sumup_view_indeterminate_small_circular_action_bar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupViewIndeterminateSmallCircularActionBarProgressBinding bind(
      View rootView) {
    // There are no child lookups to fail, so null is rejected here explicitly, with the parameter
    // name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a LinearLayout.
    return new SumupViewIndeterminateSmallCircularActionBarProgressBinding((LinearLayout) rootView);
  }
}
