/*
 * Binds the fragment_porocilo_z layout to eight required views and its FrameLayout root. Either
 * inflate overload inflates the layout without attaching it, adds it to a parent only when asked,
 * and passes the root to bind. bind resolves each id in a fixed order and constructs the binding
 * only when all are present; the first absent id ends the search and is reported in a
 * NullPointerException. The fields are final and public, so callers read views straight from the
 * instance.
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

public final class FragmentPorociloZBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnIzberiDatum;

  @NonNull
  public final IconButton btnNatisniZ;

  @NonNull
  public final IconButton btnZakljuciBlg;

  @NonNull
  public final TextView datumXPorocila;

  @NonNull
  public final TextView dnevnoPorociloSubtitle;

  @NonNull
  public final TextView fPorociloXSkupaj;

  @NonNull
  public final TextView fPorociloXStTransakcij;

  @NonNull
  public final LinearLayout linerLayoutPodatki;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentPorociloZBinding(@NonNull FrameLayout rootView, @NonNull Button btnIzberiDatum,
      @NonNull IconButton btnNatisniZ, @NonNull IconButton btnZakljuciBlg,
      @NonNull TextView datumXPorocila, @NonNull TextView dnevnoPorociloSubtitle,
      @NonNull TextView fPorociloXSkupaj, @NonNull TextView fPorociloXStTransakcij,
      @NonNull LinearLayout linerLayoutPodatki) {
    this.rootView = rootView;
    this.btnIzberiDatum = btnIzberiDatum;
    this.btnNatisniZ = btnNatisniZ;
    this.btnZakljuciBlg = btnZakljuciBlg;
    this.datumXPorocila = datumXPorocila;
    this.dnevnoPorociloSubtitle = dnevnoPorociloSubtitle;
    this.fPorociloXSkupaj = fPorociloXSkupaj;
    this.fPorociloXStTransakcij = fPorociloXStTransakcij;
    this.linerLayoutPodatki = linerLayoutPodatki;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPorociloZBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPorociloZBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout's root rather than parent;
    // parent, when non-null, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_porocilo_z, parent, false);
    // A null parent with attachToParent true fails on addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the root may already sit in parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentPorociloZBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order here is btnIzberiDatum, btnNatisniZ, btnZakljuciBlg, datumXPorocila,
    // dnevnoPorociloSubtitle, fPorociloXSkupaj, fPorociloXStTransakcij, linerLayoutPodatki; with
    // only btnZakljuciBlg absent, id equals R.id.btnZakljuciBlg at the break and the message names
    // it.
    missingId: {
      id = R.id.btnIzberiDatum;
      Button btnIzberiDatum = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIzberiDatum == null) {
        break missingId;
      }

      id = R.id.btnNatisniZ;
      IconButton btnNatisniZ = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNatisniZ == null) {
        break missingId;
      }

      id = R.id.btnZakljuciBlg;
      IconButton btnZakljuciBlg = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnZakljuciBlg == null) {
        break missingId;
      }

      id = R.id.datumXPorocila;
      TextView datumXPorocila = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (datumXPorocila == null) {
        break missingId;
      }

      id = R.id.dnevnoPorociloSubtitle;
      TextView dnevnoPorociloSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dnevnoPorociloSubtitle == null) {
        break missingId;
      }

      id = R.id.fPorociloXSkupaj;
      TextView fPorociloXSkupaj = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fPorociloXSkupaj == null) {
        break missingId;
      }

      id = R.id.fPorociloXStTransakcij;
      TextView fPorociloXStTransakcij = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fPorociloXStTransakcij == null) {
        break missingId;
      }

      id = R.id.linerLayoutPodatki;
      LinearLayout linerLayoutPodatki = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutPodatki == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root class throws ClassCastException here
      // after all eight lookups succeed.
      return new FragmentPorociloZBinding((FrameLayout) rootView, btnIzberiDatum, btnNatisniZ,
          btnZakljuciBlg, datumXPorocila, dnevnoPorociloSubtitle, fPorociloXSkupaj,
          fPorociloXStTransakcij, linerLayoutPodatki);
    }
    // Reached only through a break; getResourceName gives the id's package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
