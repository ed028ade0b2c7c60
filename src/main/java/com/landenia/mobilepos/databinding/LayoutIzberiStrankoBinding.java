/*
 * Binds a layout_izberi_stranko tree whose root is a FrameLayout, exposing a Button, an ImageView
 * search icon, a ProgressBar, a RecyclerView and an EditText search field. The inflate overloads
 * create the tree and pass it to bind. bind checks the five children one by one and either wraps
 * them all or throws, naming the first absent id. The wrapper only holds references and configures
 * none of the views.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class LayoutIzberiStrankoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNovaStranka;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; it shows no items until both
   * are attached.
   */
  @NonNull
  public final RecyclerView recyclerViewResultEposta;

  @NonNull
  public final EditText searchTerm;

  private LayoutIzberiStrankoBinding(@NonNull FrameLayout rootView, @NonNull Button btnNovaStranka,
      @NonNull ImageView imageSearch, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewResultEposta, @NonNull EditText searchTerm) {
    this.rootView = rootView;
    this.btnNovaStranka = btnNovaStranka;
    this.imageSearch = imageSearch;
    this.progressBar = progressBar;
    this.recyclerViewResultEposta = recyclerViewResultEposta;
    this.searchTerm = searchTerm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIzberiStrankoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIzberiStrankoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the FrameLayout root take layout parameters
    // suited to parent's type. addView below then attaches it only if asked.
    View root = inflater.inflate(R.layout.layout_izberi_stranko, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIzberiStrankoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_nova_stranka;
      Button btnNovaStranka = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNovaStranka == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Lookups run in the order btn_nova_stranka, image_search, progressBar,
      // recycler_view_result_eposta, search_term. If the last two are both missing, the exception
      // names recycler_view_result_eposta.
      id = R.id.recycler_view_result_eposta;
      RecyclerView recyclerViewResultEposta =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewResultEposta == null) {
        break missingId;
      }

      id = R.id.search_term;
      EditText searchTerm = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a FrameLayout.
      return new LayoutIzberiStrankoBinding((FrameLayout) rootView, btnNovaStranka, imageSearch,
          progressBar, recyclerViewResultEposta, searchTerm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
