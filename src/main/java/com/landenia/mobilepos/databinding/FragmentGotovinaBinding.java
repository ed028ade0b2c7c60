/*
 * Wraps the fragment_gotovina layout, exposing its RelativeLayout root, two FrameLayouts and an
 * androidx Toolbar. bind requires gotovinaZaracunajFrame and toolbar and fails with a
 * NullPointerException naming the first one missing. It accepts a missing racunPredogledFrame, so
 * that field alone may be null and callers must check it before use.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentGotovinaBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FrameLayout gotovinaZaracunajFrame;

  /**
   * May be null; bind stores whatever the lookup returns without checking.
   */
  public final FrameLayout racunPredogledFrame;

  public final Toolbar toolbar;

  private FragmentGotovinaBinding(RelativeLayout rootView, FrameLayout gotovinaZaracunajFrame,
      FrameLayout racunPredogledFrame, Toolbar toolbar) {
    this.rootView = rootView;
    this.gotovinaZaracunajFrame = gotovinaZaracunajFrame;
    this.racunPredogledFrame = racunPredogledFrame;
    this.toolbar = toolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentGotovinaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when asked; a true flag with a
   * null parent throws a NullPointerException.
   */
  public static FragmentGotovinaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gotovina, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGotovinaBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.gotovinaZaracunajFrame;
      FrameLayout gotovinaZaracunajFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (gotovinaZaracunajFrame == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants, so it may be null.
      FrameLayout racunPredogledFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.racunPredogledFrame);

      // id is not updated for the optional lookup above, so racunPredogledFrame can never be the
      // id named in the exception.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentGotovinaBinding((RelativeLayout) rootView, gotovinaZaracunajFrame,
          racunPredogledFrame, toolbar);
    }
    // If gotovinaZaracunajFrame and toolbar are both missing, the message names
    // gotovinaZaracunajFrame, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
