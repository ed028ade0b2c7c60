/*
 * Typed access to the worldline_tim_settings layout: two EditTexts, four TextViews, a RadioGroup
 * and two RadioButtons under a LinearLayout root. inflate() creates the view tree, optionally adds
 * it to a parent, and passes it to bind(). bind() resolves each child by ID in field order and
 * throws on the first one it cannot find. The root is stored twice, as rootView and as
 * coordinatorLayout, so both fields refer to the same object.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class WorldlineTimSettingsBinding implements ViewBinding {

  private final LinearLayout rootView;
  /**
   * Same object as rootView: bind() assigns the root to it directly, with no child lookup and no
   * missing-view check.
   */
  public final LinearLayout coordinatorLayout;
  public final EditText settingsEditTerminalId;
  public final EditText settingsEditTerminalIp;
  public final TextView settingsLabMode;
  public final TextView settingsLabParams;
  public final TextView settingsLabTerminalId;
  public final TextView settingsLabTerminalIp;
  /**
   * The two RadioButtons below are looked up from the root, not through this group, and each gets
   * its own field.
   */
  public final RadioGroup settingsOptMode;
  public final RadioButton settingsOptModeBroadcast;
  public final RadioButton settingsOptModeIP;

  private WorldlineTimSettingsBinding(
      LinearLayout rootView,
      LinearLayout coordinatorLayout,
      EditText settingsEditTerminalId,
      EditText settingsEditTerminalIp,
      TextView settingsLabMode,
      TextView settingsLabParams,
      TextView settingsLabTerminalId,
      TextView settingsLabTerminalIp,
      RadioGroup settingsOptMode,
      RadioButton settingsOptModeBroadcast,
      RadioButton settingsOptModeIP) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.settingsEditTerminalId = settingsEditTerminalId;
    this.settingsEditTerminalIp = settingsEditTerminalIp;
    this.settingsLabMode = settingsLabMode;
    this.settingsLabParams = settingsLabParams;
    this.settingsLabTerminalId = settingsLabTerminalId;
    this.settingsLabTerminalIp = settingsLabTerminalIp;
    this.settingsOptMode = settingsOptMode;
    this.settingsOptModeBroadcast = settingsOptModeBroadcast;
    this.settingsOptModeIP = settingsOptModeIP;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static WorldlineTimSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WorldlineTimSettingsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind() always receives the layout's own root;
    // passing true with a null parent throws NullPointerException.
    final var root = inflater.inflate(R.layout.worldline_tim_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every child must exist with the declared type. A view with a matching ID but another class
   * throws ClassCastException, and an absent one throws NullPointerException naming its resource.
   */
  public static WorldlineTimSettingsBinding bind(View rootView) {

    // Unlike the child lookups, this cast of the root runs first, so a root that is not a
    // LinearLayout fails before any child is checked.
    final var coordinatorLayout = (LinearLayout) rootView;

    // The lookups follow field order; for example, a layout that lacks settingsLabMode fails only
    // after both EditTexts were found, and the message names settingsLabMode.
    final var settingsEditTerminalId = (EditText) ViewBindings.findChildViewById(rootView, R.id.settingsEditTerminalId);
    if (settingsEditTerminalId == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsEditTerminalId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsEditTerminalIp = (EditText) ViewBindings.findChildViewById(rootView, R.id.settingsEditTerminalIp);
    if (settingsEditTerminalIp == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsEditTerminalIp);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsLabMode = (TextView) ViewBindings.findChildViewById(rootView, R.id.settingsLabMode);
    if (settingsLabMode == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsLabMode);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsLabParams = (TextView) ViewBindings.findChildViewById(rootView, R.id.settingsLabParams);
    if (settingsLabParams == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsLabParams);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsLabTerminalId = (TextView) ViewBindings.findChildViewById(rootView, R.id.settingsLabTerminalId);
    if (settingsLabTerminalId == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsLabTerminalId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsLabTerminalIp = (TextView) ViewBindings.findChildViewById(rootView, R.id.settingsLabTerminalIp);
    if (settingsLabTerminalIp == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsLabTerminalIp);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsOptMode = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.settingsOptMode);
    if (settingsOptMode == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsOptMode);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var settingsOptModeBroadcast =
        (RadioButton) ViewBindings.findChildViewById(rootView, R.id.settingsOptModeBroadcast);
    if (settingsOptModeBroadcast == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.settingsOptModeBroadcast);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Keeping the ID in one local makes the lookup and the error message use the same value.
    final var id = R.id.settingsOptModeIP;
    final var settingsOptModeIP = (RadioButton) ViewBindings.findChildViewById(rootView, id);
    if (settingsOptModeIP == null) {
      final var missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and coordinatorLayout receive the same root reference.
    return new WorldlineTimSettingsBinding(
        (LinearLayout) rootView,
        coordinatorLayout,
        settingsEditTerminalId,
        settingsEditTerminalIp,
        settingsLabMode,
        settingsLabParams,
        settingsLabTerminalId,
        settingsLabTerminalIp,
        settingsOptMode,
        settingsOptModeBroadcast,
        settingsOptModeIP);
  }
}
