package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.joanzapata.iconify.widget.IconTextView;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.ServerOrder;
import si.zennonex.blagajna.service.bo.IdentBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.json.JsonUtils;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import si.zennonex.blagajna.ext.ZalogaTransferVO;
import si.zennonex.blagajna.ext.ZalogaVO;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.service.bo.IdentBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class OdprtiRacuniFragment extends DialogFragment {

    /**
     * The callback fires once with false at the first failure, or once with true after the last
     * order has been merged. It does not fire for an empty list, and it does not fire when the
     * channel answers notImplemented.
     */
    public interface ICombineRemoteOrders {
        void combineOrdersCompleted(boolean result);
    }

    /**
     * These static helpers forward to private instance members. The lambdas in this class call
     * them, and UnlockCountDownTimer in the same package uses the counter and forceGetOrder
     * helpers.
     */
    public static void dismissDialog(OdprtiRacuniFragment __x, View v) {
        __x.dismissDialogBody(v);
    }
    public static void printStockReport(OdprtiRacuniFragment __x, View v) {
        __x.printStockReportBody(v);
    }
    public static void dismissWithTables(OdprtiRacuniFragment __x, View v) {
        __x.dismissWithTablesBody(v);
    }
    public static void refreshAfterCombine(OdprtiRacuniFragment __x) {
        __x.refreshAfterCombineBody();
    }
    public static void refreshAfterCombineError(OdprtiRacuniFragment __x) {
        __x.refreshAfterCombineErrorBody();
    }
    public static boolean hideKeyboardOnTouch(OdprtiRacuniFragment __x, ImmersiveDialog d, View v, MotionEvent event) {
        return __x.hideKeyboardOnTouchBody(d, v, event);
    }
    /**
     * Needs no fragment because it only dismisses the dialog that was clicked.
     */
    public static void dismissOnNegative(DialogInterface d, int which) {
        dismissDialogInterface(d, which);
    }
    public static void confirmCombine(OdprtiRacuniFragment __x, View v) {
        __x.confirmCombineBody(v);
    }
    public static void clearRacuniList(OdprtiRacuniFragment __x) {
        __x.clearRacuniListBody();
    }
    public static void cancelCombine(OdprtiRacuniFragment __x, View v) {
        __x.cancelCombineBody(v);
    }
    public static void addNewRacun(OdprtiRacuniFragment __x, View v) {
        __x.addNewRacunBody(v);
    }
    /**
     * Used as the save callback after a combine; a false result triggers no refresh.
     */
    public static void postDelayedRefresh(OdprtiRacuniFragment __x, boolean delay) {
        __x.postDelayedRefreshBody(delay);
    }
    public static void refreshOnClick(OdprtiRacuniFragment __x, View v) {
        __x.refreshFromButton(v);
    }
    public static void unlockOnClick(OdprtiRacuniFragment __x, RacunVO racunVO, AlertDialog alertDialog, View v) {
        __x.unlockOnClickBody(racunVO, alertDialog, v);
    }
    public static void finishCombineOrders(OdprtiRacuniFragment __x, ArrayList<RacunVO> localOrderToCombine, ArrayList<RacunVO> remoteOrderToCombine, String lockedFrom, RacunVO combineVO, boolean result) {
        __x.finishCombineOrdersBody(localOrderToCombine, remoteOrderToCombine, lockedFrom, combineVO, result);
    }
    public static AtomicInteger getClickItemCounter(OdprtiRacuniFragment __x) {
        return __x.clickItemCounter;
    }
    /**
     * Calls _getOrder with forceUnlock set. Every reply path of _getOrder decrements
     * clickItemCounter once, so the caller has to increment it first, as
     * UnlockCountDownTimer.unlockOnClick does.
     */
    public static void forceGetOrder(OdprtiRacuniFragment __x, RacunVO racunVO) {
        __x._getOrder(racunVO, true);
    }
    public static OrderTablesFragment getOrderTablesFragment(OdprtiRacuniFragment __x) {
        return __x.orderTablesFragment;
    }
    public static RacunFragment getRacunFragment(OdprtiRacuniFragment __x) {
        return __x.racunFragment;
    }
    public static OdprtiRacuniAdapter getRacuniAdapter(OdprtiRacuniFragment __x) {
        return __x.racuniAdapter;
    }
    public static AtomicInteger getRemoteSearchCounter(OdprtiRacuniFragment __x) {
        return __x.remoteSearchCounter;
    }
    public static void chainCombineOrder(OdprtiRacuniFragment __x, List<RacunVO> localOrderToCombine, List<RacunVO> remoteOrderToCombine, RacunVO combineVO, List<RacunVO> restOfRacuni, ICombineRemoteOrders callback) {
        __x._getAndCombineOrder(localOrderToCombine, remoteOrderToCombine, combineVO, restOfRacuni, callback);
    }

    /**
     * These fields are package-visible so that the inject adapter can assign them. Several methods
     * cast racunBO to RacunBOImpl and identBO to IdentBOImpl, so the bound instances have to be
     * those types.
     */
    @Inject
    RacunBO racunBO;
    @Inject
    IdentBO identBO;
    @Inject
    public UporabnikBO uporabnikBO;

    /**
     * Busy flag for item selection: onGridItemSelected ignores taps while it is above zero. Each
     * finished or aborted selection, and each _getOrder reply, lowers it again. onCreateDialog
     * resets it to zero.
     */
    private final AtomicInteger clickItemCounter = new AtomicInteger(0);
    /**
     * Counts loads that have not finished. addOdprteRacune holds one count for its own synchronous
     * part and adds one for each network request. Example with several devices: 1, then 2
     * (server), then 3 (client), back to 2 when the method ends, and each reply lowers it; the
     * reply that reaches 0 hides the progress bar.
     */
    private final AtomicInteger remoteSearchCounter = new AtomicInteger(0);

    ProgressBar progressBar;
    View btnRefresh;

    private RacunFragment racunFragment;
    private OrderTablesFragment orderTablesFragment;

    View rootView = null;
    View btnCloseDialog = null;
    /**
     * The same list instance is handed to OdprtiRacuniAdapter. Clearing or adding here followed by
     * notifyDataSetChanged updates the display, and onGridItemSelected indexes this list by
     * adapter position.
     */
    final List<RacunVO> racuni = new ArrayList<>();
    private OdprtiRacuniAdapter racuniAdapter = null;
    IconTextView natisniOdprtoZalogoBtn;
    TextView orderServerInfoText;

    LinearLayout normalLayout = null;
    LinearLayout combineLayout = null;
    /**
     * Set in onCreate and used when sizing the list: in portrait, 132 dp are taken from the
     * height.
     */
    boolean isPortraitMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos)getActivity().getApplication()).inject(this);
        int orientation = getResources().getConfiguration().orientation;
        isPortraitMode = (Configuration.ORIENTATION_PORTRAIT == orientation);
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAlertDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A selection that never released the counter while a previous dialog was open would
        // otherwise keep every tap blocked.
        clickItemCounter.set(0);
        // Inflate the dialog layout
        rootView = getLayoutInflater().inflate(R.layout.dialog_odprti_racuni, null);
        natisniOdprtoZalogoBtn = rootView.findViewById(R.id.printStockStatusIconText);
        progressBar = rootView.findViewById(R.id.odprtiRacuniProgressBar);
        btnRefresh = rootView.findViewById(R.id.refreshButton);
        if (null != btnRefresh) {
            btnRefresh.setOnClickListener(view -> refreshFromButton(view));
        }
        orderServerInfoText = rootView.findViewById(R.id.orderServerInfoText);
        if (null != orderServerInfoText) {
            // Network loading happens only when several cash register devices are in use, so with
            // a single device the server status text has nothing to report.
            if (!AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
                orderServerInfoText.setVisibility(View.GONE);
            }
        }
        RecyclerView rvComments = rootView.findViewById(R.id.comments);
        racuniAdapter = new OdprtiRacuniAdapter(this, racuni);
        rvComments.setAdapter(racuniAdapter);

        if (null != natisniOdprtoZalogoBtn) {
            natisniOdprtoZalogoBtn.setOnClickListener(tv -> printStockReport(OdprtiRacuniFragment.this, tv));
        }

        btnCloseDialog = rootView.findViewById(R.id.closeDialog);
        // Unlike the other buttons, this view is used without a null check, so the layout has to
        // contain closeDialog.
        btnCloseDialog.setOnClickListener(v -> dismissDialog(OdprtiRacuniFragment.this, v));

        normalLayout = rootView.findViewById(R.id.linear_layout_orders);
        combineLayout = rootView.findViewById(R.id.linear_layout_orders_combine);

        Button btnCancel = rootView.findViewById(R.id.cancelCombine);
        if (null != btnCancel) {
            btnCancel.setOnClickListener(v -> cancelCombine(OdprtiRacuniFragment.this, v));
        }

        Button btnReal = rootView.findViewById(R.id.realizeCombine);
        if (null != btnReal) {
            btnReal.setOnClickListener(v -> confirmCombine(OdprtiRacuniFragment.this, v));
        }

        View btnAddNew = rootView.findViewById(R.id.addNew);
        if (null != btnAddNew) {
            btnAddNew.setOnClickListener(v -> addNewRacun(OdprtiRacuniFragment.this, v));
        }

        View btnCloseTables = rootView.findViewById(R.id.closeOrderTables);
        if (null != btnCloseTables) {
            btnCloseTables.setOnClickListener(v -> dismissWithTables(OdprtiRacuniFragment.this, v));
        }

        // The "search all" choice is stored per logged-in user by appending the user id to the
        // key; for user 7 the key is "odprtiRacuni_iskanje_vsi_7". When it is true, orders of all
        // users are listed.
        SharedPreferences pref = getContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
        boolean iskanjeVsi = pref.getBoolean("odprtiRacuni_iskanje_vsi_" + BlagajnaPos.prijavljenUporabnikId, false);

        ToggleButton btnSearchAll = rootView.findViewById(R.id.searchAllDevices);
        if (null != btnSearchAll) {
            btnSearchAll.setChecked(iskanjeVsi);
            // Toggling stores the new choice, reloads the list with the new scope, and lets
            // racunFragment update its count of open orders.
            btnSearchAll.setOnCheckedChangeListener((compoundButton, b) -> {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("odprtiRacuni_iskanje_vsi_" + BlagajnaPos.prijavljenUporabnikId, b);
                editor.apply();

                addOdprteRacune(50, b);

                if (null != racunFragment) {
                    racunFragment.posodobiSteviloOdprtihRacunov();
                }
            });
        }

        // Initial load of at most 50 local orders. It is skipped when racunFragment is not yet
        // set.
        addOdprteRacune(50, iskanjeVsi);

        // The list is sized from the configuration's dp values converted to pixels. Example:
        // density 2 and a portrait height of 800 dp give 800 − 132 = 668 dp, which is 1336 px.
        int screenWidthDp = getResources().getConfiguration().screenWidthDp;
        int screenHeightDp = getResources().getConfiguration().screenHeightDp;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int tmpHeight = screenHeightDp;
        if (isPortraitMode) {
            tmpHeight -= 132;
        }
        int widthPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidthDp, metrics);
        int heightPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tmpHeight, metrics);
        ViewGroup.LayoutParams layoutParams = rvComments.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = heightPixels;
        rvComments.setLayoutParams(layoutParams);

        // Not cancelable, so the back key and outside touches do not close the dialog; only the
        // close buttons and the actions that call dismiss do.
        ImmersiveDialog builder = new ImmersiveDialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.setView(rootView);
        builder.setCancelable(false);
        builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        android.view.View view = (builder.getWindow().getDecorView());
        {
            // Touching the window background hides the soft keyboard.
            view.setOnTouchListener((v, event) -> OdprtiRacuniFragment.hideKeyboardOnTouch(OdprtiRacuniFragment.this, builder, v, event));
        }

        return builder;
    }

    private static void dismissDialogInterface(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void dismissDialogBody(View v) {
        getDialog().dismiss();
    }

    private void printStockReportBody(View view) {
        onNatisniPorocilo();
    }

    /**
     * Also closes the tables fragment so that both screens go away together.
     */
    private void dismissWithTablesBody(View view) {
        if (null != orderTablesFragment) {
            orderTablesFragment.dismiss();
        }
        OdprtiRacuniFragment.this.dismiss();
    }

    public void setOrderTablesFragment(OrderTablesFragment orderTablesFragment) {
        this.orderTablesFragment = orderTablesFragment;
    }

    /**
     * Any exception from the reload is dropped, for example when the delayed call runs after the
     * fragment has lost its context and getContext() is null. refreshAfterCombineErrorBody below
     * behaves the same way.
     */
    private void refreshAfterCombineBody() {
        try {
            refreshOdprteRacune();
        } catch (Exception e) {

        }
    }

    private void refreshAfterCombineErrorBody() {
        try {
            refreshOdprteRacune();
        } catch (Exception e) {

        }
    }

    /**
     * Hides the keyboard and clears focus only when some view in the dialog has focus. Returning
     * false leaves the touch unconsumed, so it still reaches the views.
     */
    private boolean hideKeyboardOnTouchBody(ImmersiveDialog d, View v, MotionEvent event) {
        View view = d.getCurrentFocus();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
        return false;
    }

    private void confirmCombineBody(View view) {
        shraniZdruzevanje();
    }

    private void clearRacuniListBody() {
        try {
            racuni.clear();
            racuniAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    private void cancelCombineBody(View view) {
        opustiZdruzevanje();
    }

    private void opustiZdruzevanje() {
        racuniAdapter.cancelOrderCombining();
    }

    private void shraniZdruzevanje() {
        racuniAdapter.combineSelectedOrders();
    }

    /**
     * With a tables fragment, a new order is shown there. Otherwise a working order that already
     * has items has to carry a table label: without a label, a toast is shown and the dialog stays
     * open; with one, the order is saved under that label before racunFragment is cleared.
     */
    private void addNewRacunBody(View v) {
        if (null != orderTablesFragment) {
            orderTablesFragment.prikaziNovRacun();
        } else if (null != racunFragment) {
            if (racunFragment.imaPostavkeNaRacunu()) {
                if (null == racunFragment.getWorkingOrderTableLabel()) {
                    ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.no_order_label_on_save));
                    return;
                }
                racunFragment.updateOrderWorkingTable(racunFragment.getWorkingOrderTableLabel());
                racunFragment.shraniNarocilo(racunFragment.getWorkingOrderTableLabel(), false, false);
            }
            racunFragment.pocistiRacun();
        }
        OdprtiRacuniFragment.this.dismiss();
    }

    /**
     * Runs only when the save reported success. The refresh is posted 1 ms later on the Handler of
     * the calling thread's looper rather than run inline.
     */
    private void postDelayedRefreshBody(boolean delay) {
        if (delay) {
            new Handler().postDelayed(() -> refreshAfterCombineError(this), 1);
        }
    }

    private void refreshFromButton(View v) {
        refreshOdprteRacune();
    }

    /**
     * For a local order, the state in the database is set to "open", and the adapter entry is
     * updated only when a row actually changed. A remote order is fetched again with forceUnlock;
     * the counter is raised first because the reply of _getOrder lowers it.
     */
    private void unlockOnClickBody(RacunVO selectedRacunVO, AlertDialog dialog, View viewclick) {
        if (!selectedRacunVO.isRemoteOrder()) {
            boolean changed = ((RacunBOImpl) racunBO).updateOrderSetState(selectedRacunVO.getRacun().getOrderNumber(), "open");
            if (changed) {
                changeServerOrderState(selectedRacunVO.getRacun().getOrderNumber(), "open", null, null, null, null);
            }
        } else {
            clickItemCounter.incrementAndGet();
            _getOrder(selectedRacunVO, true);
        }
        dialog.dismiss();
    }
    
    /**
     * A null order number is ignored; otherwise the adapter updates the matching list entry.
     */
    public void changeServerOrderState(String orderNumber, String orderState, String lockedFrom, BigDecimal value, java.util.Date lockedAt, String userKre) {
        System.out.println("-->> changeServerOrderState orderNumber: " + orderNumber);
        if (null == orderNumber) {
            return;
        }
        racuniAdapter.changeServerOrderState(orderNumber, orderState, lockedFrom, value, lockedAt, userKre);
    }

    /**
     * Combining needs at least two orders. lockedFrom is built from the cashier, the
     * order_state_overlay_on_device text padded with one space on each side, and the register
     * name. The same string is later sent with every unlock or remove request, so other devices
     * can match it.
     */
    public void combineSelectedOrders(List<RacunVO> selectedOrdersToCombine) {
        if (null == selectedOrdersToCombine || selectedOrdersToCombine.size() < 2) {
            return;
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }
        final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
        String lockedFrom = BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName();

        RacunVO combineVO = new RacunVO();
        List<RacunVO> localOrderToCombine = new ArrayList<>();
        List<RacunVO> remoteOrderToCombine = new ArrayList<>();

        // The fresh lists record which orders were locked locally or remotely as the chain
        // advances, so that a failure can release exactly those.
        _getAndCombineOrder(localOrderToCombine, remoteOrderToCombine, combineVO, selectedOrdersToCombine, result -> finishCombineOrdersBody(localOrderToCombine, remoteOrderToCombine, lockedFrom, combineVO, result));
    }
    
    /**
     * Runs after the combine chain finishes, whether it succeeded or failed.
     */
    private void finishCombineOrdersBody(List<RacunVO> localOrderToCombine, List<RacunVO> remoteOrderToCombine, String lockedFrom, RacunVO combineVO, boolean result) {
        // A failed chain releases every lock acquired so far, local ones in the database and
        // remote ones through "requestUnlockOrder" with the same lockedFrom. This branch then
        // falls through to the common tail below, so combine mode is left and the list is
        // reloaded.
        if (!result) {
            // something went wrong
            // unlock local orders
            for (RacunVO racunVO : localOrderToCombine) {
                BlagajnaPos.unlockLocalOrder((RacunBOImpl) racunBO, racunVO.getRacun().getOrderNumber(), getContext().getPackageName());
            }
            // unlock remote orders
            for (RacunVO racunVO : remoteOrderToCombine) {
                Map arguments = new HashMap();
                arguments.put("orderNumber", racunVO.getRacun().getOrderNumber());
                arguments.put("orderHost", racunVO.getOrderHost());
                arguments.put("lockedFrom", lockedFrom);

                BlagajnaPos.flutterEngineChannel.invokeMethod("requestUnlockOrder", arguments);
            }
            // show Toast with error text
            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.order_combine_fail));
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
            }
            racuniAdapter.cancelOrderCombining();
        } else {
            // RacunFragment.preracunavanje is applied to the merged order before it is stored.
            RacunFragment.preracunavanje(combineVO);

            String shraniRacunError = null;
            try {
                // The id is cleared and orderHost set to null, so the merged order is stored as a
                // new local order in state "open", stamped with this device's lock text and the
                // current time.
                combineVO.getRacun().setId(null);
                combineVO.getRacun().setFunkcijaRacuna("open");
                combineVO.getRacun().setLockedFrom(lockedFrom);
                combineVO.getRacun().setLockedAt(new Timestamp((new java.util.Date()).getTime()));
                combineVO.setOrderHost(null);

                shraniRacunError = racunBO.shraniRacun(combineVO, RacunTipShranjevanjaE.SAMO_SHRANI, false, BlagajnaPos.prijavljenUporabnikId);
            } catch (Exception e) {
                shraniRacunError = e.getMessage();
                Log.e("odprtaNarocila", e.getMessage(), e);
                SsoZennonexLoginBuilder.sendException(e, null, false, true);
            }

            // A save error or a missing id means failure: a partly saved row is deleted, all locks
            // are released, combine mode is left, and the method returns before the common
            // refresh.
            if (null != shraniRacunError || combineVO.getRacun().getId() == null) {
                // something went wrong
                if (combineVO.getRacun().getId() != null) {
                    racunBO.izbrisiRacun(combineVO.getRacun().getId());
                }
                // unlock local orders
                for (RacunVO racunVO : localOrderToCombine) {
                    BlagajnaPos.unlockLocalOrder((RacunBOImpl) racunBO, racunVO.getRacun().getOrderNumber(), getContext().getPackageName());
                }
                // unlock remote orders
                for (RacunVO racunVO : remoteOrderToCombine) {
                    Map arguments = new HashMap();
                    arguments.put("orderNumber", racunVO.getRacun().getOrderNumber());
                    arguments.put("orderHost", racunVO.getOrderHost());
                    arguments.put("lockedFrom", lockedFrom);

                    BlagajnaPos.flutterEngineChannel.invokeMethod("requestUnlockOrder", arguments);
                }
                // show Toast with error text
                ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.order_combine_fail));
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                }
                racuniAdapter.cancelOrderCombining();
                return;
            }

            // combine successful

            // delete local orders
            for (RacunVO racunVO : localOrderToCombine) {
                if (combineVO != racunVO) {
                    racunBO.izbrisiRacun(racunVO.getRacun().getId());
                }
            }
            // delete remote orders
            for (RacunVO racunVO : remoteOrderToCombine) {
                Map arguments = new HashMap();
                arguments.put("orderNumber", racunVO.getRacun().getOrderNumber());
                arguments.put("orderHost", racunVO.getOrderHost());
                arguments.put("lockedFrom", lockedFrom);
                arguments.put("skipMyNotofication", Boolean.TRUE);
                // remove remote order from list of available orders
                BlagajnaPos.flutterEngineChannel.invokeMethod("requestRemoveOrder", arguments);
            }
            // save the combined order
            RacunActivity.shraniNarocilo(racunBO, combineVO, combineVO.getRacun().getOrderTable(), BlagajnaPos.prijavljenUporabnikId, false, saved -> postDelayedRefresh(OdprtiRacuniFragment.this, saved));
        }

        // Common tail: the 1 ms clear is posted ahead of the 10 ms reload, so the list is emptied
        // before it is filled again.
        if (null != progressBar) {
            progressBar.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
        }
        racuniAdapter.cancelOrderCombining();
        new Handler().postDelayed(() -> clearRacuniList(OdprtiRacuniFragment.this), 1);
        new Handler().postDelayed(() -> refreshAfterCombine(OdprtiRacuniFragment.this), 10);
    }

    /**
     * Processes the head of restOfRacuni and recurses on subList(1, size), which is a view of the
     * caller's list. The remote branch continues inside the channel reply, so the chain is
     * asynchronous. Example with [A local, B remote, C local]: A is locked and becomes the base of
     * combineVO, B's items are appended when its reply arrives, then C's items are appended, and
     * because C is the only order left the callback receives true.
     */
    private void _getAndCombineOrder(List<RacunVO> localOrderToCombine, List<RacunVO> remoteOrderToCombine, RacunVO combineVO, List<RacunVO> restOfRacuni, ICombineRemoteOrders callback) {
        if (restOfRacuni.isEmpty()) {
            return;
        }
        RacunVO selectedRacunVO = restOfRacuni.get(0);
        // A remote order is requested without forceUnlock, so an order locked elsewhere makes the
        // request fail, and that failure ends the combine.
        if (selectedRacunVO.isRemoteOrder()) {
            selectedRacunVO.getRacun().getOrderNumber();
            Map arguments = new HashMap();
            arguments.put("orderNumber", selectedRacunVO.getRacun().getOrderNumber());
            arguments.put("orderHost", selectedRacunVO.getOrderHost());
            final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
            arguments.put("lockedFrom", BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
            arguments.put("forceUnlock", false);

            BlagajnaPos.flutterEngineChannel.invokeMethod("requestOrder", arguments, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    if (result instanceof String) {
                        RestResponse tmp = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), (String) result, ServerOrder.class);
                        if (RestResponse.STATUS_SUCCESS.equals(tmp.getStatus())) {
                            // The order is recorded before its items are checked, so that any
                            // later failure also sends it an unlock request.
                            remoteOrderToCombine.add(selectedRacunVO);
                            RacunVO racunVO = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), ((ServerOrder) tmp.getData()).getJsonData(), RacunVO.class);
                            // Items are matched to local idents by their description. One
                            // unmatched item fails the whole combine, because an item without a
                            // local ident id cannot be stored.
                            for (PostavkaRacunaXO postavkaRacunaXO : racunVO.getPostavkeRacuna()) {
                                Ident ident = ((IdentBOImpl) identBO).findByName(postavkaRacunaXO.getIdentOpis());
                                if (ident == null) {
                                    callback.combineOrdersCompleted(false);
                                    return;
                                }
                                postavkaRacunaXO.setFkIdentId(ident.getId());
                            }
                            String shraniRacunError = null;
                            try {
                                racunVO.getRacun().setId(null);
                                racunVO.getRacun().setFunkcijaRacuna("locked");
                                final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
                                racunVO.getRacun().setLockedFrom(BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
                                racunVO.getRacun().setLockedAt(new Timestamp((new java.util.Date()).getTime()));

                                shraniRacunError = racunBO.shraniRacun(racunVO, RacunTipShranjevanjaE.SAMO_SHRANI, false, BlagajnaPos.prijavljenUporabnikId);
                            } catch (Exception e) {
                                shraniRacunError = e.getMessage();
                                Log.e("odprtaNarocila", e.getMessage(), e);
                                SsoZennonexLoginBuilder.sendException(e, null, false, true);
                            }
                            if (null != racunVO.getRacun().getId()) {
                                racunBO.izbrisiRacun(racunVO.getRacun().getId());
                            }
                            // The chain continues only when shraniRacun returned no error and the
                            // order received an id.
                            if (null != shraniRacunError || racunVO.getRacun().getId() == null) {
                                callback.combineOrdersCompleted(false);
                            } else {
                                // combine order into combineVO
                                if (combineVO.getRacun() == null) {
                                    combineVO.setRacun(racunVO.getRacun());
                                    combineVO.setPostavkeRacuna(racunVO.getPostavkeRacuna());
                                    combineVO.setNarocnik(racunVO.getNarocnik());
                                } else {
                                    combineVO.getPostavkeRacuna().addAll(racunVO.getPostavkeRacuna());
                                }
                                if (restOfRacuni.size() == 1) {
                                    callback.combineOrdersCompleted(true);
                                } else {
                                    _getAndCombineOrder(localOrderToCombine, remoteOrderToCombine, combineVO, restOfRacuni.subList(1, restOfRacuni.size()), callback);
                                }
                            }
                        } else {
                            // error
                            callback.combineOrdersCompleted(false);
                        }
                    } else {
                        // error
                        callback.combineOrdersCompleted(false);
                    }
                }

                @Override
                public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    callback.combineOrdersCompleted(false);
                }

                @Override
                public void notImplemented() {

                }
            });

        } else {
            // lock the local order
            String orderNumber = selectedRacunVO.getRacun().getOrderNumber();
            // The local id is looked up by order number; a missing order fails the combine.
            Integer id = ((RacunBOImpl) racunBO).getRacunIdOrderByOrderNumber(orderNumber);
            if (id == null) {
                callback.combineOrdersCompleted(false);
                return;
            }
            final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
            boolean locked = ((RacunBOImpl) racunBO).lockOrderByOrderNumber(orderNumber, BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
            // The order is added to localOrderToCombine only after its lock succeeds, so a failure
            // releases only orders this device actually locked. That includes this order when
            // findRacunVO returns null.
            if (locked) {
                // do the work
                localOrderToCombine.add(selectedRacunVO);
                RacunVO racunVO = racunBO.findRacunVO(id);
                if (racunVO == null) {
                    callback.combineOrdersCompleted(false);
                    return;
                }

                // Other devices are told that this order is now "locked" with this device's lock
                // text.
                if (AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
                    Map arguments = new HashMap();
                    arguments.put("orderNumber", orderNumber);
                    arguments.put("lockedFrom", BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
                    arguments.put("orderState", "locked");
    
                    BlagajnaPos.flutterEngineChannel.invokeMethod("notifyOrderStatusChange", arguments);
                }
                // combine order into combineVO
                if (combineVO.getRacun() == null) {
                    combineVO.setRacun(racunVO.getRacun());
                    combineVO.setPostavkeRacuna(racunVO.getPostavkeRacuna());
                    combineVO.setNarocnik(racunVO.getNarocnik());
                } else {
                    combineVO.getPostavkeRacuna().addAll(racunVO.getPostavkeRacuna());
                }
                if (restOfRacuni.size() == 1) {
                    callback.combineOrdersCompleted(true);
                } else {
                    _getAndCombineOrder(localOrderToCombine, remoteOrderToCombine, combineVO, restOfRacuni.subList(1, restOfRacuni.size()), callback);
                }
            } else {
                // error
                callback.combineOrdersCompleted(false);
            }
        }
    }

    public void setRacunFragment(RacunFragment racunFragment) {
        this.racunFragment = racunFragment;
    }

    /**
     * Restores the tables fragment to full screen and lets racunFragment drop its reference to
     * this dialog.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != orderTablesFragment) {
            orderTablesFragment.forceFullscreen();
        }
        if (null != racunFragment) {
            racunFragment.clearOdprtiRacuniDialogFragment();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (null != racunFragment) {
            racunFragment.clearOdprtiRacuniDialogFragment();
        }
    }

    /**
     * Only one selection is handled at a time; taps that arrive while the counter is above zero
     * are ignored.
     */
    public void onGridItemSelected(int position) {
        if (clickItemCounter.get() > 0) {
            return;
        }
        clickItemCounter.incrementAndGet();
        RacunVO selectedRacunVO = racuni.get(position);
        // check if remote or local
        // check if order is locked
        if (AppBO.multipleCashRegisterDevicesInUse(racunBO) && selectedRacunVO.isRemoteOrder()) {
            // no check for locked order state
        } else if (null != selectedRacunVO.getRacun() && null != selectedRacunVO.getRacun().getOrderNumber()) {
            // A local order's state is read from the database by order number. "locked" opens the
            // unlock dialog at once, with no countdown and no lockedFrom text; "closed" and a
            // missing id only show a toast. Every such exit releases the counter.
            String funkcijaRacuna = ((RacunBOImpl) racunBO).getRacunFunkcijaRacunaByOrderNumber(selectedRacunVO.getRacun().getOrderNumber());
            if ("locked".equals(funkcijaRacuna)) {
                showUnlockDialog(selectedRacunVO, 0, null);
                clickItemCounter.decrementAndGet();
                return;
            }
            if ("closed".equals(funkcijaRacuna)) {
                ToastUtil.showCenterToastWithBeep(BlagajnaPos.getAppContext(), getString(R.string.order_info_listener_order_state) + funkcijaRacuna);
                clickItemCounter.decrementAndGet();
                return;
            }
            Integer id = ((RacunBOImpl) racunBO).getRacunIdOrderByOrderNumber(selectedRacunVO.getRacun().getOrderNumber());
            if (id == null) {
                ToastUtil.showCenterToastWithBeep(BlagajnaPos.getAppContext(), getString(R.string.order_info_listener_order_missing));
                clickItemCounter.decrementAndGet();
                return;
            }
        }
        // Before the chosen order is shown, a working order that has items is saved under its
        // table label. Without a label, the switch is refused.
        String selectedOrderNumber = racunFragment.getWorkingOrderTableLabel();
        if (racunFragment.imaPostavkeNaRacunu()) {
            if (null == selectedOrderNumber) {
                ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.no_order_label_on_save));
                clickItemCounter.decrementAndGet();
                return;
            }
            racunFragment.updateOrderWorkingTable(selectedOrderNumber);
            racunFragment.shraniNarocilo(selectedOrderNumber, false, true);
        }
        // For a remote order the counter stays raised until the reply of _getOrder lowers it. A
        // local order is shown at once and the counter is released here.
        if (AppBO.multipleCashRegisterDevicesInUse(racunBO) && selectedRacunVO.isRemoteOrder()) {
            _getOrder(selectedRacunVO, false);
        } else {
            OdprtiRacuniFragment.this.dismiss();
            if (null != orderTablesFragment) {
                orderTablesFragment.prikaziOdprtiRacun(racuni.get(position));
            } else {
                racunFragment.prikaziOdprtiRacun(racuni.get(position));
            }
            clickItemCounter.decrementAndGet();
        }
    }
    
    /**
     * The same arguments map is reused for the follow-up "requestUnlockOrder" and
     * "requestRemoveOrder" calls, so they carry the same orderNumber, orderHost and lockedFrom as
     * the request.
     */
    private void _getOrder(RacunVO selectedRacunVO, boolean forceUnlock) {
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }
        Map arguments = new HashMap();
        arguments.put("orderNumber", selectedRacunVO.getRacun().getOrderNumber());
        arguments.put("orderHost", selectedRacunVO.getOrderHost());
        final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
        arguments.put("lockedFrom", BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
        arguments.put("forceUnlock", forceUnlock);

        BlagajnaPos.flutterEngineChannel.invokeMethod("requestOrder", arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                }
                if (result instanceof String) {
                    RestResponse tmp = JsonStatics.fromJsonToRestResponse(BlagajnaPos.getObjectMapper(), (String) result, ServerOrder.class);
                    if (RestResponse.STATUS_SUCCESS.equals(tmp.getStatus())) {
                        RacunVO racunVO = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), ((ServerOrder) tmp.getData()).getJsonData(), RacunVO.class);
                        // Each item gets its local ident id by description. If one description has
                        // no local ident, the remote lock is handed back and the order is not
                        // opened.
                        for (PostavkaRacunaXO postavkaRacunaXO : racunVO.getPostavkeRacuna()) {
                            String identOpis = postavkaRacunaXO.getIdentOpis();
                            Ident ident = ((IdentBOImpl) identBO).findByName(identOpis);
                            if (ident == null) {
                                BlagajnaPos.flutterEngineChannel.invokeMethod("requestUnlockOrder", arguments);
                                String error = "Ident name=[" + postavkaRacunaXO.getIdentOpis() + "] doesn't exists. ID = " + postavkaRacunaXO.getFkIdentId();
                                Log.e("_", error);
                                ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.order_info_listener_missing_items) + "\n" + error);
                                if (null != progressBar) {
                                    progressBar.setVisibility(View.GONE);
                                    btnRefresh.setVisibility(View.VISIBLE);
                                }
                                clickItemCounter.decrementAndGet();
                                return;
                            }
                            postavkaRacunaXO.setFkIdentId(ident.getId());
                        }

                        String shraniRacunError = null;
                        try {
                            // The remote id is cleared before saving, and the copy is saved in
                            // state "locked" with this device's lock text.
                            racunVO.getRacun().setId(null);
                            racunVO.getRacun().setFunkcijaRacuna("locked");
                            final String ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE = " " + ScriptEngineVelocity.getStringByName("order_state_overlay_on_device") + " ";
                            racunVO.getRacun().setLockedFrom(BlagajnaPos.getBlagajnik(true) + ORDER_STATE_OVERLAY_ON_ALLOWED_DEVICE + BlagajnaPos.cashRegisterName());
                            // The lock time is taken from the current time.
                            racunVO.getRacun().setLockedAt(new Timestamp((new java.util.Date()).getTime()));

                            shraniRacunError = racunBO.shraniRacun(racunVO, RacunTipShranjevanjaE.SAMO_SHRANI, false, BlagajnaPos.prijavljenUporabnikId);
                        } catch (Exception e) {
                            shraniRacunError = e.getMessage();
                            Log.e("odprtaNarocila", e.getMessage(), e);
                            SsoZennonexLoginBuilder.sendException(e, null, false, true);
                        }
                        // When the save fails, the remote lock is returned and the error text is
                        // shown.
                        if (null != shraniRacunError || racunVO.getRacun().getId() == null) {
                            // give back lock on error
                            BlagajnaPos.flutterEngineChannel.invokeMethod("requestUnlockOrder", arguments);
                            ToastUtil.showCenterToastWithBeep(getContext(), getString(R.string.order_info_listener_missing_items) + "\n" + shraniRacunError);
                            if (null != progressBar) {
                                progressBar.setVisibility(View.GONE);
                                btnRefresh.setVisibility(View.VISIBLE);
                            }
                            clickItemCounter.decrementAndGet();
                            return;
                        }
                        // The order is shown on screen before it is removed from the network list.
                        OdprtiRacuniFragment.this.dismiss();
                        if (null != orderTablesFragment) {
                            orderTablesFragment.prikaziOdprtiRacun(racunVO);
                        } else {
                            racunFragment.prikaziOdprtiRacun(racunVO);
                        }
                        // remove remote order from list of available orders
                        BlagajnaPos.flutterEngineChannel.invokeMethod("requestRemoveOrder", arguments);
                    } else {
                        ServerOrder serverOrder = (ServerOrder) tmp.getData();
                        // An order locked elsewhere opens the unlock dialog. The countdown is 20
                        // seconds minus the age of the lock: locked 7.4 s ago gives 7400 / 1000 =
                        // 7 and a countdown of 13 s; locked 30 s ago gives −10, so unlock is
                        // allowed at once; a lock time 5 s in the future gives 25, which is capped
                        // to 20.
                        if (serverOrder != null && "locked".equals(serverOrder.getOrderStatus())) {
                            if (serverOrder.getLockedAt() != null) {
                                int secondsLeft = 20 - (int) ((System.currentTimeMillis() - serverOrder.getLockedAt().getTime()) / 1000L);
                                if (secondsLeft > 20) {
                                    secondsLeft = 20;
                                }
                                showUnlockDialog(selectedRacunVO, secondsLeft, serverOrder.getLockedFrom());
                            } else {
                                showUnlockDialog(selectedRacunVO, 0, null);
                            }
                        } else {
                            ToastUtil.showCenterToastWithBeep(BlagajnaPos.getAppContext(), tmp.getErrorKey());
                        }
                    }
                }
                // Runs on every success reply that did not return early, including a non-String
                // result and a failed status.
                clickItemCounter.decrementAndGet();
            }

            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                System.out.println("requestOrder error: " + errorCode);
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                }
                clickItemCounter.decrementAndGet();
            }

            @Override
            public void notImplemented() {
                clickItemCounter.decrementAndGet();
            }
        });
    }

    /**
     * The positive button is created with a null listener and rewired in onShowListener. Setting
     * the button's own click listener replaces the AlertDialog handler that would otherwise
     * dismiss the dialog on every click.
     */
    public void showUnlockDialog(RacunVO selectedRacunVO, int secondsLeft, String lockedFrom) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unlock_order, null);
        TextView tvCountdown = view.findViewById(R.id.text_view_unlock_seconds);
        TextView tvLockedFrom = view.findViewById(R.id.text_view_locked_from);
        if (null != lockedFrom) {
            tvLockedFrom.setText(lockedFrom);
        } else {
            tvLockedFrom.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setTitle(R.string.order_unlock_title)
            .setView(view)
            .setNegativeButton(R.string.no, (d, which) -> dismissOnNegative(d, which))
            .setPositiveButton(R.string.btn_forward, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(d -> {

            Button btnUnlock = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // With time left, the button stays disabled until UnlockCountDownTimer.onFinish
            // enables it and attaches the unlock action. With no time left, the action is attached
            // at once.
            if (secondsLeft > 0) {
                btnUnlock.setEnabled(false);
                new UnlockCountDownTimer(OdprtiRacuniFragment.this, secondsLeft * 1000L, 1000L, tvCountdown, btnUnlock, selectedRacunVO, dialog).start();
            } else {
                tvCountdown.setText("");
                btnUnlock.setOnClickListener(v -> OdprtiRacuniFragment.unlockOnClick(OdprtiRacuniFragment.this, selectedRacunVO, dialog, v));
            }

        });
        dialog.show();
    }

    /**
     * Shows either the normal action row or the combine row, never both.
     */
    public void setActionButtons(boolean combineMode) {
        if (combineMode) {
            if (null != normalLayout) {
                normalLayout.setVisibility(View.GONE);
            }
            if (null != combineLayout) {
                combineLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != normalLayout) {
                normalLayout.setVisibility(View.VISIBLE);
            }
            if (null != combineLayout) {
                combineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sums the item quantities per ident id across the first page of up to 100 open orders of all
     * users. Example: ident 5 with quantity 2 in one order and 3 in another gives one row with
     * quantity 5. The name and unit come from the first item seen for that ident.
     */
    public void onNatisniPorocilo() {
        // Map izdelek id -> ZalogaVO
        HashMap<Integer, ZalogaVO> stanja = new HashMap<>();

        // Iteriraj vse odprte račune
        DBPage<Racun> racuniDb = racunBO.findAllOdprteRacune(null, new DBPageRequest(0, 100));
        for (Racun racunDb : racuniDb) {
            RacunVO racunVO = ((RacunBOImpl) racunBO).findRacunVO(racunDb.getId());
            for (PostavkaRacuna postavka : racunVO.getPostavkeRacuna()) {
                ZalogaVO stanje = stanja.get(postavka.getFkIdentId());
                if (stanje == null) {
                    stanje = new ZalogaVO();
                    stanje.setNazivIdenta(postavka.getIdentOpis());
                    stanje.setEm(postavka.getEm());
                    stanje.setKolicina(0d);
                    stanja.put(postavka.getFkIdentId(), stanje);
                }
                stanje.setKolicina(postavka.getKolicina() + stanje.getKolicina());
            }
        }
        List<ZalogaVO> zaloga = new ArrayList<>(stanja.values());
        // Rows are printed in case-insensitive order of ident name.
        Collections.sort(zaloga, new Comparator<ZalogaVO>() {
            @Override
            public int compare(ZalogaVO c1, ZalogaVO c2) {
                return c1.getNazivIdenta().compareToIgnoreCase(c2.getNazivIdenta());
            }
        });
        ZalogaTransferVO zalogaVO = new ZalogaTransferVO();
        zalogaVO.setZaloga(zaloga);

        TiskanjeDokumentov tiskanje = new TiskanjeDokumentov();
        tiskanje.natisniOdprtoZalogo(new java.util.Date(), zalogaVO);
    }

    public void removeRacun(Integer rasunId) {
        racuniAdapter.removeRacun(rasunId);
    }

    /**
     * The order is reloaded from the database, so the adapter receives its stored state.
     */
    public void updateRacun(Integer rasunId, Integer mojBlagajnikId) {
        RacunVO racunVO = racunBO.findRacunVO(rasunId);
        racuniAdapter.updateRacun(racunVO, mojBlagajnikId);
    }

    /**
     * Reloads with the stored all-users choice and the default limit of 50.
     */
    public void refreshOdprteRacune() {
        SharedPreferences pref = getContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
        boolean iskanjeVsi = pref.getBoolean("odprtiRacuni_iskanje_vsi_" + BlagajnaPos.prijavljenUporabnikId, false);
        addOdprteRacune(50, iskanjeVsi);
    }

    /**
     * A load is skipped while racunFragment is missing or another load is still running.
     */
    private void addOdprteRacune(int limit, boolean iskanjeVsi) {
        if (null == racunFragment || remoteSearchCounter.get() > 0) {
            return;
        }
        remoteSearchCounter.incrementAndGet();
        racuni.clear();
        racuniAdapter.notifyDataSetChanged();
        if (null != orderServerInfoText) {
            orderServerInfoText.setText(R.string.fetching_local_orders);
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
        }
        // A null user id means no user filter, which lists orders of all users.
        DBPage<Racun> racuniDb = racunBO.findAllOdprteRacune(iskanjeVsi ? null : BlagajnaPos.prijavljenUporabnikId, new DBPageRequest(0, limit));
        if (racuniDb.getContent().size() > 0) {
            String selectedOrderNumber = StringUtils.normalize(racunFragment.getWorkingOrderTableLabel());
            for (Racun item: racuniDb.getContent()) {
                String orderNumber = item.getStevilkaRacuna();
                // At most two leading "@@" are removed: "@@@@A12" becomes "A12", while "@@@@@@X"
                // keeps "@@X".
                if (orderNumber.startsWith("@@")) {
                    orderNumber = orderNumber.substring(2);
                    if (orderNumber.startsWith("@@")) {
                        orderNumber = orderNumber.substring(2);
                    }
                }
                item.setStevilkaRacuna(orderNumber);
                // The order currently open in racunFragment is left out of the list when the
                // working table has a label. If the comparison throws, the stack trace is printed
                // and the order is listed anyway.
                if (null != selectedOrderNumber) {
                    try {
                        if (null != racunFragment.getRacunVO().getRacun().getOrderNumber() && racunFragment.getRacunVO().getRacun().getOrderNumber().equals(item.getOrderNumber())) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                RacunVO racunVO = new RacunVO();
                racunVO.setRacun(item);
                racuni.add(racunVO);
            }
        }
        racuniAdapter.notifyDataSetChanged();

        // With several devices, the "server" and "client" requests each hold one count, and their
        // replies hide the progress bar. With a single device the bar is hidden here.
        if (AppBO.multipleCashRegisterDevicesInUse(racunBO)) {
            Integer userId = iskanjeVsi ? null : BlagajnaPos.prijavljenUporabnikId;
            remoteSearchCounter.incrementAndGet();
            _requestNeworkOrders(userId, "server");
            remoteSearchCounter.incrementAndGet();
            _requestNeworkOrders(userId, "client");
        } else {
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
            }
        }
        // Releases the count taken at the start of this method.
        remoteSearchCounter.decrementAndGet();
    }

    /**
     * Appends one order at the end of the list, but only when all users are shown or the order was
     * created by the logged-in user.
     */
    public void dodajZadnjiRacun(Integer racunId) {
        SharedPreferences pref = getContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE);
        boolean iskanjeVsi = pref.getBoolean("odprtiRacuni_iskanje_vsi_" + BlagajnaPos.prijavljenUporabnikId, false);

        RacunVO racunVO = ((RacunBOImpl) racunBO).findRacunVO(racunId);
        if (null != racunVO && (iskanjeVsi || racunVO.getRacun().getUserKre().equals(BlagajnaPos.prijavljenUporabnikId))) {
            racuniAdapter.add(racuni.size(), racunVO);
        }
    }

    /**
     * The reply is expected to be a JSON object whose values are JSON arrays of RacunVO. Every
     * parsed order has its id cleared, is marked remote and is appended, so {"k":"[{…},{…}]"} adds
     * two entries.
     */
    private void _requestNeworkOrders(Integer userId, String requestType) {
        Map arguments = new HashMap();
        arguments.put("userId", userId);
        arguments.put("commVersion", 1);
        arguments.put("requestType", requestType);
        BlagajnaPos.flutterEngineChannel.invokeMethod("requestNetworkOrders", arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object result) {
                // The count is lowered before anything else, so the check below sees whether this
                // was the last outstanding reply.
                remoteSearchCounter.decrementAndGet();
                if (null != result) {
                    if ("orders_local_server_not_found".equals(result)) {
                        if (null != orderServerInfoText) {
                            orderServerInfoText.setText(R.string.fetching_order_local_server_not_found);
                        }
                    } else {
                        // Only a "server" reply, or one with no type, switches the status text to
                        // fetching from the service.
                        if (null == requestType || "server".equals(requestType)) {
                            if (null != orderServerInfoText) {
                                orderServerInfoText.setText(R.string.fetching_order_from_service);
                            }
                        }
                        // parse data
                        try {
                            System.out.println(result);
                            TypeReference<Map<String, String>> typeRef = new TypeReference<Map<String, String>>() {};
                            Map<String, String> rawInfo = JsonUtils.objectMapper.readValue((String)result, typeRef);
                            for (Map.Entry<String, String> entry : rawInfo.entrySet()) {
                                List<RacunVO> racunList = JsonStatics.fromJson(JsonUtils.objectMapper, entry.getValue(), ArrayList.class, RacunVO.class);
                                for (RacunVO racunVO : racunList) {
                                    racunVO.getRacun().setId(null);
                                    racunVO.setRemoteOrder(true);
                                    racuni.add(racunVO);
                                }
                            }
                        } catch (IOException e) {
                            Log.e("MULTI_DEVICE", e.getMessage(), e);
                        }
                    }
                }
                racuniAdapter.notifyDataSetChanged();
                if (null != progressBar && remoteSearchCounter.get() == 0) {
                    progressBar.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                remoteSearchCounter.decrementAndGet();
                System.out.println("requestNetworkOrders error: " + errorCode);
                racuniAdapter.notifyDataSetChanged();
                if (null != progressBar && remoteSearchCounter.get() == 0) {
                    progressBar.setVisibility(View.GONE);
                    btnRefresh.setVisibility(View.VISIBLE);
                }
                if (null != orderServerInfoText) {
                    // The error code replaces the status text.
                    orderServerInfoText.setText(errorCode);
                }
            }

            @Override
            public void notImplemented() {
                // Only lowers the count. The progress bar is not touched here, so it stays visible
                // if this was the last reply.
                remoteSearchCounter.decrementAndGet();
            }
        });
    }
}
