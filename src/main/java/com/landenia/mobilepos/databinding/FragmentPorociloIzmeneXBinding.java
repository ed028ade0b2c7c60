/*
 * Binds the thirteen required views of the fragment_porocilo_izmene_x layout to typed final
 * fields: TextViews, IconButtons, LinearLayouts and a FlexboxLayout under a FrameLayout root.
 * inflate creates the tree and passes its root to bind. bind resolves the ids in a fixed sequence
 * and constructs the object only when all are found, so every public field is non-null. The first
 * id that fails ends bind with a NullPointerException naming it.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.flexbox.FlexboxLayout;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentPorociloIzmeneXBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blagajnikLabel;

  @NonNull
  public final TextView blagajnikVsi;

  @NonNull
  public final IconButton btnGotovinskiDogodek;

  @NonNull
  public final IconButton btnNatisniX;

  @NonNull
  public final IconButton btnNavigateBack;

  @NonNull
  public final IconButton btnNextAction;

  @NonNull
  public final TextView dnevnoPorociloSubtitle;

  @NonNull
  public final TextView fPorociloXSkupaj;

  @NonNull
  public final TextView fPorociloXStTransakcij;

  /**
   * Typed as FlexboxLayout from the flexbox library, so the XML element with id flexboxLayout must
   * be that class or a subclass; otherwise the typed assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final TextView fragTitle;

  @NonNull
  public final LinearLayout linerLayoutPodatki;

  @NonNull
  public final LinearLayout wrapperVsiBlagajniki;

  /**
   * Private; only bind calls it, after each of the thirteen lookups has returned a view, so no
   * argument reaching it is null.
   */
  private FragmentPorociloIzmeneXBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blagajnikLabel, @NonNull TextView blagajnikVsi,
      @NonNull IconButton btnGotovinskiDogodek, @NonNull IconButton btnNatisniX,
      @NonNull IconButton btnNavigateBack, @NonNull IconButton btnNextAction,
      @NonNull TextView dnevnoPorociloSubtitle, @NonNull TextView fPorociloXSkupaj,
      @NonNull TextView fPorociloXStTransakcij, @NonNull FlexboxLayout flexboxLayout,
      @NonNull TextView fragTitle, @NonNull LinearLayout linerLayoutPodatki,
      @NonNull LinearLayout wrapperVsiBlagajniki) {
    this.rootView = rootView;
    this.blagajnikLabel = blagajnikLabel;
    this.blagajnikVsi = blagajnikVsi;
    this.btnGotovinskiDogodek = btnGotovinskiDogodek;
    this.btnNatisniX = btnNatisniX;
    this.btnNavigateBack = btnNavigateBack;
    this.btnNextAction = btnNextAction;
    this.dnevnoPorociloSubtitle = dnevnoPorociloSubtitle;
    this.fPorociloXSkupaj = fPorociloXSkupaj;
    this.fPorociloXStTransakcij = fPorociloXStTransakcij;
    this.flexboxLayout = flexboxLayout;
    this.fragTitle = fragTitle;
    this.linerLayoutPodatki = linerLayoutPodatki;
    this.wrapperVsiBlagajniki = wrapperVsiBlagajniki;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPorociloIzmeneXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPorociloIzmeneXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the root's layout params. The
    // addView call then requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_porocilo_izmene_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if btnNatisniX is missing, the lookups from blagajnikLabel through
   * btnGotovinskiDogodek succeed and id is set to R.id.btnNatisniX. The break then skips every
   * later id, so the message ends in id/btnNatisniX even when later views are missing too.
   */
  @NonNull
  public static FragmentPorociloIzmeneXBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id set.
    int id;
    missingId: {
      id = R.id.blagajnikLabel;
      TextView blagajnikLabel = ViewBindings.findChildViewById(rootView, id);
      if (blagajnikLabel == null) {
        break missingId;
      }

      id = R.id.blagajnikVsi;
      TextView blagajnikVsi = ViewBindings.findChildViewById(rootView, id);
      if (blagajnikVsi == null) {
        break missingId;
      }

      id = R.id.btnGotovinskiDogodek;
      IconButton btnGotovinskiDogodek = ViewBindings.findChildViewById(rootView, id);
      if (btnGotovinskiDogodek == null) {
        break missingId;
      }

      id = R.id.btnNatisniX;
      IconButton btnNatisniX = ViewBindings.findChildViewById(rootView, id);
      if (btnNatisniX == null) {
        break missingId;
      }

      id = R.id.btnNavigateBack;
      IconButton btnNavigateBack = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigateBack == null) {
        break missingId;
      }

      id = R.id.btnNextAction;
      IconButton btnNextAction = ViewBindings.findChildViewById(rootView, id);
      if (btnNextAction == null) {
        break missingId;
      }

      id = R.id.dnevnoPorociloSubtitle;
      TextView dnevnoPorociloSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dnevnoPorociloSubtitle == null) {
        break missingId;
      }

      id = R.id.fPorociloXSkupaj;
      TextView fPorociloXSkupaj = ViewBindings.findChildViewById(rootView, id);
      if (fPorociloXSkupaj == null) {
        break missingId;
      }

      id = R.id.fPorociloXStTransakcij;
      TextView fPorociloXStTransakcij = ViewBindings.findChildViewById(rootView, id);
      if (fPorociloXStTransakcij == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      // The XML id is frag_title while the field is fragTitle; a failure message shows frag_title,
      // not the field name.
      id = R.id.frag_title;
      TextView fragTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragTitle == null) {
        break missingId;
      }

      id = R.id.linerLayoutPodatki;
      LinearLayout linerLayoutPodatki = ViewBindings.findChildViewById(rootView, id);
      if (linerLayoutPodatki == null) {
        break missingId;
      }

      // Likewise, the id wrapper_vsi_blagajniki backs the field wrapperVsiBlagajniki.
      id = R.id.wrapper_vsi_blagajniki;
      LinearLayout wrapperVsiBlagajniki = ViewBindings.findChildViewById(rootView, id);
      if (wrapperVsiBlagajniki == null) {
        break missingId;
      }

      // The cast assumes rootView is this layout's FrameLayout root; another view type fails with
      // a ClassCastException after all lookups succeed.
      return new FragmentPorociloIzmeneXBinding((FrameLayout) rootView, blagajnikLabel,
          blagajnikVsi, btnGotovinskiDogodek, btnNatisniX, btnNavigateBack, btnNextAction,
          dnevnoPorociloSubtitle, fPorociloXSkupaj, fPorociloXStTransakcij, flexboxLayout,
          fragTitle, linerLayoutPodatki, wrapperVsiBlagajniki);
    }
    // getResourceName gives the package:type/entry form, for example one ending in id/frag_title,
    // so the message names the XML id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
