/*
 * Binds the keyboard_decimal layout to public final fields: a LinearLayout root holding digit
 * buttons 0 to 9, a decimal button, an ImageButton, four more buttons and two nested
 * LinearLayouts. Callers either inflate the layout here or pass an existing tree to bind, and both
 * paths end in bind. bind resolves all eighteen child views by id in a fixed order and constructs
 * the binding only when none is missing, so a returned instance never holds a null view. If a view
 * in the layout has an unexpected class, bind throws a ClassCastException instead of the problem
 * showing up later in use.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

/**
 * Instances do not change after bind; every view is a final field, so a holder can keep one
 * binding for as long as it keeps the inflated tree.
 */
public final class KeyboardDecimalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnIzbiraDesno;

  @NonNull
  public final Button btnIzbiraLevo;

  @NonNull
  public final Button button0;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final Button buttonDecimal;

  @NonNull
  public final LinearLayout layoutBottomBtns;

  @NonNull
  public final LinearLayout layoutTopBtns;

  private KeyboardDecimalBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull Button btnIzbiraDesno, @NonNull Button btnIzbiraLevo,
      @NonNull Button button0, @NonNull Button button1, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull Button button7, @NonNull Button button8,
      @NonNull Button button9, @NonNull ImageButton buttonBack, @NonNull Button buttonDecimal,
      @NonNull LinearLayout layoutBottomBtns, @NonNull LinearLayout layoutTopBtns) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnIzbiraDesno = btnIzbiraDesno;
    this.btnIzbiraLevo = btnIzbiraLevo;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBack = buttonBack;
    this.buttonDecimal = buttonDecimal;
    this.layoutBottomBtns = layoutBottomBtns;
    this.layoutTopBtns = layoutTopBtns;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root gets no parent-derived layout params and stays detached for
   * the caller to place.
   */
  @NonNull
  public static KeyboardDecimalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardDecimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params for it, while false defers attaching.
    // Because attaching is done separately below, parent must be non-null whenever attachToParent
    // is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.keyboard_decimal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree carries these ids, not only one built by inflate. The view
   * itself must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static KeyboardDecimalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null. If btnCancel and button5 were both
    // absent, only btnCancel would be reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnIzbiraDesno;
      Button btnIzbiraDesno = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIzbiraDesno == null) {
        break missingId;
      }

      id = R.id.btnIzbiraLevo;
      Button btnIzbiraLevo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIzbiraLevo == null) {
        break missingId;
      }

      id = R.id.button0;
      Button button0 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      // Looked up as ImageButton, unlike its neighbours, so a plain Button under this id would
      // fail the cast here.
      ImageButton buttonBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonDecimal;
      Button buttonDecimal = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonDecimal == null) {
        break missingId;
      }

      id = R.id.layoutBottomBtns;
      LinearLayout layoutBottomBtns = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBtns == null) {
        break missingId;
      }

      id = R.id.layoutTopBtns;
      LinearLayout layoutTopBtns = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTopBtns == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every argument is non-null.
      return new KeyboardDecimalBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          btnIzbiraDesno, btnIzbiraLevo, button0, button1, button2, button3, button4, button5,
          button6, button7, button8, button9, buttonBack, buttonDecimal, layoutBottomBtns,
          layoutTopBtns);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
