/*
 * Binds the fragment_nastavitev_tiskalnika layout to typed fields under a FrameLayout root. The
 * fields are an auto-complete text field, a checkbox, a list view, two icon buttons, a text view
 * and three LinearLayouts. inflate builds the layout and hands its root to bind, and bind can also
 * be called on a view built elsewhere. bind looks up the nine children in a fixed order and throws
 * at the first one absent, so each field of a returned binding is set.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentNastavitevTiskalnikaBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts the given view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextView;

  @NonNull
  public final LinearLayout bottomPart;

  @NonNull
  public final IconButton btnBtNatisniTest;

  @NonNull
  public final IconButton btnBtOsveziNaprave;

  @NonNull
  public final LinearLayout layoutTiskDrugo;

  /**
   * Typed as MaterialCheckBox, so the view with id model56mm must be that class or a subclass, or
   * the cast in bind throws.
   */
  @NonNull
  public final MaterialCheckBox model56mm;

  @NonNull
  public final ListView pairedDevices;

  @NonNull
  public final LinearLayout topPart;

  @NonNull
  public final TextView vrstaDrugegaTisk;

  private FragmentNastavitevTiskalnikaBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextView, @NonNull LinearLayout bottomPart,
      @NonNull IconButton btnBtNatisniTest, @NonNull IconButton btnBtOsveziNaprave,
      @NonNull LinearLayout layoutTiskDrugo, @NonNull MaterialCheckBox model56mm,
      @NonNull ListView pairedDevices, @NonNull LinearLayout topPart,
      @NonNull TextView vrstaDrugegaTisk) {
    this.rootView = rootView;
    this.autoCompleteTextView = autoCompleteTextView;
    this.bottomPart = bottomPart;
    this.btnBtNatisniTest = btnBtNatisniTest;
    this.btnBtOsveziNaprave = btnBtOsveziNaprave;
    this.layoutTiskDrugo = layoutTiskDrugo;
    this.model56mm = model56mm;
    this.pairedDevices = pairedDevices;
    this.topPart = topPart;
    this.vrstaDrugegaTisk = vrstaDrugegaTisk;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNastavitevTiskalnikaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller adds getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNastavitevTiskalnikaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false makes inflate return the layout root, not the parent, which bind
    // requires. The parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_nastavitev_tiskalnika, parent, false);
    // Asking to attach with a null parent fails on this dereference.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNastavitevTiskalnikaBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // id always holds the id last looked up, so breaking out leaves the missing one for the error
    // path.
    missingId: {
      id = R.id.autoCompleteTextView;
      // findChildViewById yields null when the id is absent, and the cast passes null through, so
      // the null test below catches a missing view.
      AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextView == null) {
        break missingId;
      }

      id = R.id.bottom_part;
      LinearLayout bottomPart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPart == null) {
        break missingId;
      }

      id = R.id.btn_bt_natisni_test;
      IconButton btnBtNatisniTest = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBtNatisniTest == null) {
        break missingId;
      }

      id = R.id.btn_bt_osvezi_naprave;
      IconButton btnBtOsveziNaprave = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnBtOsveziNaprave == null) {
        break missingId;
      }

      id = R.id.layout_tisk_drugo;
      LinearLayout layoutTiskDrugo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTiskDrugo == null) {
        break missingId;
      }

      id = R.id.model56mm;
      MaterialCheckBox model56mm = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (model56mm == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      ListView pairedDevices = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      id = R.id.top_part;
      LinearLayout topPart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topPart == null) {
        break missingId;
      }

      id = R.id.vrsta_drugega_tisk;
      TextView vrstaDrugegaTisk = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vrstaDrugegaTisk == null) {
        break missingId;
      }

      // All nine lookups succeeded. The FrameLayout cast throws ClassCastException for a root of
      // another type.
      return new FragmentNastavitevTiskalnikaBinding((FrameLayout) rootView, autoCompleteTextView,
          bottomPart, btnBtNatisniTest, btnBtOsveziNaprave, layoutTiskDrugo, model56mm, pairedDevices,
          topPart, vrstaDrugegaTisk);
    }
    // For example, if paired_devices is the first view absent, the message ends in
    // com.landenia.mobilepos:id/paired_devices, and top_part and vrsta_drugega_tisk are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
