/*
 * Wraps the layout_povzetek_davkov view tree, a LinearLayout root with six required TextViews, and
 * exposes each as a final field. The inflate overloads build the tree and hand it to bind. bind
 * resolves the six ids in a fixed order and builds the object only when every lookup succeeds;
 * otherwise it stops at the first absent id and throws with that id's resource name. Once
 * constructed, a binding refers to the same views for its whole lifetime.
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

public final class LayoutPovzetekDavkovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viDdv095;

  @NonNull
  public final TextView viDdv22;

  @NonNull
  public final TextView viOsnova0;

  @NonNull
  public final TextView viOsnova095;

  @NonNull
  public final TextView viOsnova22;

  @NonNull
  public final TextView viOsnovaNeobdav;

  /**
   * Reached only from bind after every lookup has returned a view, so all six fields are non-null.
   */
  private LayoutPovzetekDavkovBinding(@NonNull LinearLayout rootView, @NonNull TextView viDdv095,
      @NonNull TextView viDdv22, @NonNull TextView viOsnova0, @NonNull TextView viOsnova095,
      @NonNull TextView viOsnova22, @NonNull TextView viOsnovaNeobdav) {
    this.rootView = rootView;
    this.viDdv095 = viDdv095;
    this.viDdv22 = viDdv22;
    this.viOsnova0 = viOsnova0;
    this.viOsnova095 = viOsnova095;
    this.viOsnova22 = viOsnova22;
    this.viOsnovaNeobdav = viOsnovaNeobdav;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPovzetekDavkovBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent; the result is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPovzetekDavkovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here lets the inflater use parent only for layout params, while the
    // optional addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_povzetek_davkov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPovzetekDavkovBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Checks run in field order. If vi_ddv_0_95 is found but vi_ddv_22 is not, the break happens
    // while id holds vi_ddv_22, so that is the name reported. Later ids are not checked.
    missingId: {
      id = R.id.vi_ddv_0_95;
      TextView viDdv095 = ViewBindings.findChildViewById(rootView, id);
      if (viDdv095 == null) {
        break missingId;
      }

      id = R.id.vi_ddv_22;
      TextView viDdv22 = ViewBindings.findChildViewById(rootView, id);
      if (viDdv22 == null) {
        break missingId;
      }

      id = R.id.vi_osnova_0;
      TextView viOsnova0 = ViewBindings.findChildViewById(rootView, id);
      if (viOsnova0 == null) {
        break missingId;
      }

      id = R.id.vi_osnova_0_95;
      TextView viOsnova095 = ViewBindings.findChildViewById(rootView, id);
      if (viOsnova095 == null) {
        break missingId;
      }

      id = R.id.vi_osnova_22;
      TextView viOsnova22 = ViewBindings.findChildViewById(rootView, id);
      if (viOsnova22 == null) {
        break missingId;
      }

      id = R.id.vi_osnova_neobdav;
      TextView viOsnovaNeobdav = ViewBindings.findChildViewById(rootView, id);
      if (viOsnovaNeobdav == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type raises ClassCastException at this cast.
      return new LayoutPovzetekDavkovBinding((LinearLayout) rootView, viDdv095, viDdv22, viOsnova0,
          viOsnova095, viOsnova22, viOsnovaNeobdav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
