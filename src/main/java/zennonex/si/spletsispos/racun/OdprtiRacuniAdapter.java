/*
 * Shows open orders as rows in a RecyclerView, and lets the user select several orders from one
 * cost centre so they can be combined. The owning OdprtiRacuniFragment supplies the list, the user
 * lookup service and the callbacks for opening, combining and action-button changes. The list is
 * shared by reference and is changed in place by add, remove, updateRacun and
 * changeServerOrderState, and each of these sends the matching notify call. Selection state is a
 * list of adapter positions plus the cost-centre name locked in by the long press that started
 * selection, and remove keeps those positions in step with the list.
 */
package zennonex.si.spletsispos.racun;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.UporabnikVO;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.utils.MoneyUtil;
import si.zennonex.utils.TimeUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;

public class OdprtiRacuniAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Holds the caller's list itself, not a copy, so the fragment and this adapter see the same
     * edits.
     */
    private final List<RacunVO> racuni;
    /**
     * Read once in the constructor, and used by every bind to choose where colours go and how the
     * table label is grouped.
     */
    private final boolean isPortraitMode;
    private final OdprtiRacuniFragment context;
    private final long createdAt;
    private boolean inSelectionMode = false;

    /**
     * Static cache of user display names by id, shared by all adapter instances. The fallback text
     * is cached for ids that had no user, so the service is queried at most once per id.
     */
    private static Map<Integer, String> userMap = new HashMap<>();

    /**
     * A null id returns the fallback text at once and is never cached. For any other id, the name
     * comes from the cache or from the first service lookup.
     */
    public static String getBlagajnik(UporabnikBO uporabnikBO, Integer userID) {
        if (userID == null) {
            return BlagajnaPos.getAppContext().getString(R.string.blagajna_ni_odprta);
        }
        String userName = userMap.get(userID);
        if (userName == null) {
            UporabnikVO uporabnik = uporabnikBO.getUporabnikForShow(userID);
            if (uporabnik != null && uporabnik.getUporabnik() != null) {
                userName = uporabnik.getUporabnik().getNaziv();
            } else {
                userName = BlagajnaPos.getAppContext().getString(R.string.blagajna_ni_odprta);
            }
            userMap.put(userID, userName);
        }
        return userName;
    }

    /**
     * Adapter positions of the selected rows, kept in the order they were tapped. Items are
     * Integer objects, so removal must go by value, not by index.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Cost centre of the row whose long press started selection. Only rows with an equal value,
     * where null equals null, can then be toggled.
     */
    private String combineTableName = null;

    private void setSelectionMode(boolean inSelectionMode, String stroskovnoMesto) {
        // When the mode does not change, the cost centre is not replaced either, so a second long
        // press cannot switch tables.
        if (this.inSelectionMode == inSelectionMode) {
            // nothing to do
            return;
        }
        combineTableName = stroskovnoMesto;
        this.inSelectionMode = inSelectionMode;
        if (!this.inSelectionMode) {
            selectedPositions.clear();
        }
        // Every row is rebound because checkbox visibility depends on the mode for all rows, not
        // just the pressed one.
        notifyDataSetChanged();
        context.setActionButtons(this.inSelectionMode);
    }

    public void add(int pos, RacunVO item) {
        racuni.add(pos, item);
        notifyItemInserted(pos);
    }

    /**
     * Selected orders are passed in tap order, not list order. For example, tapping rows 4 then 1
     * gives [racuni[4], racuni[1]].
     */
    public void combineSelectedOrders() {
        ArrayList<RacunVO> selected = new ArrayList<>(selectedPositions.size());
        for (Integer i : selectedPositions) {
            selected.add(racuni.get(i));
        }
        context.combineSelectedOrders(selected);
    }

    public void cancelOrderCombining() {
        setSelectionMode(false, null);
    }

    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // The cast makes this call remove the value `position`. Without it, List.remove(int)
            // would remove whatever element sits at that index.
            selectedPositions.remove((Integer) position);
        } else {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView uporabnikTextView;
        public TextView znesekTextView;
        public TextView nazivTextView;
        public TextView timestampTextView;
        public LinearLayout omizjeLayout;
        public TextView omizjeLabelText;
        public CheckBox checkBox;
        public FrameLayout dataLinearLayout;

        public View overlay;
        public TextView overlayText;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            uporabnikTextView = v.findViewById(R.id.uporabnik);
            znesekTextView = v.findViewById(R.id.znesek);
            nazivTextView = v.findViewById(R.id.naziv);
            timestampTextView = v.findViewById(R.id.timeStamp);
            omizjeLayout = v.findViewById(R.id.omizjeLayout);
            omizjeLabelText = v.findViewById(R.id.omizjeLabelText);
            checkBox = v.findViewById(R.id.cb_po_izbranim);
            dataLinearLayout = v.findViewById(R.id.dataLinearLayout);
            overlay = v.findViewById(R.id.stevilkaSpremembeCardViewOverlay);
            overlayText = v.findViewById(R.id.stevilkaSpremembeCardViewText);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public OdprtiRacuniAdapter(OdprtiRacuniFragment context, List<RacunVO> myDataset) {
        // The fragment is used as the context for resources, strings and colours, and it receives
        // all callbacks.
        this.context = context;
        this.racuni = myDataset;
        createdAt = System.currentTimeMillis();
        // Orientation is captured here and not re-read on bind.
        isPortraitMode = Configuration.ORIENTATION_PORTRAIT == context.getResources().getConfiguration().orientation;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        v = inflater.inflate(R.layout.fragment_list_odprti_racuni, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Racun racun = racuni.get(position).getRacun();
        holder.uporabnikTextView.setText(getBlagajnik(context.uporabnikBO, racun.getUserKre()));
        holder.znesekTextView.setText(MoneyUtil.print(racun.getZnesekZaPlacilo()));
        holder.nazivTextView.setText(racun.getStevilkaRacuna());
        // Shows the time since creation, formatted with units from days down to minutes.
        String text = TimeUtils.formatMillis(System.currentTimeMillis() - racun.getDateKre().getTime(), TimeUnit.DAYS, TimeUnit.MINUTES);
        holder.timestampTextView.setText(text);

        // Background priority is order host set, then remote order, then the default colour.
        // Layouts with dataLinearLayout colour only that frame. Layouts without it colour the
        // whole row only in landscape.
        if (racuni.get(position).getOrderHost()!=null) {
            if (holder.dataLinearLayout != null) {
                holder.dataLinearLayout.setBackgroundColor(ContextCompat.getColor(context.getContext(), R.color.order_received_local));
            } else if (!isPortraitMode){
                holder.layout.setBackgroundColor(context.getResources().getColor(R.color.order_received_local));
            }
        } else {
            // Boolean.TRUE.equals treats a null remote flag as false.
            if (Boolean.TRUE.equals(racuni.get(position).isRemoteOrder())) {
                if (holder.dataLinearLayout != null) {
                    holder.dataLinearLayout.setBackgroundColor(ContextCompat.getColor(context.getContext(), R.color.order_received));
                } else if (!isPortraitMode){
                    holder.layout.setBackgroundColor(context.getResources().getColor(R.color.order_received));
                }
            } else {
                if (holder.dataLinearLayout != null) {
                    holder.dataLinearLayout.setBackgroundColor(ContextCompat.getColor(context.getContext(), R.color.colorPrimary));
                } else if (!isPortraitMode){
                    holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                }
            }
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSelectionMode) {
                    if (Objects.equals(racun.getStroskovnoMesto(), combineTableName)) {
                        // getAdapterPosition is used instead of the bound position so the toggle
                        // hits the row's current index after inserts or removals.
                        toggleSelection(holder.getAdapterPosition());
                    }
                } else {
                    context.onGridItemSelected(holder.getAdapterPosition());
                }
            }
        });

        holder.layout.setOnLongClickListener(v -> {
            if (inSelectionMode) {
                return true;
            }
            // Layouts without a checkbox cannot show a selection, so a long press there does
            // nothing but consume the event.
            if (holder.checkBox == null) {
                return true;
            }
            // Selection mode is entered first so combineTableName is set before the first toggle.
            // The pressed row then becomes the first selected one.
            setSelectionMode(true, racun.getStroskovnoMesto());
            toggleSelection(holder.getAdapterPosition());

            return true;
        });

        if (holder.checkBox != null) {
            holder.checkBox.setOnClickListener(v -> toggleSelection(holder.getAdapterPosition()));
            // Only rows from the same cost centre as the selection get a visible checkbox.
            holder.checkBox.setVisibility(inSelectionMode && Objects.equals(racun.getStroskovnoMesto(), combineTableName) ? View.VISIBLE : View.GONE);
            // The checked state is reapplied on every bind because recycled views keep the state
            // of their previous row.
            holder.checkBox.setChecked(selectedPositions.contains(position));
        }

        if (racun.getStevilkaRacuna().contains("Nar#")) {
            if (!isPortraitMode) {
                if (holder.omizjeLabelText != null) {
                    holder.omizjeLabelText.setText(racun.getStroskovnoMesto());
                }
            } else {
                if (racun.getStroskovnoMesto()==null) {
                    if (holder.omizjeLayout!=null) {
                        holder.omizjeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // In portrait, for positions above 1, the table label is hidden when the
                    // previous row has the same cost centre, so consecutive orders of one table
                    // appear under one label.
                    if (position > 1) {
                        RacunVO rac = racuni.get(position-1);
                        Racun rocno = rac.getRacun();
                        if (racun.getStroskovnoMesto().equals(rocno.getStroskovnoMesto())) {
                            if (holder.omizjeLayout!=null) {
                                holder.omizjeLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (holder.omizjeLayout!=null) {
                                holder.omizjeLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (holder.omizjeLayout!=null) {
                            holder.omizjeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (holder.omizjeLabelText!=null) {
                        holder.omizjeLabelText.setText(racun.getStroskovnoMesto());
                    }
                }
            }
            // The -1 limit keeps trailing empty parts, so s[1] always exists once "Nar#" is
            // present. For example, "Nar#12" gives "12", and "Nar#" gives "".
            String[] s = racun.getStevilkaRacuna().split("#", -1);
            holder.nazivTextView.setText(s[1]);
        } else {
            // Rows that do not carry the "Nar#" marker always show the label area with the
            // manual-correction text instead of a cost centre.
            if (isPortraitMode && holder.omizjeLayout!=null) {
                holder.omizjeLayout.setVisibility(View.VISIBLE);
            }
            if (holder.omizjeLabelText!=null) {
                holder.omizjeLabelText.setText(context.getString(R.string.rocna_popravka_informacija));
            }
        }

        // Locked or closed orders get an overlay. Its text is looked up by the name
        // "order_state_overlay_" plus the state, followed by who locked the order on the next
        // line.
        if ("locked".equals(racun.getFunkcijaRacuna()) || "closed".equals(racun.getFunkcijaRacuna())) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.overlayText.setVisibility(View.VISIBLE);
            String txt = ScriptEngineVelocity.getStringByName("order_state_overlay_" + racun.getFunkcijaRacuna());
            holder.overlayText.setText(txt + "\n" + racun.getLockedFrom());
        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.overlayText.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return racuni.size();
    }

    public void remove(int position) {
        racuni.remove(position);
        // The removed row's own selection is dropped by value first. Every selected position after
        // it then shifts down by one. For example, with [2, 5] selected, remove(3) gives [2, 4],
        // and remove(2) gives [4].
        selectedPositions.remove((Integer) position);
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.get(i) > position) {
                selectedPositions.set(i, selectedPositions.get(i) - 1);
            }
        }
        notifyItemRemoved(position);
    }

    /**
     * Removes only the first order whose id equals the given id. An id that is not found leaves
     * the list unchanged.
     */
    public void removeRacun(final Integer id) {
        for (int i=0; i<racuni.size(); i++) {
            if ((racuni.get(i).getRacun()).getId().equals(id)) {
                remove(i);
                return;
            }
        }
    }

    public void changeHeaderTitle(String title) {
    }

    /**
     * Replaces the first order with a matching id at the same index, so its position and any
     * selection of it stay valid.
     */
    public void updateRacun(final RacunVO racun, final Integer id) {
        for (int i=0; i<racuni.size(); i++) {
            if ((racuni.get(i).getRacun()).getId().equals(id)) {
                racuni.remove(i);
                racuni.add(i, racun);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void changeServerOrderState(String orderNumber, String orderState, String whom, BigDecimal znesekZaPlacilo, Date zadnjaSprememba, String operaterId) {
        for (int i=0; i<racuni.size(); i++) {
            RacunVO r = racuni.get(i);
            // Orders are matched by order number. A closed local order is skipped and the search
            // continues, so the first matching order that is remote or not closed gets the update.
            if (orderNumber.equals(r.getRacun().getOrderNumber())) {
                if (r.isRemoteOrder() || !"closed".equals(r.getRacun().getFunkcijaRacuna())) {
                    r.getRacun().setFunkcijaRacuna(orderState);
                    r.getRacun().setLockedFrom(whom);
                    // Null arguments leave the existing amount, date or creator unchanged.
                    if (znesekZaPlacilo != null) {
                        r.getRacun().setZnesekZaPlacilo(znesekZaPlacilo);
                    }
                    if (zadnjaSprememba != null) {
                        r.getRacun().setDateKre(new Timestamp(zadnjaSprememba.getTime()));
                    }
                    if (operaterId != null) {
                        try {
                            // A creator id that is not numeric is ignored, and the rest of the
                            // update is still applied.
                            int idi = Integer.parseInt(operaterId);
                            r.getRacun().setUserKre(idi);
                        } catch (NumberFormatException e) {
                        }
                    }
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }
}
