/*
 * Binds the fragment_placilo_vec layout, a RelativeLayout root holding gotovinaZaracunajFrame,
 * toolbar and an optional racunPredogledFrame. bind requires the first two and throws a
 * NullPointerException naming whichever is found missing first. It accepts the third being absent.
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

public final class FragmentPlaciloVecBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout gotovinaZaracunajFrame;

  /**
   * The only field that may be null, because bind stores whatever the lookup returned; callers
   * must check it before use.
   */
  @Nullable
  public final FrameLayout racunPredogledFrame;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPlaciloVecBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentPlaciloVecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaciloVecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_placilo_vec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaciloVecBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id set.
    int id;
    missingId: {
      id = R.id.gotovinaZaracunajFrame;
      FrameLayout gotovinaZaracunajFrame = ViewBindings.findChildViewById(rootView, id);
      if (gotovinaZaracunajFrame == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may stay null.
      id = R.id.racunPredogledFrame;
      // No null check follows, so a missing view here neither breaks out of the block nor shows up
      // in any message. The next assignment overwrites id before a later failure can report it.
      FrameLayout racunPredogledFrame = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached with racunPredogledFrame possibly null, so a binding can be built from a tree
      // holding only gotovinaZaracunajFrame and toolbar.
      return new FragmentPlaciloVecBinding((RelativeLayout) rootView, gotovinaZaracunajFrame,
          racunPredogledFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
