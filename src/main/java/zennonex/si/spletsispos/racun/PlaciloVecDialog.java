/*
 * Shows a non-cancelable dialog with one row per payment type from BlagajnaPos.sifrantiVO; each
 * row has a name button that ignores clicks and an amount field. Tapping an amount opens a
 * ZnesekPopoverView keypad anchored to that field. The popover reports back through
 * moneyValueChanged with the row index, which writes the formatted amount into that row.
 * showDialog must run first, because it binds the host activity, snapshots the receipt amounts via
 * setRacunVO, and stores the row list and decor view that the callbacks and popovers depend on.
 * The remaining delegate callbacks are empty.
 */
package zennonex.si.spletsispos.racun;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.lib.popup.PopoverView;

public class PlaciloVecDialog implements ZnesekPopoverView.PopoverNumberDelegate {

	private BigDecimal znesekZaStranko;
	/**
	 * This is set in showDialog only after the dialog is shown and only if it has a window;
	 * popovers use it as their parent view.
	 */
	ViewGroup decorView;

	/**
	 * setRacunVO fills this and znesekZaStranko with the same amount to pay, and fills
	 * orginalSuperrabatOdstotek with the receipt's superrabat percentage.
	 */
	private BigDecimal kopijaSkupajZaPlacilo = null;
	private BigDecimal orginalSuperrabatOdstotek;
	/**
	 * The list holds one row per payment type in list order, so a child index equals the row index
	 * that is given to each popover.
	 */
	LinearLayout listLinerLayout;

	private Boolean racunJePlacan = null;
	private BigDecimal popupCancelZnesek;
	private IRacunShared iRacunShared;

	private static final void dismissDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	private static final void ignoreClick(View v) {
		// do nothing ...
	}

	@Override
	public void moneyValueChanged(BigDecimal currentValue, Integer posArray) {
		if (currentValue == null) {
			currentValue = new BigDecimal("0.00");
		}
		Log.d("PlaciloVecDialog", "Pos: " + posArray + " znesek: " + currentValue);
		View child = listLinerLayout.getChildAt(posArray);
		TextView znesek = (TextView) child.findViewById(R.id.znesek);
		znesek.setText(MoneyUtil.print(currentValue, 2));
	}

	@Override
	public void doubleValueChanged(Double value, Integer tag) {
	}

	@Override
	public void onCancelValue() {
	}

	@Override
	public void onDesno() {
	}

	@Override
	public void onLevo() {
	}

	/**
	 * This reads the receipt through iRacunShared, which showDialog assigns first; called before
	 * that, it throws a NullPointerException.
	 */
	public void setRacunVO() {
		RacunVO racun = iRacunShared.getRacun();
		System.out.println("Račun za plačilo: " + racun.getRacun().getZnesekZaPlacilo());
		orginalSuperrabatOdstotek = racun.getRacun().getSuperrabatOdstotek();
		kopijaSkupajZaPlacilo = racun.getRacun().getZnesekZaPlacilo();
		znesekZaStranko = racun.getRacun().getZnesekZaPlacilo();
	}

