/*
 * Binds the views of the fragment_racun_list layout to typed fields, so callers need no repeated
 * findViewById calls. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up each required child by id and either returns a fully populated instance or throws
 * when one is missing. The instance keeps no other state: every field is final and set once in the
 * private constructor.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentRacunListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText hiddenTextView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView racunListRecyclerView;

  @NonNull
  public final LinearLayout rootLayout;

  private FragmentRacunListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText hiddenTextView, @NonNull ProgressBar progress,
      @NonNull RecyclerView racunListRecyclerView, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.hiddenTextView = hiddenTextView;
    this.progress = progress;
    this.racunListRecyclerView = racunListRecyclerView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRacunListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRacunListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // done separately just below, and bind runs on the same root whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_racun_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacunListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. When a break leaves this labeled block, id
    // therefore holds the first required view that was not found, and the lookups after it are
    // skipped.
    missingId: {
      id = R.id.hiddenTextView;
      // A child with this id but of another class throws ClassCastException here, not the
      // missing-view exception below.
      EditText hiddenTextView = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hiddenTextView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.racunListRecyclerView;
      RecyclerView racunListRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (racunListRecyclerView == null) {
        break missingId;
      }

      // rootLayout is the root view itself, so it needs no search and no null check; it and
      // getRoot() return the same object. The cast throws ClassCastException if the layout's root
      // is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FragmentRacunListBinding((LinearLayout) rootView, hiddenTextView, progress,
          racunListRecyclerView, rootLayout);
    }
    // The message has the form "Missing required view with ID: com.landenia.mobilepos:id/progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
