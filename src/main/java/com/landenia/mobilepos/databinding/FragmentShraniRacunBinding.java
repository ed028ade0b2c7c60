/*
 * Binds the fragment_shrani_racun layout to two Buttons and an EditText under a FrameLayout root.
 * inflate creates the tree and calls bind. bind resolves the three children in order and returns
 * an instance only when all exist; otherwise it throws, naming the first missing id.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentShraniRacunBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnPreklici;

  @NonNull
  public final Button btnShrani;

  @NonNull
  public final EditText editTextNaziv;

  private FragmentShraniRacunBinding(@NonNull FrameLayout rootView, @NonNull Button btnPreklici,
      @NonNull Button btnShrani, @NonNull EditText editTextNaziv) {
    this.rootView = rootView;
    this.btnPreklici = btnPreklici;
    this.btnShrani = btnShrani;
    this.editTextNaziv = editTextNaziv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShraniRacunBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShraniRacunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only supplies layout params, and addView below
    // attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_shrani_racun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShraniRacunBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the exception names the first missing child. For
    // example, if btnShrani is absent, id is R.id.btnShrani when the break runs, and editTextNaziv
    // is never searched.
    missingId: {
      // The field btnPreklici comes from the resource id btn_preklici, so a missing-view message
      // names btn_preklici.
      id = R.id.btn_preklici;
      Button btnPreklici = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnPreklici == null) {
        break missingId;
      }

      id = R.id.btnShrani;
      Button btnShrani = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnShrani == null) {
        break missingId;
      }

      id = R.id.editTextNaziv;
      EditText editTextNaziv = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTextNaziv == null) {
        break missingId;
      }

      // Casting the root requires the layout's root element to be a FrameLayout; another root type
      // throws ClassCastException.
      return new FragmentShraniRacunBinding((FrameLayout) rootView, btnPreklici, btnShrani,
          editTextNaziv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
