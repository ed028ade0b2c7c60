/*
 * Wraps the fragment_category_list layout, exposing its RelativeLayout root and the RecyclerView
 * categoryIdentList. Both inflate overloads end in bind, which requires the RecyclerView to exist
 * under the root and otherwise throws a NullPointerException naming its id, so categoryIdentList
 * is never null in a returned binding.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentCategoryListBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RecyclerView categoryIdentList;

  private FragmentCategoryListBinding(RelativeLayout rootView, RecyclerView categoryIdentList) {
    this.rootView = rootView;
    this.categoryIdentList = categoryIdentList;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentCategoryListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses the parent only for layout parameters; the inflated root is added to it
   * afterwards, and only when attachToParent is true.
   */
  public static FragmentCategoryListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCategoryListBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.categoryIdentList;
      RecyclerView categoryIdentList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categoryIdentList == null) {
        break missingId;
      }

      // Reached only after the lookup succeeds; the root must be a RelativeLayout or this cast
      // throws a ClassCastException.
      return new FragmentCategoryListBinding((RelativeLayout) rootView, categoryIdentList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
