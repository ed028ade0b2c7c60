/*
 * Binds the fragment_valu_placilo layout, whose root is a RelativeLayout, to three typed fields.
 * inflate builds the tree and passes its root to bind, which finds the children and builds the
 * holder, which never changes. gotovinaZaracunajFrame and toolbar are required, and bind throws if
 * either is absent. racunPredogledFrame may be null.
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

public final class FragmentValuPlaciloBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout gotovinaZaracunajFrame;

  /**
   * Callers must check this for null before use, because bind stores whatever the lookup returns
   * without a check.
   */
  @Nullable
  public final FrameLayout racunPredogledFrame;

  @NonNull
  public final Toolbar toolbar;

  private FragmentValuPlaciloBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentValuPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValuPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_valu_placilo, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValuPlaciloBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.gotovinaZaracunajFrame;
      FrameLayout gotovinaZaracunajFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (gotovinaZaracunajFrame == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants.
      FrameLayout racunPredogledFrame =
          (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.racunPredogledFrame);

      // id is set again here: the optional lookup above never assigned it. Without this, a missing
      // toolbar would be reported under gotovinaZaracunajFrame's id.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a different root class throws ClassCastException
      // here.
      return new FragmentValuPlaciloBinding((RelativeLayout) rootView, gotovinaZaracunajFrame,
          racunPredogledFrame, toolbar);
    }
    // Reached only through a break, with id naming the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
