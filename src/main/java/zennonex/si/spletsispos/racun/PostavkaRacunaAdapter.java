/*
 * Adapts a list of invoice line items to swipeable rows that show name, code, quantity, price,
 * discount and a note, and handles the edits made on them. Buttons step the quantity in place.
 * Taps on price, discount or quantity open a ZnesekPopoverView whose delegate is this adapter, and
 * the delegate callbacks write the value into the item, ask the shared invoice owner to
 * recalculate and redraw the row. Before a popover opens, the click handler sets the popup kind,
 * the static selected index and a ten-field snapshot of the item, which the callbacks and cancel
 * rely on. Swipe open/closed state is kept in a SynchronizedCache keyed per item, so recycled
 * views restore the right state. In return mode, rows with non-negative quantity become selectable
 * instead of editable.
 */
package zennonex.si.spletsispos.racun;

import ui.swipe.SynchronizedCache;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.joanzapata.iconify.widget.IconTextView;

import swipestate.SwipeStateTracker;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.DovoliSprememboCeneE;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.lib.popup.PopoverView;
import zennonex.si.spletsispos.v2.NumericUtils;
import zennonex.si.spletsispos.v2.PopustVO;

public class PostavkaRacunaAdapter extends RecyclerView.Adapter<PostavkaRacunaAdapter.ViewHolder> implements ZnesekPopoverView.PopoverNumberDelegate {

    /**
     * Static, so the selected row index is shared by every instance of this adapter; -1 means
     * none. The popover callbacks use it to find the row being edited.
     */
    private static int selectedItem = -1;
    private final LayoutInflater inflater;
    private char popupVrsta = 'P'; // P:popust znesek/odstotek, C: cena, K: kolicina
    private int popupPozicija = -1;
    /**
     * Which side of the price popover is active: true for the left side, which writes a net price,
     * false for the right side, which writes a gross price. Only the 'C' (price) callbacks read it
     * to choose the fields.
     */
    private boolean jeIzbranoLevo = false;
    /**
     * Snapshot of the edited item, taken when any popover opens and written back by onCancelValue,
     * so cancel returns the row to its state before the popover.
     */
    private BigDecimal popupCancelCena;
    private BigDecimal popupCancelCenaZDdv;
    private BigDecimal popupCancelCenaSPopustom;
    private BigDecimal popupCancelPopustZnesek;
    private BigDecimal popupCancelNetPrice;
    private BigDecimal popupCancelMpcPrice;
    private Boolean popupCancelSpremenjenaCena;
    private Double popupCancelKolicina;
    private Double popupCancelPopustOdstotek;
    private Integer popupCancelFkPopustId;
    /**
     * Rows to show. The constructor fills it from the invoice's line items, and getItemCount,
     * delete and the callbacks all index into this same list.
     */
    List<PostavkaRacunaXO> data = Collections.emptyList();
    private Context context;
    private IRacunShared iRacunShared;
    /**
     * Holds swipe layouts, their states and the locked keys, all by a per-item key built in
     * onBindViewHolder.
     */
    private final SynchronizedCache binderHelper = new SynchronizedCache();
    /**
     * Parent view group in which the popovers are shown, anchored on the tapped view.
     */
    private ViewGroup rootViewGroupe;
    private IPostavkaDelete iPostavkaDelete;

    public PostavkaRacunaAdapter(Context context, ViewGroup rootViewGroupe, IRacunShared iRacunShared, IPostavkaDelete iPostavkaDelete) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.iRacunShared = iRacunShared;
        this.rootViewGroupe = rootViewGroupe;
        this.iPostavkaDelete = iPostavkaDelete;

