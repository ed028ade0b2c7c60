/*
 * Binds the dialog_bluetooth_devices layout, a LinearLayout root holding one required ListView.
 * inflate creates the view tree and delegates to bind, which throws if the list view is missing.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class DialogBluetoothDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guaranteed non-null, because bind refuses to build the binding when the lookup fails.
   */
  @NonNull
  public final ListView listViewDevices;

  private DialogBluetoothDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewDevices) {
    this.rootView = rootView;
    this.listViewDevices = listViewDevices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The addView call below does the attaching, so it happens once,
    // and only on request.
    View root = inflater.inflate(R.layout.dialog_bluetooth_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothDevicesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listViewDevices;
      ListView listViewDevices = ViewBindings.findChildViewById(rootView, id);
      if (listViewDevices == null) {
        break missingId;
      }

      return new DialogBluetoothDevicesBinding((LinearLayout) rootView, listViewDevices);
    }
    // Converts the failing ID to its resource name so the exception message identifies the view.
    // Here it can only be listViewDevices.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
