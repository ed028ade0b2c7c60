/*
 * Wraps the dropdown_item_for_material_countries layout, whose root is itself a TextView, so bind
 * has no children to look up and only checks and casts the root.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class DropdownItemForMaterialCountriesBinding implements ViewBinding {
  private final TextView rootView;

  /**
   * Private; instances come only from bind.
   */
  private DropdownItemForMaterialCountriesBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static DropdownItemForMaterialCountriesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DropdownItemForMaterialCountriesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdown_item_for_material_countries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root throws a NullPointerException with the message rootView; a root that is not a
   * TextView throws a ClassCastException at the cast.
   */
  public static DropdownItemForMaterialCountriesBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DropdownItemForMaterialCountriesBinding((TextView) rootView);
  }
}
