/*
 * Wraps the layout_racun_artikli view tree, whose CoordinatorLayout root holds two floating action
 * buttons, a TabLayout, a ViewPager and a SearchBox. Each is looked up by id in bind. Any one
 * missing stops construction with an exception naming it. The root is exposed twice, as getRoot
 * and as izbiraIdentaView, so both give the same object. The inflate overloads create the tree and
 * pass it to bind, so every route to an instance goes through the same checks.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.landenia.mobilepos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.quinny898.library.persistentsearch.SearchBox;

public final class LayoutRacunArtikliBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton cameraScanBtn;

  @NonNull
  public final FloatingActionButton doneArtikelBtn;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout izbiraIdentaView;

  @NonNull
  public final TabLayout kategorijeTabTablayout;

  @NonNull
  public final ViewPager kategorijeTabViewpager;

  @NonNull
  public final SearchBox searchbox;

  private LayoutRacunArtikliBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton cameraScanBtn, @NonNull FloatingActionButton doneArtikelBtn,
      @NonNull CoordinatorLayout izbiraIdentaView, @NonNull TabLayout kategorijeTabTablayout,
      @NonNull ViewPager kategorijeTabViewpager, @NonNull SearchBox searchbox) {
    this.rootView = rootView;
    this.cameraScanBtn = cameraScanBtn;
    this.doneArtikelBtn = doneArtikelBtn;
    this.izbiraIdentaView = izbiraIdentaView;
    this.kategorijeTabTablayout = kategorijeTabTablayout;
    this.kategorijeTabViewpager = kategorijeTabViewpager;
    this.searchbox = searchbox;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRacunArtikliBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the returned root detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRacunArtikliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params during inflation; attaching happens in the
    // following step, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.layout_racun_artikli, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRacunArtikliBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is updated before each lookup, so the exception after the block reports the first absent
    // child in this order: camera_scan_btn, done_artikel_btn, kategorije_tab_tablayout,
    // kategorije_tab_viewpager, searchbox.
    missingId: {
      id = R.id.camera_scan_btn;
      FloatingActionButton cameraScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraScanBtn == null) {
        break missingId;
      }

      id = R.id.done_artikel_btn;
      FloatingActionButton doneArtikelBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneArtikelBtn == null) {
        break missingId;
      }

      // Taken from the root itself because findChildViewById searches only below the root and
      // skips the root's own id; the root is always present, so this step has no missing case.
      CoordinatorLayout izbiraIdentaView = (CoordinatorLayout) rootView;

      id = R.id.kategorije_tab_tablayout;
      // The found view is cast to TabLayout at this assignment, so a view of another class under
      // this id raises ClassCastException rather than the missing-view error.
      TabLayout kategorijeTabTablayout = ViewBindings.findChildViewById(rootView, id);
      if (kategorijeTabTablayout == null) {
        break missingId;
      }

      id = R.id.kategorije_tab_viewpager;
      ViewPager kategorijeTabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (kategorijeTabViewpager == null) {
        break missingId;
      }

      id = R.id.searchbox;
      SearchBox searchbox = ViewBindings.findChildViewById(rootView, id);
      if (searchbox == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root; the same cast as for izbiraIdentaView, so the two
      // agree.
      return new LayoutRacunArtikliBinding((CoordinatorLayout) rootView, cameraScanBtn,
          doneArtikelBtn, izbiraIdentaView, kategorijeTabTablayout, kategorijeTabViewpager,
          searchbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
