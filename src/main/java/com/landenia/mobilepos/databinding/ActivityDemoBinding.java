/*
 * View binding for the activity_demo layout. It exposes the root RelativeLayout both through
 * getRoot and as activityDemo, plus btnDemo and toolbar. inflate creates the tree and can add it
 * to a parent. bind casts the root and looks up both children by id, throwing NullPointerException
 * that names the first id not found.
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
import com.joanzapata.iconify.widget.IconButton;

public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityDemo;

  @NonNull
  public final IconButton btnDemo;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDemoBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityDemo,
      @NonNull IconButton btnDemo, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityDemo = activityDemo;
    this.btnDemo = btnDemo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation, not by the inflater, so a null parent
    // with true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as activityDemo, so it needs no lookup and can never be the missing
      // view; a root of another type throws ClassCastException.
      RelativeLayout activityDemo = (RelativeLayout) rootView;
      id = R.id.btn_demo;
      // Lookups run in field order, and id is set before each one so the error names the view that
      // failed.
      IconButton btnDemo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDemo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDemoBinding((RelativeLayout) rootView, activityDemo, btnDemo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
