/*
 * Binds the layout_ena_vrstica layout, a LinearLayout root with the TextViews nazivDesno and
 * nazivLevo, to public final fields. Both inflate overloads build the tree and call bind. bind
 * finds each view by id and either returns the binding or throws naming the first absent one.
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

public final class LayoutEnaVrsticaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nazivDesno;

  @NonNull
  public final TextView nazivLevo;

  private LayoutEnaVrsticaBinding(@NonNull LinearLayout rootView, @NonNull TextView nazivDesno,
      @NonNull TextView nazivLevo) {
    this.rootView = rootView;
    this.nazivDesno = nazivDesno;
    this.nazivLevo = nazivLevo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnaVrsticaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnaVrsticaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. The view is attached below only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_ena_vrstica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnaVrsticaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // nazivDesno is checked before nazivLevo, so if both are missing the message names
    // naziv_desno.
    missingId: {
      id = R.id.naziv_desno;
      TextView nazivDesno = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nazivDesno == null) {
        break missingId;
      }

      id = R.id.naziv_levo;
      TextView nazivLevo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nazivLevo == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutEnaVrsticaBinding((LinearLayout) rootView, nazivDesno, nazivLevo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
