package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

/**
 * A view Binding object can be inflated in two ways:
 *
 * 1. Call the static `inflate` method included in the Binding class. There is no constructor
 *    that automatically handles layout inflation.
 * 2. Call the static `bind` method included in the Binding class and pass in the View you want
 *    to bind to. No layout inflation will take place.
 */
public final class FragmentIzberiStrankoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutIzberiStrankoBinding layoutIzberi;

  @NonNull
  public final LayoutStrankaBinding layoutIzberiForma;

  /**
   * Same object as the root, because bind passes rootView for both fields.
   */
  @NonNull
  public final FrameLayout rootIzberiStrankoDialog;

  private FragmentIzberiStrankoBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutIzberiStrankoBinding layoutIzberi,
      @NonNull LayoutStrankaBinding layoutIzberiForma,
      @NonNull FrameLayout rootIzberiStrankoDialog) {
    this.rootView = rootView;
    this.layoutIzberi = layoutIzberi;
    this.layoutIzberiForma = layoutIzberiForma;
    this.rootIzberiStrankoDialog = rootIzberiStrankoDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIzberiStrankoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIzberiStrankoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_izberi_stranko, parent, false);
    // attachToParent true requires a non-null parent. The view is added here and not by inflate,
    // so that inflate returns this layout's root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIzberiStrankoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each found include is handed to its own binding class before the next lookup runs. A
      // missing second include is therefore reported only after the first has been bound.
      id = R.id.layout_izberi;
      View layoutIzberi = ViewBindings.findChildViewById(rootView, id);
      if (layoutIzberi == null) {
        break missingId;
      }
      LayoutIzberiStrankoBinding binding_layoutIzberi = LayoutIzberiStrankoBinding.bind(layoutIzberi);

      id = R.id.layout_izberi_forma;
      View layoutIzberiForma = ViewBindings.findChildViewById(rootView, id);
      if (layoutIzberiForma == null) {
        break missingId;
      }
      LayoutStrankaBinding binding_layoutIzberiForma = LayoutStrankaBinding.bind(layoutIzberiForma);

      // No lookup is needed because the root view is the dialog root, so this field can never be
      // missing.
      FrameLayout rootIzberiStrankoDialog = (FrameLayout) rootView;

      return new FragmentIzberiStrankoBinding((FrameLayout) rootView, binding_layoutIzberi,
          binding_layoutIzberiForma, rootIzberiStrankoDialog);
    }
    // id still holds the include id that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
