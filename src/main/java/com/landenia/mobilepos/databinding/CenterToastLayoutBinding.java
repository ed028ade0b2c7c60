/*
 * Binds the center_toast_layout: a CardView root that contains a LinearLayout and a text message
 * view. bind requires both children and throws, naming the first one missing. The root is
 * reachable both through getRoot and through the cardViewToast field.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class CenterToastLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as the root. bind assigns the cast root here instead of finding a child.
   */
  @NonNull
  public final CardView cardViewToast;

  @NonNull
  public final LinearLayout customToastLayout;

  @NonNull
  public final TextView textMessage;

  private CenterToastLayoutBinding(@NonNull CardView rootView, @NonNull CardView cardViewToast,
      @NonNull LinearLayout customToastLayout, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.cardViewToast = cardViewToast;
    this.customToastLayout = customToastLayout;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.center_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterToastLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails at once with
      // ClassCastException. id is still unassigned at this point, which compiles because no break
      // occurs before the first assignment below.
      CardView cardViewToast = (CardView) rootView;

      id = R.id.customToastLayout;
      LinearLayout customToastLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToastLayout == null) {
        break missingId;
      }

      // Checked after customToastLayout, so if both are missing the exception reports
      // customToastLayout.
      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new CenterToastLayoutBinding((CardView) rootView, cardViewToast, customToastLayout,
          textMessage);
    }
    // The exception message carries the resource name of whichever child lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
