/*
 * Wraps the fragment_category_buttons layout, whose root is a GridView; that same GridView is
 * exposed as articleGrid, so the binding holds one view under two names.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.landenia.mobilepos.R;

public final class FragmentCategoryButtonsBinding implements ViewBinding {
  private final GridView rootView;

  public final GridView articleGrid;

  private FragmentCategoryButtonsBinding(GridView rootView, GridView articleGrid) {
    this.rootView = rootView;
    this.articleGrid = articleGrid;
  }

  @Override
  public GridView getRoot() {
    return rootView;
  }

  public static FragmentCategoryButtonsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding either way; with attachToParent true the grid is also added to the parent.
   */
  public static FragmentCategoryButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_category_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No id lookup happens: the root must be non-null, or a NullPointerException with the message
   * rootView is thrown, and must be a GridView, or the cast throws a ClassCastException.
   */
  public static FragmentCategoryButtonsBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    GridView articleGrid = (GridView) rootView;

    return new FragmentCategoryButtonsBinding((GridView) rootView, articleGrid);
  }
}
