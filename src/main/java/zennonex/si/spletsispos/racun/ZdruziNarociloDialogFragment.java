/*
 * Shows a dialog that asks whether a table's order is combined with it or kept separate. Either
 * choice sets the orderCombine flag on the host RacunActivity's receipt and dismisses the dialog.
 * Then, if setOrderTablesAdapter was called first, it calls chooseTable on the stored adapter with
 * the stored holder and position. Cancel only dismisses the dialog.
 */
package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class ZdruziNarociloDialogFragment extends DialogFragment {

    private OrderTablesAdapter orderTablesAdapter;
    private OrderTablesAdapter.ViewHolder holder;
    /**
     * Stays -1 until setOrderTablesAdapter supplies a row position.
     */
    private int position = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getActivity().getApplication()).inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zdruzi_narocilo_dialog, container, false);

        // For cancel button
        Button btnNaprej = view.findViewById(R.id.cancelButton);
        btnNaprej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the host state is already saved,
                // and it leaves the order and the flag unchanged.
                dismissAllowingStateLoss();
            }
        });

        // Separate order
        Button btnLoci = view.findViewById(R.id.separateOrderBtn);
        btnLoci.setOnClickListener(new ZdruziNarociloClickListener(this, 0));

        // For combine order
        Button btnZdruzi = view.findViewById(R.id.combineOrderBtn);
        btnZdruzi.setOnClickListener(new ZdruziNarociloClickListener(this, 1));
        return view;
    }

    /**
     * These static entry points let ZdruziNarociloClickListener reach the private handlers.
     */
    public static void onCombineOrderClick(ZdruziNarociloDialogFragment fragment, View view) {
        fragment.combineOrder(view);
    }

    public static void onSeparateOrderClick(ZdruziNarociloDialogFragment fragment, View view) {
        fragment.separateOrder(view);
    }

    private void separateOrder(View v) {
        // The host must be a RacunActivity, or this cast throws.
        RacunActivity fragment =  (RacunActivity) getActivity();
        fragment.getRacun().setOrderCombine(false);
        // The dialog is dismissed before the table is chosen; without an adapter, only the flag
        // changes.
        dismiss();
        if(orderTablesAdapter != null) {
            orderTablesAdapter.chooseTable(holder,position);
        }
    }

    private void combineOrder(View v) {
        RacunActivity fragment =  (RacunActivity) getActivity();
        fragment.getRacun().setOrderCombine(true);
        dismiss();
        if(orderTablesAdapter != null) {
            orderTablesAdapter.chooseTable(holder,position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Keeps the soft keyboard hidden when the dialog appears.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Call this before the dialog's buttons are used; otherwise separate and combine set only the
     * flag and choose no table.
     */
    public void setOrderTablesAdapter(OrderTablesAdapter orderTablesAdapter, OrderTablesAdapter.ViewHolder holder, int position) {
        this.orderTablesAdapter = orderTablesAdapter;
        this.holder = holder;
        this.position = position;
    }
}
