/*
 * View binding for the activity_placilo layout with a RelativeLayout root. bind looks up the three
 * FrameLayouts placilo_placilo, placilo_racun_preview and put_prefs_content_here, then the
 * toolbar, in that order. It throws NullPointerException with the resource name of the first one
 * that is missing. inflate builds the tree, can add it to a parent, and then delegates to bind.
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

public final class ActivityPlaciloBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout placiloPlacilo;

  @NonNull
  public final FrameLayout placiloRacunPreview;

  @NonNull
  public final FrameLayout putPrefsContentHere;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlaciloBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout placiloPlacilo, @NonNull FrameLayout placiloRacunPreview,
      @NonNull FrameLayout putPrefsContentHere, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.placiloPlacilo = placiloPlacilo;
    this.placiloRacunPreview = placiloRacunPreview;
    this.putPrefsContentHere = putPrefsContentHere;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_placilo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaciloBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the view just searched, so the message after the block names exactly
    // that view.
    missingId: {
      id = R.id.placilo_placilo;
      FrameLayout placiloPlacilo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placiloPlacilo == null) {
        break missingId;
      }

      id = R.id.placilo_racun_preview;
      FrameLayout placiloRacunPreview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (placiloRacunPreview == null) {
        break missingId;
      }

      id = R.id.put_prefs_content_here;
      FrameLayout putPrefsContentHere = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (putPrefsContentHere == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityPlaciloBinding((RelativeLayout) rootView, placiloPlacilo,
          placiloRacunPreview, putPrefsContentHere, toolbar);
    }
    // getResourceName gives the full name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
