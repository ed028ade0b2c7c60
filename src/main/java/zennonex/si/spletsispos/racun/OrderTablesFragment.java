/*
 * A full-screen, non-cancelable dialog that picks the table for RacunFragment's current order.
 * onCreateDialog builds the tile list from the tables RacunBO stores. It then asks the Flutter
 * side for open-order counts per location code, attaches those counts, and adds tiles for codes
 * that only Flutter knows. Every action reads the chosen code from the label field through
 * DaoHelper.getEditTextValue. A null code shows a toast and keeps the dialog open. Otherwise the
 * action calls RacunFragment to set the working table and to save, mark or clear the order, and
 * then dismisses. setRacunFragment must be called before the dialog is shown, because every button
 * handler and onDismiss dereference racunFragment.
 */
package zennonex.si.spletsispos.racun;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.core.type.TypeReference;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.OrderTableVO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.OrderTable;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

public class OrderTablesFragment extends DialogFragment {

    private EditText orderTableLableEdit;
    /**
     * This view takes focus from the label field so the soft keyboard can be hidden.
     */
    private View dummyView;
    View rootView = null;
    /**
     * The caller can set it before the dialog exists, and it is then copied into the field. Tile
     * clicks also set it, and the adapter compares each tile's code against it to decide which
     * tile to highlight.
     */
    private String orderTableLabel;
    private boolean onlySelectTable = false;

    private Button btnShowOpenOrders, btnNewOpenOrder, btnShrani, btnIzpisi;

    @Inject RacunBO racunBO;
    @Inject public UporabnikBO uporabnikBO;

    private RacunFragment racunFragment;

    /**
     * The adapter holds this same list. updateOrderTables clears and refills it in place.
     */
    final List<OrderTableVO> tables = new ArrayList<>();
    private OrderTablesAdapter tablesAdapter = null;

    public OrderTablesFragment() {

    }

    /**
     * Injection runs at the start of onCreate, so racunBO is set before onCreateDialog calls
     * updateOrderTables.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialogTheme);
    }

    public void setOnlySelectTable(boolean onlySelectTable) {
        this.onlySelectTable = onlySelectTable;
    }

    /**
     * Re-applies the immersive flags that onCreateDialog sets. It is called after the keyboard is
     * hidden, and it needs the dialog to exist already.
     */
    public void forceFullscreen() {
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_order_tables, null, false);
        boolean isPortrait = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;

        this.dummyView = rootView.findViewById(R.id.dummyView);

        AutofitRecyclerView mRecyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // The adapter first exists here. updateOrderTables notifies it, so that call must come
        // after this line.
        mRecyclerView.setAdapter(tablesAdapter = new OrderTablesAdapter(this, tables));

