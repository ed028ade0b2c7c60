/*
 * Shows the fragment's order tables as tiles that carry a location code and an open-order count,
 * and handles taps on them. The adapter keeps the same list object that the fragment refills, so
 * the fragment must notify the adapter after each change. A tap on a table that has open orders
 * opens a ZdruziNarociloDialogFragment and passes it this adapter, the holder and the position. A
 * tap on any other table calls chooseTable directly. chooseTable highlights the tile, writes its
 * code into the fragment's label and calls the fragment's chooseTable.
 */
package zennonex.si.spletsispos.racun;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import si.zennonex.blagajna.ext.OrderTableVO;

import zennonex.si.spletsispos.R;

public class OrderTablesAdapter extends RecyclerView.Adapter<OrderTablesAdapter.ViewHolder> {

    // Holds the views of a single order table item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView nazivTextView;
        public TextView countTextView;

        public ViewHolder(View v) {
            super(v);
            layout = v;

            nazivTextView = v.findViewById(R.id.nazivTextView);
            countTextView = v.findViewById(R.id.countTextView);
        }
    }

    private final List<OrderTableVO> tables;
    private final OrderTablesFragment context;
    /**
     * -1 means no tile has been highlighted yet. Otherwise it holds the tile that chooseTable
     * highlighted last.
     */
    private int selectedPosition = -1;
    private final long createdAt;

    public OrderTablesAdapter(OrderTablesFragment context, List<OrderTableVO> tables) {
        this.context = context;
        this.tables = tables;
        this.createdAt = System.currentTimeMillis();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OrderTablesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = inflater.inflate(R.layout.view_order_table, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * The old tile's rebind is only scheduled, and it runs after setOrderTableLabelEdit has stored
     * the new label. At that point the old tile's code no longer matches, so onBindViewHolder
     * paints it inactive.
     */
    public void chooseTable(final ViewHolder holder, int position) {
        final OrderTableVO vo = tables.get(position);
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        // This is the holder's current adapter position, which may differ from the position
        // captured when the view was bound.
        selectedPosition = holder.getAdapterPosition();
        holder.layout.setBackground((context.getResources().getDrawable(R.drawable.selector_bg_active)));

        context.setOrderTableLabelEdit(vo.getOrderTable().getLocationCode());

        context.chooseTable();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final OrderTableVO vo = tables.get(position);

        // Example: three open orders give the text "(3)". With none, GONE hides the badge and
        // frees its space.
        if (!vo.getOdprtaRacunNarocila().isEmpty()) {
            holder.countTextView.setText(String.format(Locale.getDefault(), "(%d)", vo.getOdprtaRacunNarocila().size()));
            holder.countTextView.setVisibility(View.VISIBLE);
        } else {
            holder.countTextView.setVisibility(View.GONE);
        }

        // Both branches set a background because recycled views still carry the last tile's state.
        // The null check keeps a table without a code inactive.
        if (vo.getOrderTable().getLocationCode() != null && vo.getOrderTable().getLocationCode().equals(context.getOrderTableLabel())) {
            holder.layout.setBackground((context.getResources().getDrawable(R.drawable.selector_bg_active)));
        } else {
            holder.layout.setBackground((context.getResources().getDrawable(R.drawable.selector_bg_inactive)));
        }

        holder.nazivTextView.setText(vo.getOrderTable().getLocationCode());

        // The listener captures the bind-time position, which the SuppressLint on the parameter
        // allows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tables with open orders defer selection to the dialog. Tables without open
                // orders are chosen at once.
                if (!vo.getOdprtaRacunNarocila().isEmpty()) {
                    ZdruziNarociloDialogFragment zdruziNarociloDialogFragment = new ZdruziNarociloDialogFragment();
                    zdruziNarociloDialogFragment.setOrderTablesAdapter(OrderTablesAdapter.this, holder, position);
                    zdruziNarociloDialogFragment.setShowsDialog(true);
                    zdruziNarociloDialogFragment.setCancelable(false);
                    zdruziNarociloDialogFragment.show(context.getFragmentManager(), null);
                } else {
                    chooseTable(holder, position);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return tables.size();
    }
}
