/*
 * Binds the fragment_porocilo_prodaje layout to five required views and its FrameLayout root.
 * inflate builds the tree without letting the inflater attach it, adds it to a parent only on
 * request, then hands the root to bind; bind looks up each id in order and either builds the
 * immutable binding or throws, naming the first id it could not find.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentPorociloProdajeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnIzberiDatum;

  @NonNull
  public final IconButton btnNatisniX;

  @NonNull
  public final IconButton btnNatisniZalogo;

  @NonNull
  public final TextView datumXPorocila;

  @NonNull
  public final LinearLayout linerLayoutPodatki;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentPorociloProdajeBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnIzberiDatum, @NonNull IconButton btnNatisniX,
      @NonNull IconButton btnNatisniZalogo, @NonNull TextView datumXPorocila,
      @NonNull LinearLayout linerLayoutPodatki) {
    this.rootView = rootView;
    this.btnIzberiDatum = btnIzberiDatum;
    this.btnNatisniX = btnNatisniX;
    this.btnNatisniZalogo = btnNatisniZalogo;
    this.datumXPorocila = datumXPorocila;
    this.linerLayoutPodatki = linerLayoutPodatki;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPorociloProdajeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is attached nowhere and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPorociloProdajeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make it return parent instead of the layout's root, so
    // attaching is done by hand below and parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_porocilo_prodaje, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPorociloProdajeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is btnIzberiDatum, btnNatisniX, btnNatisniZalogo, datumXPorocila,
    // linerLayoutPodatki; if both btnNatisniZalogo and linerLayoutPodatki are absent, only
    // btnNatisniZalogo is reported.
    missingId: {
      id = R.id.btnIzberiDatum;
      Button btnIzberiDatum = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIzberiDatum == null) {
        break missingId;
      }

      id = R.id.btnNatisniX;
      IconButton btnNatisniX = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNatisniX == null) {
        break missingId;
      }

      id = R.id.btnNatisniZalogo;
      IconButton btnNatisniZalogo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNatisniZalogo == null) {
        break missingId;
      }

      id = R.id.datumXPorocila;
      TextView datumXPorocila = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (datumXPorocila == null) {
        break missingId;
      }

      id = R.id.linerLayoutPodatki;
      LinearLayout linerLayoutPodatki = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutPodatki == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast throws ClassCastException otherwise, even when
      // every child view was found.
      return new FragmentPorociloProdajeBinding((FrameLayout) rootView, btnIzberiDatum, btnNatisniX,
          btnNatisniZalogo, datumXPorocila, linerLayoutPodatki);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
