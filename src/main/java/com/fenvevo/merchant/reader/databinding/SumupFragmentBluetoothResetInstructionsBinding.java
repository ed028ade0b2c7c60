/*
 * Binds a ConstraintLayout root whose child with id bluetooth_setup_layout is exposed as a nested
 * SumupLayoutBluetoothHelpInstructionsBinding rather than as a plain view. bind finds that child
 * and throws naming the id if it is absent. Otherwise it binds the child through the nested
 * binding's own bind and wraps the result. inflate creates the view, optionally adds it to the
 * parent, then calls bind.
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

public final class SumupFragmentBluetoothResetInstructionsBinding implements LayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the included child, so its views are reached through this
   * field rather than through the root.
   */
  @NonNull
  public final SumupLayoutBluetoothHelpInstructionsBinding bluetoothSetupLayout;

  private SumupFragmentBluetoothResetInstructionsBinding(@NonNull ConstraintLayout rootView,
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
  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupFragmentBluetoothResetInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sumup_fragment_bluetooth_reset_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupFragmentBluetoothResetInstructionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bluetooth_setup_layout;
      // Kept as a plain View because only the nested binding's bind interprets its contents.
      View bluetoothSetupLayout = BindingViews.findChild(id, rootView);
      if (bluetoothSetupLayout == null) {
        break missingId;
      }
      // The nested binding is created before this one, so the outer binding is constructed only
      // after the nested bind has returned.
      SumupLayoutBluetoothHelpInstructionsBinding binding_bluetoothSetupLayout = SumupLayoutBluetoothHelpInstructionsBinding.bind(bluetoothSetupLayout);

      return new SumupFragmentBluetoothResetInstructionsBinding((ConstraintLayout) rootView, binding_bluetoothSetupLayout);
    }
    // Reached only when the included child is absent, so the message always names
    // bluetooth_setup_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
