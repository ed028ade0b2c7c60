/*
 * Typed access to the ugodnosti_row layout, whose LinearLayout root holds an EditText, an
 * IconTextView and two TextViews. inflate() builds the row, optionally adds it to a parent, and
 * hands it to bind(). bind() looks up each child by ID in a fixed order and creates the binding
 * only when all four are found.
 */
package com.landenia.mobilepos.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class UgodnostiRowBinding implements ViewBinding {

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
    // Inflating with attach set to false and then calling addView keeps the returned root the row
    // itself; passing true with a null parent throws NullPointerException.
    final var root = inflater.inflate(R.layout.ugodnosti_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups stop at the first missing view, and the NullPointerException carries that view's
   * full resource name, so each call reports at most one gap even if several views are missing.
   */
  public static UgodnostiRowBinding bind(View rootView) {

    final var editUgodnostOpomba = (EditText) ViewBindings.findChildViewById(rootView, R.id.editUgodnostOpomba);
    if (editUgodnostOpomba == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.editUgodnostOpomba);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Cast to the Iconify IconTextView; a view with this ID but another type throws
    // ClassCastException.
    final var txtRemoveRow = (IconTextView) ViewBindings.findChildViewById(rootView, R.id.txtRemoveRow);
    if (txtRemoveRow == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.txtRemoveRow);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var txtRpOdstotek = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtRpOdstotek);
    if (txtRpOdstotek == null) {
      final var missingId =
          rootView.getResources().getResourceName(R.id.txtRpOdstotek);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final var id = R.id.txtRpVrsta;
    final var txtRpVrsta = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (txtRpVrsta == null) {
      final var missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UgodnostiRowBinding(
        (LinearLayout) rootView, editUgodnostOpomba, txtRemoveRow, txtRpOdstotek, txtRpVrsta);
  }
}
