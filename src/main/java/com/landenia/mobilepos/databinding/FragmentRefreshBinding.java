/*
 * Binds the fragment_refresh layout under a FrameLayout root: two IconButtons, two IconTextViews
 * and two TextViews. inflate creates the tree and calls bind. bind checks the six children in a
 * fixed order and returns a complete instance, or throws at the first missing one. Every field is
 * final and non-null, so once binding succeeds callers may use each view without checks.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class FragmentRefreshBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconButton fullSyncBtn;

  @NonNull
  public final IconTextView resultFaildIcon;

  @NonNull
  public final TextView resultMsgFaildTextview;

  @NonNull
  public final TextView resultMsgSuccessTextview;

  @NonNull
  public final IconTextView resultSuccessIcon;

  @NonNull
  public final IconButton syncBtn;

  private FragmentRefreshBinding(@NonNull FrameLayout rootView, @NonNull IconButton fullSyncBtn,
      @NonNull IconTextView resultFaildIcon, @NonNull TextView resultMsgFaildTextview,
      @NonNull TextView resultMsgSuccessTextview, @NonNull IconTextView resultSuccessIcon,
      @NonNull IconButton syncBtn) {
    this.rootView = rootView;
    this.fullSyncBtn = fullSyncBtn;
    this.resultFaildIcon = resultFaildIcon;
    this.resultMsgFaildTextview = resultMsgFaildTextview;
    this.resultMsgSuccessTextview = resultMsgSuccessTextview;
    this.resultSuccessIcon = resultSuccessIcon;
    this.syncBtn = syncBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params, and attachment happens below only when
    // attachToParent is true. Either way the same root is then bound.
    View root = inflater.inflate(R.layout.fragment_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRefreshBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search, so the first absent child decides the message. For
    // example, if fullSyncBtn and resultFaildIcon are found but resultMsgFaildTextview is not, the
    // break leaves id at R.id.resultMsgFaildTextview and the last three lookups never run.
    missingId: {
      id = R.id.fullSyncBtn;
      IconButton fullSyncBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (fullSyncBtn == null) {
        break missingId;
      }

      id = R.id.resultFaildIcon;
      // A view with this id that is not an IconTextView throws ClassCastException instead of
      // reaching the missing-view message.
      IconTextView resultFaildIcon = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (resultFaildIcon == null) {
        break missingId;
      }

      id = R.id.resultMsgFaildTextview;
      TextView resultMsgFaildTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultMsgFaildTextview == null) {
        break missingId;
      }

      id = R.id.resultMsgSuccessTextview;
      TextView resultMsgSuccessTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (resultMsgSuccessTextview == null) {
        break missingId;
      }

      id = R.id.resultSuccessIcon;
      IconTextView resultSuccessIcon = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (resultSuccessIcon == null) {
        break missingId;
      }

      id = R.id.syncBtn;
      IconButton syncBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (syncBtn == null) {
        break missingId;
      }

      // Casting the root requires the layout's root element to be a FrameLayout.
      return new FragmentRefreshBinding((FrameLayout) rootView, fullSyncBtn, resultFaildIcon,
          resultMsgFaildTextview, resultMsgSuccessTextview, resultSuccessIcon, syncBtn);
    }
    // Converts the id of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
