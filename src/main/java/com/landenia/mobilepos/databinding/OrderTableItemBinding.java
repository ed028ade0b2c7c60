/*
 * Binds order_table_item, a LinearLayout row with the text_count and text_naziv text views. bind
 * returns a binding only when both are found and otherwise throws NullPointerException naming the
 * first missing id.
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

public final class OrderTableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textNaziv;

  private OrderTableItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textCount,
      @NonNull TextView textNaziv) {
    this.rootView = rootView;
    this.textCount = textCount;
    this.textNaziv = textNaziv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderTableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderTableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's LayoutParams.
    // Attaching, if requested, happens through addView.
    View root = inflater.inflate(R.layout.order_table_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderTableItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. text_count is tried before text_naziv, so with both absent
    // the exception names text_count.
    int id;
    missingId: {
      id = R.id.text_count;
      TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.text_naziv;
      TextView textNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNaziv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after both
      // child lookups have passed.
      return new OrderTableItemBinding((LinearLayout) rootView, textCount, textNaziv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
