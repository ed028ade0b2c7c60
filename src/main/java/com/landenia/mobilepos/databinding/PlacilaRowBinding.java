/*
 * Binds placila_row, a LinearLayout row holding a Spinner, two TextViews and an IconTextView from
 * the Iconify library. bind finds the four children in the order txtPlVrsta, txtPlZnesek,
 * txt_remove_row, txt_row_number and returns a binding only when all are present. Otherwise the
 * first absent id is named in a NullPointerException.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class PlacilaRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a Spinner, not a TextView: bind casts to Spinner, so the view under txtPlVrsta
   * must be a Spinner or a subclass of it.
   */
  @NonNull
  public final Spinner txtPlVrsta;

  @NonNull
  public final TextView txtPlZnesek;

  @NonNull
  public final IconTextView txtRemoveRow;

  @NonNull
  public final TextView txtRowNumber;

  private PlacilaRowBinding(@NonNull LinearLayout rootView, @NonNull Spinner txtPlVrsta,
      @NonNull TextView txtPlZnesek, @NonNull IconTextView txtRemoveRow,
      @NonNull TextView txtRowNumber) {
    this.rootView = rootView;
    this.txtPlVrsta = txtPlVrsta;
    this.txtPlZnesek = txtPlZnesek;
    this.txtRemoveRow = txtRemoveRow;
    this.txtRowNumber = txtRowNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlacilaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlacilaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is done by hand below, so bind always gets
    // the row root rather than the parent.
    View root = inflater.inflate(R.layout.placila_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlacilaRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txtPlVrsta;
      Spinner txtPlVrsta = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (txtPlVrsta == null) {
        break missingId;
      }

      id = R.id.txtPlZnesek;
      TextView txtPlZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtPlZnesek == null) {
        break missingId;
      }

      id = R.id.txt_remove_row;
      // A plain TextView under this id would throw ClassCastException on this cast.
      IconTextView txtRemoveRow = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRemoveRow == null) {
        break missingId;
      }

      id = R.id.txt_row_number;
      TextView txtRowNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtRowNumber == null) {
        break missingId;
      }

      return new PlacilaRowBinding((LinearLayout) rootView, txtPlVrsta, txtPlZnesek, txtRemoveRow,
          txtRowNumber);
    }
    // This is reached only through a break, and id then holds the resource id of the first missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
