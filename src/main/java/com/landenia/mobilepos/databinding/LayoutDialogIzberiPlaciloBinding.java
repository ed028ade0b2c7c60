/*
 * Binds the layout_dialog_izberi_placilo layout to public final fields: a LinearLayout root with
 * btnDialogCancel, the nested LinearLayout posEdostavaPlacila, and eight TextViews named
 * posPlacaj…Btn. inflate creates the tree and delegates to bind, which resolves the ten children
 * by id in declaration order. The first null lookup aborts construction and raises a
 * NullPointerException with that view's resource name, so a returned binding always holds every
 * view.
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
 * Once bind returns an instance, it does not change, and each field refers to a view inside the
 * tree that getRoot returns.
 */
public final class LayoutDialogIzberiPlaciloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogCancel;

  @NonNull
  public final LinearLayout posEdostavaPlacila;

  @NonNull
  public final TextView posPlacajGlovoBtn;

  @NonNull
  public final TextView posPlacajGotovinaBtn;

  @NonNull
  public final TextView posPlacajKarticaBtn;

  @NonNull
  public final TextView posPlacajLastnaPorabaBtn;

  @NonNull
  public final TextView posPlacajLeanpayBtn;

  @NonNull
  public final TextView posPlacajRazdeljenoPlaciloBtn;

  @NonNull
  public final TextView posPlacajTrrBtn;

  @NonNull
  public final TextView posPlacajValuBtn;

  /**
   * Only bind calls this, and only after all ten lookups have succeeded.
   */
  private LayoutDialogIzberiPlaciloBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogCancel, @NonNull LinearLayout posEdostavaPlacila,
      @NonNull TextView posPlacajGlovoBtn, @NonNull TextView posPlacajGotovinaBtn,
      @NonNull TextView posPlacajKarticaBtn, @NonNull TextView posPlacajLastnaPorabaBtn,
      @NonNull TextView posPlacajLeanpayBtn, @NonNull TextView posPlacajRazdeljenoPlaciloBtn,
      @NonNull TextView posPlacajTrrBtn, @NonNull TextView posPlacajValuBtn) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.posEdostavaPlacila = posEdostavaPlacila;
    this.posPlacajGlovoBtn = posPlacajGlovoBtn;
    this.posPlacajGotovinaBtn = posPlacajGotovinaBtn;
    this.posPlacajKarticaBtn = posPlacajKarticaBtn;
    this.posPlacajLastnaPorabaBtn = posPlacajLastnaPorabaBtn;
    this.posPlacajLeanpayBtn = posPlacajLeanpayBtn;
    this.posPlacajRazdeljenoPlaciloBtn = posPlacajRazdeljenoPlaciloBtn;
    this.posPlacajTrrBtn = posPlacajTrrBtn;
    this.posPlacajValuBtn = posPlacajValuBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogIzberiPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogIzberiPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done separately below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_izberi_placilo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogIzberiPlaciloBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups go by the R.id name, not the field name. This matters here because the id
    // pos_edostava_placila is snake case while its field posEdostavaPlacila is camel case.
    missingId: {
      id = R.id.btnDialogCancel;
      TextView btnDialogCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.pos_edostava_placila;
      // Cast to LinearLayout, so a view of a different class under this id throws
      // ClassCastException here.
      LinearLayout posEdostavaPlacila = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (posEdostavaPlacila == null) {
        break missingId;
      }

      id = R.id.posPlacajGlovoBtn;
      TextView posPlacajGlovoBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajGlovoBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajGotovinaBtn;
      TextView posPlacajGotovinaBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajGotovinaBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajKarticaBtn;
      TextView posPlacajKarticaBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajKarticaBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajLastnaPorabaBtn;
      TextView posPlacajLastnaPorabaBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajLastnaPorabaBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajLeanpayBtn;
      TextView posPlacajLeanpayBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajLeanpayBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajRazdeljenoPlaciloBtn;
      TextView posPlacajRazdeljenoPlaciloBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajRazdeljenoPlaciloBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajTrrBtn;
      TextView posPlacajTrrBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajTrrBtn == null) {
        break missingId;
      }

      id = R.id.posPlacajValuBtn;
      TextView posPlacajValuBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (posPlacajValuBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind rejects a tree whose top view is of another
      // class even when every child was found.
      return new LayoutDialogIzberiPlaciloBinding((LinearLayout) rootView, btnDialogCancel,
          posEdostavaPlacila, posPlacajGlovoBtn, posPlacajGotovinaBtn, posPlacajKarticaBtn,
          posPlacajLastnaPorabaBtn, posPlacajLeanpayBtn, posPlacajRazdeljenoPlaciloBtn,
          posPlacajTrrBtn, posPlacajValuBtn);
    }
    // Reached only via break, with id holding the failed lookup. getResourceName throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
