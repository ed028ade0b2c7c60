/*
 * Holds typed references to the eight views of the fragment_porocilo_izmene_x_vodja layout plus
 * its FrameLayout root, and every one of them is required. Callers get an instance through either
 * inflate overload, which inflates the layout and passes the new root to bind, or by calling bind
 * on a view tree they already have. bind looks up each id in a fixed order and builds the object
 * only when all are found; otherwise it throws, naming the first id it could not find. Every field
 * is final and set once by the private constructor, so an instance never changes after bind
 * returns it.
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

public final class FragmentPorociloIzmeneXVodjaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnIzberiDatum;

  @NonNull
  public final IconButton btnNatisniX;

  @NonNull
  public final TextView datumXPorocila;

  @NonNull
  public final TextView dnevnoPorociloSubtitle;

  @NonNull
  public final TextView fPorociloXSkupaj;

  @NonNull
  public final TextView fPorociloXStTransakcij;

  @NonNull
  public final TextView fragTitle;

  @NonNull
  public final LinearLayout linerLayoutPodatki;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentPorociloIzmeneXVodjaBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnIzberiDatum, @NonNull IconButton btnNatisniX,
      @NonNull TextView datumXPorocila, @NonNull TextView dnevnoPorociloSubtitle,
      @NonNull TextView fPorociloXSkupaj, @NonNull TextView fPorociloXStTransakcij,
      @NonNull TextView fragTitle, @NonNull LinearLayout linerLayoutPodatki) {
    this.rootView = rootView;
    this.btnIzberiDatum = btnIzberiDatum;
    this.btnNatisniX = btnNatisniX;
    this.datumXPorocila = datumXPorocila;
    this.dnevnoPorociloSubtitle = dnevnoPorociloSubtitle;
    this.fPorociloXSkupaj = fPorociloXSkupaj;
    this.fPorociloXStTransakcij = fPorociloXStTransakcij;
    this.fragTitle = fragTitle;
    this.linerLayoutPodatki = linerLayoutPodatki;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPorociloIzmeneXVodjaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPorociloIzmeneXVodjaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; the parent, when given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_porocilo_izmene_x_vodja, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so when a view is missing the root may already sit in
    // parent at the moment the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentPorociloIzmeneXVodjaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // The resource is frag_title although the field is fragTitle, so searching the layout for
      // the field name will not find it.
      id = R.id.frag_title;
      TextView fragTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fragTitle == null) {
        break missingId;
      }

      id = R.id.linerLayoutPodatki;
      LinearLayout linerLayoutPodatki = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutPodatki == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a FrameLayout; another root type fails here
      // with a ClassCastException, not the missing-view message.
      return new FragmentPorociloIzmeneXVodjaBinding((FrameLayout) rootView, btnIzberiDatum,
          btnNatisniX, datumXPorocila, dnevnoPorociloSubtitle, fPorociloXSkupaj,
          fPorociloXStTransakcij, fragTitle, linerLayoutPodatki);
    }
    // Example: btnIzberiDatum found, btnNatisniX absent: id still holds R.id.btnNatisniX, and
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
