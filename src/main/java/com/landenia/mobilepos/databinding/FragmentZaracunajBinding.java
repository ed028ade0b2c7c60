/*
 * Binds the fragment_zaracunaj layout to twenty-two typed views under a FrameLayout root.
 * Seventeen are required, and bind throws on the first one it cannot find. Five are optional:
 * iconCash, racunZaPlacilo and the three numbered transakcijaZaracunajBtn buttons are stored as
 * found and may be null. inflate builds the tree and passes its root to bind, which then calls the
 * private constructor. The resulting holder never changes.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class FragmentZaracunajBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final CardView cardView;

  /**
   * May be null, because bind stores the lookup result without a check. Callers must test it
   * before use, as with every other field marked Nullable here.
   */
  @Nullable
  public final IconTextView iconCash;

  @NonNull
  public final IconTextView iconKartica;

  @NonNull
  public final LinearLayout layoutGotovina;

  @NonNull
  public final LinearLayout layoutKartica;

  @NonNull
  public final EditText naslovRacuna;

  @NonNull
  public final EditText opomba;

  @NonNull
  public final TextView prejetaGotovina;

  /**
   * Nullable like iconCash; it is looked up directly by R.id.racunZaPlacilo, so its absence never
   * triggers the error path.
   */
  @Nullable
  public final TextView racunZaPlacilo;

  @NonNull
  public final TextView rokPlacilaDatum;

  @NonNull
  public final EditText rokPlacilaStDni;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView storitevDatumDo;

  @NonNull
  public final TextView storitevDatumOd;

  @NonNull
  public final TextView strankaOpis;

  @NonNull
  public final TextView textZaBkAliTtr;

  @NonNull
  public final Button transakcijaZaracunajBtn;

  /**
   * This and the next two numbered buttons are each looked up separately, so any subset of them
   * may be present.
   */
  @Nullable
  public final Button transakcijaZaracunajBtn10;

  @Nullable
  public final Button transakcijaZaracunajBtn20;

  @Nullable
  public final Button transakcijaZaracunajBtn5;

  /**
   * Private, so instances come only from bind. bind guarantees the NonNull parameters are non-null
   * but passes the five Nullable ones through unchecked.
   */
  private FragmentZaracunajBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull CardView cardView, @Nullable IconTextView iconCash, @NonNull IconTextView iconKartica,
      @NonNull LinearLayout layoutGotovina, @NonNull LinearLayout layoutKartica,
      @NonNull EditText naslovRacuna, @NonNull EditText opomba, @NonNull TextView prejetaGotovina,
      @Nullable TextView racunZaPlacilo, @NonNull TextView rokPlacilaDatum,
      @NonNull EditText rokPlacilaStDni, @NonNull ScrollView scrollView,
      @NonNull TextView storitevDatumDo, @NonNull TextView storitevDatumOd,
      @NonNull TextView strankaOpis, @NonNull TextView textZaBkAliTtr,
      @NonNull Button transakcijaZaracunajBtn, @Nullable Button transakcijaZaracunajBtn10,
      @Nullable Button transakcijaZaracunajBtn20, @Nullable Button transakcijaZaracunajBtn5) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.cardView = cardView;
    this.iconCash = iconCash;
    this.iconKartica = iconKartica;
    this.layoutGotovina = layoutGotovina;
    this.layoutKartica = layoutKartica;
    this.naslovRacuna = naslovRacuna;
    this.opomba = opomba;
    this.prejetaGotovina = prejetaGotovina;
    this.racunZaPlacilo = racunZaPlacilo;
    this.rokPlacilaDatum = rokPlacilaDatum;
    this.rokPlacilaStDni = rokPlacilaStDni;
    this.scrollView = scrollView;
    this.storitevDatumDo = storitevDatumDo;
    this.storitevDatumOd = storitevDatumOd;
    this.strankaOpis = strankaOpis;
    this.textZaBkAliTtr = textZaBkAliTtr;
    this.transakcijaZaracunajBtn = transakcijaZaracunajBtn;
    this.transakcijaZaracunajBtn10 = transakcijaZaracunajBtn10;
    this.transakcijaZaracunajBtn20 = transakcijaZaracunajBtn20;
    this.transakcijaZaracunajBtn5 = transakcijaZaracunajBtn5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZaracunajBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZaracunajBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so this call always yields the layout root. Attaching
    // is done below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zaracunaj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZaracunajBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    // Optional views are looked up without a check.
    int id;
    // Only required lookups write to id, so after a break id always names the required view that
    // failed, never an optional one.
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      // The cast is unchecked: a view with this id but another class throws ClassCastException
      // rather than being reported as missing.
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

      // This lookup uses R.id.icon_cash directly and leaves id holding cardView's id.
      IconTextView iconCash = (IconTextView) ViewBindings.findChildViewById(rootView, R.id.icon_cash);

      // id must be set again here. Otherwise a missing icon_kartica would be reported as cardView,
      // the last id written before the optional lookup.
      id = R.id.icon_kartica;
      IconTextView iconKartica = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconKartica == null) {
        break missingId;
      }

      id = R.id.layoutGotovina;
      LinearLayout layoutGotovina = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutGotovina == null) {
        break missingId;
      }

      id = R.id.layoutKartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.naslovRacuna;
      EditText naslovRacuna = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (naslovRacuna == null) {
        break missingId;
      }

      id = R.id.opomba;
      EditText opomba = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (opomba == null) {
        break missingId;
      }

      id = R.id.prejetaGotovina;
      TextView prejetaGotovina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prejetaGotovina == null) {
        break missingId;
      }

      // A null result is kept as is; nothing here stops the chain of required lookups.
      TextView racunZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, R.id.racunZaPlacilo);

      // id is set again for the same reason as at icon_kartica: the optional racunZaPlacilo lookup
      // did not write it.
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

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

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

      id = R.id.strankaOpis;
      TextView strankaOpis = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (strankaOpis == null) {
        break missingId;
      }

      id = R.id.textZaBkAliTtr;
      TextView textZaBkAliTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      // This is the last required lookup. After it only optional lookups follow, so once it passes
      // no later step can reach the error path.
      id = R.id.transakcija_zaracunaj_btn;
      Button transakcijaZaracunajBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn == null) {
        break missingId;
      }

      // The numbered buttons come after the last required check, so their absence never makes bind
      // throw.
      Button transakcijaZaracunajBtn10 =
          (Button) ViewBindings.findChildViewById(rootView, R.id.transakcija_zaracunaj_btn10);

      Button transakcijaZaracunajBtn20 =
          (Button) ViewBindings.findChildViewById(rootView, R.id.transakcija_zaracunaj_btn20);

      Button transakcijaZaracunajBtn5 =
          (Button) ViewBindings.findChildViewById(rootView, R.id.transakcija_zaracunaj_btn5);

      // The argument order must match the constructor's parameter order. Swapping two arguments of
      // the same type, such as two TextViews, would still compile but bind the wrong views.
      return new FragmentZaracunajBinding((FrameLayout) rootView, bkZnesekZaPlacilo, btnBkPlacilo,
          cardView, iconCash, iconKartica, layoutGotovina, layoutKartica, naslovRacuna, opomba,
          prejetaGotovina, racunZaPlacilo, rokPlacilaDatum, rokPlacilaStDni, scrollView,
          storitevDatumDo, storitevDatumOd, strankaOpis, textZaBkAliTtr, transakcijaZaracunajBtn,
          transakcijaZaracunajBtn10, transakcijaZaracunajBtn20, transakcijaZaracunajBtn5);
    }
    // Reached only through a break. For example, if opomba and strankaOpis are both absent, the
    // message names only opomba, which is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
