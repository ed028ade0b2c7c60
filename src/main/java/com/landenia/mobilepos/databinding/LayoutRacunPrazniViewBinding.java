/*
 * Wraps the layout_racun_prazni_view tree, a LinearLayout root that also fills the racunPrazniView
 * field; bind looks up no children, so it only rejects null roots.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landenia.mobilepos.R;

public final class LayoutRacunPrazniViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView; no separate child view exists behind it.
   */
  @NonNull
  public final LinearLayout racunPrazniView;

  private LayoutRacunPrazniViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout racunPrazniView) {
    this.rootView = rootView;
    this.racunPrazniView = racunPrazniView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRacunPrazniViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRacunPrazniViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_racun_prazni_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRacunPrazniViewBinding bind(@NonNull View rootView) {
    // Needed because the casts below let null through unchanged, which would produce a binding
    // with both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root itself because findChildViewById skips the root's own id, so a lookup
    // could never return it.
    LinearLayout racunPrazniView = (LinearLayout) rootView;

    return new LayoutRacunPrazniViewBinding((LinearLayout) rootView, racunPrazniView);
  }
}
