/*
 * Binds the fragment_placilo layout, a FrameLayout root with one required Button,
 * transakcijaZaracunajBtn. inflate builds the tree and calls bind, which either returns a binding
 * holding that button or throws a NullPointerException naming its id.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentPlaciloBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A plain Button here, while the field of the same name in
   * FragmentPaymentGotovinaFoldableBinding is an IconButton; code shared between the two bindings
   * must use the type each one declares.
   */
  @NonNull
  public final Button transakcijaZaracunajBtn;

  private FragmentPlaciloBinding(@NonNull FrameLayout rootView,
      @NonNull Button transakcijaZaracunajBtn) {
    this.rootView = rootView;
    this.transakcijaZaracunajBtn = transakcijaZaracunajBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaciloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaciloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_placilo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaciloBinding bind(@NonNull View rootView) {
    int id;
    // There is a single lookup, so when bind fails the id in the message is always
    // transakcijaZaracunajBtn.
    missingId: {
      id = R.id.transakcijaZaracunajBtn;
      Button transakcijaZaracunajBtn = ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn == null) {
        break missingId;
      }

      return new FragmentPlaciloBinding((FrameLayout) rootView, transakcijaZaracunajBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
