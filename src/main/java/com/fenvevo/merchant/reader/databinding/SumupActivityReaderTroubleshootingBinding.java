/*
 * Binds a layout whose ConstraintLayout root must contain a FrameLayout child with id
 * fragment_container. inflate builds the view and optionally adds it to the parent, then calls
 * bind. bind looks the container up and either returns the binding or throws with the missing id's
 * resource name.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class SumupActivityReaderTroubleshootingBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guaranteed non-null by bind, which throws before construction if the child is absent.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private SumupActivityReaderTroubleshootingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupActivityReaderTroubleshootingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupActivityReaderTroubleshootingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only provides layout params at this point; the later addView requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_activity_reader_troubleshooting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupActivityReaderTroubleshootingBinding bind(@NonNull View rootView) {
    int id;
    // There is one required child, so a break here can only report R.id.fragment_container.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) BindingViews.findChild(id, rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout, even
      // when the child was found.
      return new SumupActivityReaderTroubleshootingBinding((ConstraintLayout) rootView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
