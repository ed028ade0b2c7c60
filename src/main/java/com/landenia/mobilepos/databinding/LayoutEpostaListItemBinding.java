/*
 * Wraps one inflated layout_eposta_list_item tree: a LinearLayout root plus a send Button and
 * three TextViews. bind looks the four children up in a fixed order and builds the wrapper only
 * when all of them are present. The inflate overloads create the tree first and then delegate to
 * bind, so every instance returned holds non-null views.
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

public final class LayoutEpostaListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSend;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewNaslov;

  @NonNull
  public final TextView textViewNaziv;

  private LayoutEpostaListItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSend,
      @NonNull TextView textViewEmail, @NonNull TextView textViewNaslov,
      @NonNull TextView textViewNaziv) {
    this.rootView = rootView;
    this.buttonSend = buttonSend;
    this.textViewEmail = textViewEmail;
    this.textViewNaslov = textViewNaslov;
    this.textViewNaziv = textViewNaziv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpostaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, because the root is added to it
   * with addView after inflation.
   */
  @NonNull
  public static LayoutEpostaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_eposta_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree created outside inflate, provided all four ids sit below rootView and
   * the root is a LinearLayout.
   */
  @NonNull
  public static LayoutEpostaListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.button_send;
      Button buttonSend = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      // Order matters for the error: if button_send and textViewEmail are both missing, only
      // button_send is reported, since the block stops at the first null.
      id = R.id.textViewEmail;
      TextView textViewEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewEmail == null) {
        break missingId;
      }

      id = R.id.textViewNaslov;
      TextView textViewNaslov = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNaslov == null) {
        break missingId;
      }

      id = R.id.textViewNaziv;
      TextView textViewNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewNaziv == null) {
        break missingId;
      }

      return new LayoutEpostaListItemBinding((LinearLayout) rootView, buttonSend, textViewEmail,
          textViewNaslov, textViewNaziv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
