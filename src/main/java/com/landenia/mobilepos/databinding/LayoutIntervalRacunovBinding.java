/*
 * Holds the two TextViews intervalDo and intervalOd of a layout_interval_racunov tree, together
 * with its LinearLayout root. inflate builds the tree and bind resolves both children. bind
 * returns the wrapper, or throws a NullPointerException naming the first missing id.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class LayoutIntervalRacunovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView intervalDo;

  @NonNull
  public final TextView intervalOd;

  private LayoutIntervalRacunovBinding(@NonNull LinearLayout rootView,
      @NonNull TextView intervalDo, @NonNull TextView intervalOd) {
    this.rootView = rootView;
    this.intervalDo = intervalDo;
    this.intervalOd = intervalOd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached to one.
   */
  @NonNull
  public static LayoutIntervalRacunovBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIntervalRacunovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_interval_racunov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIntervalRacunovBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.intervalDo;
      TextView intervalDo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intervalDo == null) {
        break missingId;
      }

      // Reached only once intervalDo was found. If intervalOd is absent, id now holds
      // R.id.intervalOd, and getResourceName below turns it into the resource name shown in the
      // message.
      id = R.id.intervalOd;
      TextView intervalOd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intervalOd == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a LinearLayout.
      return new LayoutIntervalRacunovBinding((LinearLayout) rootView, intervalDo, intervalOd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
