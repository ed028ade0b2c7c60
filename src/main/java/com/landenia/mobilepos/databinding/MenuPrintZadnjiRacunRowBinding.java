/*
 * Binds the menu_print_zadnji_racun_row layout, a RelativeLayout row holding an ImageView and a
 * TextView. bind looks up the two children by id and exposes the root twice: once as rootView
 * behind getRoot, and once as the public relativeLayout1 field.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class MenuPrintZadnjiRacunRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewEdit;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView tvEdit;

  private MenuPrintZadnjiRacunRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewEdit, @NonNull RelativeLayout relativeLayout1,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.imageViewEdit = imageViewEdit;
    this.relativeLayout1 = relativeLayout1;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPrintZadnjiRacunRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPrintZadnjiRacunRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its LayoutParams. The root is attached by addView
    // below, and only when requested.
    View root = inflater.inflate(R.layout.menu_print_zadnji_racun_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPrintZadnjiRacunRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageView_edit is checked first, so a row missing both children reports imageView_edit.
      id = R.id.imageView_edit;
      ImageView imageViewEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewEdit == null) {
        break missingId;
      }

      // relativeLayout1 is the root itself. It is taken by a cast instead of a lookup because
      // findChildViewById searches only the root's descendants. No id is set here, so this step
      // cannot break out of the block.
      RelativeLayout relativeLayout1 = (RelativeLayout) rootView;

      id = R.id.tv_edit;
      TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // rootView and relativeLayout1 refer to the same object, so getRoot() and relativeLayout1
      // are interchangeable.
      return new MenuPrintZadnjiRacunRowBinding((RelativeLayout) rootView, imageViewEdit,
          relativeLayout1, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
