/*
 * Binds porocilo_row, a LinearLayout row with the TextViews text_row_name and text_row_value. They
 * are exposed as final public fields once bind has found both.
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

public final class PorociloRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textRowName;

  @NonNull
  public final TextView textRowValue;

  private PorociloRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textRowName,
      @NonNull TextView textRowValue) {
    this.rootView = rootView;
    this.textRowName = textRowName;
    this.textRowValue = textRowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PorociloRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PorociloRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.porocilo_row, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PorociloRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The name view is looked up before the value view. Each lookup assigns id first, so a break
      // leaves the failing id for the message.
      id = R.id.text_row_name;
      TextView textRowName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRowName == null) {
        break missingId;
      }

      id = R.id.text_row_value;
      TextView textRowValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textRowValue == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type, even
      // when both children were found.
      return new PorociloRowBinding((LinearLayout) rootView, textRowName, textRowValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
