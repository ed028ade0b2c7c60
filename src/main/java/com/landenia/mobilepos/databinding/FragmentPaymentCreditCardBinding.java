/*
 * Binds the fragment_payment_credit_card layout, whose root is a ScrollView, to nine typed fields:
 * TextViews, IconButtons, an IconTextView and a LinearLayout. inflate builds the view tree and
 * hands the root to bind. bind finds each id under the root and creates the instance only when all
 * nine are present. No view is optional, so a bound instance never holds a null field.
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

public final class FragmentPaymentCreditCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkManualPayment;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final IconButton btnContinue;

  /**
   * An IconTextView from the Iconify library; the cast in bind requires the view with this id to
   * be of that class.
   */
  @NonNull
  public final IconTextView iconKartica;

  /**
   * A LinearLayout, so bind's cast fails with ClassCastException if the view with this id is
   * another kind of layout.
   */
  @NonNull
  public final LinearLayout layoutKartica;

  @NonNull
  public final TextView textAlreadyPayed;

  @NonNull
  public final TextView textPaymentCard;

  @NonNull
  public final TextView textZaBkAliTtr;

  /**
   * Private; bind is the only caller, after every lookup has succeeded.
   */
  private FragmentPaymentCreditCardBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkManualPayment,
      @NonNull IconButton btnBkPlacilo, @NonNull IconButton btnContinue,
      @NonNull IconTextView iconKartica, @NonNull LinearLayout layoutKartica,
      @NonNull TextView textAlreadyPayed, @NonNull TextView textPaymentCard,
      @NonNull TextView textZaBkAliTtr) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkManualPayment = btnBkManualPayment;
    this.btnBkPlacilo = btnBkPlacilo;
    this.btnContinue = btnContinue;
    this.iconKartica = iconKartica;
    this.layoutKartica = layoutKartica;
    this.textAlreadyPayed = textAlreadyPayed;
    this.textPaymentCard = textPaymentCard;
    this.textZaBkAliTtr = textZaBkAliTtr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not generated until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the return value is the layout root; attaching follows only on
    // request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_payment_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentCreditCardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Checked first, so a missing bkZnesekZaPlacilo is reported even when other views are
      // missing too.
      id = R.id.bkZnesekZaPlacilo;
      TextView bkZnesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      id = R.id.btnBkManualPayment;
      IconButton btnBkManualPayment = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBkManualPayment == null) {
        break missingId;
      }

      id = R.id.btnBkPlacilo;
      IconButton btnBkPlacilo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBkPlacilo == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      IconButton btnContinue = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.iconKartica;
      IconTextView iconKartica = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconKartica == null) {
        break missingId;
      }

      id = R.id.layoutKartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.textAlreadyPayed;
      TextView textAlreadyPayed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyPayed == null) {
        break missingId;
      }

      id = R.id.textPaymentCard;
      TextView textPaymentCard = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPaymentCard == null) {
        break missingId;
      }

      id = R.id.textZaBkAliTtr;
      TextView textZaBkAliTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ScrollView.
      return new FragmentPaymentCreditCardBinding((ScrollView) rootView, bkZnesekZaPlacilo,
          btnBkManualPayment, btnBkPlacilo, btnContinue, iconKartica, layoutKartica,
          textAlreadyPayed, textPaymentCard, textZaBkAliTtr);
    }
    // For example, a missing textZaBkAliTtr alone yields "Missing required view with ID:
    // com.landenia.mobilepos:id/textZaBkAliTtr".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
