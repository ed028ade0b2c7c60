/*
 * Binds a layout_payment_credit_card tree whose root is a ScrollView, holding two TextViews, an
 * IconButton, an IconTextView and a LinearLayout container. The id constants bkZnesekZaPlacilo,
 * btnBkPlacilo, icon_kartica, layout_kartica and text_za_bk_ali_ttr also appear in the other
 * payment bindings. Each binding searches only below its own root, so lookups in one never return
 * views of another. Both inflate overloads reach bind, which fails on the first missing view.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class LayoutPaymentCreditCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final IconTextView iconKartica;

  @NonNull
  public final LinearLayout layoutKartica;

  @NonNull
  public final TextView textZaBkAliTtr;

  private LayoutPaymentCreditCardBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull IconTextView iconKartica, @NonNull LinearLayout layoutKartica,
      @NonNull TextView textZaBkAliTtr) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.iconKartica = iconKartica;
    this.layoutKartica = layoutKartica;
    this.textZaBkAliTtr = textZaBkAliTtr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only when attachToParent is false. With true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_payment_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentCreditCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      TextView bkZnesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      id = R.id.btnBkPlacilo;
      // The cast to IconButton throws ClassCastException if the view with this id in the layout
      // has any other type.
      IconButton btnBkPlacilo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBkPlacilo == null) {
        break missingId;
      }

      id = R.id.icon_kartica;
      IconTextView iconKartica = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconKartica == null) {
        break missingId;
      }

      id = R.id.layout_kartica;
      // layout_kartica is fetched as a LinearLayout; changing that view's type in the layout
      // requires changing the field and this cast too.
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.text_za_bk_ali_ttr;
      TextView textZaBkAliTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all five
      // lookups have succeeded.
      return new LayoutPaymentCreditCardBinding((ScrollView) rootView, bkZnesekZaPlacilo,
          btnBkPlacilo, iconKartica, layoutKartica, textZaBkAliTtr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
