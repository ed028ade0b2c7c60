/*
 * Binds the odprti_racun_item layout, whose root is kept as a plain View. bind requires a
 * checkbox, an overlay view with its text, and five text views. It also looks up three views
 * marked @Nullable, which may be null in the resulting binding. inflate inflates without
 * attaching, adds the root to the parent when asked, then delegates to bind. Code using
 * dataLinearLayout, narociloOpomba or omizjeLayout must null-check them; the other fields are
 * guaranteed non-null.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class OdprtiRacunItemBinding implements ViewBinding {
  /**
   * The root is typed as View, so getRoot() and the constructor accept any root and bind needs no
   * cast of rootView.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * This may be null, because bind stores whatever the lookup returns for this id without checking
   * it.
   */
  @Nullable
  public final FrameLayout dataLinearLayout;

  @Nullable
  public final TextView narociloOpomba;

  @Nullable
  public final LinearLayout omizjeLayout;

  @NonNull
  public final View overlay;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final TextView textNaziv;

  @NonNull
  public final TextView textOmizjeLabel;

  @NonNull
  public final TextView textTimestamp;

  @NonNull
  public final TextView textUporabnik;

  @NonNull
  public final TextView textZnesek;

  private OdprtiRacunItemBinding(@NonNull View rootView, @NonNull CheckBox checkbox,
      @Nullable FrameLayout dataLinearLayout, @Nullable TextView narociloOpomba,
      @Nullable LinearLayout omizjeLayout, @NonNull View overlay, @NonNull TextView overlayText,
      @NonNull TextView textNaziv, @NonNull TextView textOmizjeLabel,
      @NonNull TextView textTimestamp, @NonNull TextView textUporabnik, @NonNull TextView textZnesek) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dataLinearLayout = dataLinearLayout;
    this.narociloOpomba = narociloOpomba;
    this.omizjeLayout = omizjeLayout;
    this.overlay = overlay;
    this.overlayText = overlayText;
    this.textNaziv = textNaziv;
    this.textOmizjeLabel = textOmizjeLabel;
    this.textTimestamp = textTimestamp;
    this.textUporabnik = textUporabnik;
    this.textZnesek = textZnesek;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OdprtiRacunItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdprtiRacunItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the other inflate overloads, a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.odprti_racun_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OdprtiRacunItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // checkbox is looked up first, so it is the id reported when it and later required views are
      // all missing.
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // These views are optional and may be absent from some layout variants
      FrameLayout dataLinearLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.data_linear_layout);

      // These optional lookups leave id unchanged and never break, so a null here never reaches
      // the throw. If a later required lookup fails, id has already been reassigned to that
      // required view.
      TextView narociloOpomba = (TextView) ViewBindings.findChildViewById(rootView, R.id.narocilo_opomba);

      LinearLayout omizjeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.omizje_layout);

      id = R.id.overlay;
      // overlay is kept as a plain View, so a view of any type with this id is accepted without a
      // cast.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_text;
      TextView overlayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = R.id.text_naziv;
      TextView textNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNaziv == null) {
        break missingId;
      }

      id = R.id.text_omizje_label;
      TextView textOmizjeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textOmizjeLabel == null) {
        break missingId;
      }

      id = R.id.text_timestamp;
      TextView textTimestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTimestamp == null) {
        break missingId;
      }

      id = R.id.text_uporabnik;
      TextView textUporabnik = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textUporabnik == null) {
        break missingId;
      }

      id = R.id.text_znesek;
      TextView textZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZnesek == null) {
        break missingId;
      }

      // This is reached when all eight required views were found. The three optional ones are
      // passed through as found, whether null or not.
      return new OdprtiRacunItemBinding(rootView, checkbox, dataLinearLayout, narociloOpomba,
          omizjeLayout, overlay, overlayText, textNaziv, textOmizjeLabel, textTimestamp,
          textUporabnik, textZnesek);
    }
    // The message can only name a required id, since the optional lookups never set id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
