/*
 * Binds the fragment_valu_view layout to seven typed child views under a FrameLayout root. Either
 * inflate overload inflates the layout, attaches it to a parent if asked, and passes the root to
 * bind. bind finds each child in a fixed order and builds the holder, which never changes, only
 * when all seven are present. If any is absent, bind throws instead.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentValuViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bkZnesekZaPlacilo;

  @NonNull
  public final LinearLayout layoutKartica;

  @NonNull
  public final ImageView qrcodeImageView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textZaBkAliTtr;

  @NonNull
  public final TextView timerTextView;

  @NonNull
  public final TextView valuTokenView;

  /**
   * Private, so the only way to get an instance is bind, which guarantees that none of the
   * arguments is null.
   */
  private FragmentValuViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bkZnesekZaPlacilo, @NonNull LinearLayout layoutKartica,
      @NonNull ImageView qrcodeImageView, @NonNull ScrollView scrollView,
      @NonNull TextView textZaBkAliTtr, @NonNull TextView timerTextView,
      @NonNull TextView valuTokenView) {
    this.rootView = rootView;
    this.bkZnesekZaPlacilo = bkZnesekZaPlacilo;
    this.layoutKartica = layoutKartica;
    this.qrcodeImageView = qrcodeImageView;
    this.scrollView = scrollView;
    this.textZaBkAliTtr = textZaBkAliTtr;
    this.timerTextView = timerTextView;
    this.valuTokenView = valuTokenView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentValuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching, so the root
    // gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the returned view is always the layout root. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_valu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValuViewBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the failing id there for
    // the message below.
    missingId: {
      id = R.id.bkZnesekZaPlacilo;
      // Casts are unchecked: a view with a matching id but a different class throws
      // ClassCastException rather than being reported as missing.
      TextView bkZnesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bkZnesekZaPlacilo == null) {
        break missingId;
      }

      id = R.id.layoutKartica;
      LinearLayout layoutKartica = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutKartica == null) {
        break missingId;
      }

      id = R.id.qrcodeImageView;
      ImageView qrcodeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImageView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textZaBkAliTtr;
      TextView textZaBkAliTtr = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textZaBkAliTtr == null) {
        break missingId;
      }

      id = R.id.timerTextView;
      TextView timerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timerTextView == null) {
        break missingId;
      }

      id = R.id.valuTokenView;
      TextView valuTokenView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valuTokenView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The argument order must match the
      // constructor's parameter order.
      return new FragmentValuViewBinding((FrameLayout) rootView, bkZnesekZaPlacilo, layoutKartica,
          qrcodeImageView, scrollView, textZaBkAliTtr, timerTextView, valuTokenView);
    }
    // The message names only the first missing view in lookup order. For example, if
    // qrcodeImageView and timerTextView are both absent, only qrcodeImageView appears, because
    // bind stops at the earlier one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
