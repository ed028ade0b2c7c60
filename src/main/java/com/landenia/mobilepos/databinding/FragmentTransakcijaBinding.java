/*
 * Holds typed references to the views of the fragment_transakcija layout, so callers use fields
 * instead of looking views up by id. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds seventeen child views, stops at the first one that is missing, and
 * hands the found views with the root to the private constructor. The resulting object never
 * changes: every field is final and set once, and getRoot returns the FrameLayout at the top of
 * the tree.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

/**
 * Every public field is non-null once an instance exists, because bind refuses to construct one if
 * any lookup returns null.
 */
public final class FragmentTransakcijaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addedTipAmount;

  @NonNull
  public final CheckBox buttonPrintPoIzbiri;

  @NonNull
  public final LinearLayout gotovinaLinerLayout;

  @NonNull
  public final TextView labelForPaidAmount;

  @NonNull
  public final LinearLayout paidAmountLayout;

  @NonNull
  public final TextView prejetaGotovina;

  @NonNull
  public final ProgressBar printProgressBar;

  @NonNull
  public final TextView racunZaPlacilo;

  @NonNull
  public final TextView text;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final IconButton transakcijaKoncanaBtn;

  @NonNull
  public final IconButton transakcijaNapitninaBtn;

  @NonNull
  public final TextView upnqrcodeAmountTextView;

  @NonNull
  public final ImageView upnqrcodeImageView;

  @NonNull
  public final TextView upnqrcodeSubtitle;

  @NonNull
  public final TextView zaVracilo;

  @NonNull
  public final TextView zaVraciloTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the parameter order must match the argument order in bind.
   */
  private FragmentTransakcijaBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addedTipAmount, @NonNull CheckBox buttonPrintPoIzbiri,
      @NonNull LinearLayout gotovinaLinerLayout, @NonNull TextView labelForPaidAmount,
      @NonNull LinearLayout paidAmountLayout, @NonNull TextView prejetaGotovina,
      @NonNull ProgressBar printProgressBar, @NonNull TextView racunZaPlacilo, @NonNull TextView text,
      @NonNull LinearLayout tipLayout, @NonNull IconButton transakcijaKoncanaBtn,
      @NonNull IconButton transakcijaNapitninaBtn, @NonNull TextView upnqrcodeAmountTextView,
      @NonNull ImageView upnqrcodeImageView, @NonNull TextView upnqrcodeSubtitle,
      @NonNull TextView zaVracilo, @NonNull TextView zaVraciloTitle) {
    this.rootView = rootView;
    this.addedTipAmount = addedTipAmount;
    this.buttonPrintPoIzbiri = buttonPrintPoIzbiri;
    this.gotovinaLinerLayout = gotovinaLinerLayout;
    this.labelForPaidAmount = labelForPaidAmount;
    this.paidAmountLayout = paidAmountLayout;
    this.prejetaGotovina = prejetaGotovina;
    this.printProgressBar = printProgressBar;
    this.racunZaPlacilo = racunZaPlacilo;
    this.text = text;
    this.tipLayout = tipLayout;
    this.transakcijaKoncanaBtn = transakcijaKoncanaBtn;
    this.transakcijaNapitninaBtn = transakcijaNapitninaBtn;
    this.upnqrcodeAmountTextView = upnqrcodeAmountTextView;
    this.upnqrcodeImageView = upnqrcodeImageView;
    this.upnqrcodeSubtitle = upnqrcodeSubtitle;
    this.zaVracilo = zaVracilo;
    this.zaVraciloTitle = zaVraciloTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransakcijaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no parent layout params are applied to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransakcijaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. Attaching happens by hand below. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_transakcija, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so the search for child ids is done on the same tree either
    // way.
    return bind(root);
  }

  @NonNull
  public static FragmentTransakcijaBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed. The return at the end of the block is reached only when all
    // seventeen lookups succeed.
    missingId: {
      id = R.id.addedTipAmount;
      // The cast is unchecked here; a view with this id but of another class throws
      // ClassCastException instead of being reported as missing.
      TextView addedTipAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addedTipAmount == null) {
        break missingId;
      }

      id = R.id.buttonPrintPoIzbiri;
      CheckBox buttonPrintPoIzbiri = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (buttonPrintPoIzbiri == null) {
        break missingId;
      }

      id = R.id.gotovina_linerLayout;
      LinearLayout gotovinaLinerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gotovinaLinerLayout == null) {
        break missingId;
      }

      id = R.id.labelForPaidAmount;
      TextView labelForPaidAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelForPaidAmount == null) {
        break missingId;
      }

      id = R.id.paidAmountLayout;
      LinearLayout paidAmountLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (paidAmountLayout == null) {
        break missingId;
      }

      id = R.id.prejetaGotovina;
      TextView prejetaGotovina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prejetaGotovina == null) {
        break missingId;
      }

      id = R.id.print_progressBar;
      ProgressBar printProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (printProgressBar == null) {
        break missingId;
      }

      id = R.id.racunZaPlacilo;
      TextView racunZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunZaPlacilo == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.transakcija_koncana_btn;
      IconButton transakcijaKoncanaBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaKoncanaBtn == null) {
        break missingId;
      }

      id = R.id.transakcija_napitnina_btn;
      IconButton transakcijaNapitninaBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaNapitninaBtn == null) {
        break missingId;
      }

      id = R.id.upnqrcode_amount_textView;
      TextView upnqrcodeAmountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upnqrcodeAmountTextView == null) {
        break missingId;
      }

      id = R.id.upnqrcode_imageView;
      ImageView upnqrcodeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (upnqrcodeImageView == null) {
        break missingId;
      }

      id = R.id.upnqrcode_subtitle;
      TextView upnqrcodeSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upnqrcodeSubtitle == null) {
        break missingId;
      }

      id = R.id.zaVracilo;
      TextView zaVracilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zaVracilo == null) {
        break missingId;
      }

      id = R.id.zaVraciloTitle;
      TextView zaVraciloTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zaVraciloTitle == null) {
        break missingId;
      }

      // Returning from inside the block skips the error code below, which runs only after a break.
      return new FragmentTransakcijaBinding((FrameLayout) rootView, addedTipAmount,
          buttonPrintPoIzbiri, gotovinaLinerLayout, labelForPaidAmount, paidAmountLayout,
          prejetaGotovina, printProgressBar, racunZaPlacilo, text, tipLayout, transakcijaKoncanaBtn,
          transakcijaNapitninaBtn, upnqrcodeAmountTextView, upnqrcodeImageView, upnqrcodeSubtitle,
          zaVracilo, zaVraciloTitle);
    }
    // id is the last one assigned before the break, which is the first required view not found in
    // lookup order. For example, if both tipLayout and zaVracilo are absent, only tipLayout is
    // named. getResourceName gives a name of the form package:id/tipLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at inflate or bind time, not later when a caller first uses a field
    // that would otherwise be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
