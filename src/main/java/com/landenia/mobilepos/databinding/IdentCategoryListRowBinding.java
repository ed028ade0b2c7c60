/*
 * Binds the ident_category_list_row layout, whose root is a LinearLayout, to seven typed child
 * views. Either inflate overload builds the row and passes its root to bind. bind finds each child
 * in a fixed order, throws on the first one that is missing, and otherwise builds a holder that
 * never changes. getRoot returns the LinearLayout so the caller can use the row as a view.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class IdentCategoryListRowBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so a row layout with a different top element
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other six children, this field is non-null in every instance, because bind throws
   * before construction when the lookup fails.
   */
  @NonNull
  public final RelativeLayout backgroundItemView;

  @NonNull
  public final TextView identCena;

  @NonNull
  public final IconTextView identDeincrement;

  @NonNull
  public final ImageView identIcon;

  @NonNull
  public final TextView identKolicina;

  @NonNull
  public final LinearLayout identKolicinaView;

  @NonNull
  public final TextView identNaziv;

  /**
   * Private, so the only route to an instance is bind, which checks each argument for null first.
   */
  private IdentCategoryListRowBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout backgroundItemView, @NonNull TextView identCena,
      @NonNull IconTextView identDeincrement, @NonNull ImageView identIcon,
      @NonNull TextView identKolicina, @NonNull LinearLayout identKolicinaView,
      @NonNull TextView identNaziv) {
    this.rootView = rootView;
    this.backgroundItemView = backgroundItemView;
    this.identCena = identCena;
    this.identDeincrement = identDeincrement;
    this.identIcon = identIcon;
    this.identKolicina = identKolicina;
    this.identKolicinaView = identKolicinaView;
    this.identNaziv = identNaziv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentCategoryListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToParent false lets the inflater build layout params for the
    // root from the parent while leaving attachment to the caller. With attachToParent true, the
    // parent must be non-null because of the addView call below.
    View root = inflater.inflate(R.layout.ident_category_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentCategoryListRowBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Only lookups that write id can break, so after a break id names exactly the view that was
    // not found.
    missingId: {
      id = R.id.backgroundItemView;
      // The cast is unchecked: a view with this id but a different class throws ClassCastException
      // instead of being reported as missing.
      RelativeLayout backgroundItemView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundItemView == null) {
        break missingId;
      }

      id = R.id.ident_cena;
      TextView identCena = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (identCena == null) {
        break missingId;
      }

      id = R.id.ident_deincrement;
      IconTextView identDeincrement = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (identDeincrement == null) {
        break missingId;
      }

      id = R.id.ident_icon;
      ImageView identIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (identIcon == null) {
        break missingId;
      }

      id = R.id.ident_kolicina;
      TextView identKolicina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (identKolicina == null) {
        break missingId;
      }

      id = R.id.ident_kolicina_view;
      LinearLayout identKolicinaView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (identKolicinaView == null) {
        break missingId;
      }

      id = R.id.ident_naziv;
      TextView identNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (identNaziv == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several parameters share
      // the TextView type, so a swap would compile but bind the wrong views.
      return new IdentCategoryListRowBinding((LinearLayout) rootView, backgroundItemView, identCena,
          identDeincrement, identIcon, identKolicina, identKolicinaView, identNaziv);
    }
    // The message names the first missing view in lookup order. For example, with ident_icon and
    // ident_naziv both absent, only ident_icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
