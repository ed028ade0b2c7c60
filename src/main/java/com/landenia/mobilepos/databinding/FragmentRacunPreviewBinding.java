/*
 * Binds the fragment_racun_preview layout to typed fields: a date and label text, a payment
 * description, an item RecyclerView, a summary TableLayout with three total texts, and one button.
 * inflate creates the view tree and hands its root to bind. bind resolves all nine children in a
 * fixed order and returns an instance only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id. Fields are final and public, so callers read
 * views directly after binding.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentRacunPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView datumRacuna;

  @NonNull
  public final Button dodajStrankoBtn;

  @NonNull
  public final TextView oznakaRacuna;

  @NonNull
  public final TextView racunOpisPlacila;

  @NonNull
  public final RecyclerView racunPostavkeRecyclerView;

  @NonNull
  public final TableLayout racunPovzetek;

  @NonNull
  public final TextView racunSkupajPopust;

  @NonNull
  public final TextView racunSkupajZnesek;

  @NonNull
  public final TextView racunZaPlacilo;

  private FragmentRacunPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView datumRacuna, @NonNull Button dodajStrankoBtn,
      @NonNull TextView oznakaRacuna, @NonNull TextView racunOpisPlacila,
      @NonNull RecyclerView racunPostavkeRecyclerView, @NonNull TableLayout racunPovzetek,
      @NonNull TextView racunSkupajPopust, @NonNull TextView racunSkupajZnesek,
      @NonNull TextView racunZaPlacilo) {
    this.rootView = rootView;
    this.datumRacuna = datumRacuna;
    this.dodajStrankoBtn = dodajStrankoBtn;
    this.oznakaRacuna = oznakaRacuna;
    this.racunOpisPlacila = racunOpisPlacila;
    this.racunPostavkeRecyclerView = racunPostavkeRecyclerView;
    this.racunPovzetek = racunPovzetek;
    this.racunSkupajPopust = racunSkupajPopust;
    this.racunSkupajZnesek = racunSkupajZnesek;
    this.racunZaPlacilo = racunZaPlacilo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRacunPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRacunPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root gets layout params from parent when one is given. It
    // is added to parent only when attachToParent is true, and bind then runs on it either way.
    View root = inflater.inflate(R.layout.fragment_racun_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacunPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is overwritten just before each one. For example, if
    // datumRacuna is found but dodajStrankoBtn is not, id still holds R.id.dodajStrankoBtn when
    // the break exits the block, so the message names that view and the seven later lookups never
    // run.
    missingId: {
      id = R.id.datumRacuna;
      TextView datumRacuna = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (datumRacuna == null) {
        break missingId;
      }

      id = R.id.dodajStrankoBtn;
      // The cast requires the view with this id to be a Button or a subclass of it; any other
      // class throws ClassCastException rather than the missing-view message.
      Button dodajStrankoBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (dodajStrankoBtn == null) {
        break missingId;
      }

      id = R.id.oznakaRacuna;
      TextView oznakaRacuna = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (oznakaRacuna == null) {
        break missingId;
      }

      id = R.id.racunOpisPlacila;
      TextView racunOpisPlacila = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunOpisPlacila == null) {
        break missingId;
      }

      id = R.id.racunPostavkeRecyclerView;
      RecyclerView racunPostavkeRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (racunPostavkeRecyclerView == null) {
        break missingId;
      }

      id = R.id.racunPovzetek;
      TableLayout racunPovzetek = (TableLayout) ViewBindings.findChildViewById(rootView, id);
      if (racunPovzetek == null) {
        break missingId;
      }

      id = R.id.racunSkupajPopust;
      TextView racunSkupajPopust = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajPopust == null) {
        break missingId;
      }

      id = R.id.racunSkupajZnesek;
      TextView racunSkupajZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajZnesek == null) {
        break missingId;
      }

      id = R.id.racunZaPlacilo;
      TextView racunZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (racunZaPlacilo == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so this layout's root element must be a
      // FrameLayout.
      return new FragmentRacunPreviewBinding((FrameLayout) rootView, datumRacuna, dodajStrankoBtn,
          oznakaRacuna, racunOpisPlacila, racunPostavkeRecyclerView, racunPovzetek,
          racunSkupajPopust, racunSkupajZnesek, racunZaPlacilo);
    }
    // The message uses the resource name of the id left by the failed lookup, so it names the view
    // instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
