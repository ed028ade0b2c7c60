/*
 * Binds the fragment_racun layout to typed fields, nearly all of them @Nullable: bind stores null
 * for any id it does not find under the root instead of failing. The one lookup that throws is for
 * hiddenTextView, and the root itself is taken by casting rather than by lookup, so it appears
 * both as getRoot and as rootLayoutOfRacun. Two ids lead to views that bind wraps in their own
 * bindings, ButtonPlaciloBinding and TransactionReturnHeaderBinding, and only when those views are
 * found. The inflate overloads inflate the layout without letting the inflater attach it, add it
 * to a parent on request, then call bind. Callers must null-check each nullable field before use.
 */
package com.landenia.mobilepos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.landenia.mobilepos.R;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;
import com.quinny898.library.persistentsearch.SearchBox;

import zennonex.si.spletsispos.lib.PagerSlidingTabStrip;

public final class FragmentRacunBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @Nullable
  public final ImageButton backButton;

  @Nullable
  public final LinearLayout blagajnaLayoutBottom;

  @Nullable
  public final LinearLayout blagajnaLayoutTop;

  @Nullable
  public final BottomSheetLayout bottomsheet;

  @Nullable
  public final IconButton btnBkOn7Inch;

  @Nullable
  public final IconButton btnCancelReturn;

  @Nullable
  public final IconButton btnChooseTable;

  @Nullable
  public final IconButton btnOdprtiRacuni;

  @Nullable
  public final IconButton btnPayOrder;

  @Nullable
  public final IconButton btnPrintOrder;

  @Nullable
  public final IconButton btnSaveOrder;

  @Nullable
  public final LinearLayout btnVecOn10Inch;

  @Nullable
  public final TextView btnVecOn7Inch;

  /**
   * One of only two fields that are never null: bind throws before construction if this view is
   * absent.
   */
  @NonNull
  public final EditText hiddenTextView;

  @Nullable
  public final TextView mainTitle;

  @Nullable
  public final ImageButton menuActionScanner;

  @Nullable
  public final Button menuActionStornoArtikel;

  @Nullable
  public final LinearLayout orderActionRow;

  @Nullable
  public final ViewPager pager;

  @Nullable
  public final TextView posNarociloReadyBtn;

  /**
   * Holds the nested binding for the view with id posPlacajGotovinaBtn rather than the view
   * itself; null when that view was not found.
   */
  @Nullable
  public final ButtonPlaciloBinding posPlacajGotovinaBtn;

  @Nullable
  public final IconButton posPlacajKarticaBtn;

  @Nullable
  public final TextView posPlacajRazdeljenoBtn;

  @Nullable
  public final IconTextView racunIzberiStrankoTextview;

  @Nullable
  public final RecyclerView racunPostavkeRecyclerView;

  @Nullable
  public final TextView racunSkupajPopust;

  @Nullable
  public final IconTextView racunSkupajPopustAdd;

  @Nullable
  public final TextView racunSkupajPopustOdstotek;

  @Nullable
  public final TextView racunSkupajZnesek;

  @Nullable
  public final TextView racunZaPlacilo;

  @Nullable
  public final TextView refundBtn;

  @Nullable
  public final LinearLayout refundRow;

  @Nullable
  public final LinearLayout returnItemsActionRow;

  @Nullable
  public final TextView returnItemsExcangeBtn;

  @Nullable
  public final TextView returnItemsRefundBtn;

  /**
   * Always the root view itself, never a child: bind sets it by casting rootView, so it is
   * non-null whenever bind succeeds.
   */
  @NonNull
  public final FrameLayout rootLayoutOfRacun;

  @Nullable
  public final SearchBox searchbox;

  /**
   * Typed as plain View because bind stores whatever view carries this id without casting it.
   */
  @Nullable
  public final View searchboxPlaceholder;

  @Nullable
  public final LinearLayout skupajZnesekBrezDdvLayout;

  @Nullable
  public final PagerSlidingTabStrip tabs;

  /**
   * Nested binding built from the view with id transactionReturnHeader, or null when that view is
   * absent.
   */
  @Nullable
  public final TransactionReturnHeaderBinding transactionReturnHeader;

  /**
   * Private; only bind constructs it, passing null for each optional view it could not find and
   * the root twice, as rootView and rootLayoutOfRacun.
   */
  private FragmentRacunBinding(@NonNull FrameLayout rootView, @Nullable ImageButton backButton,
      @Nullable LinearLayout blagajnaLayoutBottom, @Nullable LinearLayout blagajnaLayoutTop,
      @Nullable BottomSheetLayout bottomsheet, @Nullable IconButton btnBkOn7Inch,
      @Nullable IconButton btnCancelReturn, @Nullable IconButton btnChooseTable,
      @Nullable IconButton btnOdprtiRacuni, @Nullable IconButton btnPayOrder,
      @Nullable IconButton btnPrintOrder, @Nullable IconButton btnSaveOrder,
      @Nullable LinearLayout btnVecOn10Inch, @Nullable TextView btnVecOn7Inch,
      @NonNull EditText hiddenTextView, @Nullable TextView mainTitle,
      @Nullable ImageButton menuActionScanner, @Nullable Button menuActionStornoArtikel,
      @Nullable LinearLayout orderActionRow, @Nullable ViewPager pager,
      @Nullable TextView posNarociloReadyBtn, @Nullable ButtonPlaciloBinding posPlacajGotovinaBtn,
      @Nullable IconButton posPlacajKarticaBtn, @Nullable TextView posPlacajRazdeljenoBtn,
      @Nullable IconTextView racunIzberiStrankoTextview,
      @Nullable RecyclerView racunPostavkeRecyclerView, @Nullable TextView racunSkupajPopust,
      @Nullable IconTextView racunSkupajPopustAdd, @Nullable TextView racunSkupajPopustOdstotek,
      @Nullable TextView racunSkupajZnesek, @Nullable TextView racunZaPlacilo,
      @Nullable TextView refundBtn, @Nullable LinearLayout refundRow,
      @Nullable LinearLayout returnItemsActionRow, @Nullable TextView returnItemsExcangeBtn,
      @Nullable TextView returnItemsRefundBtn, @NonNull FrameLayout rootLayoutOfRacun,
      @Nullable SearchBox searchbox, @Nullable View searchboxPlaceholder,
      @Nullable LinearLayout skupajZnesekBrezDdvLayout, @Nullable PagerSlidingTabStrip tabs,
      @Nullable TransactionReturnHeaderBinding transactionReturnHeader) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.blagajnaLayoutBottom = blagajnaLayoutBottom;
    this.blagajnaLayoutTop = blagajnaLayoutTop;
    this.bottomsheet = bottomsheet;
    this.btnBkOn7Inch = btnBkOn7Inch;
    this.btnCancelReturn = btnCancelReturn;
    this.btnChooseTable = btnChooseTable;
    this.btnOdprtiRacuni = btnOdprtiRacuni;
    this.btnPayOrder = btnPayOrder;
    this.btnPrintOrder = btnPrintOrder;
    this.btnSaveOrder = btnSaveOrder;
    this.btnVecOn10Inch = btnVecOn10Inch;
    this.btnVecOn7Inch = btnVecOn7Inch;
    this.hiddenTextView = hiddenTextView;
    this.mainTitle = mainTitle;
    this.menuActionScanner = menuActionScanner;
    this.menuActionStornoArtikel = menuActionStornoArtikel;
    this.orderActionRow = orderActionRow;
    this.pager = pager;
    this.posNarociloReadyBtn = posNarociloReadyBtn;
    this.posPlacajGotovinaBtn = posPlacajGotovinaBtn;
    this.posPlacajKarticaBtn = posPlacajKarticaBtn;
    this.posPlacajRazdeljenoBtn = posPlacajRazdeljenoBtn;
    this.racunIzberiStrankoTextview = racunIzberiStrankoTextview;
    this.racunPostavkeRecyclerView = racunPostavkeRecyclerView;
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
    this.rootLayoutOfRacun = rootLayoutOfRacun;
    this.searchbox = searchbox;
    this.searchboxPlaceholder = searchboxPlaceholder;
    this.skupajZnesekBrezDdvLayout = skupajZnesekBrezDdvLayout;
    this.tabs = tabs;
    this.transactionReturnHeader = transactionReturnHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object as the public rootLayoutOfRacun field.
    return rootView;
  }

  @NonNull
  public static FragmentRacunBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRacunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the fragment_racun root, which bind needs,
    // rather than parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_racun, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing hiddenTextView throws after the root may already be in
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRacunBinding bind(@NonNull View rootView) {
    // Only hiddenTextView is required; the other views may be absent in some layout variants.
    ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.backButton);
    // Each of these lookups yields null instead of throwing when its id is absent; a view found
    // under an id but of another class makes the cast throw ClassCastException.
    LinearLayout blagajnaLayoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.blagajnaLayoutBottom);
    LinearLayout blagajnaLayoutTop = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.blagajnaLayoutTop);
    BottomSheetLayout bottomsheet = (BottomSheetLayout) ViewBindings.findChildViewById(rootView, R.id.bottomsheet);
    IconButton btnBkOn7Inch = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnBkOn7Inch);
    IconButton btnCancelReturn = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnCancelReturn);
    IconButton btnChooseTable = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnChooseTable);
    IconButton btnOdprtiRacuni = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnOdprtiRacuni);
    IconButton btnPayOrder = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnPayOrder);
    IconButton btnPrintOrder = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnPrintOrder);
    IconButton btnSaveOrder = (IconButton) ViewBindings.findChildViewById(rootView, R.id.btnSaveOrder);
    LinearLayout btnVecOn10Inch = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnVecOn10Inch);
    TextView btnVecOn7Inch = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnVecOn7Inch);

    // hiddenTextView is checked in place, between optional lookups; when it is missing,
    // getResourceName gives the id's package:type/name form for the message and no binding is
    // built, whatever else was found.
    EditText hiddenTextView = (EditText) ViewBindings.findChildViewById(rootView, R.id.hiddenTextView);
    if (hiddenTextView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.hiddenTextView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Some ids use underscores, such as main_title, menu_action_scanner and
    // racun_izberi_stranko_textview, while the fields use camel case, so search the layout by the
    // id shown here.
    TextView mainTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.main_title);
    ImageButton menuActionScanner = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.menu_action_scanner);
    Button menuActionStornoArtikel = (Button) ViewBindings.findChildViewById(rootView, R.id.menuActionStornoArtikel);
    LinearLayout orderActionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.orderActionRow);
    ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.pager);
    TextView posNarociloReadyBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.posNarociloReadyBtn);

    // Looked up as a plain View because it is not stored directly: when found, it is passed to
    // ButtonPlaciloBinding.bind, and the resulting binding goes into the field.
    View posPlacajGotovinaBtn = ViewBindings.findChildViewById(rootView, R.id.posPlacajGotovinaBtn);
    // ButtonPlaciloBinding.bind is called only on a found view; if that view is absent the field
    // is null and that bind is never invoked.
    ButtonPlaciloBinding binding_posPlacajGotovinaBtn = posPlacajGotovinaBtn != null
        ? ButtonPlaciloBinding.bind(posPlacajGotovinaBtn) : null;

    IconButton posPlacajKarticaBtn = (IconButton) ViewBindings.findChildViewById(rootView, R.id.posPlacajKarticaBtn);
    TextView posPlacajRazdeljenoBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.posPlacajRazdeljenoBtn);
    IconTextView racunIzberiStrankoTextview =
        (IconTextView) ViewBindings.findChildViewById(rootView, R.id.racun_izberi_stranko_textview);
    RecyclerView racunPostavkeRecyclerView =
        (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.racunPostavkeRecyclerView);
    TextView racunSkupajPopust = (TextView) ViewBindings.findChildViewById(rootView, R.id.racunSkupajPopust);
    IconTextView racunSkupajPopustAdd = (IconTextView) ViewBindings.findChildViewById(rootView, R.id.racunSkupajPopustAdd);
    TextView racunSkupajPopustOdstotek = (TextView) ViewBindings.findChildViewById(rootView, R.id.racunSkupajPopustOdstotek);
    TextView racunSkupajZnesek = (TextView) ViewBindings.findChildViewById(rootView, R.id.racunSkupajZnesek);
    TextView racunZaPlacilo = (TextView) ViewBindings.findChildViewById(rootView, R.id.racunZaPlacilo);
    TextView refundBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.refundBtn);
    LinearLayout refundRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.refundRow);
    LinearLayout returnItemsActionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.returnItemsActionRow);
    TextView returnItemsExcangeBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.returnItemsExcangeBtn);
    TextView returnItemsRefundBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.returnItemsRefundBtn);

    // The root is cast, not looked up: findChildViewById searches only beneath rootView, so the
    // root's own id would never be found there. A root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout rootLayoutOfRacun = (FrameLayout) rootView;

    SearchBox searchbox = (SearchBox) ViewBindings.findChildViewById(rootView, R.id.searchbox);
    View searchboxPlaceholder = ViewBindings.findChildViewById(rootView, R.id.searchboxPlaceholder);
    LinearLayout skupajZnesekBrezDdvLayout =
        (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.skupajZnesekBrezDdvLayout);
    PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) ViewBindings.findChildViewById(rootView, R.id.tabs);

    // Same pattern as posPlacajGotovinaBtn: the found view is wrapped by
    // TransactionReturnHeaderBinding.bind, and absence leaves the field null.
    View transactionReturnHeader = ViewBindings.findChildViewById(rootView, R.id.transactionReturnHeader);
    TransactionReturnHeaderBinding binding_transactionReturnHeader = transactionReturnHeader != null
        ? TransactionReturnHeaderBinding.bind(transactionReturnHeader) : null;

    // rootLayoutOfRacun fills both the rootView and rootLayoutOfRacun parameters, so getRoot and
    // that field return the same FrameLayout.
    return new FragmentRacunBinding(rootLayoutOfRacun, backButton, blagajnaLayoutBottom,
        blagajnaLayoutTop, bottomsheet, btnBkOn7Inch, btnCancelReturn, btnChooseTable,
        btnOdprtiRacuni, btnPayOrder, btnPrintOrder, btnSaveOrder, btnVecOn10Inch, btnVecOn7Inch,
        hiddenTextView, mainTitle, menuActionScanner, menuActionStornoArtikel, orderActionRow,
        pager, posNarociloReadyBtn, binding_posPlacajGotovinaBtn, posPlacajKarticaBtn,
        posPlacajRazdeljenoBtn, racunIzberiStrankoTextview, racunPostavkeRecyclerView,
        racunSkupajPopust, racunSkupajPopustAdd, racunSkupajPopustOdstotek, racunSkupajZnesek,
        racunZaPlacilo, refundBtn, refundRow, returnItemsActionRow, returnItemsExcangeBtn,
        returnItemsRefundBtn, rootLayoutOfRacun, searchbox, searchboxPlaceholder,
        skupajZnesekBrezDdvLayout, tabs, binding_transactionReturnHeader);
  }
}
