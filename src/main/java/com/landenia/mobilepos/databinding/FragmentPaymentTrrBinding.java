/*
 * Binds the sixteen required views of the fragment_payment_trr layout to typed fields on a
 * ScrollView root, among them EditTexts, a CheckBox and a CardView. inflate creates the tree and
 * hands its root to bind, which resolves each id in the order written there. The binding is built
 * only after all lookups succeed. A missing id raises a NullPointerException naming it and nothing
 * partial is returned, so every public field of an instance is non-null.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FragmentPaymentTrrBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final IconButton btnContinue;

  /**
   * Typed as CheckBox although its id is button_already_payed; if the XML element is changed to a
   * class not assignable to CheckBox, bind fails with a ClassCastException.
   */
  @NonNull
  public final CheckBox buttonAlreadyPayed;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutKartica;

  /**
   * naslovRacuna, opomba and rokPlacilaStDni are the only EditText fields here. The binding keeps
   * references only, so their current text must be read from the views each time.
   */
  @NonNull
  public final EditText naslovRacuna;

  @NonNull
  public final EditText opomba;

  @NonNull
  public final TextView rokPlacilaDatum;

  @NonNull
  public final EditText rokPlacilaStDni;

  @NonNull
  public final TextView storitevDatumDo;

  @NonNull
  public final TextView storitevDatumOd;

  @NonNull
  public final TextView strankaOpis;

  /**
   * Bound from the short id text; if the tree ever held more than one view with that id, the
   * lookup would return whichever match it meets first.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textAlreadyPayed;

  @NonNull
  public final TextView textZaBkAliTtr;

  private FragmentPaymentTrrBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull IconButton btnContinue, @NonNull CheckBox buttonAlreadyPayed,
      @NonNull CardView cardView, @NonNull LinearLayout layoutKartica,
      @NonNull EditText naslovRacuna, @NonNull EditText opomba, @NonNull TextView rokPlacilaDatum,
      @NonNull EditText rokPlacilaStDni, @NonNull TextView storitevDatumDo,
      @NonNull TextView storitevDatumOd, @NonNull TextView strankaOpis, @NonNull TextView text,
      @NonNull TextView textAlreadyPayed, @NonNull TextView textZaBkAliTtr) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.btnContinue = btnContinue;
    this.buttonAlreadyPayed = buttonAlreadyPayed;
    this.cardView = cardView;
    this.layoutKartica = layoutKartica;
    this.naslovRacuna = naslovRacuna;
    this.opomba = opomba;
    this.rokPlacilaDatum = rokPlacilaDatum;
    this.rokPlacilaStDni = rokPlacilaStDni;
    this.storitevDatumDo = storitevDatumDo;
    this.storitevDatumOd = storitevDatumOd;
    this.strankaOpis = strankaOpis;
    this.text = text;
    this.textAlreadyPayed = textAlreadyPayed;
    this.textZaBkAliTtr = textZaBkAliTtr;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentTrrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentTrrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation but before bind, so with attachToParent true a missing id
    // still leaves the new root added to parent when the exception is thrown.
    View root = inflater.inflate(R.layout.fragment_payment_trr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from bkZnesekZaPlacilo down to text_za_bk_ali_ttr. If both opomba and strankaOpis
   * were missing, the message would name opomba because it is checked earlier. The typed locals
   * also enforce each view's class, so a view of the wrong type fails with a ClassCastException
   * rather than the missing-id error.
   */
  @NonNull
  public static FragmentPaymentTrrBinding bind(@NonNull View rootView) {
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

      id = R.id.button_already_payed;
      CheckBox buttonAlreadyPayed = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlreadyPayed == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.layout_kartica;
      LinearLayout layoutKartica = ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.naslovRacuna;
      EditText naslovRacuna = ViewBindings.findChildViewById(rootView, id);
      if (naslovRacuna == null) {
        break missingId;
      }

      id = R.id.opomba;
      EditText opomba = ViewBindings.findChildViewById(rootView, id);
      if (opomba == null) {
        break missingId;
      }

      id = R.id.rokPlacilaDatum;
      TextView rokPlacilaDatum = ViewBindings.findChildViewById(rootView, id);
      if (rokPlacilaDatum == null) {
        break missingId;
      }

      id = R.id.rokPlacilaStDni;
      EditText rokPlacilaStDni = ViewBindings.findChildViewById(rootView, id);
      if (rokPlacilaStDni == null) {
        break missingId;
      }

      id = R.id.storitevDatumDo;
      TextView storitevDatumDo = ViewBindings.findChildViewById(rootView, id);
      if (storitevDatumDo == null) {
        break missingId;
      }

      id = R.id.storitevDatumOd;
      TextView storitevDatumOd = ViewBindings.findChildViewById(rootView, id);
      if (storitevDatumOd == null) {
        break missingId;
      }

      id = R.id.strankaOpis;
      TextView strankaOpis = ViewBindings.findChildViewById(rootView, id);
      if (strankaOpis == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textAlreadyPayed;
      TextView textAlreadyPayed = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyPayed == null) {
        break missingId;
      }

      id = R.id.text_za_bk_ali_ttr;
      TextView textZaBkAliTtr = ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      // The cast presumes rootView is this layout's ScrollView root; any other type fails here
      // after all lookups have succeeded.
      return new FragmentPaymentTrrBinding((ScrollView) rootView, bkZnesekZaPlacilo, btnBkPlacilo,
          btnContinue, buttonAlreadyPayed, cardView, layoutKartica, naslovRacuna, opomba,
          rokPlacilaDatum, rokPlacilaStDni, storitevDatumDo, storitevDatumOd, strankaOpis, text,
          textAlreadyPayed, textZaBkAliTtr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
