/*
 * Binds a ConstraintLayout root that must contain a child with id bluetooth_setup_layout. That
 * child is wrapped in a nested SumupLayoutBluetoothHelpInstructionsBinding instead of being
 * exposed directly. bind finds the child and throws with its resource name if it is missing.
 * Otherwise it delegates to the nested bind and stores the result. inflate builds the view,
 * optionally adds it to the parent, then calls bind.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenvevo.merchant.reader.R;

import binding.BindingViews;
import binding.LayoutBinding;

public final class SumupFragmentBluetoothSetupInstructionsBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Gives access to the included layout's views through the nested binding's fields.
   */
  @NonNull
  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  private SumupFragmentBluetoothSetupInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout) {
    this.rootView = rootView;
    this.bluetoothSetupLayout = bluetoothSetupLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentBluetoothSetupInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached with parent-derived layout params; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_setup_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentBluetoothSetupInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bluetooth_setup_layout;
      // Looked up as a plain View; its expected structure is handled by the nested binding's bind.
      View bluetoothSetupLayout = BindingViews.findChild(id, rootView);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      // Runs only after the child is known to be present, so the nested bind never receives null
      // from this path.
      SumupLayoutBluetoothHelpInstructionsBinding binding_bluetoothSetupLayout = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new SumupFragmentBluetoothSetupInstructionsBinding((ConstraintLayout) rootView, binding_bluetoothSetupLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
