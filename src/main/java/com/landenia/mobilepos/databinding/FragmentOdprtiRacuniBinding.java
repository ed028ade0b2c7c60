/*
 * Gives typed references to the views of the fragment_odprti_racuni layout, so callers need no id
 * lookups of their own. Control runs from inflate to bind to the private constructor. inflate
 * builds the view tree, bind looks up each id under the root, and the constructor stores the
 * results in public final fields. bind throws if a required view is missing. The four @Nullable
 * views (btnNavigateBack, btnNewOrder, normalLayout, racunOdprtaZaloga) are stored even when their
 * lookup returns null.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

import zennonex.si.spletsispos.racun.AutofitRecyclerView;

public final class FragmentOdprtiRacuniBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconButton btnCancelCombine;

  @NonNull
  public final IconButton btnCombineSelected;

  /**
   * May be null, because bind stores this lookup result without any check, so callers must test it
   * before use.
   */
  @Nullable
  public final IconButton btnNavigateBack;

  /**
   * Nullable for the same reason as btnNavigateBack: its lookup in bind has no null check.
   */
  @Nullable
  public final IconButton btnNewOrder;

  @NonNull
  public final ImageButton btnRefresh;

  /**
   * Typed only as View, so bind applies no cast to it and a view of any class with this id is
   * accepted.
   */
  @NonNull
  public final View closeDialog;

  @NonNull
  public final LinearLayout combineLayout;

  @NonNull
  public final AutofitRecyclerView gridview;

  /**
   * Nullable because bind passes its lookup result through unchecked.
   */
  @Nullable
  public final LinearLayout normalLayout;

  @NonNull
  public final TextView orderServerInfoText;

  @NonNull
  public final ProgressBar progress;

  /**
   * Found under the id racun_odprta_zaloga and stored unchecked, so it may be null.
   */
  @Nullable
  public final IconTextView racunOdprtaZaloga;

  @NonNull
  public final ToggleButton toggleVsiBlagajniki;

  /**
   * Private, so bind is the only way to create an instance; it receives views that were already
   * looked up and only assigns them.
   */
  private FragmentOdprtiRacuniBinding(@NonNull LinearLayout rootView,
      @NonNull IconButton btnCancelCombine, @NonNull IconButton btnCombineSelected,
      @Nullable IconButton btnNavigateBack, @Nullable IconButton btnNewOrder,
      @NonNull ImageButton btnRefresh, @NonNull View closeDialog,
      @NonNull LinearLayout combineLayout, @NonNull AutofitRecyclerView gridview,
      @Nullable LinearLayout normalLayout, @NonNull TextView orderServerInfoText,
      @NonNull ProgressBar progress, @Nullable IconTextView racunOdprtaZaloga,
      @NonNull ToggleButton toggleVsiBlagajniki) {
    this.rootView = rootView;
    this.btnCancelCombine = btnCancelCombine;
    this.btnCombineSelected = btnCombineSelected;
    this.btnNavigateBack = btnNavigateBack;
    this.btnNewOrder = btnNewOrder;
    this.btnRefresh = btnRefresh;
    this.closeDialog = closeDialog;
    this.combineLayout = combineLayout;
    this.gridview = gridview;
    this.normalLayout = normalLayout;
    this.orderServerInfoText = orderServerInfoText;
    this.progress = progress;
    this.racunOdprtaZaloga = racunOdprtaZaloga;
    this.toggleVsiBlagajniki = toggleVsiBlagajniki;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOdprtiRacuniBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, so the
    // root's layout_* attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOdprtiRacuniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach, then adds the view by
    // hand. Inflating with attach true would return the parent instead of the layout root, and
    // bind needs the root.
    View root = inflater.inflate(R.layout.fragment_odprti_racuni, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOdprtiRacuniBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is reassigned before every lookup, optional ones included, so at any break it holds the
      // id of the lookup that just failed.
      id = R.id.btnCancelCombine;
      IconButton btnCancelCombine = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelCombine == null) {
        break missingId;
      }

      id = R.id.btnCombineSelected;
      IconButton btnCombineSelected = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCombineSelected == null) {
        break missingId;
      }

      id = R.id.btnNavigateBack;
      // An optional lookup: a missing btnNavigateBack neither stops binding nor changes which id a
      // later failure reports, because the next lookup overwrites id.
      IconButton btnNavigateBack = (IconButton) ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnNewOrder;
      IconButton btnNewOrder = (IconButton) ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnRefresh;
      ImageButton btnRefresh = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.closeDialog;
      View closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      id = R.id.combineLayout;
      LinearLayout combineLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (combineLayout == null) {
        break missingId;
      }

      id = R.id.gridview;
      AutofitRecyclerView gridview = (AutofitRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.normalLayout;
      LinearLayout normalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderServerInfoText;
      TextView orderServerInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (orderServerInfoText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The resource id is racun_odprta_zaloga while the field is racunOdprtaZaloga; a search by
      // the id name must use the underscored form.
      id = R.id.racun_odprta_zaloga;
      IconTextView racunOdprtaZaloga = (IconTextView) ViewBindings.findChildViewById(rootView, id);

      id = R.id.toggleVsiBlagajniki;
      ToggleButton toggleVsiBlagajniki = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleVsiBlagajniki == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and it is reached
      // only after every required view was found.
      return new FragmentOdprtiRacuniBinding((LinearLayout) rootView, btnCancelCombine,
          btnCombineSelected, btnNavigateBack, btnNewOrder, btnRefresh, closeDialog, combineLayout,
          gridview, normalLayout, orderServerInfoText, progress, racunOdprtaZaloga,
          toggleVsiBlagajniki);
    }
    // Reached only right after a required lookup returns null. For example, a missing btnRefresh
    // gives "Missing required view with ID: com.landenia.mobilepos:id/btnRefresh". Only the first
    // missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