        if (!isPortrait) {
            // In landscape each column is 166 dp. Example: at density 2.0 that is 332 px.
            mRecyclerView.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 166, getResources().getDisplayMetrics()));
        }

        orderTableLableEdit = (EditText) rootView.findViewById(R.id.orderTableLabelEdit);
        if (orderTableLableEdit != null && orderTableLabel != null) {
            orderTableLableEdit.setText(orderTableLabel);
        }
        orderTableLableEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done, the keyboard is hidden from both views and fullscreen is restored.
                // chooseTable then checks the typed code.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    orderTableLableEdit.clearFocus();
                    imm.hideSoftInputFromWindow(orderTableLableEdit.getWindowToken(), 0);

                    dummyView.requestFocus();
                    imm.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);

                    forceFullscreen();

                    chooseTable();
                    return true;
                }
                return false;
            }
        });
        // Moves focus away from the edit field and hides the soft keyboard once laid out
        orderTableLableEdit.post(this::hideKeyboard);

        btnShrani = (Button) rootView.findViewById(R.id.btnShrani);
        if (btnShrani != null) {
            btnShrani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shraniOdprtoNarocilo();
                }
            });
        }

        btnIzpisi = (Button) rootView.findViewById(R.id.btnIzpisi);
        if (btnIzpisi != null) {
            btnIzpisi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null code leaves the dialog open. Unlike the save button, this passes true
                    // as the second argument to shraniNarocilo.
                    String locationCode = DaoHelper.getEditTextValue(orderTableLableEdit);
                    if (locationCode == null) {
                        ToastUtil.showCenterToastWithBeep(OrderTablesFragment.this.getContext(), "Izberite mizo");
                        return;
                    }

                    racunFragment.updateOrderWorkingTable(locationCode);
                    racunFragment.shraniNarocilo(locationCode, true, false);
                    OrderTablesFragment.this.dismiss();
                }
            });
        }

        btnShowOpenOrders = (Button) rootView.findViewById(R.id.btnShowOpenOrders);
        if (btnShowOpenOrders != null) {
            btnShowOpenOrders.setOnClickListener(view -> showOpenOrdersDialog());
        }

        btnNewOpenOrder = (Button) rootView.findViewById(R.id.btnNewOpenOrder);
        if (btnNewOpenOrder != null) {
            btnNewOpenOrder.setOnClickListener(view -> startNewOrder());
        }

        View btnOk = rootView.findViewById(R.id.btnOk);
        // OK only dismisses, and onDismiss still clears RacunFragment's dialog reference.
        btnOk.setOnClickListener(view -> getDialog().dismiss());

        // The first fill shows the stored tables at once. Counts arrive later through the channel
        // callback.
        updateOrderTables();

        int widthDp = getResources().getConfiguration().screenWidthDp;
        int heightDp = getResources().getConfiguration().screenHeightDp;
        DisplayMetrics dp = getResources().getDisplayMetrics();
        float density = dp.density;

        System.out.println("DP HEIGHT: " + heightDp);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, dp);
        // The recycler gets the full screen width and the screen height minus 192 dp. Example: a
        // 1280×800 dp screen at density 1.5 gives 1920 px by 912 px, since 608 dp × 1.5 = 912.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp - 192, dp);

        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.width = width;
        params.height = height;
        mRecyclerView.setLayoutParams(params);

        ImmersiveDialog dialog = new ImmersiveDialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setView(rootView);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touching the decor hides the keyboard and clears focus. Returning false lets the touch
        // continue to the views.
        dialog.getWindow().getDecorView().setOnTouchListener((view, motionEvent) -> hideKeyboardOnDecorTouch(dialog, view, motionEvent));
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        return dialog;
    }

    /**
     * Opens the open-order list on top of this dialog and gives it both this fragment and
     * RacunFragment. The tag is a string resource.
     */
    void showOpenOrdersDialog() {
        OdprtiRacuniFragment odprtiRacuniFragment = new OdprtiRacuniFragment();
        odprtiRacuniFragment.setShowsDialog(true);
        odprtiRacuniFragment.setCancelable(false);
        odprtiRacuniFragment.setRacunFragment(racunFragment);
        odprtiRacuniFragment.setOrderTablesFragment(OrderTablesFragment.this);
        odprtiRacuniFragment.show(OrderTablesFragment.this.getFragmentManager(), getString(R.string.odprti_racuni));
    }

    /**
     * A table is only required when the current order has items, and those items are saved under
     * it first. Example: with items and code "5", the order is saved under "5" and a new order is
     * shown. An empty order skips the check and goes straight to prikaziNovRacun.
     */
    void startNewOrder() {
        String locationCode = DaoHelper.getEditTextValue(orderTableLableEdit);
        if (racunFragment.imaPostavkeNaRacunu()) { // imamo košarico
            if (locationCode == null) {
                ToastUtil.showCenterToastWithBeep(OrderTablesFragment.this.getContext(), getString(R.string.prosimo_izberite_mizo));
                return;
            }

            racunFragment.updateOrderWorkingTable(locationCode);
            racunFragment.shraniNarocilo(locationCode, false, false);
        }

        prikaziNovRacun();
    }

    void hideKeyboard() {
        dummyView.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
    }

    /**
     * The touch is never consumed. The method only hides the keyboard of whichever view holds
     * focus.
     */
    boolean hideKeyboardOnDecorTouch(ImmersiveDialog dialog, View view, MotionEvent motionEvent) {
        View currentFocus = dialog.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
        return false;
    }

    // Placeholder list whose size equals the number of open orders
    private List<Integer> createIntList(int val) {
        // Example: 3 gives [0, 1, 2]. The adapter reads only the list's size and whether it is
        // empty, and 0 gives an empty list, so no badge appears. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException.
        List<Integer> list = new ArrayList<>(val);
        for (int i = 0; i < val; i++) {
            list.add(i);
        }

        return list;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateOrderTables() {
        tables.clear();

        // The injected RacunBO must be a RacunBOImpl, otherwise this cast throws
        // ClassCastException.
        List<OrderTable> newTables = ((RacunBOImpl) racunBO).findAllOrderTables();
        Set<String> tableLabels = new HashSet<>(newTables.size());

        for (OrderTable orderTable : newTables) {
            tableLabels.add(orderTable.getLocationCode());
        }

        for (OrderTable orderTable : newTables) {
            OrderTableVO newOrderTableVO = new OrderTableVO();
            newOrderTableVO.setOrderTable(orderTable);

            tables.add(newOrderTableVO);
        }

        tablesAdapter.notifyDataSetChanged();

        // The reply must be a JSON string that maps location codes to counts. Example:
        // {"5":2,"T9":1} gives local table "5" a two-item list. "T9" has no local table, so a new
        // tile with one open order is appended.
        BlagajnaPos.flutterEngineChannel.invokeMethod("countByOpenTables", null, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                System.out.println("countByOpenTables: " + o);

                if (o != null) {
                    TypeReference<HashMap<String,Integer>> typeRef
                            = new TypeReference<HashMap<String,Integer>>() {};
                    try {
                        HashMap<String,Integer> map = BlagajnaPos.getObjectMapper().readValue((String) o, typeRef);

                        for (Map.Entry<String, Integer> entry : map.entrySet()) {
                            Iterator<OrderTableVO> it = tables.iterator();
                            boolean h = false;
                            // Every tile whose code equals the key gets the count, so duplicate
                            // codes all show it.
                            while (it.hasNext()) {
                                OrderTableVO rr = it.next();
                                // The key is on the left, so tables with a null code are simply
                                // skipped.
                                if (entry.getKey().equals(rr.getOrderTable().getLocationCode())) {
                                    rr.setOdprtaRacunNarocila(createIntList(entry.getValue()));
                                    h = true;
                                }
                            }

                            // A location only the Flutter side knows gets a new OrderTable holding
                            // just its code.
                            if (!h) {
                                OrderTable ot = new OrderTable();
                                ot.setLocationCode(entry.getKey());
                                OrderTableVO newOrderTableVO = new OrderTableVO();
                                newOrderTableVO.setOrderTable(ot);
                                newOrderTableVO.setOdprtaRacunNarocila(createIntList(entry.getValue()));

                                tables.add(newOrderTableVO);
                            }
                        }

                        tablesAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(String s, String s1, Object o) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    public String getOrderTableLabel() {
        return orderTableLabel;
    }

    public void setOrderTableLabel(String orderTableLabel) {
        this.orderTableLabel = orderTableLabel;
    }

    /**
     * Called by the adapter when a tile is clicked. The stored label drives tile highlighting. The
     * keyboard is hidden from both views and fullscreen is restored, so the dialog must already
     * exist.
     */
    public void setOrderTableLabelEdit(String orderTableLabel) {
        this.orderTableLabel = orderTableLabel;
        orderTableLableEdit.setText(orderTableLabel);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        orderTableLableEdit.clearFocus();
        imm.hideSoftInputFromWindow(orderTableLableEdit.getWindowToken(), 0);

        dummyView.requestFocus();
        imm.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);

        forceFullscreen();
    }

    /**
     * Reads the field rather than orderTableLabel, so a code typed by hand also counts. This only
     * sets the working table and marks the order dirty. It does not save.
     */
    public void chooseTable() {
        String orderTableLabel = DaoHelper.getEditTextValue(orderTableLableEdit);

        if (orderTableLabel == null) {
            ToastUtil.showCenterToastWithBeep(OrderTablesFragment.this.getContext(), "Izberite mizo");
            return;
        }

        racunFragment.updateOrderWorkingTable(orderTableLabel);
        racunFragment.setOrderDirty();
        dismiss();
    }

    /**
     * Same check as chooseTable, but the order is saved under the code instead of only being
     * marked dirty.
     */
    public void shraniOdprtoNarocilo() {
        String orderTableLabel = DaoHelper.getEditTextValue(orderTableLableEdit);

        if (orderTableLabel == null) {
            ToastUtil.showCenterToastWithBeep(OrderTablesFragment.this.getContext(), "Izberite mizo");
            return;
        }

        racunFragment.updateOrderWorkingTable(orderTableLabel);
        racunFragment.shraniNarocilo(orderTableLabel, false, false);
        dismiss();
    }

    public boolean imaPostavkeNaRacunu() {
        return racunFragment.imaPostavkeNaRacunu();
    }

    /**
     * The working table is cleared before the order is cleared, and the dialog closes last.
     */
    public void prikaziNovRacun() {
        racunFragment.updateOrderWorkingTable(null);
        racunFragment.pocistiRacun();
        dismiss();
    }

    /**
     * This dialog is dismissed before RacunFragment shows the chosen open order.
     */
    public void prikaziOdprtiRacun(RacunVO racunVO) {
        dismiss();
        racunFragment.prikaziOdprtiRacun(racunVO);
    }

    /**
     * Both dismissal and cancellation clear RacunFragment's dialog reference.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        racunFragment.clearOdprtiRacuniDialogFragment();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        racunFragment.clearOdprtiRacuniDialogFragment();
    }

    public void setRacunFragment(RacunFragment racunFragment) {
        this.racunFragment = racunFragment;
    }
}
