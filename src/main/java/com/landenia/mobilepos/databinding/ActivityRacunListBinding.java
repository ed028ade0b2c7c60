/*
 * Wraps the views of the activity_racun_list layout in one object, so callers reach them as typed
 * fields instead of looking each one up by ID. A caller either inflates the layout through one of
 * the two inflate methods, which both end in bind, or passes an already inflated root straight to
 * bind. bind searches the root for every view and keeps whatever it finds. It fails only when the
 * toolbar is missing, and it casts the root to RelativeLayout before building the binding.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class ActivityRacunListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nullable because bind stores whatever the lookup returns, including null. Callers must check
   * each nullable field before use.
   */
  @Nullable
  public final LinearLayout LinearLayout1;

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
   * The only child field guaranteed non-null, because bind throws rather than build a binding
   * without it.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityRacunListBinding(@NonNull RelativeLayout rootView,
      @Nullable LinearLayout LinearLayout1, @Nullable IconButton btnCopyInvoice,
      @Nullable IconButton btnKopija, @Nullable IconButton btnNovRacun,
      @Nullable IconButton btnReturnItems, @Nullable IconButton btnSendServerMail,
      @Nullable IconButton btnStorno, @Nullable IconButton btnTips,
      @Nullable FrameLayout flDetailContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.btnCopyInvoice = btnCopyInvoice;
    this.btnKopija = btnKopija;
    this.btnNovRacun = btnNovRacun;
    this.btnReturnItems = btnReturnItems;
    this.btnSendServerMail = btnSendServerMail;
    this.btnStorno = btnStorno;
    this.btnTips = btnTips;
    this.flDetailContainer = flDetailContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRacunListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached anywhere and its XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRacunListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the parent
    // only shapes the root's layout params. Attaching happens once, in the addView call below.
    View root = inflater.inflate(R.layout.activity_racun_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRacunListBinding bind(@NonNull View rootView) {
    // Only the toolbar is required; the other views may be absent from the layout.
    int id;
    // The labeled block lets a failed required lookup jump out with break, leaving id set to the
    // ID that failed. Here only the toolbar check can break.
    missingId: {
      id = R.id.LinearLayout1;
      LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRacunListBinding((RelativeLayout) rootView, LinearLayout1, btnCopyInvoice,
          btnKopija, btnNovRacun, btnReturnItems, btnSendServerMail, btnStorno, btnTips,
          flDetailContainer, toolbar);
    }
    // Turns the numeric ID into its resource name, so the exception names the view instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