	public void showDialog(BlagajnaBO blagajnaBO, final Context context, final RacunFragment racunFragment) {
		try {
			iRacunShared = ((IRacunShared) racunFragment.getActivity());
			// A host that is not IRacunShared is rethrown as a ClassCastException with the
			// activity's name. A missing activity or a missing receipt throws a RuntimeException
			// instead.
			if (iRacunShared == null || iRacunShared.getRacun() == null) {
				throw new RuntimeException("iRacunShared = null => " + iRacunShared);
			}

		} catch (ClassCastException e) {
			throw new ClassCastException(racunFragment.getActivity().toString() + " must implement IRacun");
		}

		setRacunVO();

		// The popover content is 3 buttons wide and 4 buttons tall, plus 2 pixels. For example, a
		// button width of 100 px gives W = 302.
		int velikostSirina = (int) context.getResources().getDimension(R.dimen.gumb_placilo);
		int velikostVisina = (int) context.getResources().getDimension(R.dimen.gumb_placilo_visina);

		int Npopover = 3;
		int Mpopover = 4;

		final int W = 2 + (velikostSirina * Npopover);
		final int H = 2 + (velikostVisina * Mpopover);

		// smer puscice popoverja: v pokoncnem nacinu katerakoli, sicer navzgor
		int smer = 1;
		// The host activity must also be a RacunActivity, or this cast throws.
		if (((RacunActivity) racunFragment.getActivity()).isPortraitMode()) {
			smer = 15;
		}

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Because the dialog is not cancelable, back presses and touches outside leave it open, so
		// cancelButton is its way to close.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.placilo_vec);
		final TextView cancel = (TextView) dialog.findViewById(R.id.cancelButton);
		cancel.setOnClickListener(new DismissDialogListener(dialog, 2));

		listLinerLayout = (LinearLayout) dialog.findViewById(R.id.list);

		// The list is cleared before it is filled, so the child positions line up with the indices
		// of vrstePlacila.
		listLinerLayout.removeAllViews();

		LayoutInflater vi = LayoutInflater.from(dialog.getContext());

		List<SifVrstaPlacila> vrstePlacila = BlagajnaPos.sifrantiVO.getVrstePlacila();
		for (int i = 0; i < vrstePlacila.size(); i++) {
			SifVrstaPlacila p = vrstePlacila.get(i);
			LinearLayout layout = (LinearLayout) vi.inflate(R.layout.placilo_vec_item, listLinerLayout, false);
			TextView textZnesek = (TextView) layout.findViewById(R.id.znesek);
			Button btnName = (Button) layout.findViewById(R.id.ime);
			btnName.setText(p.getDescription());
			btnName.setOnClickListener(new IgnoreClickListener());
			// Rows whose layout has no amount view get no popover. The loop index i is captured so
			// that the callback can find this row again.
			if (textZnesek != null) {
				ShowNumberPopoverListener l = new ShowNumberPopoverListener(this, context, W, H, i, smer);
				textZnesek.setOnClickListener(l);
			}
			listLinerLayout.addView(layout);
		}

		// The window is resized only after show(), to a fixed width of 720 pixels; all other
		// attributes are copied from the current ones.
		dialog.show();
		Window window = dialog.getWindow();
		if (window != null) {
			this.decorView = (ViewGroup) window.getDecorView();

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(window.getAttributes());
			lp.width = 720;
			window.setAttributes(lp);
		}
	}

	static class IgnoreClickListener implements View.OnClickListener {
		public void onClick(View v) {
			PlaciloVecDialog.ignoreClick(v);
		}
	}

	static class DismissDialogListener implements View.OnClickListener {
		Dialog dialog;

		public DismissDialogListener(Dialog dialog, int tag) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			PlaciloVecDialog.dismissDialog(dialog, v);
		}
	}

	/**
	 * Each listener keeps its own row index together with the shared sizes and arrow direction, so
	 * every amount field opens a keypad for its own row.
	 */
	static class ShowNumberPopoverListener implements View.OnClickListener {
		final Integer pos;
		final Context ctx;
		final int W, H;
		final int smer;
		PlaciloVecDialog placiloVecDialog;

		public ShowNumberPopoverListener(PlaciloVecDialog placiloVecDialog, Context ctx, int W, int H,
				Integer pos, int smer) {
			this.ctx = ctx;
			this.pos = pos;
			this.W = W;
			this.H = H;
			this.smer = smer;
			this.placiloVecDialog = placiloVecDialog;
		}

		public void onClick(View v) {
			placiloVecDialog.showNumberPopover(placiloVecDialog, ctx, W, H, pos, smer, v);
		}
	}

	private static final void showNumberPopover(final PlaciloVecDialog placiloVecDialog,
			final Context context, final int W, final int H, final Integer pos, int smer, View v) {

		// 50 dp, converted to pixels for the current screen, is added to both popover dimensions.
		float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
		int offsetInt = (int) offset;

		ZnesekPopoverView pv = new ZnesekPopoverView(context, R.layout.keypad_cena);
		pv.setContentSizeForViewInPopover(new Point(W + offsetInt, H + offsetInt));
		// The row index is handed to the popover here, and moneyValueChanged treats the posArray
		// it receives as a child index into the list.
		pv.prednastavljenoZaCeno(pos, false);
		pv.startupMode(ZnesekPopoverView.ZNESEK);
		pv.setNumberDelegate(placiloVecDialog);
		// The popover is anchored at the tapped field's frame inside the dialog's decor view; if
		// no window was available, decorView is still null here.
		pv.showPopoverFromRectInViewGroup(placiloVecDialog.decorView, PopoverView.getFrameForView(v), smer, false);
	}

}
