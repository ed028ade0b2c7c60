/*
 * Turns the racun_postavke_row layout into a holder of typed view references, so callers avoid
 * repeated id lookups. inflate builds the view tree without attaching it, adds it to the parent
 * only on request, then passes it to bind. bind finds each child by id in field order and stops at
 * the first required view that is absent, throwing with that view's resource name; otherwise it
 * calls the private constructor with everything it found. The root is a SwipeRevealLayout, and
 * that same object is exposed both through getRoot and as swipeLayout. Three views may be null
 * because bind looks them up without a check.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * Holds fixed references: every field is final and set once in the private constructor, so a
 * binding always points at the same view tree it was created from.
 */
public final class RacunPostavkeRowBinding implements ViewBinding {
  /**
   * Same instance as swipeLayout; kept private and exposed through getRoot, which narrows the
   * return type to SwipeRevealLayout.
   */
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final CheckBox checkboxSelected;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final FrameLayout frontLayout;

  @NonNull
  public final ImageView identIcon;

  /**
   * Null when the bound tree has no view with this id, because bind looks it up without the
   * required-view check; callers must test it before use.
   */
  @Nullable
  public final LinearLayout infoLinearLayout;

  @NonNull
  public final LinearLayout landPostavkaTouchArea;

  /**
   * Not found as a child: bind casts the root into this field, so swipeLayout == getRoot() always
   * holds.
   */
  @NonNull
  public final SwipeRevealLayout swipeLayout;

  @NonNull
  public final TextView transactionArtikelinfoCena;

  @NonNull
  public final IconTextView transactionArtikelinfoDeincrement;

  /**
   * May be null for the same reason as infoLinearLayout: bind does not require it.
   */
  @Nullable
  public final TextView transactionArtikelinfoEnota;

  @NonNull
  public final IconTextView transactionArtikelinfoIncrement;

  @NonNull
  public final TextView transactionArtikelinfoKolicina;

  @NonNull
  public final TextView transactionArtikelinfoNarociloOpomba;

  @NonNull
  public final TextView transactionArtikelinfoNaziv;

  @NonNull
  public final TextView transactionArtikelinfoNazivPopusta;

  @NonNull
  public final TextView transactionArtikelinfoPopust;

  @NonNull
  public final IconTextView transactionArtikelinfoPopustAdd;

  @NonNull
  public final TextView transactionArtikelinfoRef;

  @NonNull
  public final TextView transactionArtikelinfoSifra;

  /**
   * Also optional in bind, so callers must handle null here too.
   */
  @Nullable
  public final TextView transactionArtikelinfoVrednost;

