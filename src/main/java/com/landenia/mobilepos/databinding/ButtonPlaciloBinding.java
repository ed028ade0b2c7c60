/*
 * Binds the button_placilo layout, a LinearLayout root with one required image child, so callers
 * can reach that image without a manual lookup. A caller either inflates the layout, which ends in
 * bind, or calls bind on an existing root.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class ButtonPlaciloBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView customerImage;

  private ButtonPlaciloBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView customerImage) {
    this.rootView = rootView;
    this.customerImage = customerImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. The inflater uses it only to compute the root's layout params.
    View root = inflater.inflate(R.layout.button_placilo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming customer_image if the root lacks that child. Throws
   * ClassCastException if the root is not a LinearLayout.
   */
  @NonNull
  public static ButtonPlaciloBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.customer_image;
      ImageView customerImage = ViewBindings.findChildViewById(rootView, id);
      if (customerImage == null) {
        break missingId;
      }

      return new ButtonPlaciloBinding((LinearLayout) rootView, customerImage);
    }
    // Converts the failing ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
