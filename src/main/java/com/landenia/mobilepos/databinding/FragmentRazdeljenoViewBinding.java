/*
 * Binds the fragment_razdeljeno_view layout to typed fields: five IconButtons, two nested
 * LinearLayouts and two TextViews under a LinearLayout root. inflate builds the tree and passes
 * its root to bind. bind finds all nine children in order and either constructs the instance or
 * throws, naming the first id it could not find. None of these fields is nullable, so a returned
 * instance always has every view set.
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
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentRazdeljenoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconButton btnRpDarilniBon;

  @NonNull
  public final IconButton btnRpKupon;

  @NonNull
  public final IconButton btnRpPlacilo;

  @NonNull
  public final IconButton btnRpVaucer;

  @NonNull
  public final IconButton btnZakljuciRacun;

  @NonNull
  public final LinearLayout linerLayoutPlacila;

  @NonNull
  public final LinearLayout linerLayoutUgodnosti;

  @NonNull
  public final TextView txtPlPonastaviPlacila;

  @NonNull
  public final TextView txtPlRazilka;

  private FragmentRazdeljenoViewBinding(@NonNull LinearLayout rootView,
      @NonNull IconButton btnRpDarilniBon, @NonNull IconButton btnRpKupon,
      @NonNull IconButton btnRpPlacilo, @NonNull IconButton btnRpVaucer,
      @NonNull IconButton btnZakljuciRacun, @NonNull LinearLayout linerLayoutPlacila,
      @NonNull LinearLayout linerLayoutUgodnosti, @NonNull TextView txtPlPonastaviPlacila,
      @NonNull TextView txtPlRazilka) {
    this.rootView = rootView;
    this.btnRpDarilniBon = btnRpDarilniBon;
    this.btnRpKupon = btnRpKupon;
    this.btnRpPlacilo = btnRpPlacilo;
    this.btnRpVaucer = btnRpVaucer;
    this.btnZakljuciRacun = btnZakljuciRacun;
    this.linerLayoutPlacila = linerLayoutPlacila;
    this.linerLayoutUgodnosti = linerLayoutUgodnosti;
    this.txtPlPonastaviPlacila = txtPlPonastaviPlacila;
    this.txtPlRazilka = txtPlRazilka;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRazdeljenoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is created without parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRazdeljenoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that parent, when given, supplies suitable layout params. The
    // explicit addView then attaches the root only if asked, before bind resolves its children.
    View root = inflater.inflate(R.layout.fragment_razdeljeno_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRazdeljenoViewBinding bind(@NonNull View rootView) {
    int id;
    // Each required child is searched after its id is recorded in id. For example, if
    // btnRpDarilniBon is found and btnRpKupon is missing, the break leaves id at R.id.btnRpKupon,
    // the remaining seven lookups are skipped, and the exception names btnRpKupon.
    missingId: {
      id = R.id.btnRpDarilniBon;
      // A view with this id that is not an IconButton causes ClassCastException here, not the
      // missing-view path.
      IconButton btnRpDarilniBon = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRpDarilniBon == null) {
        break missingId;
      }

      id = R.id.btnRpKupon;
      IconButton btnRpKupon = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRpKupon == null) {
        break missingId;
      }

      id = R.id.btnRpPlacilo;
      IconButton btnRpPlacilo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRpPlacilo == null) {
        break missingId;
      }

      id = R.id.btnRpVaucer;
      IconButton btnRpVaucer = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRpVaucer == null) {
        break missingId;
      }

      id = R.id.btnZakljuciRacun;
      IconButton btnZakljuciRacun = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnZakljuciRacun == null) {
        break missingId;
      }

      id = R.id.linerLayoutPlacila;
      // This lookup expects a LinearLayout with this id among the root's descendants; the root
      // itself is cast separately below.
      LinearLayout linerLayoutPlacila = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutPlacila == null) {
        break missingId;
      }

      id = R.id.linerLayoutUgodnosti;
      LinearLayout linerLayoutUgodnosti = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutUgodnosti == null) {
        break missingId;
      }

      id = R.id.txtPlPonastaviPlacila;
      TextView txtPlPonastaviPlacila = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPlPonastaviPlacila == null) {
        break missingId;
      }

      id = R.id.txtPlRazilka;
      TextView txtPlRazilka = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPlRazilka == null) {
        break missingId;
      }

      // The root is cast, not searched, so this layout's root element must be a LinearLayout.
      return new FragmentRazdeljenoViewBinding((LinearLayout) rootView, btnRpDarilniBon, btnRpKupon,
          btnRpPlacilo, btnRpVaucer, btnZakljuciRacun, linerLayoutPlacila, linerLayoutUgodnosti,
          txtPlPonastaviPlacila, txtPlRazilka);
    }
    // Builds the message from the resource name of the id that failed, so it shows the view's name
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