        data = iRacunShared.getRacun().getPostavkeRacuna();
        binderHelper.openOnlyOne = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.postavka_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int WIDTH = (int) context.getResources().getDimension(R.dimen.dimen_width_dialog);
        final int ROW_HEIGHT = (int) context.getResources().getDimension(R.dimen.row_height);
        // Popover width is three button cells plus 2 px for the separator; with a 100 px cell this
        // gives 302 px.
        final int WINDOW_WIDTH = WIDTH * 3 + 2;          // 3 x element for button, 1 x separator
        // Popover height is four rows plus 2 px plus 48 dp in pixels (the "+ +2" is a unary plus);
        // with 60 px rows at density 2.0 this gives 240 + 2 + 96 = 338 px.
        final int WINDOW_HEIGHT = ROW_HEIGHT * 4 + +2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());

        // The item is read at the holder's adapter position. The handlers below capture this item
        // and holder, and most re-read holder.getAdapterPosition() when clicked.
        final PostavkaRacunaXO item = data.get(holder.getAdapterPosition());
        final RacunVO racunVO = iRacunShared.getRacun();

        // Poveze swipe layout s kljucem in obnovi shranjeno stanje odprtosti
        SwipeRevealLayout swipeLayout = holder.swipeLayout;
        // The key is tied to the item, so a rebind finds its saved state. A key with no saved
        // state yet is registered with state 0 and the row is closed.
        String swipeKey = item.getIdentOpis() + System.identityHashCode(item);
        // Asks for a new layout pass while the swipe layout has been laid out fewer than two
        // times.
        if (swipeLayout.onLayoutCount < 2) {
            swipeLayout.requestLayout();
        }
        // Removing by value drops the entry that still maps this recycled layout under the key of
        // the row it showed before, so the old key no longer points at a view that now shows
        // another item.
        binderHelper.layouts.values().remove(swipeLayout);
        binderHelper.layouts.put(swipeKey, swipeLayout);
        // Stops any drag left over from the previous binding before the open or closed state is
        // set without animation.
        swipeLayout.aborted = true;
        swipeLayout.dragHelper.abort();
        // A new tracker is made on every bind with the current key, so drag changes of a recycled
        // view are reported under the row it now shows.
        swipeLayout.setDragStateChangeListener(new SwipeStateTracker(binderHelper, swipeKey, swipeLayout));
        if (!binderHelper.states.containsKey(swipeKey)) {
            binderHelper.states.put(swipeKey, 0);
            swipeLayout.close(false);
        } else {
            int state = binderHelper.states.get(swipeKey);
            // A stored state of 0, 1 or 4 restores the row closed; any other stored value restores
            // it open.
            if (state != 0 && state != 1 && state != 4) {
                swipeLayout.open(false);
            } else {
                swipeLayout.close(false);
            }
        }
        // Lock comes from the cache's locked keys here, but the read-only and return-mode branches
        // below call setLockDrag again, and the last call wins.
        swipeLayout.setLockDrag(binderHelper.lockedIds.contains(swipeKey));

        // Set in both branches because a recycled view may still carry the selected flag of
        // another row.
        if (selectedItem == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // A long press on the name opens the note dialog. In return mode it returns false, so the
        // event is not consumed and the row's other handlers can react.
        holder.naziv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (racunVO.isReturnMode()) {
                    return false;
                }

                showEditDialog(holder);
                return true;
            }
        });
        // The info area exists only in some layouts, hence the null check; it gets the same
        // long-press rule.
        if (holder.infoLinearLayout != null) {
            holder.infoLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (racunVO.isReturnMode()) {
                        return false;
                    }
                    showEditDialog(holder);
                    return true;
                }
            });
        }
        // The landscape touch area is also optional and gets the same long-press rule.
        if (holder.landPostavkaTouchArea != null) {
            holder.landPostavkaTouchArea.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (racunVO.isReturnMode()) {
                        return false;
                    }
                    showEditDialog(holder);
                    return true;
                }
            });
        }

        // Postavka samo za branje ni editabilna
        if (item.isReadOnly()) {
            // Every control is set in both branches, so a holder reused from a read-only row does
            // not stay disabled, and the reverse.
            holder.swipeLayout.setLockDrag(true);
            holder.swipeLayout.setEnabled(false);
            holder.increment.setEnabled(false);
            holder.deincrement.setEnabled(false);
            holder.popust.setEnabled(false);
            holder.popustAdd.setEnabled(false);
            holder.kolicina.setEnabled(false);
        } else {
            holder.swipeLayout.setLockDrag(false);
            holder.swipeLayout.setEnabled(true);
            holder.increment.setEnabled(true);
            holder.deincrement.setEnabled(true);
            holder.popust.setEnabled(true);
            holder.popustAdd.setEnabled(true);
            holder.kolicina.setEnabled(true);
        }

        if (racunVO.isReturnMode()) {
            // In return mode only rows with zero or positive quantity can be picked; negative rows
            // go to the else branch and are disabled.
            if (item.getKolicina() >= 0) {
                if (holder.selectedCheckbox != null) {
                    holder.selectedCheckbox.setVisibility(View.VISIBLE);
                    // The old listener is removed first, so restoring this item's checked state
                    // does not run a listener that was bound for another item and would flip it
                    // and recalculate.
                    holder.selectedCheckbox.setOnCheckedChangeListener(null);
                    holder.selectedCheckbox.setChecked(item.isSelected());
                }
                if (holder.landPostavkaTouchArea != null)
                    holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));
                // Swipe-to-delete is locked while rows are being picked for return.
                holder.swipeLayout.setLockDrag(true);
                // A tap on the name toggles the item's return selection and redraws the checkbox
                // and background from the new value.
                holder.naziv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(!item.isSelected());

                        // Changing the box here also runs the checkbox listener below, which
                        // stores the same value and recalculates.
                        if (holder.selectedCheckbox != null)
                            holder.selectedCheckbox.setChecked(item.isSelected());
                        if (holder.landPostavkaTouchArea != null)
                            holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));

                        iRacunShared.recalculateRacun();
                    }
                });
                if (holder.infoLinearLayout != null) {
                    // Same toggle for a tap on the optional info area.
                    holder.infoLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setSelected(!item.isSelected());

                            if (holder.selectedCheckbox != null)
                                holder.selectedCheckbox.setChecked(item.isSelected());
                            if (holder.landPostavkaTouchArea != null)
                                holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));

                            iRacunShared.recalculateRacun();
                        }
                    });
                }
                if (holder.landPostavkaTouchArea != null) {
                    // Same toggle for a tap on the optional landscape touch area.
                    holder.landPostavkaTouchArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.setSelected(!item.isSelected());

                            if (holder.selectedCheckbox != null)
                                holder.selectedCheckbox.setChecked(item.isSelected());
                            if (holder.landPostavkaTouchArea != null)
                                holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));

                            iRacunShared.recalculateRacun();
                        }
                    });
                }
                if (holder.selectedCheckbox != null) {
                    // The checkbox writes its checked value straight into the item, not a toggle
                    // of it.
                    holder.selectedCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            item.setSelected(isChecked);

                            // setChecked with the value the box already has does not fire the
                            // listener again, so this call does not recurse.
                            if (holder.selectedCheckbox != null)
                                holder.selectedCheckbox.setChecked(item.isSelected());
                            if (holder.landPostavkaTouchArea != null)
                                holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));

                            iRacunShared.recalculateRacun();
                        }
                    });
                }
            } else {
                // Negative-quantity rows in return mode cannot be swiped, stepped, discounted or
                // edited, and get the plain background.
                holder.swipeLayout.setLockDrag(true);
                holder.swipeLayout.setEnabled(false);
                holder.increment.setEnabled(false);
                holder.deincrement.setEnabled(false);
                holder.popust.setEnabled(false);
                holder.popustAdd.setEnabled(false);
                holder.kolicina.setEnabled(false);
                if (holder.landPostavkaTouchArea != null)
                    holder.landPostavkaTouchArea.setBackground(ContextCompat.getDrawable(context, R.drawable.card_view));
            }
        } else {
            // Outside return mode, a row with negative quantity uses the selected background so it
            // stands out from sale rows.
            if (holder.landPostavkaTouchArea != null)
                holder.landPostavkaTouchArea.setBackground(item.getKolicina() < 0 ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));
        }

        // The reference line is shown only when the item has a reference document and the layout
        // has the optional view.
        if (item.getRefDokument() != null && holder.referenca != null) {
            holder.referenca.setText(context.getText(R.string.referenca) + ": " + item.getRefDokument());
            holder.referenca.setVisibility(View.VISIBLE);
        } else if (holder.referenca != null) {
            holder.referenca.setVisibility(View.GONE);
        }

        if (holder.naziv != null) {
            holder.naziv.setText(item.getIdentOpis());

            // An empty code counts as absent and hides the code view.
            if (StringUtils.emptyToNull(item.getSifra()) != null) {
                holder.sifra.setVisibility(View.VISIBLE);
                holder.sifra.setText(item.getSifra());
            } else {
                holder.sifra.setVisibility(View.GONE);
            }

            // The discount name is shown only when the price carries a discount whose id is above
            // 2.
            if (item.getIdentSelector().getCenaXO().getPopust() != null &&
                    item.getIdentSelector().getCenaXO().getPopust().getId() > 2) {
                holder.nazivPopusta.setVisibility(View.VISIBLE);
                holder.nazivPopusta.setText(item.getIdentSelector().getCenaXO().getPopust().getNaziv());
            } else {
                holder.nazivPopusta.setVisibility(View.GONE);
            }

            holder.kolicina.setText(NumericUtils.doubleKolicina(item.getKolicina()));
            if (item.hasDodatenOpis()) {
                // Line breaks in the note are joined with ", " so it fits one line; the stored
                // note keeps them.
                String opomba = item.getDodatenOpis().replace("\n", ", ");
                holder.narociloOpomba.setVisibility(View.VISIBLE);
                holder.narociloOpomba.setText(opomba);
            } else {
                holder.narociloOpomba.setVisibility(View.GONE);
                holder.narociloOpomba.setText(null);
            }

            // Uskladi kolicino izbirnika s postavko in obvesti seznam kategorij
            if (iRacunShared.isPortraitMode()) {
                item.getIdentSelector().setKolicina(item.getKolicina());
                iRacunShared.findAndNotifyCategoryListIdentChanged(item.getIdentSelector());
            }

            String cenaPrint;
            // Price shown in order: net price if set, otherwise gross price, otherwise the base
            // price with a bullet in front.
            if (item.getNetPrice() != null) {
                cenaPrint = MoneyUtil.print(item.getNetPrice());
            } else if (item.getCenaZDdv() != null) {
                BigDecimal price = item.getCenaZDdv();

                // For the "hr" flavour the return fee is added for display; for example a gross
                // 1.20 with a 0.10 fee shows 1.30. The stored gross price stays 1.20.
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    if (item.getReturnFeeForPackagingPrice() != null) {
                        price = price.add(item.getReturnFeeForPackagingPrice());
                    }
                }

                cenaPrint = MoneyUtil.print(price);
            } else {
                // The bullet marks that neither net nor gross price is set and the base price is
                // shown.
                cenaPrint = "• " + MoneyUtil.print(item.getCena());
            }
            holder.cena.setText(cenaPrint);
            // Row value and unit exist only in the landscape layout and are filled only when not
            // in portrait mode.
            if (!iRacunShared.isPortraitMode()) {
                holder.vrednost.setText(MoneyUtil.print(item.getZnesekSPopustom(), 2));
                holder.enota.setText(item.getEm());
            }

            // The price can be edited when the identity allows price changes or when the base
            // price is unset, zero or negative.
            if (DovoliSprememboCeneE.DA.getValue().equals(item.getIdentSelector().getIdent().getDovoliSprememboCene()) || item.getCena() == null || item.getCena().doubleValue() <= 0) {
                // Link colour marks the price as tappable.
                holder.cena.setTextColor(context.getResources().getColor(R.color.text_link));
                holder.cena.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The owner is told about the change before the popover opens.
                        iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                        // Popup kind and selected index must be set before the popover opens,
                        // because moneyValueChanged, onLevo, onDesno and onCancelValue read them.
                        // changeSelectedPosition redraws the old and new selected rows.
                        popupVrsta = 'C';
                        changeSelectedPosition(holder.getAdapterPosition());
                        selectedItem = holder.getAdapterPosition();

                        PostavkaRacunaXO postavkaRacunaXO = data.get(holder.getAdapterPosition());
                        // Snapshot of the ten fields that onCancelValue writes back.
                        popupCancelKolicina = postavkaRacunaXO.getKolicina();
                        popupCancelCena = postavkaRacunaXO.getCena();
                        popupCancelCenaZDdv = postavkaRacunaXO.getCenaZDdv();
                        popupCancelCenaSPopustom = postavkaRacunaXO.getCenaSPopustom();
                        popupCancelSpremenjenaCena = postavkaRacunaXO.getSpremenjenaCena();
                        popupCancelPopustOdstotek = postavkaRacunaXO.getPopustOdstotek();
                        popupCancelPopustZnesek = postavkaRacunaXO.getPopustZnesek();
                        popupCancelFkPopustId = postavkaRacunaXO.getFkPopustId();
                        popupCancelNetPrice = postavkaRacunaXO.getNetPrice();
                        popupCancelMpcPrice = postavkaRacunaXO.getMpcPrice();

                        // The extra 50 dp of popover height is kept only when the VAT-payer
                        // setting is DA; otherwise it is set to 0.
                        int popoverOkCancelExtraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                        if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
                            popoverOkCancelExtraHeight = 0;
                        }

                        final ZnesekPopoverView popoverView = new ZnesekPopoverView(context, R.layout.popover_layout);
                        popoverView.setContentSizeForViewInPopover(new Point(WINDOW_WIDTH, WINDOW_HEIGHT + popoverOkCancelExtraHeight));
                        // The popover is given the row position and whether the VAT-payer setting
                        // is DA.
                        popoverView.prednastavljenoZaCeno(holder.getAdapterPosition(), DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec()));

                        popoverView.startupMode(popoverView.ZNESEK);
                        popoverView.setNumberDelegate(PostavkaRacunaAdapter.this);
                        popoverView.showPopoverFromRectInViewGroup(rootViewGroupe, PopoverView.getFrameForView(v), 15, false);

                        // The popover opens on the gross (right) side when the item already has a
                        // gross price, otherwise on the net (left) side. jeIzbranoLevo is kept
                        // equal to that side so the first value goes into the matching fields.
                        if (item.getCenaZDdv() != null) {
                            jeIzbranoLevo = false;
                            popoverView.izberiDesno();
                        } else {
                            jeIzbranoLevo = true;
                            popoverView.izberiLevo();
                        }
                    }
                });
            } else {
                // Non-editable price: light colour, and the listener is cleared so a recycled
                // holder does not keep a price handler from an editable row.
                holder.cena.setTextColor(context.getResources().getColor(R.color.text_light));
                holder.cena.setOnClickListener(null);
            }
            // Both discount kinds are stored in popustOdstotek. The amount kind is shown as "-x €"
            // and the percent kind as "x %"; for example 5 shows "5.00 %" or "-5.00 €" if
            // DoubleUtil prints two decimals. With no discount, only the add button is shown.
            if (item.getPopustOdstotek() != null && item.getPopustOdstotek() != 0) {
                if (PopustVO.POPUST_ZNESEK_ID.equals(item.getFkPopustId())) {
                    holder.popust.setText("-" + DoubleUtil.print(item.getPopustOdstotek(), 2) + " €");
                } else {
                    holder.popust.setText(DoubleUtil.print(item.getPopustOdstotek(), 2) + " %");
                }
                holder.popustAdd.setVisibility(View.GONE);
                holder.popust.setVisibility(View.VISIBLE);
            } else {
                holder.popust.setText("");
                holder.popust.setVisibility(View.GONE);
                holder.popustAdd.setVisibility(View.VISIBLE);
            }
            // Plus button: the item and its selector are stepped by the same call, so the selector
            // count stays in line with the row.
            holder.increment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                    // A negative quantity is stepped with denkrementKolicina(true), a non-negative
                    // one with inkrementKolicina.
                    if (item.getKolicina() < 0) {
                        item.denkrementKolicina(true);
                        item.getIdentSelector().deincrementKolicina(true);
                    } else {
                        item.inkrementKolicina();
                        item.getIdentSelector().incrementKolicina();
                    }
                    // The quantity text is updated directly, without notifyItemChanged, and the
                    // category list and the invoice totals are refreshed.
                    holder.kolicina.setText(NumericUtils.doubleKolicina(item.getKolicina()));
                    iRacunShared.findAndNotifyCategoryListIdentChanged(item.getIdentSelector());
                    iRacunShared.recalculateRacun();
                    if (!iRacunShared.isPortraitMode()) {
                        holder.vrednost.setText(MoneyUtil.print(item.getZnesekSPopustom(), 2));
                    }
                }
            });

            // Minus button, with the same pairing of item and selector calls as the plus button.
            holder.deincrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                    if (item.getKolicina() < 0) {
                        // A negative quantity is stepped only while adding 1 keeps it below zero:
                        // at -1 the sum is 0, so nothing is called and the quantity stays -1.
                        if (item.getKolicina() + 1 < 0) {
                            item.inkrementKolicina();
                            item.getIdentSelector().incrementKolicina();
                        }
                    } else {
                        item.denkrementKolicina(false);
                        item.getIdentSelector().deincrementKolicina(false);
                    }
                    holder.kolicina.setText(NumericUtils.doubleKolicina(item.getKolicina()));
                    iRacunShared.findAndNotifyCategoryListIdentChanged(item.getIdentSelector());
                    iRacunShared.recalculateRacun();
                    if (!iRacunShared.isPortraitMode()) {
                        holder.vrednost.setText(MoneyUtil.print(item.getZnesekSPopustom(), 2));
                    }
                }
            });

            // Popup-a kliknjena postavka
            holder.popustAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button is visible only when there is no discount; it opens the same
                    // discount popover as a tap on the discount text.
                    iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                    popupVrsta = 'P';
                    changeSelectedPosition(holder.getAdapterPosition());
                    selectedItem = holder.getAdapterPosition();

                    PostavkaRacunaXO postavkaRacunaXO = data.get(holder.getAdapterPosition());
                    popupCancelKolicina = postavkaRacunaXO.getKolicina();
                    popupCancelCena = postavkaRacunaXO.getCena();
                    popupCancelCenaZDdv = postavkaRacunaXO.getCenaZDdv();
                    popupCancelCenaSPopustom = postavkaRacunaXO.getCenaSPopustom();
                    popupCancelSpremenjenaCena = postavkaRacunaXO.getSpremenjenaCena();
                    popupCancelPopustOdstotek = postavkaRacunaXO.getPopustOdstotek();
                    popupCancelPopustZnesek = postavkaRacunaXO.getPopustZnesek();
                    popupCancelFkPopustId = postavkaRacunaXO.getFkPopustId();
                    popupCancelNetPrice = postavkaRacunaXO.getNetPrice();
                    popupCancelMpcPrice = postavkaRacunaXO.getMpcPrice();

                    final ZnesekPopoverView popoverView = new ZnesekPopoverView(context, R.layout.popover_layout);

                    // Largest allowed discount is unit price (gross if set, else base) times
                    // quantity; for example 2.50 × 3 = 7.50.
                    BigDecimal maxPopust = item.getCenaZDdv() != null ? item.getCenaZDdv() : item.getCena();
                    maxPopust = maxPopust.multiply(new BigDecimal(item.getKolicina()));
                    popoverView.setMaxPopust(maxPopust);

                    int popoverOkCancelExtraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                    popoverView.setContentSizeForViewInPopover(new Point(WINDOW_WIDTH, WINDOW_HEIGHT + popoverOkCancelExtraHeight));
                    popoverView.prednastavljenoZaPopust(holder.getAdapterPosition());

                    // The popover opens in amount mode when the item already has the amount
                    // discount id, otherwise in percent mode. In that case the percent id is
                    // written into the item now, and cancel restores the old one from the
                    // snapshot.
                    if (PopustVO.POPUST_ZNESEK_ID.equals(item.getFkPopustId())) {
                        popoverView.startupMode(popoverView.ZNESEK);
                        item.setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
                        popoverView.izberiDesno();
                    } else {
                        popoverView.startupMode(popoverView.ODSTOTEK);
                        item.setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
                        popoverView.izberiLevo();
                    }

                    popoverView.setNumberDelegate(PostavkaRacunaAdapter.this);

                    popoverView.showPopoverFromRectInViewGroup(rootViewGroupe, PopoverView.getFrameForView(v), 15, false);
                }
            });

            // Popup-a vnos popusta
            holder.popust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the shown discount opens the same popover as the add button, with
                    // the same snapshot and start mode.
                    iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                    popupVrsta = 'P';
                    changeSelectedPosition(holder.getAdapterPosition());
                    selectedItem = holder.getAdapterPosition();

                    PostavkaRacunaXO postavkaRacunaXO = data.get(holder.getAdapterPosition());
                    popupCancelKolicina = postavkaRacunaXO.getKolicina();
                    popupCancelCena = postavkaRacunaXO.getCena();
                    popupCancelCenaZDdv = postavkaRacunaXO.getCenaZDdv();
                    popupCancelCenaSPopustom = postavkaRacunaXO.getCenaSPopustom();
                    popupCancelSpremenjenaCena = postavkaRacunaXO.getSpremenjenaCena();
                    popupCancelPopustOdstotek = postavkaRacunaXO.getPopustOdstotek();
                    popupCancelPopustZnesek = postavkaRacunaXO.getPopustZnesek();
                    popupCancelFkPopustId = postavkaRacunaXO.getFkPopustId();
                    popupCancelNetPrice = postavkaRacunaXO.getNetPrice();
                    popupCancelMpcPrice = postavkaRacunaXO.getMpcPrice();

                    final ZnesekPopoverView popoverView = new ZnesekPopoverView(context, R.layout.popover_layout);

                    BigDecimal maxPopust = item.getCenaZDdv() != null ? item.getCenaZDdv() : item.getCena();
                    maxPopust = maxPopust.multiply(new BigDecimal(item.getKolicina()));
                    popoverView.setMaxPopust(maxPopust);

                    int popoverOkCancelExtraHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
                    popoverView.setContentSizeForViewInPopover(new Point(WINDOW_WIDTH, WINDOW_HEIGHT + popoverOkCancelExtraHeight));
                    popoverView.prednastavljenoZaPopust(holder.getAdapterPosition());

                    if (PopustVO.POPUST_ZNESEK_ID.equals(item.getFkPopustId())) {
                        popoverView.startupMode(popoverView.ZNESEK);
                        item.setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
                        popoverView.izberiDesno();
                    } else {
                        popoverView.startupMode(popoverView.ODSTOTEK);
                        item.setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
                        popoverView.izberiLevo();
                    }

                    popoverView.setNumberDelegate(PostavkaRacunaAdapter.this);

                    popoverView.showPopoverFromRectInViewGroup(rootViewGroupe, PopoverView.getFrameForView(v), 15, false);
                }
            });

            // Popup-a kolicinski vnos
            holder.kolicina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    iPostavkaDelete.onPostavkaChanged(holder.getAdapterPosition());

                    // The quantity popover sets the selected index but does not call
                    // changeSelectedPosition, so the row highlights are not redrawn here.
                    popupVrsta = 'K';
                    selectedItem = holder.getAdapterPosition();

                    PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);
                    popupCancelKolicina = postavkaRacunaXO.getKolicina();
                    popupCancelCena = postavkaRacunaXO.getCena();
                    popupCancelCenaZDdv = postavkaRacunaXO.getCenaZDdv();
                    popupCancelCenaSPopustom = postavkaRacunaXO.getCenaSPopustom();
                    popupCancelSpremenjenaCena = postavkaRacunaXO.getSpremenjenaCena();
                    popupCancelPopustOdstotek = postavkaRacunaXO.getPopustOdstotek();
                    popupCancelPopustZnesek = postavkaRacunaXO.getPopustZnesek();
                    popupCancelFkPopustId = postavkaRacunaXO.getFkPopustId();
                    popupCancelNetPrice = postavkaRacunaXO.getNetPrice();
                    popupCancelMpcPrice = postavkaRacunaXO.getMpcPrice();

                    final ZnesekPopoverView popoverView = new ZnesekPopoverView(context, R.layout.popover_layout);
                    // No extra height is added for the quantity popover.
                    popoverView.setContentSizeForViewInPopover(new Point(WINDOW_WIDTH, WINDOW_HEIGHT));
                    popoverView.prednastavljenoZaKolicino(holder.getAdapterPosition());

                    popoverView.startupMode(popoverView.KOLICINA);
                    popoverView.setNumberDelegate(PostavkaRacunaAdapter.this);
                    popoverView.showPopoverFromRectInViewGroup(rootViewGroupe, PopoverView.getFrameForView(v), 15, false);
                }
            });

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion itself is left to the owner, which gets the current position.
                    iPostavkaDelete.onPostavkaDelete(holder.getAdapterPosition());
                }
            });

            if (holder.infoLinearLayout != null) {
                // Visina brisalnega dela se prilagodi visini informacij
                holder.infoLinearLayout.post(() -> matchInfoHeight(holder));
            }
        }
    }

    /**
     * Gives the delete area behind the swipe the same height as the info area, as both minimum
     * height and layout height, so the revealed area fills the row.
     */
    static void matchInfoHeight(ViewHolder holder) {
        int infoHeight = holder.infoLinearLayout.getHeight();
        ViewGroup.LayoutParams lp = holder.deleteLayout.getLayoutParams();
        holder.deleteLayout.setMinimumHeight(infoHeight);
        lp.height = infoHeight;
        holder.deleteLayout.setLayoutParams(lp);
    }

    /** A long press opens the note dialog, except in return mode, where it is not consumed. */
    boolean editOnLongClick(RacunVO racunVO, ViewHolder holder) {
        if (racunVO.isReturnMode()) {
            return false;
        }
        showEditDialog(holder);
        return true;
    }

    /** In return mode: marks the row selected or not, with its checkbox and background, and recalculates. */
    void setItemSelected(PostavkaRacunaXO item, ViewHolder holder, boolean selected) {
        item.setSelected(selected);
        if (holder.selectedCheckbox != null)
            holder.selectedCheckbox.setChecked(item.isSelected());
        if (holder.landPostavkaTouchArea != null)
            holder.landPostavkaTouchArea.setBackground(item.isSelected() ? ContextCompat.getDrawable(context, R.drawable.card_view_selected) : ContextCompat.getDrawable(context, R.drawable.card_view));
        iRacunShared.recalculateRacun();
    }

    /**
     * Clears and redraws the old selected row if there was one, then selects and redraws the new
     * one. If both are the same row, it is notified twice.
     */
    private void changeSelectedPosition(int itemPosition) {
        int selectedItemPosition = getSelectedItemPosition();
        if (selectedItemPosition != -1) {
            setSelectedItem(-1);
            notifyItemChanged(selectedItemPosition);
        }

        setSelectedItem(itemPosition);
        notifyItemChanged(itemPosition);
    }

    /**
     * Shows a dialog with a four-line text field for the item's note. Save stores the text in the
     * item and updates the row; cancel closes the dialog and changes nothing.
     */
    private void showEditDialog(ViewHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_opomba_notification);

        // Set up the input
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setLines(4);
        input.setGravity(Gravity.TOP | Gravity.LEFT);
        input.setBackgroundResource(R.drawable.border);
        input.setTextColor(context.getResources().getColor(R.color.text_dark));
        final float scale2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int padding = 4;
        // This padding of 4 is in pixels, not converted from dp.
        input.setPadding(padding, padding, padding, padding);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The outer padding is 16 dp converted to pixels.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.addView(input);

        // The item is read at the absolute adapter position when the dialog opens and is captured
        // by the save handler.
        PostavkaRacunaXO postavkaRacunaXO = data.get(holder.getAbsoluteAdapterPosition());
        if (StringUtils.emptyToNull(postavkaRacunaXO.getDodatenOpis()) != null) {
            input.setText(postavkaRacunaXO.getDodatenOpis());
            holder.narociloOpomba.setVisibility(View.VISIBLE);
        } else {
            input.setText(null);
            holder.narociloOpomba.setVisibility(View.GONE);
        }

        builder.setView(linearLayout);

        // Set up the buttons
        builder.setPositiveButton(R.string.btn_save, (dialog, which) -> {
            // The null check below expects that this value can be null; a null note hides the note
            // line.
            String txt = DaoHelper.getEditTextValue(input);
            holder.narociloOpomba.setText(txt);

            // The note is stored with its line breaks; only the shown copy has them joined with ",
            // ".
            postavkaRacunaXO.setDodatenOpis(txt);

            if (txt == null) {
                holder.narociloOpomba.setVisibility(View.GONE);
            } else {
                txt = txt.replace("\n", ", ");
                holder.narociloOpomba.setText(txt);
                holder.narociloOpomba.setVisibility(View.VISIBLE);
            }
            // Rebinding the row shows the note the same way as onBindViewHolder.
            notifyItemChanged(holder.getAdapterPosition());

            // Only when the shared owner is a RacunActivity is the order marked as changed.
            if (this.iRacunShared instanceof RacunActivity) {
                RacunActivity racunActivity = (RacunActivity) this.iRacunShared;
                racunActivity.trySetOrderDirty();
            }
        });
        // Cancel closes the dialog without touching the item.
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.cancel());

        builder.show();
    }

    @Override
    public void moneyValueChanged(BigDecimal value, Integer pozicija) {

        // An empty entry is treated as 0.00.
        if (value == null) {
            value = new BigDecimal("0.00");
        }
        // For a price entry (popup kind C), the side chosen in the popover decides which fields
        // hold the price.
        if (popupVrsta == 'C') {
            // Left side: the value is the net price in both cena and netPrice, gross fields are
            // cleared, and the item is not marked as a changed price.
            if (jeIzbranoLevo) { // levo
                data.get(pozicija).setCena(value);
                data.get(pozicija).setNetPrice(value);
                data.get(pozicija).setCenaZDdv(null);
                data.get(pozicija).setCenaSPopustom(null);
                data.get(pozicija).setSpremenjenaCena(false);
                data.get(pozicija).setMpcPrice(null);
            } else { // desno
                boolean isReturnFeeApplied = false;

                // For the "hr" flavour the return fee is taken off the entered gross price, so
                // onBindViewHolder, which adds it back, shows what was typed; for example 1.30
                // with a 0.10 fee stores 1.20.
                if ("hr".equals(BlagajnaPos.appFlavor())) {
                    if (data.get(pozicija).getReturnFeeForPackagingPrice() != null) {
                        isReturnFeeApplied = true;

                        value = value.subtract(data.get(pozicija).getReturnFeeForPackagingPrice());
                    }
                }

                // Right side: the value becomes the gross price and the price after discount, net
                // fields are cleared, and the item is marked as a changed price.
                data.get(pozicija).setCena(null);
                data.get(pozicija).setNetPrice(null);
                data.get(pozicija).setCenaZDdv(MoneyUtil.createMoney(value, 2));
                data.get(pozicija).setCenaSPopustom(MoneyUtil.createMoney(value, 2));
                data.get(pozicija).setSpremenjenaCena(true);
                data.get(pozicija).setMpcPrice(null);
                // When the fee was taken off, the stored gross price is also kept in mpcPrice.
                if (isReturnFeeApplied) {
                    data.get(pozicija).setMpcPrice(data.get(pozicija).getCenaZDdv());
                }
            }

            iRacunShared.recalculateRacun();
        } else if (popupVrsta == 'P') {
            PostavkaRacunaXO postavkaRacunaXO = data.get(pozicija);
            postavkaRacunaXO.setPopustOdstotek(null);
            postavkaRacunaXO.setPopustOdstotek(value.doubleValue()); // BigDecimal v double
            postavkaRacunaXO.setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
            iRacunShared.recalculateRacun();
        }
        // Whatever the popup kind, the row is redrawn and the order is marked as changed.
        notifyItemChanged(pozicija);

        if (this.iRacunShared instanceof RacunActivity) {
            RacunActivity racunActivity = (RacunActivity) this.iRacunShared;
            racunActivity.trySetOrderDirty();
        }
    }

    @Override
    public void doubleValueChanged(Double value, Integer pozicija) {
        // For a quantity entry, the sign of the current quantity is kept: a row at -2 with 5
        // entered becomes -5.
        if (popupVrsta == 'K') {
            if (data.get(pozicija).getKolicina() < 0) {
                data.get(pozicija).setKolicina(value == null ? null : value * -1);
            } else {
                data.get(pozicija).setKolicina(value);
            }

            iRacunShared.recalculateRacun();

            // The owner is told after the recalculation.
            iPostavkaDelete.onPostavkaChanged(pozicija);
        } else if (popupVrsta == 'P') {
            PostavkaRacunaXO postavkaRacunaXO = data.get(pozicija);
            postavkaRacunaXO.setPopustZnesek(null);
            if (value == null || value == 0) {
                postavkaRacunaXO.setPopustOdstotek(null);
                postavkaRacunaXO.setFkPopustId(null);
            } else {
                DoubleUtil.print(value, 2); // rezultat izpisa se ne uporabi
                postavkaRacunaXO.setPopustOdstotek(value);
                postavkaRacunaXO.setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
            }
            iRacunShared.recalculateRacun();
        }
        notifyItemChanged(pozicija);

        if (this.iRacunShared instanceof RacunActivity) {
            RacunActivity racunActivity = (RacunActivity) this.iRacunShared;
            racunActivity.trySetOrderDirty();
        }
    }

    @Override
    public void onCancelValue() {
        // Restores the ten fields captured when the popover was opened, on the row given by the
        // static selected index. That index must still point at the same row.
        PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);

        postavkaRacunaXO.setKolicina(popupCancelKolicina);
        postavkaRacunaXO.setCena(popupCancelCena);
        postavkaRacunaXO.setCenaZDdv(popupCancelCenaZDdv);
        postavkaRacunaXO.setCenaSPopustom(popupCancelCenaSPopustom);
        postavkaRacunaXO.setSpremenjenaCena(popupCancelSpremenjenaCena);
        postavkaRacunaXO.setPopustOdstotek(popupCancelPopustOdstotek);
        postavkaRacunaXO.setPopustZnesek(popupCancelPopustZnesek);
        postavkaRacunaXO.setFkPopustId(popupCancelFkPopustId);
        postavkaRacunaXO.setNetPrice(popupCancelNetPrice);
        postavkaRacunaXO.setMpcPrice(popupCancelMpcPrice);

        // After the fields are restored, the totals are recalculated and the row is redrawn.
        iRacunShared.recalculateRacun();
        notifyItemChanged(selectedItem);
    }

    @Override
    public void onLevo() {
        // The side flag is set before the branches, so the price branch below takes its left arm.
        jeIzbranoLevo = true;

        // Switching a discount to percent clears both the percent and amount values, and
        // recalculates before the row is redrawn.
        if (popupVrsta == 'P') {
            PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);
            postavkaRacunaXO.setFkPopustId(PopustVO.POPUST_ODSTOTEK_ID);
            postavkaRacunaXO.setPopustZnesek(null);
            postavkaRacunaXO.setPopustOdstotek(null);
            iRacunShared.recalculateRacun();
            notifyItemChanged(selectedItem);
        } else if (popupVrsta == 'C') {

            PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);
            // Switching the price to the net side resets the price to 0.00 in cena and clears the
            // net and gross fields.
            if (jeIzbranoLevo) { // levo
                postavkaRacunaXO.setCena(new BigDecimal("0.00"));
                postavkaRacunaXO.setNetPrice(null);
                postavkaRacunaXO.setCenaZDdv(null);
                postavkaRacunaXO.setCenaSPopustom(null);
                postavkaRacunaXO.setMpcPrice(null);
            } else {
                postavkaRacunaXO.setCena(null);
                postavkaRacunaXO.setNetPrice(null);
                postavkaRacunaXO.setCenaZDdv(new BigDecimal("0.00"));
                postavkaRacunaXO.setCenaSPopustom(new BigDecimal("0.00"));
                postavkaRacunaXO.setMpcPrice(null);
            }

            iRacunShared.recalculateRacun();
            notifyItemChanged(selectedItem);
        }
    }

    @Override
    public void onDesno() {
        // The side flag is set before the branches, so the price branch below takes its right arm.
        jeIzbranoLevo = false;

        // Switching a discount to an amount clears both values and sets the amount id.
        if (popupVrsta == 'P') {
            PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);
            postavkaRacunaXO.setFkPopustId(PopustVO.POPUST_ZNESEK_ID);
            postavkaRacunaXO.setPopustZnesek(null);
            postavkaRacunaXO.setPopustOdstotek(null);
            iRacunShared.recalculateRacun();
            notifyItemChanged(selectedItem);
        } else if (popupVrsta == 'C') {

            PostavkaRacunaXO postavkaRacunaXO = data.get(selectedItem);
            // Switching the price to the gross side clears the net fields and sets gross and
            // discounted price to 0.00.
            if (jeIzbranoLevo) { // levo
                postavkaRacunaXO.setCena(new BigDecimal("0.00"));
                postavkaRacunaXO.setNetPrice(null);
                postavkaRacunaXO.setCenaZDdv(null);
                postavkaRacunaXO.setCenaSPopustom(null);
                postavkaRacunaXO.setMpcPrice(null);
            } else {
                postavkaRacunaXO.setCena(null);
                postavkaRacunaXO.setNetPrice(null);
                postavkaRacunaXO.setCenaZDdv(new BigDecimal("0.00"));
                postavkaRacunaXO.setCenaSPopustom(new BigDecimal("0.00"));
                postavkaRacunaXO.setMpcPrice(null);
            }

            iRacunShared.recalculateRacun();
            notifyItemChanged(selectedItem);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the row from the list, sets its selector quantity to 0, notifies the removal and
     * returns the removed item to the caller. The static selected index is not changed here.
     */
    public PostavkaRacunaXO delete(int position) {
        PostavkaRacunaXO postavkaRacunaXO = data.remove(position);
        postavkaRacunaXO.getIdentSelector().setKolicina(0d);

        notifyItemRemoved(position);
        return postavkaRacunaXO;
    }

    /**
     * Rebinds all rows; called after the list has changed from outside.
     */
    public void add() {
        notifyDataSetChanged();
    }

    /**
     * Steps the quantity of the item and its selector and redraws the row, without recalculating
     * the invoice.
     */
    public void inkrementKolicino(int pozicija) {
        PostavkaRacunaXO postavkaRacunaXO = data.get(pozicija);
        postavkaRacunaXO.inkrementKolicina();
        postavkaRacunaXO.getIdentSelector().incrementKolicina();

        notifyItemChanged(pozicija);
    }

    /**
     * Writes the static index, so the change is seen by every instance.
     */
    public void setSelectedItem(int selectedItem) {
        PostavkaRacunaAdapter.selectedItem = selectedItem;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter afterwards.
     */
    public void setData(List<PostavkaRacunaXO> data) {
        this.data = data;
    }

    public PostavkaRacunaXO getItemAtPosition(int position) {
        PostavkaRacunaXO item = data.get(position);
        return item;
    }

    /**
     * Instance getter for the same static index that getSelectedItem returns.
     */
    public int getSelectedItemPosition() {
        return selectedItem;
    }

    public static int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Static setter for the same index as setSelectedItem, usable without an adapter instance.
     */
    public static void setSelectedPosition(int pozition) {
        selectedItem = pozition;
    }

    /**
     * Holds the row views. infoLinearLayout and landPostavkaTouchArea are missing in some layouts
     * and are null-checked wherever they are used, like the two optional views below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView naziv;
        TextView sifra;
        TextView nazivPopusta;
        TextView narociloOpomba;
        TextView kolicina;
        IconTextView increment;
        IconTextView deincrement;
        TextView vrednost;
        TextView enota;
        TextView cena;
        TextView popust;
        IconTextView popustAdd;
        TextView referenca;
        ImageView icon;
        CheckBox selectedCheckbox;
        LinearLayout infoLinearLayout;
        private SwipeRevealLayout swipeLayout;
        private View deleteLayout;
        private LinearLayout landPostavkaTouchArea;

        public ViewHolder(View view) {
            super(view);
            naziv = (TextView) view.findViewById(R.id.item_naziv);
            sifra = (TextView) view.findViewById(R.id.item_sifra);

            nazivPopusta = (TextView) view.findViewById(R.id.item_nazivPopusta);
            narociloOpomba = (TextView) view.findViewById(R.id.item_narocilo_opomba);
            kolicina = (TextView) view.findViewById(R.id.item_kolicina);
            increment = (IconTextView) view.findViewById(R.id.item_increment);
            deincrement = (IconTextView) view.findViewById(R.id.item_deincrement);
            vrednost = (TextView) view.findViewById(R.id.item_vrednost);
            enota = (TextView) view.findViewById(R.id.item_enota);
            cena = (TextView) view.findViewById(R.id.item_cena);
            popust = (TextView) view.findViewById(R.id.item_popust);
            popustAdd = (IconTextView) view.findViewById(R.id.item_popust_add);
            swipeLayout = (SwipeRevealLayout) view.findViewById(R.id.front_view);
            deleteLayout = view.findViewById(R.id.delete_layout);
            infoLinearLayout = (LinearLayout) view.findViewById(R.id.infoLinear);
            landPostavkaTouchArea = view.findViewById(R.id.landPostavkaTouchArea);

            // opcijska pogleda, lahko sta null
            referenca = view.findViewById(R.id.item_referenca);
            selectedCheckbox = view.findViewById(R.id.selectedCheckbox);
        }
    }

    /**
     * Callbacks to the owner: onPostavkaDelete is called when the delete area is tapped, and
     * onPostavkaChanged is called before each edit starts from a row and after a quantity is
     * entered in the popover.
     */
    public interface IPostavkaDelete {
        void onPostavkaDelete(int pozicija);

        void onPostavkaChanged(int pozicija);
    }
}
