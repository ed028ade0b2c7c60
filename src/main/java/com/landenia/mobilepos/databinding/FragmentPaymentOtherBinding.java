/*
 * Binds the five required views of the fragment_payment_other layout to typed fields on a
 * ScrollView root. inflate builds the tree and hands it to bind. bind looks up bkZnesekZaPlacilo,
 * btnBkPlacilo, btnContinue, textAlreadyPayed and text_other_payment in that order and throws on
 * the first one that is absent.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

/**
 * Shares field names such as btnContinue and textAlreadyPayed with the other payment bindings, but
 * bind searches only the tree passed to it, so a shared id like R.id.btnContinue resolves within
 * that tree alone.
 */
public final class FragmentPaymentOtherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final IconButton btnContinue;

  @NonNull
  public final TextView textAlreadyPayed;

  @NonNull
  public final TextView textOtherPayment;

  private FragmentPaymentOtherBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull IconButton btnContinue, @NonNull TextView textAlreadyPayed,
      @NonNull TextView textOtherPayment) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.btnContinue = btnContinue;
    this.textAlreadyPayed = textAlreadyPayed;
    this.textOtherPayment = textOtherPayment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the root's layout params. If
    // attachToParent is true while parent is null, the addView call throws a NullPointerException
    // after inflation.
    View root = inflater.inflate(R.layout.fragment_payment_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentOtherBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id set.
    int id;
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      TextView bkZnesekZaPlacilo = ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      id = R.id.btnBkPlacilo;
      IconButton btnBkPlacilo = ViewBindings.findChildViewById(rootView, id);
      if (btnBkPlacilo == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      IconButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.textAlreadyPayed;
      TextView textAlreadyPayed = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyPayed == null) {
        break missingId;
      }

      // The XML id text_other_payment backs the field textOtherPayment; a failure message shows
      // this id, not the field name.
      id = R.id.text_other_payment;
      TextView textOtherPayment = ViewBindings.findChildViewById(rootView, id);
      if (textOtherPayment == null) {
        break missingId;
      }

      return new FragmentPaymentOtherBinding((ScrollView) rootView, bkZnesekZaPlacilo, btnBkPlacilo,
          btnContinue, textAlreadyPayed, textOtherPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
