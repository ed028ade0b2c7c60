/*
 * Holds the views of the item_button_view layout so callers reach its button and image through
 * fields. Both inflate overloads build the view tree and pass it to bind. bind looks up each child
 * by id, then either returns an instance holding them with the FrameLayout root, or throws an
 * exception naming the first view it could not find.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class ItemButtonViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button itemButton;

  @NonNull
  public final ImageView triangleView;

  /**
   * Private, so bind is the only way to build an instance, and each field is non-null once built.
   */
  private ItemButtonViewBinding(@NonNull FrameLayout rootView, @NonNull Button itemButton,
      @NonNull ImageView triangleView) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.triangleView = triangleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params fitted to that parent, while false leaves the
    // root detached. The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item_button;
      Button itemButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      ImageView triangleView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a FrameLayout, even when both children
      // were found.
      return new ItemButtonViewBinding((FrameLayout) rootView, itemButton, triangleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
