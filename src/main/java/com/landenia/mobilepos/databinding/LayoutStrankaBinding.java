/*
 * Holds typed references to the views of the layout_stranka layout: a card-rooted form with text
 * inputs, an auto-complete field, checkboxes, two buttons, a floating action button, a flexbox and
 * an image. A caller either inflates the layout through one of the inflate overloads, which
 * delegate to bind, or passes an already inflated root straight to bind. bind looks up each
 * required child by id in a fixed order and constructs the binding only when every lookup
 * succeeds, so an instance never holds a null view. The fields are final and public, so callers
 * read the views directly rather than through getters.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LayoutStrankaBinding implements ViewBinding {
  /**
   * This is the inflated root itself. bind casts the passed view to MaterialCardView, so a root of
   * another type fails with ClassCastException before construction.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ImageView customerImage;

  @NonNull
  public final TextInputEditText davcnaStevilka;

  @NonNull
  public final AutoCompleteTextView drzava;

  @NonNull
  public final TextInputLayout dsTextLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final FloatingActionButton fabButtonClear;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final MaterialCheckBox jePravnaOseba;

  @NonNull
  public final TextInputEditText naslov;

  @NonNull
  public final TextInputEditText naziv;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputEditText posta;

  @NonNull
  public final TextInputEditText postnaSt;

  @NonNull
  public final MaterialButton shrani;

  @NonNull
  public final ScrollView strankaScrollView;

  @NonNull
  public final CheckBox zavezanecZaDdv;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The constructor itself checks nothing and only stores references.
   */
  private LayoutStrankaBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton btnCancel,
      @NonNull ImageView customerImage, @NonNull TextInputEditText davcnaStevilka,
      @NonNull AutoCompleteTextView drzava, @NonNull TextInputLayout dsTextLayout,
      @NonNull TextInputEditText email, @NonNull FloatingActionButton fabButtonClear,
      @NonNull FlexboxLayout flexboxLayout, @NonNull MaterialCheckBox jePravnaOseba,
      @NonNull TextInputEditText naslov, @NonNull TextInputEditText naziv,
      @NonNull TextInputEditText phone, @NonNull TextInputEditText posta,
      @NonNull TextInputEditText postnaSt, @NonNull MaterialButton shrani,
      @NonNull ScrollView strankaScrollView, @NonNull CheckBox zavezanecZaDdv) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.customerImage = customerImage;
    this.davcnaStevilka = davcnaStevilka;
    this.drzava = drzava;
    this.dsTextLayout = dsTextLayout;
    this.email = email;
    this.fabButtonClear = fabButtonClear;
    this.flexboxLayout = flexboxLayout;
    this.jePravnaOseba = jePravnaOseba;
    this.naslov = naslov;
    this.naziv = naziv;
    this.phone = phone;
    this.posta = posta;
    this.postnaSt = postnaSt;
    this.shrani = shrani;
    this.strankaScrollView = strankaScrollView;
    this.zavezanecZaDdv = zavezanecZaDdv;
  }

  /**
   * The return type is narrowed to MaterialCardView, so callers can use card methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no LayoutParams from a parent and is returned detached.
   */
  @NonNull
  public static LayoutStrankaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStrankaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build LayoutParams
    // of the parent's type for the root. Attaching is done by hand below, because inflate with
    // attach set to true would return the parent rather than the inflated root that bind needs.
    View root = inflater.inflate(R.layout.layout_stranka, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutStrankaBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still holds the id that failed, which the message code below depends on.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and falling through to the
    // throw. Lookups run in field order, so only the first missing id is reported: if both naziv
    // and phone are absent, the message names naziv.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the descendants of rootView, not rootView itself. The cast
      // throws ClassCastException if a view with this id exists but has another type.
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.customer_image;
      ImageView customerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (customerImage == null) {
        break missingId;
      }

      id = R.id.davcna_stevilka;
      TextInputEditText davcnaStevilka = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (davcnaStevilka == null) {
        break missingId;
      }

      id = R.id.drzava;
      AutoCompleteTextView drzava = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (drzava == null) {
        break missingId;
      }

      id = R.id.ds_text_layout;
      TextInputLayout dsTextLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (dsTextLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fab_button_clear;
      FloatingActionButton fabButtonClear = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabButtonClear == null) {
        break missingId;
      }

      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.je_pravna_oseba;
      MaterialCheckBox jePravnaOseba = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (jePravnaOseba == null) {
        break missingId;
      }

      id = R.id.naslov;
      TextInputEditText naslov = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (naslov == null) {
        break missingId;
      }

      id = R.id.naziv;
      TextInputEditText naziv = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (naziv == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.posta;
      TextInputEditText posta = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (posta == null) {
        break missingId;
      }

      id = R.id.postna_st;
      TextInputEditText postnaSt = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (postnaSt == null) {
        break missingId;
      }

      id = R.id.shrani;
      MaterialButton shrani = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (shrani == null) {
        break missingId;
      }

      id = R.id.stranka_scroll_view;
      ScrollView strankaScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (strankaScrollView == null) {
        break missingId;
      }

      id = R.id.zavezanec_za_ddv;
      CheckBox zavezanecZaDdv = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (zavezanecZaDdv == null) {
        break missingId;
      }

      // This is reached only when all 17 lookups succeeded. The cast of rootView is the only check
      // on the root's own type.
      return new LayoutStrankaBinding((MaterialCardView) rootView, btnCancel, customerImage,
          davcnaStevilka, drzava, dsTextLayout, email, fabButtonClear, flexboxLayout,
          jePravnaOseba, naslov, naziv, phone, posta, postnaSt, shrani, strankaScrollView,
          zavezanecZaDdv);
    }
    // getResourceName gives the package:type/entry form, e.g. com.landenia.mobilepos:id/btn_cancel,
    // which is readable where the raw integer is not.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown, so callers of bind and inflate need no throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
