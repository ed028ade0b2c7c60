/*
 * Turns the storno_payment_item layout into a holder of typed references: payment text fields, a
 * layout, a success message, two buttons and a checkbox. inflate builds it unattached, adds it to
 * the parent only when asked, and calls bind. bind looks up all eight children in field order,
 * throws with the resource name of the first one missing, and otherwise casts the root to
 * LinearLayout. Every field is required, so a returned binding never holds null views.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

/**
 * All references are final and fixed at construction; the private constructor means bind is the
 * only factory.
 */
public final class StornoPaymentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkboxText;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final TextView paymentTotal;

  /**
   * Found as a descendant by id, so it is a separate view from the LinearLayout root.
   */
  @NonNull
  public final LinearLayout razveljaviLayout;

  @NonNull
  public final TextView successfullMsg;

  @NonNull
  public final Button voidTransactionBt;

  @NonNull
  public final Button voidTransactionWithoutCardBt;

  @NonNull
  public final CheckBox vrniGotovinoCb;

  private StornoPaymentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView checkboxText, @NonNull TextView paymentMethod,
      @NonNull TextView paymentTotal, @NonNull LinearLayout razveljaviLayout,
      @NonNull TextView successfullMsg, @NonNull Button voidTransactionBt,
      @NonNull Button voidTransactionWithoutCardBt, @NonNull CheckBox vrniGotovinoCb) {
    this.rootView = rootView;
    this.checkboxText = checkboxText;
    this.paymentMethod = paymentMethod;
    this.paymentTotal = paymentTotal;
    this.razveljaviLayout = razveljaviLayout;
    this.successfullMsg = successfullMsg;
    this.voidTransactionBt = voidTransactionBt;
    this.voidTransactionWithoutCardBt = voidTransactionWithoutCardBt;
    this.vrniGotovinoCb = vrniGotovinoCb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StornoPaymentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StornoPaymentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the item root is what gets bound; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.storno_payment_item, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StornoPaymentItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order follows field order, so with both paymentTotal and vrniGotovinoCb missing the
    // message names paymentTotal.
    missingId: {
      id = R.id.checkboxText;
      TextView checkboxText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      TextView paymentMethod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentTotal;
      TextView paymentTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (paymentTotal == null) {
        break missingId;
      }

      id = R.id.razveljaviLayout;
      LinearLayout razveljaviLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (razveljaviLayout == null) {
        break missingId;
      }

      id = R.id.successfullMsg;
      TextView successfullMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (successfullMsg == null) {
        break missingId;
      }

      id = R.id.voidTransactionBt;
      // Declared as Button, so a view with this id of another type throws ClassCastException
      // rather than counting as missing.
      Button voidTransactionBt = (Button) ViewBindings.findChildViewById(rootView, id);
      if (voidTransactionBt == null) {
        break missingId;
      }

      id = R.id.voidTransactionWithoutCardBt;
      Button voidTransactionWithoutCardBt = (Button) ViewBindings.findChildViewById(rootView, id);
      if (voidTransactionWithoutCardBt == null) {
        break missingId;
      }

      id = R.id.vrniGotovinoCb;
      CheckBox vrniGotovinoCb = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (vrniGotovinoCb == null) {
        break missingId;
      }

      // The root cast comes last, after every child lookup has succeeded.
      return new StornoPaymentItemBinding((LinearLayout) rootView, checkboxText, paymentMethod,
          paymentTotal, razveljaviLayout, successfullMsg, voidTransactionBt,
          voidTransactionWithoutCardBt, vrniGotovinoCb);
    }
    // id holds the lookup that failed; getResourceName gives its full name, such as
    // com.landenia.mobilepos:id/voidTransactionBt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
