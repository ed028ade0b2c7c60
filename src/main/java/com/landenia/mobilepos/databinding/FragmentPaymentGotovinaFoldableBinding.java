/*
 * Binds the views of the fragment_payment_gotovina_foldable layout to typed final fields, so
 * callers reach them without casts or repeated lookups. Callers either use an inflate method,
 * which builds the view tree and passes its root to bind, or call bind directly on a tree they
 * already hold. bind looks up all sixteen required ids in a fixed order and wraps keyboard_layout
 * in its own KeyboardDecimalBinding. It builds an instance only when every lookup succeeds, and
 * the first id that fails ends it with a NullPointerException naming that id.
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

public final class FragmentPaymentGotovinaFoldableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout bankovciPotraitEnd;

  @NonNull
  public final LinearLayout bankovciPotraitStart;

  @NonNull
  public final IconButton btnContinue;

  /**
   * This is a nested binding over the included keyboard_layout view rather than a view, so the
   * views inside that include are reached through it and not through this class.
   */
  @NonNull
  public final KeyboardDecimalBinding keyboardLayout;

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

  @NonNull
  public final IconButton transakcijaTocenZnesekBtn;

  @NonNull
  public final IconButton transakcijaZaracunajBtn;

  @NonNull
  public final TextView zaVracilo;

  @NonNull
  public final TextView zaVraciloTitle;

  @NonNull
  public final TextView znesekZaPlacilo;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has found;
   * the constructor stores the references and checks nothing.
   */
  private FragmentPaymentGotovinaFoldableBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout bankovciPotraitEnd, @NonNull LinearLayout bankovciPotraitStart,
      @NonNull IconButton btnContinue, @NonNull KeyboardDecimalBinding keyboardLayout,
      @NonNull Button moneyBtn10, @NonNull Button moneyBtn100, @NonNull Button moneyBtn20,
      @NonNull Button moneyBtn5, @NonNull Button moneyBtn50, @NonNull TextView prejetaGotovina,
      @NonNull TextView textAlreadyPayed, @NonNull IconButton transakcijaTocenZnesekBtn,
      @NonNull IconButton transakcijaZaracunajBtn, @NonNull TextView zaVracilo,
      @NonNull TextView zaVraciloTitle, @NonNull TextView znesekZaPlacilo) {
    this.rootView = rootView;
    this.bankovciPotraitEnd = bankovciPotraitEnd;
    this.bankovciPotraitStart = bankovciPotraitStart;
    this.btnContinue = btnContinue;
    this.keyboardLayout = keyboardLayout;
    this.moneyBtn10 = moneyBtn10;
    this.moneyBtn100 = moneyBtn100;
    this.moneyBtn20 = moneyBtn20;
    this.moneyBtn5 = moneyBtn5;
    this.moneyBtn50 = moneyBtn50;
    this.prejetaGotovina = prejetaGotovina;
    this.textAlreadyPayed = textAlreadyPayed;
    this.transakcijaTocenZnesekBtn = transakcijaTocenZnesekBtn;
    this.transakcijaZaracunajBtn = transakcijaZaracunajBtn;
    this.zaVracilo = zaVracilo;
    this.zaVraciloTitle = zaVraciloTitle;
    this.znesekZaPlacilo = znesekZaPlacilo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentGotovinaFoldableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentGotovinaFoldableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent from the root's layout_ attributes without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_payment_gotovina_foldable, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. Attaching happens before bind, so a missing id still leaves the new root inside
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing id, so when several views are absent only the earliest in this
   * sequence is reported. For example, if both money_btn_20 and zaVracilo were missing, the
   * message would name money_btn_20. A found view of the wrong class is not caught by the null
   * checks: the assignment to the typed local fails with a ClassCastException instead.
   */
  @NonNull
  public static FragmentPaymentGotovinaFoldableBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing view's id set.
    int id;
    missingId: {
      id = R.id.bankovci_potrait_end;
      LinearLayout bankovciPotraitEnd = ViewBindings.findChildViewById(rootView, id);
      if (bankovciPotraitEnd == null) {
        break missingId;
      }

      id = R.id.bankovci_potrait_start;
      LinearLayout bankovciPotraitStart = ViewBindings.findChildViewById(rootView, id);
      if (bankovciPotraitStart == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      IconButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.keyboard_layout;
      View keyboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLayout == null) {
        break missingId;
      }
      // The included view is wrapped before the remaining lookups run, so any exception from
      // KeyboardDecimalBinding.bind propagates out of this method ahead of them.
      KeyboardDecimalBinding binding_keyboardLayout = KeyboardDecimalBinding.bind(keyboardLayout);

      id = R.id.money_btn_10;
      Button moneyBtn10 = ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn10 == null) {
        break missingId;
      }

      id = R.id.money_btn_100;
      Button moneyBtn100 = ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn100 == null) {
        break missingId;
      }

      id = R.id.money_btn_20;
      Button moneyBtn20 = ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn20 == null) {
        break missingId;
      }

      id = R.id.money_btn_5;
      Button moneyBtn5 = ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn5 == null) {
        break missingId;
      }

      id = R.id.money_btn_50;
      Button moneyBtn50 = ViewBindings.findChildViewById(rootView, id);
      if (moneyBtn50 == null) {
        break missingId;
      }

      id = R.id.prejetaGotovina;
      TextView prejetaGotovina = ViewBindings.findChildViewById(rootView, id);
      if (prejetaGotovina == null) {
        break missingId;
      }

      id = R.id.textAlreadyPayed;
      TextView textAlreadyPayed = ViewBindings.findChildViewById(rootView, id);
      if (textAlreadyPayed == null) {
        break missingId;
      }

      id = R.id.transakcijaTocenZnesekBtn;
      IconButton transakcijaTocenZnesekBtn = ViewBindings.findChildViewById(rootView, id);
      if (transakcijaTocenZnesekBtn == null) {
        break missingId;
      }

      id = R.id.transakcijaZaracunajBtn;
      IconButton transakcijaZaracunajBtn = ViewBindings.findChildViewById(rootView, id);
      if (transakcijaZaracunajBtn == null) {
        break missingId;
      }

      id = R.id.zaVracilo;
      TextView zaVracilo = ViewBindings.findChildViewById(rootView, id);
      if (zaVracilo == null) {
        break missingId;
      }

      id = R.id.zaVraciloTitle;
      TextView zaVraciloTitle = ViewBindings.findChildViewById(rootView, id);
      if (zaVraciloTitle == null) {
        break missingId;
      }

      id = R.id.znesekZaPlacilo;
      TextView znesekZaPlacilo = ViewBindings.findChildViewById(rootView, id);
      if (znesekZaPlacilo == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is this layout's ScrollView root; any other root
      // type fails here even though every child id was found.
      return new FragmentPaymentGotovinaFoldableBinding((ScrollView) rootView, bankovciPotraitEnd,
          bankovciPotraitStart, btnContinue, binding_keyboardLayout, moneyBtn10, moneyBtn100,
          moneyBtn20, moneyBtn5, moneyBtn50, prejetaGotovina, textAlreadyPayed,
          transakcijaTocenZnesekBtn, transakcijaZaracunajBtn, zaVracilo, zaVraciloTitle,
          znesekZaPlacilo);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, for example one
    // ending in id/money_btn_20, so the message names the XML id instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
