/*
 * Binds a layout_payment_trr tree with a ScrollView root holding thirteen child views: plain and
 * icon text views, an IconButton, a CardView, a LinearLayout and three EditText fields. Both
 * inflate overloads build the tree and hand it to bind. bind checks the children one by one in a
 * fixed order and returns the wrapper only when every lookup succeeds. Ids such as
 * bkZnesekZaPlacilo, btnBkPlacilo, icon_kartica, layout_kartica and text_za_bk_ali_ttr are also
 * used by the other payment bindings; each lookup is confined to this binding's root.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class LayoutPaymentTrrBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final IconTextView iconKartica;

  @NonNull
  public final LinearLayout layoutKartica;

  /**
   * naslovRacuna is bound to the id naslov_rac, not to an id matching the field's name, so
   * searching the layout for naslovRacuna finds nothing.
   */
  @NonNull
  public final EditText naslovRacuna;

  @NonNull
  public final EditText opomba;

  @NonNull
  public final TextView rokPlacilaDatum;

  /**
   * rokPlacilaStDni is an EditText while rokPlacilaDatum is a TextView; the casts in bind depend
   * on these types matching the layout.
   */
  @NonNull
  public final EditText rokPlacilaStDni;

  @NonNull
  public final TextView storitevDatumDo;

  @NonNull
  public final TextView storitevDatumOd;

  @NonNull
  public final TextView strankaOpis;

  @NonNull
  public final TextView textZaBkAliTtr;

  /**
   * Six TextView parameters and three EditText parameters share their types. The call in bind must
   * keep this parameter order, or views land in the wrong fields with no compile error.
   */
  private LayoutPaymentTrrBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull CardView cardView, @NonNull IconTextView iconKartica,
      @NonNull LinearLayout layoutKartica, @NonNull EditText naslovRacuna,
      @NonNull EditText opomba, @NonNull TextView rokPlacilaDatum,
      @NonNull EditText rokPlacilaStDni, @NonNull TextView storitevDatumDo,
      @NonNull TextView storitevDatumOd, @NonNull TextView strankaOpis,
      @NonNull TextView textZaBkAliTtr) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.cardView = cardView;
    this.iconKartica = iconKartica;
    this.layoutKartica = layoutKartica;
    this.naslovRacuna = naslovRacuna;
    this.opomba = opomba;
    this.rokPlacilaDatum = rokPlacilaDatum;
    this.rokPlacilaStDni = rokPlacilaStDni;
    this.storitevDatumDo = storitevDatumDo;
    this.storitevDatumOd = storitevDatumOd;
    this.strankaOpis = strankaOpis;
    this.textZaBkAliTtr = textZaBkAliTtr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentTrrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentTrrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the new root itself, which is what bind needs;
    // passing true would return parent instead.
    View root = inflater.inflate(R.layout.layout_payment_trr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentTrrBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      TextView bkZnesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      id = R.id.btnBkPlacilo;
      IconButton btnBkPlacilo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBkPlacilo == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.icon_kartica;
      IconTextView iconKartica = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconKartica == null) {
        break missingId;
      }

      id = R.id.layout_kartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      // Example: if the layout lacks naslov_rac, the five lookups above succeed, id becomes
      // R.id.naslov_rac and the block exits. opomba and the later views are never searched, and
      // the message names naslov_rac.
      id = R.id.naslov_rac;
      EditText naslovRacuna = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (naslovRacuna == null) {
        break missingId;
      }

      id = R.id.opomba;
      EditText opomba = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (opomba == null) {
        break missingId;
      }

      id = R.id.rokPlacilaDatum;
      TextView rokPlacilaDatum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rokPlacilaDatum == null) {
        break missingId;
      }

      id = R.id.rokPlacilaStDni;
      EditText rokPlacilaStDni = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (rokPlacilaStDni == null) {
        break missingId;
      }

      // storitevDatumDo is looked up before storitevDatumOd, so when both are absent the message
      // names storitevDatumDo.
      id = R.id.storitevDatumDo;
      TextView storitevDatumDo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storitevDatumDo == null) {
        break missingId;
      }

      id = R.id.storitevDatumOd;
      TextView storitevDatumOd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storitevDatumOd == null) {
        break missingId;
      }

      id = R.id.stranka_opis;
      TextView strankaOpis = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (strankaOpis == null) {
        break missingId;
      }

      id = R.id.text_za_bk_ali_ttr;
      TextView textZaBkAliTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException after all thirteen
      // lookups have succeeded.
      return new LayoutPaymentTrrBinding((ScrollView) rootView, bkZnesekZaPlacilo, btnBkPlacilo,
          cardView, iconKartica, layoutKartica, naslovRacuna, opomba, rokPlacilaDatum,
          rokPlacilaStDni, storitevDatumDo, storitevDatumOd, strankaOpis, textZaBkAliTtr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
