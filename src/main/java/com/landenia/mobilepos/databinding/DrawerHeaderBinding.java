/*
 * Wraps the drawer_header layout, whose FrameLayout root holds four TextViews exposed as public
 * final fields. Callers either inflate the layout through one of the two inflate methods or pass
 * an existing view to bind. Both paths end in bind, which requires all four ids to be present
 * beneath the root.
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

public final class DrawerHeaderBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView drawerAppBuildInfo;

  public final TextView drawerTiskalnik;

  public final TextView drawerTitleBlagajna;

  public final TextView drawerTitleUporabnik;

  /**
   * Takes views already resolved by bind; no checks are repeated here.
   */
  private DrawerHeaderBinding(FrameLayout rootView, TextView drawerAppBuildInfo,
      TextView drawerTiskalnik, TextView drawerTitleBlagajna, TextView drawerTitleUporabnik) {
    this.rootView = rootView;
    this.drawerAppBuildInfo = drawerAppBuildInfo;
    this.drawerTiskalnik = drawerTiskalnik;
    this.drawerTitleBlagajna = drawerTitleBlagajna;
    this.drawerTitleUporabnik = drawerTitleUporabnik;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DrawerHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent may be null; with it true, the inflated root is added as
   * the parent's last child through addView.
   */
  public static DrawerHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order drawerAppBuildInfo, drawerTiskalnik, drawerTitleBlagajna,
   * drawerTitleUporabnik. If the last two are both missing, the exception names
   * drawerTitleBlagajna, because the block breaks out on the first null.
   */
  public static DrawerHeaderBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.drawerAppBuildInfo;
      TextView drawerAppBuildInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerAppBuildInfo == null) {
        break missingId;
      }

      id = R.id.drawerTiskalnik;
      TextView drawerTiskalnik = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerTiskalnik == null) {
        break missingId;
      }

      id = R.id.drawerTitleBlagajna;
      TextView drawerTitleBlagajna = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerTitleBlagajna == null) {
        break missingId;
      }

      id = R.id.drawerTitleUporabnik;
      TextView drawerTitleUporabnik = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawerTitleUporabnik == null) {
        break missingId;
      }

      return new DrawerHeaderBinding((FrameLayout) rootView, drawerAppBuildInfo, drawerTiskalnik,
          drawerTitleBlagajna, drawerTitleUporabnik);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
