/*
 * Binds the fragment_order_tables layout, a LinearLayout root holding four IconButtons, an
 * ImageView, a plain View, an AutofitRecyclerView and a TextInputEditText. inflate produces the
 * view tree and bind resolves each of the eight ids in turn. bind throws on the first one that is
 * missing, so all eight are required. Because none is optional, every public field of a returned
 * instance is non-null.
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
import com.google.android.material.textfield.TextInputEditText;
import com.joanzapata.iconify.widget.IconButton;

import zennonex.si.spletsispos.racun.AutofitRecyclerView;

public final class FragmentOrderTablesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconButton btnIzpisi;

  @NonNull
  public final IconButton btnNewOrder;

  @NonNull
  public final IconButton btnShowOpenOrders;

  @NonNull
  public final IconButton btnShrani;

  /**
   * Declared as ImageView, so the cast in bind throws ClassCastException if the view with this id
   * is of an unrelated class.
   */
  @NonNull
  public final ImageView closeDialog;

  /**
   * Typed only as View, so bind casts nothing and any view class with this id is accepted.
   */
  @NonNull
  public final View dummyView;

  @NonNull
  public final AutofitRecyclerView gridview;

  /**
   * A TextInputEditText from the Material Components library; bind casts the found view to that
   * class.
   */
  @NonNull
  public final TextInputEditText orderTableId;

  /**
   * Private; callers obtain instances through bind or inflate, which pass only views already
   * checked for null.
   */
  private FragmentOrderTablesBinding(@NonNull LinearLayout rootView,
      @NonNull IconButton btnIzpisi, @NonNull IconButton btnNewOrder,
      @NonNull IconButton btnShowOpenOrders, @NonNull IconButton btnShrani,
      @NonNull ImageView closeDialog, @NonNull View dummyView, @NonNull AutofitRecyclerView gridview,
      @NonNull TextInputEditText orderTableId) {
    this.rootView = rootView;
    this.btnIzpisi = btnIzpisi;
    this.btnNewOrder = btnNewOrder;
    this.btnShowOpenOrders = btnShowOpenOrders;
    this.btnShrani = btnShrani;
    this.closeDialog = closeDialog;
    this.dummyView = dummyView;
    this.gridview = gridview;
    this.orderTableId = orderTableId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderTablesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached root whose root layout params are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderTablesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so inflate returns the layout root itself rather than the
    // parent; attaching, if asked for, follows by hand.
    View root = inflater.inflate(R.layout.fragment_order_tables, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderTablesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The lookup order, from btnIzpisi to orderTableId, decides which id is reported when
      // several views are missing: always the earliest.
      id = R.id.btnIzpisi;
      IconButton btnIzpisi = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnIzpisi == null) {
        break missingId;
      }

      id = R.id.btnNewOrder;
      IconButton btnNewOrder = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNewOrder == null) {
        break missingId;
      }

      id = R.id.btnShowOpenOrders;
      IconButton btnShowOpenOrders = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShowOpenOrders == null) {
        break missingId;
      }

      id = R.id.btnShrani;
      IconButton btnShrani = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShrani == null) {
        break missingId;
      }

      id = R.id.closeDialog;
      ImageView closeDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.dummyView;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.gridview;
      AutofitRecyclerView gridview = (AutofitRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.orderTableId;
      TextInputEditText orderTableId = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (orderTableId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FragmentOrderTablesBinding((LinearLayout) rootView, btnIzpisi, btnNewOrder,
          btnShowOpenOrders, btnShrani, closeDialog, dummyView, gridview, orderTableId);
    }
    // id holds the first required view that was not found, for example
    // com.landenia.mobilepos:id/orderTableId.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so bind declares no exceptions and a missing view
    // surfaces at the first inflate or bind call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
