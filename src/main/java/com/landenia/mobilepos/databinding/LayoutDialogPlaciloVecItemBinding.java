/*
 * Binds the layout_dialog_placilo_vec_item layout, a LinearLayout root with the TextView vecZnesek
 * and the Button vrstaPlacilaButton, to public final fields. inflate builds the tree and calls
 * bind, which looks up both views by id, checking vecZnesek first. bind throws a
 * NullPointerException naming the first view that is missing.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class LayoutDialogPlaciloVecItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vecZnesek;

  @NonNull
  public final Button vrstaPlacilaButton;

  private LayoutDialogPlaciloVecItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vecZnesek, @NonNull Button vrstaPlacilaButton) {
    this.rootView = rootView;
    this.vecZnesek = vecZnesek;
    this.vrstaPlacilaButton = vrstaPlacilaButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPlaciloVecItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPlaciloVecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, the addView below
    // needs a non-null parent and appends the item after the parent's existing children.
    View root = inflater.inflate(R.layout.layout_dialog_placilo_vec_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPlaciloVecItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.vecZnesek;
      TextView vecZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vecZnesek == null) {
        break missingId;
      }

      id = R.id.vrstaPlacilaButton;
      Button vrstaPlacilaButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (vrstaPlacilaButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new LayoutDialogPlaciloVecItemBinding((LinearLayout) rootView, vecZnesek,
          vrstaPlacilaButton);
    }
    // id names vecZnesek if it was absent, otherwise vrstaPlacilaButton. getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
