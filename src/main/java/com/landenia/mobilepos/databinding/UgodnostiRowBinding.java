package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

import j1.a_2;
import j1.b_2;

/**
 * Binding for one ugodnosti_row. All four child views are required, and none is left null.
 */
public final class UgodnostiRowBinding implements a_2 {

  private final LinearLayout rootView;
  public final EditText editUgodnostOpomba;
  public final IconTextView txtRemoveRow;
  public final TextView txtRpOdstotek;
  public final TextView txtRpVrsta;

  private UgodnostiRowBinding(
      LinearLayout rootView,
      EditText editUgodnostOpomba,
      IconTextView txtRemoveRow,
      TextView txtRpOdstotek,
      TextView txtRpVrsta) {
    this.rootView = rootView;
    this.editUgodnostOpomba = editUgodnostOpomba;
    this.txtRemoveRow = txtRemoveRow;
    this.txtRpOdstotek = txtRpOdstotek;
    this.txtRpVrsta = txtRpVrsta;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  public static UgodnostiRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UgodnostiRowBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment stay separate: addView runs only when attachToParent is true, which
    // then needs a non-null parent.
    final var root = inflater.inflate(R.layout.ugodnosti_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in field order, so only the first missing ID is reported. A view of another
   * type fails on its cast with ClassCastException, before the null check runs.
   */
  public static UgodnostiRowBinding bind(View rootView) {

    final var editUgodnostOpomba = (EditText) b_2.a(R.id.editUgodnostOpomba, rootView);
    if (editUgodnostOpomba == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.editUgodnostOpomba);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var txtRemoveRow = (IconTextView) b_2.a(R.id.txtRemoveRow, rootView);
    if (txtRemoveRow == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.txtRemoveRow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var txtRpOdstotek = (TextView) b_2.a(R.id.txtRpOdstotek, rootView);
    if (txtRpOdstotek == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.txtRpOdstotek);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var id = R.id.txtRpVrsta;
    final var txtRpVrsta = (TextView) b_2.a(id, rootView);
    if (txtRpVrsta == null) {
      final var missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must itself be a LinearLayout. The cast is not checked beforehand and throws
    // otherwise.
    return new UgodnostiRowBinding(
        (LinearLayout) rootView, editUgodnostOpomba, txtRemoveRow, txtRpOdstotek, txtRpVrsta);
  }
}
