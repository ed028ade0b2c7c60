/*
 * Binds the activity_storno layout: a CoordinatorLayout root holding four plain buttons, a flexbox
 * container, a text input, several text labels, an icon button and a toolbar. Every one of these
 * views is required. bind looks them up in a fixed order and stops at the first absent one,
 * throwing with that view's resource name. The root is exposed twice, through getRoot and through
 * the public rootView field, and both hold the same cast object. The inflate methods inflate the
 * layout and pass the result to bind.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.flexbox.FlexboxLayout;
import com.joanzapata.iconify.widget.IconButton;

public final class ActivityStornoBinding implements ViewBinding {
  /**
   * Backs getRoot. The trailing underscore keeps it apart from the public rootView field, which
   * holds the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final Button btn0;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final LinearLayout linearLayoutContainer;

  @NonNull
  public final EditText razlogStornacije;

  @NonNull
  public final TextView returnAmountText;

  /**
   * Public handle on the root view, identical to what getRoot returns, because bind passes one
   * cast root for both constructor arguments.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final IconButton stornoBtn;

  @NonNull
  public final TextView stornoPaymentsTitle;

  @NonNull
  public final TextView stornoReasonTitle;

  @NonNull
  public final TextView stornoSubtitle;

  @NonNull
  public final TextView stornoTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityStornoBinding(@NonNull CoordinatorLayout rootView_, @NonNull Button btn0,
      @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btn3,
      @NonNull FlexboxLayout flexboxLayout, @NonNull LinearLayout linearLayoutContainer,
      @NonNull EditText razlogStornacije, @NonNull TextView returnAmountText,
      @NonNull CoordinatorLayout rootView, @NonNull IconButton stornoBtn,
      @NonNull TextView stornoPaymentsTitle, @NonNull TextView stornoReasonTitle,
      @NonNull TextView stornoSubtitle, @NonNull TextView stornoTitle, @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.flexboxLayout = flexboxLayout;
    this.linearLayoutContainer = linearLayoutContainer;
    this.razlogStornacije = razlogStornacije;
    this.returnAmountText = returnAmountText;
    this.rootView = rootView;
    this.stornoBtn = stornoBtn;
    this.stornoPaymentsTitle = stornoPaymentsTitle;
    this.stornoReasonTitle = stornoReasonTitle;
    this.stornoSubtitle = stornoSubtitle;
    this.stornoTitle = stornoTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityStornoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStornoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView call below does that, and only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_storno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStornoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below first sets id, so when a check breaks out, id names that view. For
    // example, with btn_0 present but btn_1 absent, the exception reports btn_1, and the later
    // views are never searched.
    missingId: {
      id = R.id.btn_0;
      Button btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout_container;
      LinearLayout linearLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContainer == null) {
        break missingId;
      }

      id = R.id.razlog_stornacije;
      EditText razlogStornacije = ViewBindings.findChildViewById(rootView, id);
      if (razlogStornacije == null) {
        break missingId;
      }

      id = R.id.return_amount_text;
      TextView returnAmountText = ViewBindings.findChildViewById(rootView, id);
      if (returnAmountText == null) {
        break missingId;
      }

      // The root is cast, not looked up, and the cast runs only after all earlier views were
      // found. A root that is not a CoordinatorLayout therefore fails here with
      // ClassCastException, not with the missing-view message.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.storno_btn;
      IconButton stornoBtn = ViewBindings.findChildViewById(rootView, id);
      if (stornoBtn == null) {
        break missingId;
      }

      id = R.id.storno_payments_title;
      TextView stornoPaymentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (stornoPaymentsTitle == null) {
        break missingId;
      }

      id = R.id.storno_reason_title;
      TextView stornoReasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (stornoReasonTitle == null) {
        break missingId;
      }

      id = R.id.storno_subtitle;
      TextView stornoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (stornoSubtitle == null) {
        break missingId;
      }

      id = R.id.storno_title;
      TextView stornoTitle = ViewBindings.findChildViewById(rootView, id);
      if (stornoTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootLayout fills both the private root slot and the public rootView slot.
      return new ActivityStornoBinding(rootLayout, btn0, btn1, btn2, btn3,
          flexboxLayout, linearLayoutContainer, razlogStornacije, returnAmountText, rootLayout,
          stornoBtn, stornoPaymentsTitle, stornoReasonTitle, stornoSubtitle, stornoTitle, toolbar);
    }
    // Reached only through break, so id always holds the ID of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
