/*
 * Binds short invoice records (RacunShort) to the rows of the invoice list. Each row shows the
 * label, date and time, amount due and payment-method text, and is coloured by whether the invoice
 * is remote and by its status. Payment-method names come from a map built once in the constructor
 * from BlagajnaPos.sifrantiVO, plus a locally made entry for split payment. Tapping a row hands
 * its RacunShort to the fragment's OnItemSelectedListener. The data list is shared with
 * RacunListFragment, which mutates it and calls the notify methods.
 */
package zennonex.si.spletsispos.pregled;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.ContextCompat;

import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.RacunShort;

public class RacunListAdapter extends RecyclerView.Adapter<RacunListAdapter.ViewHolder> {
	/**
	 * Maps a payment-method id to its code-table entry. Lookups in onBindViewHolder fall back to
	 * empty text when an id is absent.
	 */
	Map<Integer, SifVrstaPlacila> mapVrstaPlacila = new HashMap<>();

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView oznakaRacuna;
		TextView datumRacuna;
		TextView zaPlacilo;
		TextView vrstaPlacila;
		LinearLayout relativeLayout;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			relativeLayout = (LinearLayout) itemView.findViewById(R.id.rl_wrapper);
			oznakaRacuna = (TextView) itemView.findViewById(R.id.oznaka_racuna);
			datumRacuna = (TextView) itemView.findViewById(R.id.datum_racuna);
			zaPlacilo = (TextView) itemView.findViewById(R.id.za_placilo);
			vrstaPlacila = (TextView) itemView.findViewById(R.id.vrsta_placila);
		}
	}

	Context context;
	final LayoutInflater inflater;
	List<RacunShort> data;
	final RacunListFragment.OnItemSelectedListener listener;

	public RacunListAdapter(Context context, List<RacunShort> data, RacunListFragment.OnItemSelectedListener listener,
							BlagajnaBO blagajnaBO) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
		this.listener = listener;
		// BlagajnaPos.sifrantiVO must be loaded before this adapter is built, since its payment
		// types fill the map.
		for (SifVrstaPlacila sifVrstaPlacila : BlagajnaPos.sifrantiVO.getVrstePlacila()) {
			mapVrstaPlacila.put(sifVrstaPlacila.getId(), sifVrstaPlacila);
		}
		// Split payment gets a synthetic entry with a localized description, and put replaces any
		// entry already stored under that id.
		SifVrstaPlacila sifVrstaPlacilaFake = new SifVrstaPlacila();
		sifVrstaPlacilaFake.setId(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue());
		sifVrstaPlacilaFake.setDescription(context.getString(R.string.nacin_placila_razdeljeno));
		mapVrstaPlacila.put(VrstaPlacilaE.RAZDELJENO_PLACILO.getValue(), sifVrstaPlacilaFake);
	}

	@Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.l_invoice_header_activity, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		RacunShort racun = data.get(position);

		// The lambda captures this row's RacunShort, so the listener receives the invoice bound
		// here rather than a position.
		holder.relativeLayout.setOnClickListener(v -> listener.onItemSelected(racun));

		// Remote invoices get a plain purple colour whatever their status. All others get the
		// open, storno or closed drawable according to their status.
		if (racun.isJeOddaljenRacun()) {
			holder.relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.purple_200));
		} else {

			if (StatusRacunE.ODPRT.getValue().equals(racun.getStatus())) {
				holder.relativeLayout.setBackground(ContextCompat.getDrawable(context,
						R.drawable.linear_layout_drawable_open));
			} else if (StatusRacunE.STORNIRAN.getValue().equals(racun.getStatus())) {
				holder.relativeLayout.setBackground(ContextCompat.getDrawable(context,
						R.drawable.linear_layout_drawable_storno));
			} else {
				holder.relativeLayout.setBackground(ContextCompat.getDrawable(context,
						R.drawable.linear_layout_drawable_closed));
			}
			
		}
		
		// Labels starting with "@@" drop those two characters and turn newlines into spaces, so
		// "@@A\nB" displays as "A B".
		if (racun.getOznakaRacuna().startsWith("@@")) {
			holder.oznakaRacuna.setText(racun.getOznakaRacuna().substring(2).replace("\n", " "));
		} else {
			holder.oznakaRacuna.setText(racun.getOznakaRacuna());
		}
		
		holder.zaPlacilo.setText(MoneyUtil.print(racun.getZaPlacilo()));
		// Formatted as day.month.year hours:minutes in 24-hour time, with a new formatter created
		// on each bind.
		holder.datumRacuna.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(racun.getDatumRacuna()));

		String nacinPlacila = "";

		// A null or unknown payment id leaves the text empty, which also clears any text left over
		// from a recycled row.
		if (!(racun.getVrstaPlacila() == null || !mapVrstaPlacila.containsKey(racun.getVrstaPlacila()))) {
			SifVrstaPlacila sifVrstaPlacila = mapVrstaPlacila.get(racun.getVrstaPlacila());

			nacinPlacila = sifVrstaPlacila.getDescription();
		}

		holder.vrstaPlacila.setText(nacinPlacila);
	}

	@Override
    public int getItemCount() {
        return data.size();
    }

}
