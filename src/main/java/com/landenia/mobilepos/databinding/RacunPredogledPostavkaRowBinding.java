/*
 * Turns the racun_predogled_postavka_row layout into a holder of typed view references. inflate
 * builds the row unattached, attaches it to the parent only on request, and passes it to bind.
 * bind casts the root to a LinearLayout, then looks up four TextViews below it in order. It throws
 * with the resource name of the first one that is missing. Every field is required and non-null
 * once construction succeeds.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

/**
 * Immutable after construction; instances come only from bind through the private constructor.
 */
public final class RacunPredogledPostavkaRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, cast in bind, so it is the same instance that getRoot returns.
   */
  @NonNull
  public final LinearLayout racunPredogledPostavkaRow;

  @NonNull
  public final TextView transactionArtikelinfoNaziv;

  @NonNull
  public final TextView transactionArtikelinfoNazivPopusta;

  @NonNull
  public final TextView transactionArtikelinfoSifra;

  @NonNull
  public final TextView transactionArtikelinfoVrednost;

  private RacunPredogledPostavkaRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout racunPredogledPostavkaRow,
      @NonNull TextView transactionArtikelinfoNaziv,
      @NonNull TextView transactionArtikelinfoNazivPopusta,
      @NonNull TextView transactionArtikelinfoSifra,
      @NonNull TextView transactionArtikelinfoVrednost) {
    this.rootView = rootView;
    this.racunPredogledPostavkaRow = racunPredogledPostavkaRow;
    this.transactionArtikelinfoNaziv = transactionArtikelinfoNaziv;
    this.transactionArtikelinfoNazivPopusta = transactionArtikelinfoNazivPopusta;
    this.transactionArtikelinfoSifra = transactionArtikelinfoSifra;
    this.transactionArtikelinfoVrednost = transactionArtikelinfoVrednost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RacunPredogledPostavkaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RacunPredogledPostavkaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens on the next lines so bind still
    // gets the row root, not the parent.
    View root = inflater.inflate(R.layout.racun_predogled_postavka_row, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RacunPredogledPostavkaRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Cast first and outside any id check, because the child search never matches the root; a
      // root that is not a LinearLayout throws ClassCastException before any lookup.
      LinearLayout racunPredogledPostavkaRow = (LinearLayout) rootView;

      // Lookups go in field order, so if both Naziv and Sifra are missing the message names
      // transactionArtikelinfoNaziv.
      id = R.id.transactionArtikelinfoNaziv;
      TextView transactionArtikelinfoNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNaziv == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoNazivPopusta;
      TextView transactionArtikelinfoNazivPopusta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNazivPopusta == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoSifra;
      TextView transactionArtikelinfoSifra = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoSifra == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoVrednost;
      TextView transactionArtikelinfoVrednost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoVrednost == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through the earlier cast, as
      // racunPredogledPostavkaRow.
      return new RacunPredogledPostavkaRowBinding((LinearLayout) rootView,
          racunPredogledPostavkaRow, transactionArtikelinfoNaziv, transactionArtikelinfoNazivPopusta,
          transactionArtikelinfoSifra, transactionArtikelinfoVrednost);
    }
    // id still holds the lookup that failed; getResourceName turns it into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
