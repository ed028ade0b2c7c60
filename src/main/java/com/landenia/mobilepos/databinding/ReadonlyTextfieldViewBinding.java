/*
 * Binds the readonly_textfield_view layout by inflating it directly into a caller-supplied parent,
 * then treating that parent as the root. There is no unattached variant: inflate requires a parent
 * and always attaches. bind then finds the close button and the value text below the given root,
 * throwing with the resource name of the first one missing.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconTextView;

public final class ReadonlyTextfieldViewBinding implements ViewBinding {
  /**
   * A plain View, because inflate binds the caller's parent, whose type can be any ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IconTextView readonlyTextfieldViewCloseBtn;

  @NonNull
  public final TextView readonlyTextfieldViewCurrentValue;

  private ReadonlyTextfieldViewBinding(@NonNull View rootView,
      @NonNull IconTextView readonlyTextfieldViewCloseBtn,
      @NonNull TextView readonlyTextfieldViewCurrentValue) {
    this.rootView = rootView;
    this.readonlyTextfieldViewCloseBtn = readonlyTextfieldViewCloseBtn;
    this.readonlyTextfieldViewCurrentValue = readonlyTextfieldViewCurrentValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Both arguments are required; unlike the other bindings there is no overload without a parent
   * and no attach flag.
   */
  @NonNull
  public static ReadonlyTextfieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the parameter name, before anything is inflated into a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the new views become
    // children of parent.
    inflater.inflate(R.layout.readonly_textfield_view, parent);
    // Binds the parent rather than the inflate result, so getRoot returns the caller's ViewGroup
    // and lookups search everything under it.
    return bind(parent);
  }

  @NonNull
  public static ReadonlyTextfieldViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run close button first, then current value, so if both are missing the message names
    // readonlyTextfieldViewCloseBtn.
    missingId: {
      id = R.id.readonlyTextfieldViewCloseBtn;
      IconTextView readonlyTextfieldViewCloseBtn = (IconTextView) ViewBindings.findChildViewById(rootView, id);
      if (readonlyTextfieldViewCloseBtn == null) {
        break missingId;
      }

      id = R.id.readonlyTextfieldViewCurrentValue;
      TextView readonlyTextfieldViewCurrentValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (readonlyTextfieldViewCurrentValue == null) {
        break missingId;
      }

      // rootView is kept as given with no cast, so any View type is accepted as a root.
      return new ReadonlyTextfieldViewBinding(rootView, readonlyTextfieldViewCloseBtn,
          readonlyTextfieldViewCurrentValue);
    }
    // id still holds the failed lookup; the full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
