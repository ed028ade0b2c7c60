/*
 * Binds the fragment_payment_gotovina layout, whose root is a ScrollView, to public fields.
 * Seventeen of them are required views, and three are optional. The optional ones are two
 * LinearLayouts found under bankovci_potraitEnd and bankovci_potraitStart, and a nested
 * KeyboardDecimalBinding built from the view with id keyboard_layout. inflate builds the tree and
 * bind resolves ids in field order. A required miss throws, naming its id; an optional miss leaves
 * its field null.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.joanzapata.iconify.widget.IconButton;

public final class FragmentPaymentGotovinaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Filled from id bankovci_potraitEnd without a null check, so it is null when no such view
   * exists.
   */
  @Nullable
  public final LinearLayout bankovciPotraitEnd;

  /**
   * Filled from id bankovci_potraitStart and, like bankovciPotraitEnd, left null when missing.
   */
  @Nullable
  public final LinearLayout bankovciPotraitStart;

  @NonNull
  public final IconButton btnContinue;

  /**
   * Holds a nested binding rather than a view: bind wraps the view with id keyboard_layout using
   * KeyboardDecimalBinding.bind, or leaves this field null when that view is absent.
   */
  @Nullable
  public final KeyboardDecimalBinding keyboardLayout;

  /**
   * Distinct from keyboardLayout: a required LinearLayout with id keyboard_view, and never null.
   */
  @NonNull
  public final LinearLayout keyboardView;

  /**
   * One of five required buttons looked up in the order moneyBtn10, moneyBtn100, moneyBtn20,
   * moneyBtn5, moneyBtn50.
   */
  @NonNull
  public final Button moneyBtn10;

  @NonNull
  public final Button moneyBtn100;

  @NonNull
  public final Button moneyBtn20;

  @NonNull
  public final Button moneyBtn5;

  @NonNull
  public final Button moneyBtn50;

  @NonNull
  public final TextView prejetaGotovina;

  @NonNull
  public final TextView textAlreadyPayed;

  /**
   * Typed only as View, so bind casts nothing and any view class with this id passes.
   */
  @NonNull
  public final View topLineView;

  @NonNull
  public final IconButton transakcijaTocenZnesekBtn;

  @NonNull
  public final IconButton transakcijaZaracunajBtn;

  @NonNull
  public final TextView zaVracilo;

  /**
   * Found under the id za_vracilo_title; the underscored id maps to this camel-case field name.
   */
  @NonNull
  public final TextView zaVraciloTitle;

  @NonNull
  public final LinearLayout zaracunajBtnView;

  @NonNull
  public final TextView znesekZaPlacilo;

  /**
   * Private; bind passes the nested keyboard binding here, not the raw keyboard_layout view.
   */
  private FragmentPaymentGotovinaBinding(@NonNull ScrollView rootView,
      @Nullable LinearLayout bankovciPotraitEnd, @Nullable LinearLayout bankovciPotraitStart,
      @NonNull IconButton btnContinue, @Nullable KeyboardDecimalBinding keyboardLayout,
      @NonNull LinearLayout keyboardView, @NonNull Button moneyBtn10, @NonNull Button moneyBtn100,
      @NonNull Button moneyBtn20, @NonNull Button moneyBtn5, @NonNull Button moneyBtn50,
      @NonNull TextView prejetaGotovina, @NonNull TextView textAlreadyPayed,
      @NonNull View topLineView, @NonNull IconButton transakcijaTocenZnesekBtn,
      @NonNull IconButton transakcijaZaracunajBtn, @NonNull TextView zaVracilo,
      @NonNull TextView zaVraciloTitle, @NonNull LinearLayout zaracunajBtnView,
      @NonNull TextView znesekZaPlacilo) {
    this.rootView = rootView;
    this.bankovciPotraitEnd = bankovciPotraitEnd;
    this.bankovciPotraitStart = bankovciPotraitStart;
    this.btnContinue = btnContinue;
    this.keyboardLayout = keyboardLayout;
    this.keyboardView = keyboardView;
    this.moneyBtn10 = moneyBtn10;
    this.moneyBtn100 = moneyBtn100;
    this.moneyBtn20 = moneyBtn20;
    this.moneyBtn5 = moneyBtn5;
    this.moneyBtn50 = moneyBtn50;
    this.prejetaGotovina = prejetaGotovina;
    this.textAlreadyPayed = textAlreadyPayed;
    this.topLineView = topLineView;
    this.transakcijaTocenZnesekBtn = transakcijaTocenZnesekBtn;
    this.transakcijaZaracunajBtn = transakcijaZaracunajBtn;
    this.zaVracilo = zaVracilo;
    this.zaVraciloTitle = zaVraciloTitle;
    this.zaracunajBtnView = zaracunajBtnView;
    this.znesekZaPlacilo = znesekZaPlacilo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentGotovinaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is returned detached and its root layout params
    // are unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentGotovinaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout root for bind; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_payment_gotovina, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentGotovinaBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Both bankovci lookups assign id but never break, so a later required failure overwrites id
      // before it is reported.
      id = R.id.bankovci_potraitEnd;
      LinearLayout bankovciPotraitEnd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.bankovci_potraitStart;
      LinearLayout bankovciPotraitStart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);

      id = R.id.btnContinue;
      IconButton btnContinue = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      // Kept as a plain View because its fields are read through the KeyboardDecimalBinding
      // wrapper, not this variable.
      View keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      KeyboardDecimalBinding keyboardLayoutBinding = null;
      if (keyboardLayout != null) {
        // Called only when the view exists; any exception KeyboardDecimalBinding.bind throws
        // propagates out of this bind unchanged.
        keyboardLayoutBinding = KeyboardDecimalBinding.bind(keyboardLayout);
      }

      // id is reassigned here, so the error message can never name keyboard_layout, which is
      // optional.
      id = R.id.keyboard_view;
      LinearLayout keyboardView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.moneyBtn10;
      Button moneyBtn10 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn10 == null) {
        break missingId;
      }

      id = R.id.moneyBtn100;
      Button moneyBtn100 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn100 == null) {
        break missingId;
      }

      id = R.id.moneyBtn20;
      Button moneyBtn20 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn20 == null) {
        break missingId;
      }

      // Lookup follows field order, not the numbers in the names, so moneyBtn5 is checked after
      // moneyBtn20.
      id = R.id.moneyBtn5;
      Button moneyBtn5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn5 == null) {
        break missingId;
      }

      id = R.id.moneyBtn50;
      Button moneyBtn50 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn50 == null) {
        break missingId;
      }

      id = R.id.prejetaGotovina;
      TextView prejetaGotovina = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (prejetaGotovina == null) {
        break missingId;
      }

      id = R.id.textAlreadyPayed;
      TextView textAlreadyPayed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyPayed == null) {
        break missingId;
      }

      id = R.id.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      id = R.id.transakcijaTocenZnesekBtn;
      IconButton transakcijaTocenZnesekBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaTocenZnesekBtn == null) {
        break missingId;
      }

      id = R.id.transakcijaZaracunajBtn;
      IconButton transakcijaZaracunajBtn = (IconButton) ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn == null) {
        break missingId;
      }

      id = R.id.zaVracilo;
      TextView zaVracilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zaVracilo == null) {
        break missingId;
      }

      // Looked up by za_vracilo_title; a missing view reports that underscored id name, not
      // zaVraciloTitle.
      id = R.id.za_vracilo_title;
      TextView zaVraciloTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zaVraciloTitle == null) {
        break missingId;
      }

      id = R.id.zaracunajBtnView;
      LinearLayout zaracunajBtnView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (zaracunajBtnView == null) {
        break missingId;
      }

      id = R.id.znesekZaPlacilo;
      TextView znesekZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (znesekZaPlacilo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, and it is reached only
      // after all seventeen required views were found.
      return new FragmentPaymentGotovinaBinding((ScrollView) rootView, bankovciPotraitEnd,
          bankovciPotraitStart, btnContinue, keyboardLayoutBinding, keyboardView, moneyBtn10,
          moneyBtn100, moneyBtn20, moneyBtn5, moneyBtn50, prejetaGotovina, textAlreadyPayed,
          topLineView, transakcijaTocenZnesekBtn, transakcijaZaracunajBtn, zaVracilo, zaVraciloTitle,
          zaracunajBtnView, znesekZaPlacilo);
    }
    // For example, a missing znesekZaPlacilo, the last lookup, yields "Missing required view with
    // ID: com.landenia.mobilepos:id/znesekZaPlacilo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
