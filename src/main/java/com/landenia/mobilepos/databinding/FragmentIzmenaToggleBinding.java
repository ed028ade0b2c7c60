/*
 * Binds the fragment_izmena_toggle layout: one action button and five text views under a
 * LinearLayout root. inflate builds the layout and hands its root to bind, and bind can also be
 * used on an existing view. bind looks up the six children in a fixed order and throws on the
 * first absent one, naming its resource, so every field of a returned binding is set.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;

public final class FragmentIzmenaToggleBinding implements ViewBinding {
  /**
   * Layout root, exposed through getRoot. bind casts the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnIzmenaAkcija;

  @NonNull
  public final TextView fIzmenaTextError;

  @NonNull
  public final TextView fIzmenaTextSubtitle;

  @NonNull
  public final TextView fIzmenaTextTitle;

  @NonNull
  public final TextView fIzmenaTextVnosTitle;

  @NonNull
  public final TextView fIzmenaTextVnosZnesek;

  private FragmentIzmenaToggleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnIzmenaAkcija, @NonNull TextView fIzmenaTextError,
      @NonNull TextView fIzmenaTextSubtitle, @NonNull TextView fIzmenaTextTitle,
      @NonNull TextView fIzmenaTextVnosTitle, @NonNull TextView fIzmenaTextVnosZnesek) {
    this.rootView = rootView;
    this.btnIzmenaAkcija = btnIzmenaAkcija;
    this.fIzmenaTextError = fIzmenaTextError;
    this.fIzmenaTextSubtitle = fIzmenaTextSubtitle;
    this.fIzmenaTextTitle = fIzmenaTextTitle;
    this.fIzmenaTextVnosTitle = fIzmenaTextVnosTitle;
    this.fIzmenaTextVnosZnesek = fIzmenaTextVnosZnesek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIzmenaToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIzmenaToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself for bind. Adding the root
    // to the parent, when asked, happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_izmena_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIzmenaToggleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // id tracks the lookup in progress, so a break leaves it pointing at the missing view for the
    // message after the block.
    missingId: {
      id = R.id.btn_izmena_akcija;
      Button btnIzmenaAkcija = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIzmenaAkcija == null) {
        break missingId;
      }

      id = R.id.f_izmena_text_error;
      TextView fIzmenaTextError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fIzmenaTextError == null) {
        break missingId;
      }

      id = R.id.f_izmena_text_subtitle;
      TextView fIzmenaTextSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fIzmenaTextSubtitle == null) {
        break missingId;
      }

      id = R.id.f_izmena_text_title;
      TextView fIzmenaTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fIzmenaTextTitle == null) {
        break missingId;
      }

      id = R.id.f_izmena_text_vnos_title;
      TextView fIzmenaTextVnosTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fIzmenaTextVnosTitle == null) {
        break missingId;
      }

      id = R.id.f_izmena_text_vnos_znesek;
      TextView fIzmenaTextVnosZnesek = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fIzmenaTextVnosZnesek == null) {
        break missingId;
      }

      // Reached only once all six children have been found.
      return new FragmentIzmenaToggleBinding((LinearLayout) rootView, btnIzmenaAkcija,
          fIzmenaTextError, fIzmenaTextSubtitle, fIzmenaTextTitle, fIzmenaTextVnosTitle,
          fIzmenaTextVnosZnesek);
    }
    // For instance, if f_izmena_text_title is the first missing view, the message ends in
    // com.landenia.mobilepos:id/f_izmena_text_title and the two later lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
