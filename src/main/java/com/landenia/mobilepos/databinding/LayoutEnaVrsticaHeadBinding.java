/*
 * Wraps one inflated layout_ena_vrstica_head view tree, holding its LinearLayout root and the
 * TextView with id naziv so callers can reach that view without looking it up again. Either
 * inflate overload builds the tree and hands it to bind. bind finds the child and returns the
 * wrapper, or throws if the child is absent.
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

public final class LayoutEnaVrsticaHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView naziv;

  private LayoutEnaVrsticaHeadBinding(@NonNull LinearLayout rootView, @NonNull TextView naziv) {
    this.rootView = rootView;
    this.naziv = naziv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnaVrsticaHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnaVrsticaHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. Attaching,
    // when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.layout_ena_vrstica_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnaVrsticaHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.naziv;
      TextView naziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (naziv == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new LayoutEnaVrsticaHeadBinding((LinearLayout) rootView, naziv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
