/*
 * Binds a layout_payment_other tree: a ScrollView root with a TextView bkZnesekZaPlacilo, an
 * IconButton btnBkPlacilo and a LinearLayout layoutKartica. inflate builds the tree and passes it
 * to bind, which resolves the three children in that order. bind returns the wrapper, or throws a
 * NullPointerException naming the first absent id.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class LayoutPaymentOtherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final IconButton btnBkPlacilo;

  @NonNull
  public final LinearLayout layoutKartica;

  private LayoutPaymentOtherBinding(@NonNull ScrollView rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull IconButton btnBkPlacilo,
      @NonNull LinearLayout layoutKartica) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.btnBkPlacilo = btnBkPlacilo;
    this.layoutKartica = layoutKartica;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_payment_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentOtherBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      TextView bkZnesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      // Reached only after bkZnesekZaPlacilo was found. An absent btnBkPlacilo leaves id as
      // R.id.btnBkPlacilo, and the message carries its resource name.
      id = R.id.btnBkPlacilo;
      IconButton btnBkPlacilo = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBkPlacilo == null) {
        break missingId;
      }

      id = R.id.layout_kartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a ScrollView.
      return new LayoutPaymentOtherBinding((ScrollView) rootView, bkZnesekZaPlacilo, btnBkPlacilo,
          layoutKartica);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
