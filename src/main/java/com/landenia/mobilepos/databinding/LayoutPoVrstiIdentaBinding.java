/*
 * Wraps the layout_po_vrsti_identa view tree, a LinearLayout root holding six required TextViews,
 * so callers reach each child through a final field instead of repeated lookups. Both inflate
 * overloads end in bind. bind finds each child by id below the root and calls the private
 * constructor only when all six are present; otherwise it throws, naming the first id it could not
 * find. The fields never change after construction, so a binding stays tied to the one view tree
 * it was built from.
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

public final class LayoutPoVrstiIdentaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viArtikel;

  @NonNull
  public final TextView viCigareti;

  @NonNull
  public final TextView viDelo;

  @NonNull
  public final TextView viHrana;

  @NonNull
  public final TextView viNazivBlagajnika;

  @NonNull
  public final TextView viStoritev;

  /**
   * Private, so each instance comes from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutPoVrstiIdentaBinding(@NonNull LinearLayout rootView, @NonNull TextView viArtikel,
      @NonNull TextView viCigareti, @NonNull TextView viDelo, @NonNull TextView viHrana,
      @NonNull TextView viNazivBlagajnika, @NonNull TextView viStoritev) {
    this.rootView = rootView;
    this.viArtikel = viArtikel;
    this.viCigareti = viCigareti;
    this.viDelo = viDelo;
    this.viHrana = viHrana;
    this.viNazivBlagajnika = viNazivBlagajnika;
    this.viStoritev = viStoritev;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPoVrstiIdentaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPoVrstiIdentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for it;
    // attaching is done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_po_vrsti_identa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPoVrstiIdentaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the lookup in progress, so after a break it still names the first child not
    // found. For example, with vi_artikel present and vi_cigareti absent, the message ends with
    // the resource name of vi_cigareti.
    missingId: {
      id = R.id.vi_artikel;
      TextView viArtikel = ViewBindings.findChildViewById(rootView, id);
      if (viArtikel == null) {
        break missingId;
      }

      id = R.id.vi_cigareti;
      TextView viCigareti = ViewBindings.findChildViewById(rootView, id);
      if (viCigareti == null) {
        break missingId;
      }

      id = R.id.vi_delo;
      TextView viDelo = ViewBindings.findChildViewById(rootView, id);
      if (viDelo == null) {
        break missingId;
      }

      id = R.id.vi_hrana;
      TextView viHrana = ViewBindings.findChildViewById(rootView, id);
      if (viHrana == null) {
        break missingId;
      }

      id = R.id.vi_naziv_blagajnika;
      TextView viNazivBlagajnika = ViewBindings.findChildViewById(rootView, id);
      if (viNazivBlagajnika == null) {
        break missingId;
      }

      id = R.id.vi_storitev;
      TextView viStoritev = ViewBindings.findChildViewById(rootView, id);
      if (viStoritev == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type raises
      // ClassCastException here instead of the missing-view error.
      return new LayoutPoVrstiIdentaBinding((LinearLayout) rootView, viArtikel, viCigareti, viDelo,
          viHrana, viNazivBlagajnika, viStoritev);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
