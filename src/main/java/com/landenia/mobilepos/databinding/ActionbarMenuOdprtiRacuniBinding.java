/*
 * View binding for the actionbar_menu_odprti_racuni layout. inflate creates the view tree, and
 * bind looks up btn_odprti_racuni under the root, which must be a RelativeLayout. A missing button
 * makes bind throw NullPointerException naming the resource, so the layout and this class must
 * keep the same ids.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class ActionbarMenuOdprtiRacuniBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnOdprtiRacuni;

  private ActionbarMenuOdprtiRacuniBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnOdprtiRacuni) {
    this.rootView = rootView;
    this.btnOdprtiRacuni = btnOdprtiRacuni;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarMenuOdprtiRacuniBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarMenuOdprtiRacuniBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand, so the parent still supplies
    // layout params; passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.actionbar_menu_odprti_racuni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarMenuOdprtiRacuniBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out with id still holding the missing view's
    // id, which the error message uses.
    missingId: {
      id = R.id.btn_odprti_racuni;
      Button btnOdprtiRacuni = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnOdprtiRacuni == null) {
        break missingId;
      }

      return new ActionbarMenuOdprtiRacuniBinding((RelativeLayout) rootView, btnOdprtiRacuni);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
