/*
 * Binds the fragment_razdeljeno_placilo layout, rooted in a RelativeLayout, to a required
 * FrameLayout, an optional FrameLayout and a required Toolbar. inflate builds the tree and calls
 * bind. bind throws for a missing required child but accepts a missing optional one and stores
 * null for it.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentRazdeljenoPlaciloBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout gotovinaZaracunajFrame;

  /**
   * Null when the inflated layout has no view with this id, so callers must check it before use.
   */
  @Nullable
  public final FrameLayout racunPredogledFrame;

  @NonNull
  public final Toolbar toolbar;

  private FragmentRazdeljenoPlaciloBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout gotovinaZaracunajFrame, @Nullable FrameLayout racunPredogledFrame,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gotovinaZaracunajFrame = gotovinaZaracunajFrame;
    this.racunPredogledFrame = racunPredogledFrame;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRazdeljenoPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRazdeljenoPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is attached below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_razdeljeno_placilo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRazdeljenoPlaciloBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gotovinaZaracunajFrame;
      FrameLayout gotovinaZaracunajFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (gotovinaZaracunajFrame == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      FrameLayout racunPredogledFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.racunPredogledFrame);

      // The optional lookup above never sets id, so an absent racunPredogledFrame can never appear
      // in the exception message. id is set again here so that a missing toolbar is named
      // correctly.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root requires the layout's root element to be a RelativeLayout.
      return new FragmentRazdeljenoPlaciloBinding((RelativeLayout) rootView, gotovinaZaracunajFrame,
          racunPredogledFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
