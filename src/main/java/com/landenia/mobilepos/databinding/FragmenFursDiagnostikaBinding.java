/*
 * Wraps the fragmen_furs_diagnostika layout: a FrameLayout root that contains an Iconify
 * IconButton and a TextView, both exposed as public final fields. The inflate overloads create the
 * tree and pass it to bind. bind finds btn_potrdi_racune and then steviloNeptrjenihRacunov by id,
 * and aborts on the first absent one with a NullPointerException that names it.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmenFursDiagnostikaBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final IconButton btnPotrdiRacune;

  public final TextView steviloNeptrjenihRacunov;

  private FragmenFursDiagnostikaBinding(FrameLayout rootView, IconButton btnPotrdiRacune,
      TextView steviloNeptrjenihRacunov) {
    this.rootView = rootView;
    this.btnPotrdiRacune = btnPotrdiRacune;
    this.steviloNeptrjenihRacunov = steviloNeptrjenihRacunov;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmenFursDiagnostikaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation, so a true flag with a null parent throws a
   * NullPointerException.
   */
  public static FragmenFursDiagnostikaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragmen_furs_diagnostika, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmenFursDiagnostikaBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_potrdi_racune;
      // The cast to IconButton throws a ClassCastException if the layout declares a different
      // widget under this id.
      IconButton btnPotrdiRacune = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPotrdiRacune == null) {
        break missingId;
      }

      id = R.id.steviloNeptrjenihRacunov;
      TextView steviloNeptrjenihRacunov = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (steviloNeptrjenihRacunov == null) {
        break missingId;
      }

      return new FragmenFursDiagnostikaBinding((FrameLayout) rootView, btnPotrdiRacune,
          steviloNeptrjenihRacunov);
    }
    // Holds the id of whichever lookup failed, since each id is assigned just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
