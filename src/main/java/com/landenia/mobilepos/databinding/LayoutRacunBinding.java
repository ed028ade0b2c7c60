/*
 * Wraps the layout_racun view tree, a CoordinatorLayout root holding twenty-seven required
 * children, and exposes each as a final field. Most children are plain widgets. Two of them,
 * pos_placaj_gotovina_btn and transaction_return_header, are wrapped in their own binding objects,
 * and each is bound at the point where its id is found. bind checks the ids one after another in
 * the same order as the constructor's parameters. It builds the object only after every child,
 * including both nested bindings, has resolved. The inflate overloads create the tree and end in
 * bind, so every instance passes these checks.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

public final class LayoutRacunBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IconButton btnBkOn7Inch;

  @NonNull
  public final IconButton btnChooseTable;

  @NonNull
  public final IconButton btnPayOrder;

  @NonNull
  public final IconButton btnPrintOrder;

  @NonNull
  public final IconButton btnSaveOrder;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TableRow invoiceActionRow;

  @NonNull
  public final FloatingActionButton izberiArtikelBtn;

  @NonNull
  public final FloatingActionButton izberiStornoArtikelBtn;

  @NonNull
  public final TableRow orderActionRow;

  /**
   * Holds a binding, not a view: the view found under pos_placaj_gotovina_btn is passed to
   * ButtonPlaciloBinding.bind, and its inner views are reached through this object.
   */
  @NonNull
  public final ButtonPlaciloBinding posPlacajGotovinaBtn;

  @NonNull
  public final TextView posVecBtn;

  @NonNull
  public final IconTextView racunIzberiStrankoTextview;

  @NonNull
  public final RecyclerView racunPostavkeRecyclerView;

  @NonNull
  public final TableLayout racunPovzetek;

  @NonNull
  public final TextView racunSkupajPopust;

  @NonNull
  public final IconTextView racunSkupajPopustAdd;

  @NonNull
  public final TextView racunSkupajPopustOdstotek;

  @NonNull
  public final TextView racunSkupajZnesek;

  @NonNull
  public final TextView racunZaPlacilo;

  @NonNull
  public final TextView refundBtn;

  @NonNull
  public final LinearLayout refundRow;

  @NonNull
  public final TableRow returnItemsActionRow;

  @NonNull
  public final IconButton returnItemsExcangeBtn;

  @NonNull
  public final IconButton returnItemsRefundBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Like posPlacajGotovinaBtn, a nested binding built by TransactionReturnHeaderBinding.bind from
   * the view found under transaction_return_header.
   */
  @NonNull
  public final TransactionReturnHeaderBinding transactionReturnHeader;

  /**
   * Parameters follow the order in which bind resolves the ids; being private, it runs only after
   * every lookup and both nested binds have succeeded.
   */
  private LayoutRacunBinding(@NonNull CoordinatorLayout rootView, @NonNull IconButton btnBkOn7Inch,
      @NonNull IconButton btnChooseTable, @NonNull IconButton btnPayOrder,
      @NonNull IconButton btnPrintOrder, @NonNull IconButton btnSaveOrder,
      @NonNull ImageView checkMark, @NonNull TableRow invoiceActionRow,
      @NonNull FloatingActionButton izberiArtikelBtn,
      @NonNull FloatingActionButton izberiStornoArtikelBtn, @NonNull TableRow orderActionRow,
      @NonNull ButtonPlaciloBinding posPlacajGotovinaBtn, @NonNull TextView posVecBtn,
      @NonNull IconTextView racunIzberiStrankoTextview,
      @NonNull RecyclerView racunPostavkeRecyclerView, @NonNull TableLayout racunPovzetek,
      @NonNull TextView racunSkupajPopust, @NonNull IconTextView racunSkupajPopustAdd,
      @NonNull TextView racunSkupajPopustOdstotek, @NonNull TextView racunSkupajZnesek,
      @NonNull TextView racunZaPlacilo, @NonNull TextView refundBtn,
      @NonNull LinearLayout refundRow, @NonNull TableRow returnItemsActionRow,
      @NonNull IconButton returnItemsExcangeBtn, @NonNull IconButton returnItemsRefundBtn,
      @NonNull Toolbar toolbar, @NonNull TransactionReturnHeaderBinding transactionReturnHeader) {
    this.rootView = rootView;
    this.btnBkOn7Inch = btnBkOn7Inch;
    this.btnChooseTable = btnChooseTable;
    this.btnPayOrder = btnPayOrder;
    this.btnPrintOrder = btnPrintOrder;
    this.btnSaveOrder = btnSaveOrder;
    this.checkMark = checkMark;
    this.invoiceActionRow = invoiceActionRow;
    this.izberiArtikelBtn = izberiArtikelBtn;
    this.izberiStornoArtikelBtn = izberiStornoArtikelBtn;
    this.orderActionRow = orderActionRow;
    this.posPlacajGotovinaBtn = posPlacajGotovinaBtn;
    this.posVecBtn = posVecBtn;
    this.racunIzberiStrankoTextview = racunIzberiStrankoTextview;
    this.racunPostavkeRecyclerView = racunPostavkeRecyclerView;
    this.racunPovzetek = racunPovzetek;
    this.racunSkupajPopust = racunSkupajPopust;
    this.racunSkupajPopustAdd = racunSkupajPopustAdd;
    this.racunSkupajPopustOdstotek = racunSkupajPopustOdstotek;
    this.racunSkupajZnesek = racunSkupajZnesek;
    this.racunZaPlacilo = racunZaPlacilo;
    this.refundBtn = refundBtn;
    this.refundRow = refundRow;
    this.returnItemsActionRow = returnItemsActionRow;
    this.returnItemsExcangeBtn = returnItemsExcangeBtn;
    this.returnItemsRefundBtn = returnItemsRefundBtn;
    this.toolbar = toolbar;
    this.transactionReturnHeader = transactionReturnHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Typed as CoordinatorLayout, so callers get the concrete root without casting.
    return rootView;
  }

  @NonNull
  public static LayoutRacunBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRacunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build layout params; attaching is done by
    // addView below, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_racun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRacunBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Each lookup first stores its id, so a break leaves id on the first absent child. For
    // example, if the five buttons and check_mark resolve but invoice_action_row does not, the
    // message names invoice_action_row. Any absent child after it, such as toolbar, goes
    // unreported until that one is present.
    missingId: {
      id = R.id.btn_bk_on_7_inch;
      // The generic lookup is cast to IconButton at this assignment, so a view of another class
      // under this id raises ClassCastException, not the missing-view error; the same holds for
      // every typed lookup below.
      IconButton btnBkOn7Inch = ViewBindings.findChildViewById(rootView, id);
      if (btnBkOn7Inch == null) {
        break missingId;
      }

      id = R.id.btn_choose_table;
      IconButton btnChooseTable = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseTable == null) {
        break missingId;
      }

      id = R.id.btn_pay_order;
      IconButton btnPayOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPayOrder == null) {
        break missingId;
      }

      id = R.id.btn_print_order;
      IconButton btnPrintOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintOrder == null) {
        break missingId;
      }

      id = R.id.btn_save_order;
      IconButton btnSaveOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveOrder == null) {
        break missingId;
      }

      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.invoice_action_row;
      TableRow invoiceActionRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceActionRow == null) {
        break missingId;
      }

      id = R.id.izberi_artikel_btn;
      FloatingActionButton izberiArtikelBtn = ViewBindings.findChildViewById(rootView, id);
      if (izberiArtikelBtn == null) {
        break missingId;
      }

      id = R.id.izberi_storno_artikel_btn;
      FloatingActionButton izberiStornoArtikelBtn = ViewBindings.findChildViewById(rootView, id);
      if (izberiStornoArtikelBtn == null) {
        break missingId;
      }

      id = R.id.order_action_row;
      TableRow orderActionRow = ViewBindings.findChildViewById(rootView, id);
      if (orderActionRow == null) {
        break missingId;
      }

      id = R.id.pos_placaj_gotovina_btn;
      // Looked up as a plain View, because its type is left to ButtonPlaciloBinding.bind, which
      // receives it next.
      View posPlacajGotovinaBtn = ViewBindings.findChildViewById(rootView, id);
      if (posPlacajGotovinaBtn == null) {
        break missingId;
      }
      // Bound before the remaining ids are checked, so anything thrown by
      // ButtonPlaciloBinding.bind leaves this method before pos_vec_btn and the rest are looked
      // up.
      ButtonPlaciloBinding binding_posPlacajGotovinaBtn = ButtonPlaciloBinding.bind(posPlacajGotovinaBtn);

      id = R.id.pos_vec_btn;
      TextView posVecBtn = ViewBindings.findChildViewById(rootView, id);
      if (posVecBtn == null) {
        break missingId;
      }

      id = R.id.racun_izberi_stranko_textview;
      IconTextView racunIzberiStrankoTextview = ViewBindings.findChildViewById(rootView, id);
      if (racunIzberiStrankoTextview == null) {
        break missingId;
      }

      id = R.id.racun_postavke_recycler_view;
      RecyclerView racunPostavkeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (racunPostavkeRecyclerView == null) {
        break missingId;
      }

      id = R.id.racun_povzetek;
      TableLayout racunPovzetek = ViewBindings.findChildViewById(rootView, id);
      if (racunPovzetek == null) {
        break missingId;
      }

      id = R.id.racun_skupaj_popust;
      TextView racunSkupajPopust = ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajPopust == null) {
        break missingId;
      }

      id = R.id.racun_skupaj_popust_add;
      IconTextView racunSkupajPopustAdd = ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajPopustAdd == null) {
        break missingId;
      }

      id = R.id.racun_skupaj_popust_odstotek;
      TextView racunSkupajPopustOdstotek = ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajPopustOdstotek == null) {
        break missingId;
      }

      id = R.id.racun_skupaj_znesek;
      TextView racunSkupajZnesek = ViewBindings.findChildViewById(rootView, id);
      if (racunSkupajZnesek == null) {
        break missingId;
      }

      id = R.id.racun_za_placilo;
      TextView racunZaPlacilo = ViewBindings.findChildViewById(rootView, id);
      if (racunZaPlacilo == null) {
        break missingId;
      }

      id = R.id.refund_btn;
      TextView refundBtn = ViewBindings.findChildViewById(rootView, id);
      if (refundBtn == null) {
        break missingId;
      }

      id = R.id.refund_row;
      LinearLayout refundRow = ViewBindings.findChildViewById(rootView, id);
      if (refundRow == null) {
        break missingId;
      }

      // invoice_action_row, order_action_row and this row are three separate TableRows, each
      // required on its own.
      id = R.id.return_items_action_row;
      TableRow returnItemsActionRow = ViewBindings.findChildViewById(rootView, id);
      if (returnItemsActionRow == null) {
        break missingId;
      }

      id = R.id.return_items_excange_btn;
      IconButton returnItemsExcangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnItemsExcangeBtn == null) {
        break missingId;
      }

      id = R.id.return_items_refund_btn;
      IconButton returnItemsRefundBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnItemsRefundBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Cast to the androidx Toolbar, which is a different class from the platform Toolbar, so a
      // platform Toolbar under this id fails the cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transaction_return_header;
      // Fetched as a plain View, because TransactionReturnHeaderBinding.bind is the step that
      // interprets it.
      View transactionReturnHeader = ViewBindings.findChildViewById(rootView, id);
      if (transactionReturnHeader == null) {
        break missingId;
      }
      // The last nested bind; an exception from it propagates out of this method, and the binding
      // below is not created.
      TransactionReturnHeaderBinding binding_transactionReturnHeader = TransactionReturnHeaderBinding.bind(transactionReturnHeader);

      // The cast requires a CoordinatorLayout root. The two nested bindings take the place of
      // their views, so callers never receive those raw views from this object.
      return new LayoutRacunBinding((CoordinatorLayout) rootView, btnBkOn7Inch, btnChooseTable,
          btnPayOrder, btnPrintOrder, btnSaveOrder, checkMark, invoiceActionRow, izberiArtikelBtn,
          izberiStornoArtikelBtn, orderActionRow, binding_posPlacajGotovinaBtn, posVecBtn,
          racunIzberiStrankoTextview, racunPostavkeRecyclerView, racunPovzetek, racunSkupajPopust,
          racunSkupajPopustAdd, racunSkupajPopustOdstotek, racunSkupajZnesek, racunZaPlacilo,
          refundBtn, refundRow, returnItemsActionRow, returnItemsExcangeBtn, returnItemsRefundBtn,
          toolbar, binding_transactionReturnHeader);
    }
    // getResourceName turns the numeric id into its readable resource name, in the form
    // package:type/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
