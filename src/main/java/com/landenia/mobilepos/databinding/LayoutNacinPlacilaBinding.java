/*
 * Wraps a layout_nacin_placila tree: a LinearLayout root with three TextViews, npGotovina,
 * npKartica and npTtr. Construction goes through inflate, then bind, which finds the three
 * children or throws a NullPointerException naming the first one absent. The constructor is
 * private and called only from bind, so bind is the sole way to obtain an instance.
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

public final class LayoutNacinPlacilaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView npGotovina;

  @NonNull
  public final TextView npKartica;

  @NonNull
  public final TextView npTtr;

  private LayoutNacinPlacilaBinding(@NonNull LinearLayout rootView, @NonNull TextView npGotovina,
      @NonNull TextView npKartica, @NonNull TextView npTtr) {
    this.rootView = rootView;
    this.npGotovina = npGotovina;
    this.npKartica = npKartica;
    this.npTtr = npTtr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNacinPlacilaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNacinPlacilaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent is. With true, LayoutInflater.inflate returns parent
    // rather than the new root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.layout_nacin_placila, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNacinPlacilaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.npGotovina;
      TextView npGotovina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npGotovina == null) {
        break missingId;
      }

      // If npGotovina is found but npKartica is not, id is R.id.npKartica when the block is left,
      // and that name goes into the message.
      id = R.id.npKartica;
      TextView npKartica = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npKartica == null) {
        break missingId;
      }

      id = R.id.npTtr;
      TextView npTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (npTtr == null) {
        break missingId;
      }

      return new LayoutNacinPlacilaBinding((LinearLayout) rootView, npGotovina, npKartica, npTtr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