  private RacunPostavkeRowBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull CheckBox checkboxSelected, @NonNull FrameLayout deleteLayout,
      @NonNull FrameLayout frontLayout, @NonNull ImageView identIcon,
      @Nullable LinearLayout infoLinearLayout, @NonNull LinearLayout landPostavkaTouchArea,
      @NonNull SwipeRevealLayout swipeLayout, @NonNull TextView transactionArtikelinfoCena,
      @NonNull IconTextView transactionArtikelinfoDeincrement,
      @Nullable TextView transactionArtikelinfoEnota,
      @NonNull IconTextView transactionArtikelinfoIncrement,
      @NonNull TextView transactionArtikelinfoKolicina,
      @NonNull TextView transactionArtikelinfoNarociloOpomba,
      @NonNull TextView transactionArtikelinfoNaziv,
      @NonNull TextView transactionArtikelinfoNazivPopusta,
      @NonNull TextView transactionArtikelinfoPopust,
      @NonNull IconTextView transactionArtikelinfoPopustAdd,
      @NonNull TextView transactionArtikelinfoRef, @NonNull TextView transactionArtikelinfoSifra,
      @Nullable TextView transactionArtikelinfoVrednost) {
    this.rootView = rootView;
    this.checkboxSelected = checkboxSelected;
    this.deleteLayout = deleteLayout;
    this.frontLayout = frontLayout;
    this.identIcon = identIcon;
    this.infoLinearLayout = infoLinearLayout;
    this.landPostavkaTouchArea = landPostavkaTouchArea;
    this.swipeLayout = swipeLayout;
    this.transactionArtikelinfoCena = transactionArtikelinfoCena;
    this.transactionArtikelinfoDeincrement = transactionArtikelinfoDeincrement;
    this.transactionArtikelinfoEnota = transactionArtikelinfoEnota;
    this.transactionArtikelinfoIncrement = transactionArtikelinfoIncrement;
    this.transactionArtikelinfoKolicina = transactionArtikelinfoKolicina;
    this.transactionArtikelinfoNarociloOpomba = transactionArtikelinfoNarociloOpomba;
    this.transactionArtikelinfoNaziv = transactionArtikelinfoNaziv;
    this.transactionArtikelinfoNazivPopusta = transactionArtikelinfoNazivPopusta;
    this.transactionArtikelinfoPopust = transactionArtikelinfoPopust;
    this.transactionArtikelinfoPopustAdd = transactionArtikelinfoPopustAdd;
    this.transactionArtikelinfoRef = transactionArtikelinfoRef;
    this.transactionArtikelinfoSifra = transactionArtikelinfoSifra;
    this.transactionArtikelinfoVrednost = transactionArtikelinfoVrednost;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout_ attributes are not applied and the row comes back unattached.
   */
  @NonNull
  public static RacunPostavkeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RacunPostavkeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true: the parent only
    // supplies layout params here, and adding to it is done separately below so the binding still
    // receives the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.racun_postavke_row, parent, false);
    // attachToParent true with a null parent ends in a NullPointerException from addView, so
    // callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not just one from inflate; rootView must be a
   * SwipeRevealLayout or the root casts throw ClassCastException.
   */
  @NonNull
  public static RacunPostavkeRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so if several required views are absent only the first is
    // reported; for example, with both deleteLayout and identIcon missing the message names
    // deleteLayout.
    missingId: {
      id = R.id.checkboxSelected;
      // findChildViewById searches only the views below rootView, never rootView itself; a found
      // view of another type makes this cast throw ClassCastException.
      CheckBox checkboxSelected = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelected == null) {
        break missingId;
      }

      id = R.id.deleteLayout;
      FrameLayout deleteLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.frontLayout;
      FrameLayout frontLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frontLayout == null) {
        break missingId;
      }

      id = R.id.identIcon;
      ImageView identIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (identIcon == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      LinearLayout infoLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.infoLinearLayout);

      id = R.id.landPostavkaTouchArea;
      LinearLayout landPostavkaTouchArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (landPostavkaTouchArea == null) {
        break missingId;
      }

      // Taken from the root by casting rather than by a lookup, since the child search would not
      // match the root's own id.
      SwipeRevealLayout swipeLayout = (SwipeRevealLayout) rootView;

      id = R.id.transactionArtikelinfoCena;
      TextView transactionArtikelinfoCena = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoCena == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoDeincrement;
      IconTextView transactionArtikelinfoDeincrement = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoDeincrement == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      TextView transactionArtikelinfoEnota =
          (TextView) ViewBindings.findChildViewById(rootView, R.id.transactionArtikelinfoEnota);

      id = R.id.transactionArtikelinfoIncrement;
      IconTextView transactionArtikelinfoIncrement = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoIncrement == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoKolicina;
      TextView transactionArtikelinfoKolicina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoKolicina == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoNarociloOpomba;
      TextView transactionArtikelinfoNarociloOpomba = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNarociloOpomba == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoNaziv;
      TextView transactionArtikelinfoNaziv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNaziv == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoNazivPopusta;
      TextView transactionArtikelinfoNazivPopusta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoNazivPopusta == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoPopust;
      TextView transactionArtikelinfoPopust = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoPopust == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoPopustAdd;
      IconTextView transactionArtikelinfoPopustAdd = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoPopustAdd == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoRef;
      TextView transactionArtikelinfoRef = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoRef == null) {
        break missingId;
      }

      id = R.id.transactionArtikelinfoSifra;
      TextView transactionArtikelinfoSifra = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (transactionArtikelinfoSifra == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      TextView transactionArtikelinfoVrednost =
          (TextView) ViewBindings.findChildViewById(rootView, R.id.transactionArtikelinfoVrednost);

      // rootView goes in twice, once as the root and once through the earlier cast as swipeLayout.
      return new RacunPostavkeRowBinding((SwipeRevealLayout) rootView, checkboxSelected,
          deleteLayout, frontLayout, identIcon, infoLinearLayout, landPostavkaTouchArea, swipeLayout,
          transactionArtikelinfoCena, transactionArtikelinfoDeincrement, transactionArtikelinfoEnota,
          transactionArtikelinfoIncrement, transactionArtikelinfoKolicina,
          transactionArtikelinfoNarociloOpomba, transactionArtikelinfoNaziv,
          transactionArtikelinfoNazivPopusta, transactionArtikelinfoPopust,
          transactionArtikelinfoPopustAdd, transactionArtikelinfoRef, transactionArtikelinfoSifra,
          transactionArtikelinfoVrednost);
    }
    // Reached only through a break, with id still holding the failed lookup; getResourceName gives
    // a full name such as com.landenia.mobilepos:id/deleteLayout for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning, so no partially filled binding ever reaches callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
