/*
 * Wraps the fragment_gotovinski_dogodek layout: a LinearLayout root holding four numbered buttons,
 * an action button, an EditText, three TextViews and a plain View, all exposed as public final
 * fields. The inflate overloads build the tree and call bind. bind looks up all ten children by id
 * in declaration order and builds the holder only when every one is present. The first missing id
 * aborts the search and is reported by resource name in a NullPointerException, so a returned
 * binding never holds a null field.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;

public final class FragmentGotovinskiDogodekBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btn0;

  public final Button btn1;

  public final Button btn2;

  public final Button btn3;

  public final Button btnGdAkcija;

  public final EditText editOpomba;

  public final TextView fGdTextSubtitle;

  public final TextView fGdTextTitle;

  /**
   * Typed as View rather than a widget subclass, so any view type under fGdTextUnderline binds.
   */
  public final View fGdTextUnderline;

  public final TextView fGdTextVnosZnesek;

  /**
   * Private; parameters arrive in the same order bind resolves them and are stored unchanged.
   */
  private FragmentGotovinskiDogodekBinding(LinearLayout rootView, Button btn0, Button btn1,
      Button btn2, Button btn3, Button btnGdAkcija, EditText editOpomba, TextView fGdTextSubtitle,
      TextView fGdTextTitle, View fGdTextUnderline, TextView fGdTextVnosZnesek) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btnGdAkcija = btnGdAkcija;
    this.editOpomba = editOpomba;
    this.fGdTextSubtitle = fGdTextSubtitle;
    this.fGdTextTitle = fGdTextTitle;
    this.fGdTextUnderline = fGdTextUnderline;
    this.fGdTextVnosZnesek = fGdTextVnosZnesek;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGotovinskiDogodekBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses the parent only for layout parameters; with attachToParent true the root is
   * then added to it, which needs a non-null parent.
   */
  public static FragmentGotovinskiDogodekBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gotovinski_dogodek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGotovinskiDogodekBinding bind(View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order matters for error reporting: if both btn2 and edit_opomba are missing, the
      // message names btn2, because the block breaks out at the first null.
      id = R.id.btn0;
      Button btn0 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_gd_akcija;
      Button btnGdAkcija = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnGdAkcija == null) {
        break missingId;
      }

      id = R.id.edit_opomba;
      EditText editOpomba = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editOpomba == null) {
        break missingId;
      }

      id = R.id.fGdTextSubtitle;
      TextView fGdTextSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fGdTextSubtitle == null) {
        break missingId;
      }

      id = R.id.fGdTextTitle;
      TextView fGdTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fGdTextTitle == null) {
        break missingId;
      }

      id = R.id.fGdTextUnderline;
      // No cast here, so unlike the other lookups this one cannot throw a ClassCastException.
      View fGdTextUnderline = ViewBindings.findChildViewById(rootView, id);
      if (fGdTextUnderline == null) {
        break missingId;
      }

      id = R.id.fGdTextVnosZnesek;
      TextView fGdTextVnosZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fGdTextVnosZnesek == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups pass, so a wrong root type
      // throws a ClassCastException here.
      return new FragmentGotovinskiDogodekBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3,
          btnGdAkcija, editOpomba, fGdTextSubtitle, fGdTextTitle, fGdTextUnderline,
          fGdTextVnosZnesek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
