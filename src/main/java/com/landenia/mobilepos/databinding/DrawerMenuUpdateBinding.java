/*
 * Wraps the drawer_menu_update layout, exposing its LinearLayout root and the update_menu_badge
 * TextView. Both inflate overloads delegate to bind, which throws a NullPointerException naming
 * the badge id when that view is absent, so updateMenuBadge is never null in a returned binding.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class DrawerMenuUpdateBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView updateMenuBadge;

  private DrawerMenuUpdateBinding(LinearLayout rootView, TextView updateMenuBadge) {
    this.rootView = rootView;
    this.updateMenuBadge = updateMenuBadge;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DrawerMenuUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false keeps the returned view as the layout's own root; attaching
   * is left to addView when the flag is set.
   */
  public static DrawerMenuUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_menu_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMenuUpdateBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.update_menu_badge;
      TextView updateMenuBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (updateMenuBadge == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the badge is found, so a root of another type
      // fails with a ClassCastException rather than the missing-id message.
      return new DrawerMenuUpdateBinding((LinearLayout) rootView, updateMenuBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
