/*
 * Binds the activity_tiskalnik layout, whose RelativeLayout root exposes a single child view: the
 * toolbar, which bind requires. The two inflate methods create the view tree and both end in bind.
 * bind also serves callers that already hold the inflated root.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class ActivityTiskalnikBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Non-null after construction, since bind throws before building a binding without it.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityTiskalnikBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiskalnikBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiskalnikBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps attaching in one place, the addView call below, so the
    // view is never added twice.
    View root = inflater.inflate(R.layout.activity_tiskalnik, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiskalnikBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTiskalnikBinding((RelativeLayout) rootView, toolbar);
    }
    // Looks up the failing ID's resource name for the exception message. Here that can only be the
    // toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
