/*
 * A RecyclerView adapter that lists IdentSelector items as rows with a letter icon, a name, a
 * price and a quantity, and links each row to the receipt lines held by iRacunShared. Row
 * quantities are always recomputed from those receipt lines, so the receipt is the source of truth
 * and each selector's own kolicina is kept in step by _syncData. Tapping the name, the price or
 * the icon adds a receipt line through dodajNovoPostavkoRacuna. The minus button either lowers a
 * merged quantity or deletes a single-unit line through the RacunActivity's receipt fragment.
 * Binding casts iRacunShared to RacunActivity to read the current price, so the adapter relies on
 * being given that activity.
 */
package zennonex.si.spletsispos.transaction;

import lettericon.IconDrawable;
import lettericon.IconParams;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.model.PostavkaRacuna;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.IRacunShared;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.v2.NumericUtils;

public class IdentListAdapter extends RecyclerView.Adapter<IdentListAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The rows being shown; updateData swaps this list without notifying, so the caller must
     * trigger a refresh.
     */
    List<IdentSelector> data;
    private Context context;
    private IRacunShared iRacunShared;

    public IdentListAdapter(Context context, List<IdentSelector> data, IRacunShared iRacunShared) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.iRacunShared = iRacunShared;
        // No notification is needed here because nothing has been bound yet.
        _syncData(false);
    }

    /**
     * For each selector, copies the quantity of the first receipt line with the same ident id,
     * then stops looking, so later lines for that ident are ignored here. Selectors with no
     * matching line are reset to 0. When notifyItemChanged is true, each changed selector goes
     * through findAndNotifyItemChanged, and that call refreshes the whole list.
     */
    private void _syncData(boolean notifyItemChanged) {
        for (IdentSelector identSelector : data) {
            boolean foundFlag = false;
            for (PostavkaRacuna next : this.iRacunShared.getRacun().getPostavkeRacuna()) {
                if (next.getFkIdentId().equals(identSelector.getIdent().getId())) {
                    Double d = next.getKolicina();
                    identSelector.setKolicina(d);
                    if (notifyItemChanged) {
                        findAndNotifyItemChanged(identSelector, null);
                    }
                    foundFlag = true;
                    break;
                }
            }
            // Only a non-zero quantity is reset, so rows that are already at 0 do not cause
            // another refresh.
            if (!foundFlag && (identSelector.getKolicina() != 0.0)) {
                identSelector.setKolicina(0.0);
                if (notifyItemChanged) {
                    findAndNotifyItemChanged(identSelector, null);
                }
            }
        }
    }

    public void allDataChanged() {
        _syncData(true);
    }

    /**
     * Zeros every selector's quantity and rebinds each row without touching the receipt. The
     * quantity text on screen is still read from the receipt lines during binding.
     */
    public void clearAllData() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setKolicina(0.0);
            notifyItemChanged(i);
        }
    }

    public void updateData(List<IdentSelector> data) {
        this.data = data;
    }

    /**
     * Finds the row first by equals through indexOf and, failing that, by a matching non-null
     * ident id. It sets the quantity only when kolicina is not null and then refreshes the whole
     * data set rather than a single row. If no row matches, nothing happens.
     */
    public void findAndNotifyItemChanged(IdentSelector identSelector, Double kolicina) {
        int pozicija = data.indexOf(identSelector);
        if (pozicija == -1) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIdent().getId() != null && data.get(i).getIdent().getId().equals(identSelector.getIdent().getId())) {
                    pozicija = i;
                    break;
                }
            }
        }
        if (pozicija != -1) {
            IdentSelector v = data.get(pozicija);
            if (kolicina != null) {
                v.setKolicina(kolicina);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sums the receipt line quantities for this ident, counting only negative lines in return mode
     * and only positive lines otherwise. For example, lines of 2, 3 and -1 give 5 normally and -1
     * in return mode. Return mode can only be on when iRacunShared is a RacunActivity.
     */
    private Double getKolicinaByView(IdentSelector identSelector) {
        Double quantityAddedToRacun = 0.0;
        boolean isReturnMode = false;
        if (iRacunShared instanceof RacunActivity) {
            isReturnMode = ((RacunActivity) iRacunShared).isIzbiraIdentaReturnMode;
        }
        for (PostavkaRacuna postavkaRacuna : iRacunShared.getRacun().getPostavkeRacuna()) {
            if (postavkaRacuna.getFkIdentId().equals(identSelector.getIdent().getId())) {
                if (isReturnMode && postavkaRacuna.getKolicina() < 0) {
                    quantityAddedToRacun += postavkaRacuna.getKolicina();
                }
                if (!isReturnMode && postavkaRacuna.getKolicina() > 0) {
                    quantityAddedToRacun += postavkaRacuna.getKolicina();
                }
            }
        }
        return quantityAddedToRacun;
    }

    /**
     * A viewFlag of 0 enables the quantity field and the minus button. Any other value dims and
     * disables both and clears the quantity text.
     */
    private void modifyVisibility(ViewHolder holder, int viewFlag) {
        IdentSelector v = data.get(holder.getAdapterPosition());
        List<PostavkaRacunaXO> postavoke = new ArrayList<>();
        for (PostavkaRacunaXO po : iRacunShared.getRacun().getPostavkeRacuna()) {
            if (po.getFkIdentId().equals(v.getIdent().getId())) {
                postavoke.add(po);
            }
        }
        // When the ident has several receipt lines and any of them differs from the first in
        // getPopustOdstotekGUI or price, the quantity field stays enabled and the minus button is
        // disabled, whatever viewFlag says. For example, two lines priced 1.00 and 1.20 disable
        // the minus button.
        if (postavoke.size() > 1) {
            //Primerjaj prvega z vsemi
            PostavkaRacunaXO prva = postavoke.get(0);
            for (int j = 1; j < postavoke.size(); j++) {
                PostavkaRacunaXO zamenjajPostavko = postavoke.get(j);
                if (!prva.getPopustOdstotekGUI().equals(zamenjajPostavko.getPopustOdstotekGUI()) || !prva.getCena().equals(zamenjajPostavko.getCena())) {
                    holder.kolicina.setEnabled(true);
                    holder.kolicina.setAlpha(1);
                    holder.deincrement.setEnabled(false);
                    holder.deincrement.setAlpha(0.3f);
                    return;
                }
            }
        }
        if (viewFlag == 0) {
            holder.kolicina.setEnabled(true);
            holder.deincrement.setEnabled(true);
            holder.kolicina.setAlpha(1);
            holder.deincrement.setAlpha(1);
        } else {
            holder.kolicina.setEnabled(false);
            holder.kolicina.setAlpha(0.3f);
            holder.deincrement.setEnabled(false);
            holder.deincrement.setAlpha(0.3f);
            holder.kolicina.setText("");
        }
    }

    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item is read through getAdapterPosition rather than the position parameter.
        final IdentSelector v = data.get(holder.getAdapterPosition());
        BigDecimal[] trenutnaCena = ((RacunActivity) iRacunShared).getTrenutnaCena(v.getIdent().getId());
        // Element 1 of the returned array is shown when it is not null, otherwise element 0.
        BigDecimal noviOdstotek = trenutnaCena[1] != null ? trenutnaCena[1] : trenutnaCena[0];
        // In the "hr" flavor, the per-unit packaging return fee is added to the price, and a
        // negative result is clamped to 0.00. For example, a price of 1.50 with a fee of 0.10
        // shows 1.60.
        if ("hr".equals(BlagajnaPos.appFlavor())) {
            BigDecimal returnFeePerUnit = BigDecimal.ZERO;
            if (v.getIdent().getReturnFeeForPackaging() != null) {
                returnFeePerUnit = v.getIdent().getReturnFeeForPackaging();
            }
            if (noviOdstotek != null) {
                noviOdstotek = noviOdstotek.add(returnFeePerUnit);
                if(noviOdstotek.doubleValue() < 0.0){
                    noviOdstotek = new BigDecimal("0.00");
                }
            }
        }
        holder.naziv.setText(v.getIdent().getButtonText());
        holder.cena.setText(MoneyUtil.print(noviOdstotek));

        // The quantity text comes from the receipt lines, not from the selector's own kolicina.
        holder.kolicina.setText(NumericUtils.doubleKolicina(getKolicinaByView(v)));

        // Disabled items and items without an id keep the not-enabled colour. Otherwise the colour
        // name bg_artikel_btn_ with BlagajnaPos.getButtonColor's suffix is resolved to a resource id at runtime.
        int barva = R.color.colorIdentNotEnabled;
        if (v.isEnabled() && v.getIdent().getId() != null) {
            barva = context.getResources().getIdentifier("bg_artikel_btn_" + BlagajnaPos.getButtonColor(v.getIdent().getColorId()), "color", context.getPackageName());
        }
        // A name that is empty shows a space in the icon; otherwise its first letter is shown in
        // upper case.
        String firstChar = " ";
        if (!v.getIdent().getIme().isEmpty()) {
            firstChar = v.getIdent().getIme().substring(0, 1).toUpperCase();
        }
        int defaultStyle = IconDrawable.DEFAULT_STYLE;
        IconParams iconParams = new IconParams(0);
        int shapeColor = ContextCompat.getColor(context, barva);
        iconParams.shape = new OvalShape();
        iconParams.color = shapeColor;
        iconParams.text = firstChar;
        IconDrawable icn = new IconDrawable(iconParams);
        holder.icon.setImageDrawable(icn);

        // The merge preference is read on each bind and captured by the click listeners below. A
        // change to it takes effect only after the row is rebound.
        boolean enablePostavkeRacuna = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getBoolean("pref_merging_items", false);
        // A row that has a quantity on the receipt gets active controls; an empty row gets dimmed
        // ones.
        if (getKolicinaByView(v) != 0) {
            modifyVisibility(holder, 0);
        } else {
            modifyVisibility(holder, View.INVISIBLE);
        }

        // Both branches set every listener and the background because holders are recycled.
        // Without this, a disabled row would keep the listeners and background of the item it
        // showed before.
        if (v.isEnabled() && v.getIdent().getId() != null) {
            holder.backgroundView.setBackground(holder.defaultBackground);
            holder.naziv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    // The position is read again at click time because the bound position can be
                    // stale. NO_POSITION means the row has been removed or is waiting for layout.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    IdentSelector v = data.get(pos);
                    boolean isReturnMode = false;
                    if (iRacunShared instanceof RacunActivity) {
                        isReturnMode = ((RacunActivity) iRacunShared).isIzbiraIdentaReturnMode;
                    }
                    // In return mode a tap lowers the quantity, giving a negative line; otherwise
                    // it raises the quantity. The updated selector is then passed to
                    // dodajNovoPostavkoRacuna together with the merge preference.
                    if (isReturnMode) {
                        v.deincrementKolicina(true); // gre za minus vrednost
                    } else {
                        v.incrementKolicina(); // bi bilo pozitivno
                    }
                    holder.kolicina.setText(NumericUtils.doubleKolicina(getKolicinaByView(v)));
                    modifyVisibility(holder, 0);
                    iRacunShared.dodajNovoPostavkoRacuna(data.get(pos), enablePostavkeRacuna);
                }
            });
            // Behaves exactly like the name listener above.
            holder.cena.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    IdentSelector v = data.get(pos);
                    boolean isReturnMode = false;
                    if (iRacunShared instanceof RacunActivity) {
                        isReturnMode = ((RacunActivity) iRacunShared).isIzbiraIdentaReturnMode;
                    }
                    if (isReturnMode) {
                        v.deincrementKolicina(true); // gre za minus vrednost
                    } else {
                        v.incrementKolicina(); // bi bilo pozitivno
                    }
                    holder.kolicina.setText(NumericUtils.doubleKolicina(getKolicinaByView(v)));
                    modifyVisibility(holder, 0);
                    iRacunShared.dodajNovoPostavkoRacuna(data.get(pos), enablePostavkeRacuna);
                }
            });
            // Behaves exactly like the name listener above.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    IdentSelector v = data.get(pos);
                    boolean isReturnMode = false;
                    if (iRacunShared instanceof RacunActivity) {
                        isReturnMode = ((RacunActivity) iRacunShared).isIzbiraIdentaReturnMode;
                    }
                    if (isReturnMode) {
                        v.deincrementKolicina(true); // gre za minus vrednost
                    } else {
                        v.incrementKolicina(); // bi bilo pozitivno
                    }
                    holder.kolicina.setText(NumericUtils.doubleKolicina(getKolicinaByView(v)));
                    modifyVisibility(holder, 0);
                    iRacunShared.dodajNovoPostavkoRacuna(data.get(pos), enablePostavkeRacuna);
                }
            });
            holder.deincrement.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    IdentSelector v = data.get(pos);
                    boolean isReturnMode = false;
                    if (iRacunShared instanceof RacunActivity) {
                        isReturnMode = ((RacunActivity) iRacunShared).isIzbiraIdentaReturnMode;
                    }
                    // With merging on and return mode off, the new quantity is the receipt sum
                    // minus 1, floored at 0. For example, 3 becomes 2 and 0.5 becomes 0. The
                    // receipt is then updated through spremembaKolicinePostavkeRacuna.
                    if (enablePostavkeRacuna && !isReturnMode) {
                        if ((getKolicinaByView(v) - 1.0 >= 0)) {
                            v.setKolicina(getKolicinaByView(v) - 1.0);
                        } else {
                            v.setKolicina(0.0);
                        }
                        if (v.getKolicina() > 0 || isReturnMode) {
                            modifyVisibility(holder, 0);
                            holder.kolicina.setText(NumericUtils.doubleKolicina(v.getKolicina()));
                        } else {
                            modifyVisibility(holder, View.INVISIBLE);
                        }

                        iRacunShared.spremembaKolicinePostavkeRacuna(data.get(pos));
                    } else {
                        //brisanje od zadaj naprej
                        for (int i = iRacunShared.getRacun().getPostavkeRacuna().size() - 1; i >= 0; i--) {
                            PostavkaRacunaXO po = iRacunShared.getRacun().getPostavkeRacuna().get(i);
                            if (po.getFkIdentId().equals(v.getIdent().getId()) && ((po.getKolicina().doubleValue() == 1.0d && !isReturnMode) || (po.getKolicina().doubleValue() == -1.0d && isReturnMode))) {
                                if (((RacunActivity) iRacunShared).getRacunFragment() != null) {
                                    int adapterPosition = ((RacunActivity) iRacunShared).getRacunFragment().findAdapterItemPositionForPostavkaRacuna(po);
                                    if (adapterPosition != -1) {
                                        ((RacunActivity) iRacunShared).getRacunFragment().onPostavkaDelete(adapterPosition);
                                        notifyItemChanged(pos);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // Disabled items and items without an id get the interrupted-mode colour and no click
            // handling.
            holder.backgroundView.setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorNotificationModePrekinjen)));
            holder.naziv.setOnClickListener(null);
            holder.cena.setOnClickListener(null);
            holder.icon.setOnClickListener(null);
            holder.deincrement.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ident, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's views once per holder. defaultBackground is taken from the inflated layout
     * so that an enabled row can get it back after a disabled bind replaced it with a
     * ColorDrawable.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView naziv;
        TextView cena;
        IconTextView deincrement;
        TextView kolicina;
        LinearLayout kolicinaView;
        View backgroundView;
        Drawable defaultBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.ikona);
            naziv = (TextView)itemView.findViewById(R.id.ident_naziv);
            cena = (TextView)itemView.findViewById(R.id.ident_cena);
            kolicinaView = (LinearLayout)itemView.findViewById(R.id.obracun_kolicina_ime);
            kolicina = (TextView)itemView.findViewById(R.id.kolicina_ime);
            deincrement = (IconTextView)itemView.findViewById(R.id.deincrement);
            backgroundView = itemView.findViewById(R.id.background_item);
            defaultBackground = backgroundView.getBackground();
        }
    }
}
