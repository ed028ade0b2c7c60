/*
 * Turns the transaction_artikelinfo_row layout into a holder of an image and two text views inside
 * a LinearLayout root. inflate builds the row unattached, optionally adds it to the parent, then
 * calls bind. bind looks up the three children in order and throws with the resource name of the
 * first one missing; otherwise it casts the root and builds the immutable binding.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

/**
 * Fields are final and set once, so each binding stays tied to the tree it was bound from.
 */
public final class TransactionArtikelinfoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView transactionArtikelinfoImage;

  @NonNull
  public final TextView transactionArtikelinfoNaziv;

  @NonNull
  public final TextView transactionArtikelinfoVrednost;

  private TransactionArtikelinfoRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView transactionArtikelinfoImage,
      @NonNull TextView transactionArtikelinfoNaziv,
      @NonNull TextView transactionArtikelinfoVrednost) {
    this.rootView = rootView;
    this.transactionArtikelinfoImage = transactionArtikelinfoImage;
    this.transactionArtikelinfoNaziv = transactionArtikelinfoNaziv;
    this.transactionArtikelinfoVrednost = transactionArtikelinfoVrednost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionArtikelinfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionArtikelinfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately below so bind gets the
    // row root.
    View root = inflater.inflate(R.layout.transaction_artikelinfo_row, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionArtikelinfoRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The image is checked first, so a layout missing both the image and Vrednost fails naming
    // transactionArtikelinfoImage.
    missingId: {
      id = R.id.transactionArtikelinfoImage;
      ImageView transactionArtikelinfoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoImage == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoNaziv;
      TextView transactionArtikelinfoNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNaziv == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoVrednost;
      TextView transactionArtikelinfoVrednost = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoVrednost == null) {
        break missingId;
      }

      // The root is cast here, after the lookups; a root that is not a LinearLayout throws
      // ClassCastException.
      return new TransactionArtikelinfoRowBinding((LinearLayout) rootView,
          transactionArtikelinfoImage, transactionArtikelinfoNaziv, transactionArtikelinfoVrednost);
    }
    // Reached only via break, with id still set to the missing view's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
