/*
 * Wraps the drawer_menu_furs_diagnostika layout, exposing its LinearLayout root and a single
 * TextView, furs_menu_badge. Both inflate overloads build the tree detached, optionally add it to
 * a parent, and then let bind look up the badge and build the holder.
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

public final class DrawerMenuFursDiagnostikaBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView fursMenuBadge;

  /**
   * Private; bind is the only caller.
   */
  private DrawerMenuFursDiagnostikaBinding(LinearLayout rootView, TextView fursMenuBadge) {
    this.rootView = rootView;
    this.fursMenuBadge = fursMenuBadge;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DrawerMenuFursDiagnostikaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is fine unless attachToParent is true, in which case addView on it throws a
   * NullPointerException.
   */
  public static DrawerMenuFursDiagnostikaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_menu_furs_diagnostika, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMenuFursDiagnostikaBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.furs_menu_badge;
      TextView fursMenuBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fursMenuBadge == null) {
        break missingId;
      }

      return new DrawerMenuFursDiagnostikaBinding((LinearLayout) rootView, fursMenuBadge);
    }
    // Only one id is checked, so any failure here names furs_menu_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
