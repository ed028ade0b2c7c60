/*
 * Binds the views of the Bluetooth help-instructions layout to typed fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind obtains
 * each child through ViewBindings.a by its resource ID. It accepts null only for the container and
 * the two guidelines, and throws naming the first required ID that comes back null. The resulting
 * instance keeps the root and each child reference for its whole lifetime.
 */
package com.fenvevo.merchant.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvevo.designlib.circuitui.components.SumUpButton;
import com.fenvevo.designlib.circuitui.components.SumUpHeaderBar;
import com.fenvevo.merchant.reader.R;

public final class SumupLayoutBluetoothHelpInstructionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the given root to that type.
   */
  private final ConstraintLayout rootView;

  public final SumUpButton btnConnect;

  /**
   * container, guidelineBtn and guidelineRight may be null, because bind does not fail when they
   * are absent; every other child field is non-null once bind returns.
   */
  public final ConstraintLayout container;

  public final Group groupSoftwareUpdate;

  public final Guideline guidelineBtn;

  public final Guideline guidelineRight;

  public final SumUpHeaderBar headerBar;

  public final ImageView ivNotify;

  public final ImageView ivReaderIcon;

  public final RecyclerView rvInstruction;

  public final TextView tvHelpTitle;

  public final TextView tvNotifyAction;

  public final TextView tvNotifyDescription;

  public final TextView tvNotifyTitle;

  private SumupLayoutBluetoothHelpInstructionsBinding(ConstraintLayout rootView,
      SumUpButton btnConnect, ConstraintLayout container,
      Group groupSoftwareUpdate, Guideline guidelineBtn,
      Guideline guidelineRight, SumUpHeaderBar headerBar,
      ImageView ivNotify, ImageView ivReaderIcon,
      RecyclerView rvInstruction, TextView tvHelpTitle,
      TextView tvNotifyAction, TextView tvNotifyDescription,
      TextView tvNotifyTitle) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.container = container;
    this.groupSoftwareUpdate = groupSoftwareUpdate;
    this.guidelineBtn = guidelineBtn;
    this.guidelineRight = guidelineRight;
    this.headerBar = headerBar;
    this.ivNotify = ivNotify;
    this.ivReaderIcon = ivReaderIcon;
    this.rvInstruction = rvInstruction;
    this.tvHelpTitle = tvHelpTitle;
    this.tvNotifyAction = tvNotifyAction;
    this.tvNotifyDescription = tvNotifyDescription;
    this.tvNotifyTitle = tvNotifyTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent, so nothing is attached and the
   * layout root is returned unparented.
   */
  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SumupLayoutBluetoothHelpInstructionsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attach true it would return the
    // parent instead of the layout root, and bind needs the root; attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.sumup_layout_bluetooth_help_instructions, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SumupLayoutBluetoothHelpInstructionsBinding bind(View rootView) {
    int id;
    // Each required lookup stores its ID in id before the null check, so breaking out of this
    // labelled block leaves id at the view that was missing, and the message after the block names
    // it.
    missingId: {
      id = R.id.btn_connect;
      // Required: a null result skips straight to the exception below the block.
      SumUpButton btnConnect = (SumUpButton) ViewBindings.a(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      // Optional view, may be null
      ConstraintLayout container = (ConstraintLayout) ViewBindings.a(R.id.container, rootView);

      id = R.id.group_software_update;
      Group groupSoftwareUpdate = (Group) ViewBindings.a(id, rootView);
      if (groupSoftwareUpdate == null) {
        break missingId;
      }

      // Optional views, may be null
      Guideline guidelineBtn = (Guideline) ViewBindings.a(R.id.guideline_btn, rootView);

      Guideline guidelineRight = (Guideline) ViewBindings.a(R.id.guideline_right, rootView);

      id = R.id.header_bar;
      SumUpHeaderBar headerBar = (SumUpHeaderBar) ViewBindings.a(id, rootView);
      if (headerBar == null) {
        break missingId;
      }

      id = R.id.iv_notify;
      ImageView ivNotify = (ImageView) ViewBindings.a(id, rootView);
      if (ivNotify == null) {
        break missingId;
      }

      id = R.id.iv_reader_icon;
      ImageView ivReaderIcon = (ImageView) ViewBindings.a(id, rootView);
      if (ivReaderIcon == null) {
        break missingId;
      }

      id = R.id.rv_instruction;
      RecyclerView rvInstruction = (RecyclerView) ViewBindings.a(id, rootView);
      if (rvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = (TextView) ViewBindings.a(id, rootView);
      if (tvHelpTitle == null) {
        break missingId;
      }

      id = R.id.tv_notify_action;
      TextView tvNotifyAction = (TextView) ViewBindings.a(id, rootView);
      if (tvNotifyAction == null) {
        break missingId;
      }

      id = R.id.tv_notify_description;
      TextView tvNotifyDescription = (TextView) ViewBindings.a(id, rootView);
      if (tvNotifyDescription == null) {
        break missingId;
      }

      id = R.id.tv_notify_title;
      TextView tvNotifyTitle = (TextView) ViewBindings.a(id, rootView);
      if (tvNotifyTitle == null) {
        break missingId;
      }

      // Reached only when all ten required views were non-null; the cast throws ClassCastException
      // if the root passed in is not a ConstraintLayout.
      return new SumupLayoutBluetoothHelpInstructionsBinding((ConstraintLayout) rootView, btnConnect,
          container, groupSoftwareUpdate, guidelineBtn, guidelineRight, headerBar, ivNotify,
          ivReaderIcon, rvInstruction, tvHelpTitle, tvNotifyAction, tvNotifyDescription,
          tvNotifyTitle);
    }
    // For example, if the layout lacks iv_notify, the checks before it pass and id holds
    // R.id.iv_notify, so the message ends with that ID's full resource name as getResourceName
    // reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
