/*
 * Binds the fragment_racun_eposta layout, whose root is a MaterialCardView, to four required
 * views. inflate builds the tree without letting the inflater attach it, adds it to a parent on
 * request, and passes the root to bind, which checks each id in turn and throws naming the first
 * one absent.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentRacunEpostaBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, and getRoot returns it with that type, so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewResultEposta;

  @NonNull
  public final TextInputEditText searchTerm;

  /**
   * Private; bind passes views it has already checked for null.
   */
  private FragmentRacunEpostaBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewResultEposta, @NonNull TextInputEditText searchTerm) {
    this.rootView = rootView;
    this.imageSearch = imageSearch;
    this.progressBar = progressBar;
    this.recyclerViewResultEposta = recyclerViewResultEposta;
    this.searchTerm = searchTerm;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRacunEpostaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRacunEpostaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflater attachment is off so the card root, not parent, is returned; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_racun_eposta, parent, false);
    // A null parent with attachToParent true fails on this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRacunEpostaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order is imageSearch, progressBar, recyclerViewResultEposta, searchTerm; with progressBar
    // absent, id equals R.id.progressBar at the break regardless of the later views.
    missingId: {
      id = R.id.imageSearch;
      ImageView imageSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewResultEposta;
      RecyclerView recyclerViewResultEposta = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewResultEposta == null) {
        break missingId;
      }

      id = R.id.searchTerm;
      TextInputEditText searchTerm = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) {
        break missingId;
      }

      // The root must be a MaterialCardView; any other root class makes this cast throw
      // ClassCastException after all four lookups succeed.
      return new FragmentRacunEpostaBinding((MaterialCardView) rootView, imageSearch, progressBar,
          recyclerViewResultEposta, searchTerm);
    }
    // Only reached via a break, with id naming the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
