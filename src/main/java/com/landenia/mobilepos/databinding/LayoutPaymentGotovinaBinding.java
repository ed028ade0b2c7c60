/*
 * Binds a layout_payment_gotovina tree with a ScrollView root. It exposes an IconTextView, a
 * LinearLayout, a TextView prejetaGotovina and four Buttons whose field names end in nothing, 10,
 * 20 and 5. inflate creates the tree and hands it to bind, which checks seven children in a fixed
 * order and either wraps them or throws a NullPointerException naming the first missing one. Every
 * field is final and non-null, so an instance's views can be read without null checks.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class LayoutPaymentGotovinaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final IconTextView iconCash;

  @NonNull
  public final LinearLayout layoutKartica;

  @NonNull
  public final TextView prejetaGotovina;

  @NonNull
  public final Button transakcijaZaracunajBtn;

  /**
   * This class sets no text or listener on any of the four buttons; their content comes from the
   * layout or from code outside this class.
   */
  @NonNull
  public final Button transakcijaZaracunajBtn10;

  @NonNull
  public final Button transakcijaZaracunajBtn20;

  @NonNull
  public final Button transakcijaZaracunajBtn5;

  private LayoutPaymentGotovinaBinding(@NonNull ScrollView rootView,
      @NonNull IconTextView iconCash, @NonNull LinearLayout layoutKartica,
      @NonNull TextView prejetaGotovina, @NonNull Button transakcijaZaracunajBtn,
      @NonNull Button transakcijaZaracunajBtn10, @NonNull Button transakcijaZaracunajBtn20,
      @NonNull Button transakcijaZaracunajBtn5) {
    this.rootView = rootView;
    this.iconCash = iconCash;
    this.layoutKartica = layoutKartica;
    this.prejetaGotovina = prejetaGotovina;
    this.transakcijaZaracunajBtn = transakcijaZaracunajBtn;
    this.transakcijaZaracunajBtn10 = transakcijaZaracunajBtn10;
    this.transakcijaZaracunajBtn20 = transakcijaZaracunajBtn20;
    this.transakcijaZaracunajBtn5 = transakcijaZaracunajBtn5;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentGotovinaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentGotovinaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the ScrollView root take layout parameters from
    // parent without being added to it. addView below attaches it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_payment_gotovina, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentGotovinaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.icon_cash;
      IconTextView iconCash = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (iconCash == null) {
        break missingId;
      }

      id = R.id.layout_kartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.prejetaGotovina;
      TextView prejetaGotovina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prejetaGotovina == null) {
        break missingId;
      }

      id = R.id.transakcijaZaracunajBtn;
      Button transakcijaZaracunajBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn == null) {
        break missingId;
      }

      // Example: if only transakcijaZaracunajBtn10 is missing, the first four lookups succeed, id
      // is set to R.id.transakcijaZaracunajBtn10 and the block exits here.
      // transakcijaZaracunajBtn20 and transakcijaZaracunajBtn5 are then never looked up, and the
      // message names transakcijaZaracunajBtn10.
      id = R.id.transakcijaZaracunajBtn10;
      Button transakcijaZaracunajBtn10 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn10 == null) {
        break missingId;
      }

      id = R.id.transakcijaZaracunajBtn20;
      Button transakcijaZaracunajBtn20 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn20 == null) {
        break missingId;
      }

      id = R.id.transakcijaZaracunajBtn5;
      Button transakcijaZaracunajBtn5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn5 == null) {
        break missingId;
      }

      // The four Button arguments share one type, so swapping two of them here would still
      // compile. They must stay in the constructor's parameter order or buttons land in the wrong
      // fields.
      return new LayoutPaymentGotovinaBinding((ScrollView) rootView, iconCash, layoutKartica,
          prejetaGotovina, transakcijaZaracunajBtn, transakcijaZaracunajBtn10,
          transakcijaZaracunajBtn20, transakcijaZaracunajBtn5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
