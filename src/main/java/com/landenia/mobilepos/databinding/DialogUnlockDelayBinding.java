/*
 * Wraps the dialog_unlock_delay layout, giving typed access to its LinearLayout root and three
 * TextViews. The static inflate overloads create the view tree and hand it to bind, which resolves
 * lockedInfo, tvCountdown and tvMessage in that order and stops at the first absent one.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class DialogUnlockDelayBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView lockedInfo;

  public final TextView tvCountdown;

  public final TextView tvMessage;

  /**
   * Only bind calls this, so all three text views are non-null in any instance.
   */
  private DialogUnlockDelayBinding(LinearLayout rootView, TextView lockedInfo,
      TextView tvCountdown, TextView tvMessage) {
    this.rootView = rootView;
    this.lockedInfo = lockedInfo;
    this.tvCountdown = tvCountdown;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogUnlockDelayBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only for layout parameters; adding to it is done
   * separately, so the returned root is the inflated layout and not the parent.
   */
  public static DialogUnlockDelayBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unlock_delay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to LinearLayout comes last, after all lookups succeed, so a wrong root
   * type surfaces as a ClassCastException only when every id is present.
   */
  public static DialogUnlockDelayBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lockedInfo;
      TextView lockedInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockedInfo == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogUnlockDelayBinding((LinearLayout) rootView, lockedInfo, tvCountdown,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
