/*
 * Turns the shrani_racun_menu_btn_layout layout into a holder of an icon and a label inside a
 * FrameLayout root. inflate builds it unattached, optionally adds it to the parent, then calls
 * bind. bind requires both children, throwing with the resource name of the first one missing, and
 * casts the root to FrameLayout.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class ShraniRacunMenuBtnLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by R.id.menu_item_icon; the field name is the camel-case form of that id.
   */
  @NonNull
  public final ImageView menuItemIcon;

  @NonNull
  public final TextView menuItemText;

  private ShraniRacunMenuBtnLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView menuItemIcon, @NonNull TextView menuItemText) {
    this.rootView = rootView;
    this.menuItemIcon = menuItemIcon;
    this.menuItemText = menuItemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShraniRacunMenuBtnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShraniRacunMenuBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below so bind still gets the
    // FrameLayout root.
    View root = inflater.inflate(R.layout.shrani_racun_menu_btn_layout, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShraniRacunMenuBtnLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The icon is checked before the text, so if both are absent the message names menu_item_icon.
    missingId: {
      id = R.id.menu_item_icon;
      ImageView menuItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuItemIcon == null) {
        break missingId;
      }

      id = R.id.menu_item_text;
      TextView menuItemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuItemText == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a non-FrameLayout root throws
      // ClassCastException here.
      return new ShraniRacunMenuBtnLayoutBinding((FrameLayout) rootView, menuItemIcon,
          menuItemText);
    }
    // The message uses the full resource name, such as com.landenia.mobilepos:id/menu_item_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
