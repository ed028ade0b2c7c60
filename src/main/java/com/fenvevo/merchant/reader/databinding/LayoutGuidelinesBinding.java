/*
 * Looks up two Guideline children of a given root view and exposes them as final fields. bind
 * checks each child in turn, stops at the first one that is missing and throws with that id's
 * resource name; otherwise it builds the binding. inflate differs from the usual pattern: it
 * inflates the layout straight into the supplied parent and then binds the parent itself, so the
 * parent becomes the root.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class LayoutGuidelinesBinding implements LayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  private LayoutGuidelinesBinding(@NonNull View rootView, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidelinesBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the first missing
    // view for the exception message.
    int id;
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = (Guideline) BindingViews.findChild(id, rootView);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = (Guideline) BindingViews.findChild(id, rootView);
      if (guidelineRight == null) {
        break missingId;
      }

      return new LayoutGuidelinesBinding(rootView, guidelineLeft, guidelineRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutGuidelinesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because it becomes the bound root; the check turns a null parent into
    // an immediate exception named "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, which is why parent, not a returned view, is passed to bind next.
    inflater.inflate(R.layout.layout_guidelines, parent);
    return LayoutGuidelinesBinding.bind(parent);
  }
}
