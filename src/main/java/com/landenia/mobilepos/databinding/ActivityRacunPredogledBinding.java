/*
 * Wraps the views of the activity_racun_predogled layout: a RelativeLayout root, a set of icon
 * buttons, two frame containers and a toolbar. Both inflate methods inflate the layout and hand
 * the root to bind, which can also be called directly on an existing root. bind records each child
 * it finds and leaves absent ones as null. It throws only if the toolbar cannot be found.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class ActivityRacunPredogledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final IconButton btnCopyInvoice;

  @Nullable
  public final IconButton btnKopija;

  @Nullable
  public final IconButton btnNovRacun;

  @Nullable
  public final IconButton btnReturnItems;

  @Nullable
  public final IconButton btnSendServerMail;

  @Nullable
  public final IconButton btnStorno;

  @Nullable
  public final IconButton btnTips;

  @Nullable
  public final FrameLayout flDetailContainer;

  /**
   * Like the other nullable fields, this may be null when the inflated layout lacks this ID, so
   * callers must check before adding content to it.
   */
  @Nullable
  public final FrameLayout framePredogledContainer;

  /**
   * Non-null for every constructed instance, since bind throws before reaching the constructor
   * when the toolbar lookup fails.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityRacunPredogledBinding(@NonNull RelativeLayout rootView,
      @Nullable IconButton btnCopyInvoice, @Nullable IconButton btnKopija,
      @Nullable IconButton btnNovRacun, @Nullable IconButton btnReturnItems,
      @Nullable IconButton btnSendServerMail, @Nullable IconButton btnStorno,
      @Nullable IconButton btnTips, @Nullable FrameLayout flDetailContainer,
      @Nullable FrameLayout framePredogledContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCopyInvoice = btnCopyInvoice;
    this.btnKopija = btnKopija;
    this.btnNovRacun = btnNovRacun;
    this.btnReturnItems = btnReturnItems;
    this.btnSendServerMail = btnSendServerMail;
    this.btnStorno = btnStorno;
    this.btnTips = btnTips;
    this.flDetailContainer = flDetailContainer;
    this.framePredogledContainer = framePredogledContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRacunPredogledBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is standalone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacunPredogledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. Attaching is done only by the addView below,
    // so the view is added at most once.
    View root = inflater.inflate(R.layout.activity_racun_predogled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRacunPredogledBinding bind(@NonNull View rootView) {
    // Only the toolbar is required; the other views may be absent from the layout.
    int id;
    // id is reassigned before each lookup, so on break it holds the toolbar's ID, the only lookup
    // followed by a check.
    missingId: {
      id = R.id.btnCopyInvoice;
      IconButton btnCopyInvoice = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnKopija;
      IconButton btnKopija = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnNovRacun;
      IconButton btnNovRacun = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnReturnItems;
      IconButton btnReturnItems = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnSendServerMail;
      IconButton btnSendServerMail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnStorno;
      IconButton btnStorno = ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnTips;
      IconButton btnTips = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fl_detail_container;
      FrameLayout flDetailContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.framePredogledContainer;
      FrameLayout framePredogledContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the root passed to bind is any other
      // type.
      return new ActivityRacunPredogledBinding((RelativeLayout) rootView, btnCopyInvoice, btnKopija,
          btnNovRacun, btnReturnItems, btnSendServerMail, btnStorno, btnTips, flDetailContainer,
          framePredogledContainer, toolbar);
    }
    // Reached only through the break above, so the message always names the toolbar ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
