/*
 * Binds the layout_dialog_placilo_vec layout, with a ConstraintLayout root, several TextViews and
 * two LinearLayouts, to public final fields. Both inflate overloads build the tree and pass it to
 * bind, which resolves children by id in field order and throws naming the first missing one.
 * placiloVecLayout is the exception: it is the root itself, taken without a lookup. It therefore
 * never fails and is the same object that getRoot returns.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class LayoutDialogPlaciloVecBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final TextView izstaviRacunButton;

  @NonNull
  public final LinearLayout listLinearLayout;

  @NonNull
  public final TextView openAmountText;

  /**
   * Same instance as rootView, not a separate child, so changes made through either reference
   * affect the same view.
   */
  @NonNull
  public final ConstraintLayout placiloVecLayout;

  @NonNull
  public final TextView returnAmountText;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView totalAmountEnteredText;

  @NonNull
  public final LinearLayout vecFooterLayout;

  /**
   * Private; it receives the root twice, as rootView and as placiloVecLayout, both coming from the
   * root passed to bind.
   */
  private LayoutDialogPlaciloVecBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDialogCancel, @NonNull TextView izstaviRacunButton,
      @NonNull LinearLayout listLinearLayout, @NonNull TextView openAmountText,
      @NonNull ConstraintLayout placiloVecLayout, @NonNull TextView returnAmountText,
      @NonNull TextView textView2, @NonNull TextView textView4, @NonNull TextView textView6,
      @NonNull TextView totalAmountEnteredText, @NonNull LinearLayout vecFooterLayout) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.izstaviRacunButton = izstaviRacunButton;
    this.listLinearLayout = listLinearLayout;
    this.openAmountText = openAmountText;
    this.placiloVecLayout = placiloVecLayout;
    this.returnAmountText = returnAmountText;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView6 = textView6;
    this.totalAmountEnteredText = totalAmountEnteredText;
    this.vecFooterLayout = vecFooterLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPlaciloVecBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPlaciloVecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_placilo_vec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPlaciloVecBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null, leaving id on that view. With both openAmountText and
    // textView6 absent, the message names openAmountText.
    missingId: {
      id = R.id.btnDialogCancel;
      TextView btnDialogCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.izstaviRacunButton;
      TextView izstaviRacunButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (izstaviRacunButton == null) {
        break missingId;
      }

      id = R.id.listLinearLayout;
      LinearLayout listLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listLinearLayout == null) {
        break missingId;
      }

      id = R.id.openAmountText;
      TextView openAmountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (openAmountText == null) {
        break missingId;
      }

      // No id is set or searched for here; the root is cast directly. A root that is not a
      // ConstraintLayout therefore throws ClassCastException at this point, before
      // returnAmountText is looked up, rather than at the return.
      ConstraintLayout placiloVecLayout = (ConstraintLayout) rootView;

      id = R.id.returnAmountText;
      TextView returnAmountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (returnAmountText == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.totalAmountEnteredText;
      TextView totalAmountEnteredText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalAmountEnteredText == null) {
        break missingId;
      }

      id = R.id.vecFooterLayout;
      LinearLayout vecFooterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vecFooterLayout == null) {
        break missingId;
      }

      // Cast again; this cannot fail because the same cast already succeeded above.
      return new LayoutDialogPlaciloVecBinding((ConstraintLayout) rootView, btnDialogCancel,
          izstaviRacunButton, listLinearLayout, openAmountText, placiloVecLayout, returnAmountText,
          textView2, textView4, textView6, totalAmountEnteredText, vecFooterLayout);
    }
    // Only reached via break, so id holds the lookup that failed, never the root, which has no
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
