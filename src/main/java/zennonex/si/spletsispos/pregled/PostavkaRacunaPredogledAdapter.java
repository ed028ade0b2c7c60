/*
 * Binds invoice line items (PostavkaRacunaXO) to the rows of a RecyclerView for an invoice
 * preview. Each bound row shows the item description with its quantity and discount text, the
 * final amount, an optional code and an optional discount name. A row gets a storno background
 * when its status matches STORNIRAN. Row clicks go to the OnItemClickListener as the row's current
 * adapter position. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package zennonex.si.spletsispos.pregled;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.StringUtils;

import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.v2.PopustVO;

public class PostavkaRacunaPredogledAdapter extends RecyclerView.Adapter<PostavkaRacunaPredogledAdapter.ViewHolder> {

	List<PostavkaRacunaXO> data = Collections.emptyList();
	private final LayoutInflater inflater;
	private OnItemClickListener listener;
	private Context context;

	public static interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView naziv, vrednost, nazivPopusta, sifra;
		LinearLayout linearLayout;
		Drawable defaultBackground;

		public ViewHolder(View itemView) {
			super(itemView);
			linearLayout = (LinearLayout) itemView.findViewById(R.id.item_wrapper);
			// Captured before any bind changes it, so that recycled rows can be restored to the
			// layout's own background.
			defaultBackground = linearLayout.getBackground();
			naziv = (TextView) itemView.findViewById(R.id.naziv);
			vrednost = (TextView) itemView.findViewById(R.id.vrednost);
			nazivPopusta = (TextView) itemView.findViewById(R.id.naziv_popust);
			sifra = (TextView) itemView.findViewById(R.id.sifra);
		}
	}
	
	public PostavkaRacunaPredogledAdapter(Context context, List<PostavkaRacunaXO> data, OnItemClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.l_invoice_line_activity, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final PostavkaRacunaXO postavkaRacuna = data.get(position);
		String naziv = postavkaRacuna.getIdentOpis();

		// A quantity other than exactly 1.0 adds " (x", the quantity's string form and ")" in
		// black font through HTML. For example, a quantity that prints as 3 yields "Name (x3)",
		// while a quantity of 1 shows the description alone.
		if (postavkaRacuna.getKolicina().doubleValue() != 1.0) {
			String kolicina = "<font color='#000000'> (x" + postavkaRacuna.getKolicina() + ")</font>";
			holder.naziv.setText(Html.fromHtml(naziv + kolicina));
		} else {
			holder.naziv.setText(naziv);
		}

		String opis = null;

		// The same popustOdstotek value is shown as a euro amount when the discount id equals
		// POPUST_ZNESEK_ID and as a percentage otherwise, on a new line after the name. With no
		// value, no discount text is added.
		if (PopustVO.POPUST_ZNESEK_ID.equals(postavkaRacuna.getFkPopustId())) {
			if (postavkaRacuna.getPopustOdstotek() != null)
				opis = System.getProperty("line.separator") + context.getString(R.string.popust) + ": -"
						+ DoubleUtil.print(postavkaRacuna.getPopustOdstotek(), 2) + " \u20ac";
		} else {
			if (postavkaRacuna.getPopustOdstotek() != null)
				opis = System.getProperty("line.separator") + context.getString(R.string.popust) + ": -"
						+ DoubleUtil.print(postavkaRacuna.getPopustOdstotek(), 2) + " %";
		}

		if (opis != null) {
			// Reads the text set above back as a plain string, so appending the discount line
			// keeps the words but not the HTML colour styling.
			String staraVrednost = holder.naziv.getText().toString();

			holder.naziv.setText(staraVrednost + opis);
		}

		if (StatusRacunE.STORNIRAN.getValue().equals(postavkaRacuna.getStatus())) {
			holder.linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.linear_layout_drawable_storno));
		} else {
			// Rows are recycled, so both branches set the background; otherwise a reused row could
			// keep the storno look.
			holder.linearLayout.setBackground(holder.defaultBackground);
		}

		// A blank or whitespace-only code hides the view instead of showing empty space.
		if (StringUtils.trimToNull(postavkaRacuna.getSifra()) != null) {
			holder.sifra.setVisibility(View.VISIBLE);
			holder.sifra.setText(postavkaRacuna.getSifra());
		} else {
			holder.sifra.setVisibility(View.GONE);
		}

		// A discount name shows only when its id is above 2. A missing identSelector or discount
		// hides the view, and getCenaXO() must be non-null whenever identSelector is present.
		if (postavkaRacuna.getIdentSelector() != null && postavkaRacuna.getIdentSelector().getCenaXO().getPopust() != null
				&& postavkaRacuna.getIdentSelector().getCenaXO().getPopust().getId().intValue() > 2) {
			holder.nazivPopusta.setVisibility(View.VISIBLE);
			holder.nazivPopusta.setText(postavkaRacuna.getIdentSelector().getCenaXO().getPopust().getNaziv());
		} else {
			holder.nazivPopusta.setVisibility(View.GONE);
		}

		holder.vrednost.setText(MoneyUtil.print(postavkaRacuna.getKoncniZnesek(), 2));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at click time rather than captured at bind, so it stays
				// correct after insertions or removals. It can be RecyclerView.NO_POSITION while
				// the row is being removed.
				listener.onItemClick(holder.getAdapterPosition());
			}
		});
	}

	/*
	Returns the total number of items in the data set held by the adapter.
	*/
    @Override
    public int getItemCount() {
        return data.size();
    }

}
