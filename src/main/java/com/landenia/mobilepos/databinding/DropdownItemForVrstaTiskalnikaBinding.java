/*
 * Wraps the dropdown_item_for_vrsta_tiskalnika layout, whose root is a single TextView that is
 * also exposed as textViewPriorities, so getRoot and that field return the same object.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class DropdownItemForVrstaTiskalnikaBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView textViewPriorities;

  private DropdownItemForVrstaTiskalnikaBinding(TextView rootView, TextView textViewPriorities) {
    this.rootView = rootView;
    this.textViewPriorities = textViewPriorities;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static DropdownItemForVrstaTiskalnikaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DropdownItemForVrstaTiskalnikaBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdown_item_for_vrsta_tiskalnika, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is searched by id: the root is checked for null, which throws a NullPointerException
   * with the message rootView, and is then cast to TextView.
   */
  public static DropdownItemForVrstaTiskalnikaBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field aliases the root rather than a child view.
    TextView textViewPriorities = (TextView) rootView;

    return new DropdownItemForVrstaTiskalnikaBinding((TextView) rootView, textViewPriorities);
  }
}
