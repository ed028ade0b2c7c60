/*
 * Turns the racuna_list_row layout into a holder of typed view references: four TextViews and an
 * inner LinearLayout. inflate builds the row unattached, optionally adds it to the parent, then
 * calls bind. bind looks up each required view in field order and throws with the resource name of
 * the first one missing. Otherwise it builds the immutable binding with the root cast to
 * LinearLayout.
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
 * Fields are final and set once, so a binding always refers to the tree it was bound from.
 */
public final class RacunaListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView racunDatum;

  /**
   * Unlike a root alias, this is found as a descendant by id, so it is a different view from
   * getRoot() and must exist below the root.
   */
  @NonNull
  public final LinearLayout racunListRowId;

  @NonNull
  public final TextView racunOznaka;

  @NonNull
  public final TextView racunVrstaPlacila;

  @NonNull
  public final TextView racunZaPlacilo;

  private RacunaListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView racunDatum,
      @NonNull LinearLayout racunListRowId, @NonNull TextView racunOznaka,
      @NonNull TextView racunVrstaPlacila, @NonNull TextView racunZaPlacilo) {
    this.rootView = rootView;
    this.racunDatum = racunDatum;
    this.racunListRowId = racunListRowId;
    this.racunOznaka = racunOznaka;
    this.racunVrstaPlacila = racunVrstaPlacila;
    this.racunZaPlacilo = racunZaPlacilo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RacunaListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RacunaListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the row root, not the parent, is what gets bound; the
    // parent is used only for layout params.
    View root = inflater.inflate(R.layout.racuna_list_row, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RacunaListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each check records its id before the lookup, so a break leaves id pointing at the missing
    // view; for example, a layout lacking racunOznaka fails with that name even if racunZaPlacilo
    // is also gone.
    missingId: {
      id = R.id.racunDatum;
      TextView racunDatum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunDatum == null) {
        break missingId;
      }

      id = R.id.racunListRowId;
      LinearLayout racunListRowId = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (racunListRowId == null) {
        break missingId;
      }

      id = R.id.racunOznaka;
      TextView racunOznaka = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunOznaka == null) {
        break missingId;
      }

      id = R.id.racunVrstaPlacila;
      TextView racunVrstaPlacila = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunVrstaPlacila == null) {
        break missingId;
      }

      id = R.id.racunZaPlacilo;
      TextView racunZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunZaPlacilo == null) {
        break missingId;
      }

      // The root cast happens only here, after all lookups, so a non-LinearLayout root with all
      // children present throws ClassCastException at this point.
      return new RacunaListRowBinding((LinearLayout) rootView, racunDatum, racunListRowId,
          racunOznaka, racunVrstaPlacila, racunZaPlacilo);
    }
    // Reached only via break; the resource name makes the message name the exact view, such as
    // com.landenia.mobilepos:id/racunDatum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
