/*
 * Wraps the dialog_bluetooth_title layout in a typed holder that exposes its LinearLayout root, a
 * ProgressBar and a TextView. Both inflate overloads end in bind, which looks up each child by id
 * and throws a NullPointerException naming the first missing one, so a returned binding never
 * holds a null field.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class DialogBluetoothTitleBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar discoveryProgress;

  public final TextView discoveryTitle;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private DialogBluetoothTitleBinding(LinearLayout rootView, ProgressBar discoveryProgress,
      TextView discoveryTitle) {
    this.rootView = rootView;
    this.discoveryProgress = discoveryProgress;
    this.discoveryTitle = discoveryTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBluetoothTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then adds the root itself, so passing attachToParent true with a null
   * parent throws a NullPointerException.
   */
  public static DialogBluetoothTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bluetooth_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBluetoothTitleBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.discoveryProgress;
      ProgressBar discoveryProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (discoveryProgress == null) {
        break missingId;
      }

      id = R.id.discoveryTitle;
      TextView discoveryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (discoveryTitle == null) {
        break missingId;
      }

      return new DialogBluetoothTitleBinding((LinearLayout) rootView, discoveryProgress,
          discoveryTitle);
    }
    // Reached only by a break, with id left at the lookup that failed; discoveryProgress is
    // checked first, so it is the one reported when both views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
