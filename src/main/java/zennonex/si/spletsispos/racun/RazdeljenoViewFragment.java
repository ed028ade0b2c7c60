/*
 * Lets the user split a bill's payment into payment rows and benefit rows, keeps their amounts
 * balanced, and then confirms, saves and prints the bill. onCreateView resets the per-view state,
 * wires the buttons and calls setRacunVO. setRacunVO records the bill's original superrabat
 * percentage, adds one cash row and recalculates. Every later edit goes through preracunaj, which
 * recalculates the shared bill with RacunFragment.preracunavanje, spreads the remaining amount
 * over the payment rows the user has not set, and shows the difference. onIzvediPlacilo validates
 * the rows and starts onZaracunajClicked, which runs shraniRacun in a background task and then
 * navigates on. The host activity must implement IRacunShared and return a bill.
 */
package zennonex.si.spletsispos.racun;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.app.NavUtils;
import com.google.android.material.snackbar.Snackbar;

import com.joanzapata.iconify.widget.IconButton;
import com.joanzapata.iconify.widget.IconTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DdvZavezanecE;
import si.zennonex.blagajna.ext.RacunTipShranjevanjaE;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.db.DBOperation;
import si.zennonex.db.DBOperationHelper;
import si.zennonex.json.RestResponse;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.fragments.TransakcijaFragment;
import zennonex.si.spletsispos.furs.PotrdiRacun;
import zennonex.si.spletsispos.furs.json.beans.InvoiceRequest;
import zennonex.si.spletsispos.lib.popup.PopoverView;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class RazdeljenoViewFragment extends Fragment implements PotrdiRacun.IRacunPotrjenInPoslan {
	private static final String TAG = RazdeljenoViewFragment.class.getCanonicalName();
	private static final BigDecimal ZERO = new BigDecimal("0.00");
	/**
	 * Maps a payment-type id to the label shown in each payment row's spinner. The map is static,
	 * so all instances share it, and onCreate clears it.
	 */
	private static LinkedHashMap<Integer, String> vrstePlacilMap = new LinkedHashMap<Integer, String>(5);
	private static LinkedHashMap<Integer, String> vrsteUgodnostiMap = new LinkedHashMap<Integer, String>(2);
	private static LinkedHashMap<Integer, String> vrsteKuponovMap = new LinkedHashMap<Integer, String>(1);

	@Inject
	RacunBO racunBO;
	@Inject
	UporabnikBO uporabnikBO;
	@Inject
	VodenjeIzmenInDnevnikBO dnevnikBO;
	@Inject
	BlagajnaBO blagajnaBO;

	View rootView = null;
	private Activity parentActivity = null;
	private LayoutInflater inflater;
	private ViewGroup rootViewGroupe;
	/**
	 * The host activity seen through the IRacunShared interface; every recalculation reads and
	 * writes the bill it returns.
	 */
	private IRacunShared iRacunShared;
	/**
	 * The bill's superrabat percentage as it was when the screen opened. preracunaj restores it
	 * before each recalculation, and resetOnBackNavigation writes it back to the bill.
	 */
	private BigDecimal orginalSuperrabatOdstotek;
	/**
	 * The amount the customer still owes after benefit rows are subtracted. setRacunVO sets it
	 * first, and every preracunaj call sets it again.
	 */
	private BigDecimal znesekZaStranko;

	/**
	 * Containers for the rows; the repaint methods empty them and rebuild them from the lists.
	 */
	private LinearLayout linerLayoutUgodnosti;
	private LinearLayout linerLayoutPlacila;

	/**
	 * Benefit rows and payment rows. placilaDirtyList runs parallel to placila: a true entry marks
	 * a payment whose amount the user set, and preracunaj will not redistribute that amount. The
	 * two lists must always be added to and removed from at the same index.
	 */
	private List<DelnoPlacilo> ugodnosti = null;
	private List<DelnoPlacilo> placila = null;
	private List<Boolean> placilaDirtyList = null;

	/**
	 * Label views indexed like ugodnosti and placila. dodajUgodnost and dodajPlacilo fill them,
	 * and preracunaj and posodobiteTekstPlacila write amounts into them by index.
	 */
	private List<TextView> listLabelUgodnosti = null;
	private List<TextView> listLabelPlacila = null;

	/**
	 * The sum of all payment rows minus znesekZaStranko. Zero means the payments match the amount
	 * owed, and a negative value means they fall short.
	 */
	private BigDecimal razlika = null;
	/**
	 * Shows razlika in grey when it is zero and in red otherwise.
	 */
	private TextView labelZaRazliko = null;

	private BigDecimal kopijaSkupajZaPlacilo = null;

	/**
	 * Guards the add buttons; onCreateView sets it to false.
	 */
	private Boolean racunJePlacan = null;

	public RazdeljenoViewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((BlagajnaPos) getActivity().getApplication()).inject(this);
		vrstePlacilMap.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Each new view starts from an empty split: no rows, a zero difference, and not paid.
		racunJePlacan = false;
		razlika = new BigDecimal("0.00");
		ugodnosti = new ArrayList<>();
		placila = new ArrayList<>();
		placilaDirtyList = new ArrayList<>();

		listLabelUgodnosti = new ArrayList<TextView>();
		listLabelPlacila = new ArrayList<TextView>();

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_racun_razdeljeno_plakilo, container, false);
		// The inflater is kept for inflating rows later, and the container is the parent that the
		// keypad popovers are shown in.
		this.inflater = inflater;
		this.rootViewGroupe = container;
		parentActivity = getActivity();

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Fails fast. A host that does not implement IRacunShared raises ClassCastException,
			// and a host with no bill raises RuntimeException, because every later step reads
			// iRacunShared.getRacun().
			iRacunShared = (IRacunShared) getActivity();
			if (iRacunShared == null || iRacunShared.getRacun() == null) {
				throw new RuntimeException("iRacunShared = null => " + iRacunShared);
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement IRacun");
		}

		labelZaRazliko = (TextView) rootView.findViewById(R.id.txt_razlika_plakila);

		((TextView) rootView.findViewById(R.id.link_ponastavi_polog)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Clears the user-set flags first, so that preracunaj(null) spreads the whole
					// remainder over every payment row again.
					ponastaviDirtyVrednostiZaPlacila();
					preracunaj(null);
			}
		});

		linerLayoutUgodnosti = ((LinearLayout) rootView.findViewById(R.id.linearLayoutUgodnosti));
		// Removes any rows placed in the layout XML, so the displayed rows come only from the
		// lists.
		linerLayoutUgodnosti.removeAllViews();

		linerLayoutPlacila = ((LinearLayout) rootView.findViewById(R.id.linearLayoutPlacila));
		linerLayoutPlacila.removeAllViews();

		((IconButton) rootView.findViewById(R.id.btn_ugodnost_darilni_bon)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDodajDarilniBon();
			}
		});
		((IconButton) rootView.findViewById(R.id.btn_ugodnost_kupon)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDodajKupon();
			}
		});
		((IconButton) rootView.findViewById(R.id.btn_ugodnost_vavcer)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onVavcer();
			}
		});

		((IconButton) rootView.findViewById(R.id.btn_placilo_dodaj_gotovina)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					onDodajGotovina();
			}
		});

		((IconButton) rootView.findViewById(R.id.btn_placila_izvediPlacilo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					onIzvediPlacilo();
			}
		});

		// Must run after the containers and razlika are set up, because it adds the first cash row
		// and recalculates.
		setRacunVO();

		return rootView;
	}

	/**
	 * On racuna clicked
	 */
	private void onZaracunajClicked() {
		// --------------------------------------------------------------------------
		// Predno nadaljujemo preverimo stanje knjige
		// --------------------------------------------------------------------------
		LastError lastError = new LastError();
		// The shift check reports its result through lastError rather than a return value. Any
		// error stops confirmation with only a warning dialog.
		dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), lastError);
		if (lastError.hasError()) {
			new ImmersiveDialog.Builder(getContext())
					.setTitle(R.string.opozorilo)
					.setMessage(lastError.getLastError())
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
			return;
		}
		// --------------------------------------------------------------------------
		// Če gre za transakcijski račun preverimo, če niso izpolnjeni pogoji
		// --------------------------------------------------------------------------
		if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
			// For transfer-account bills, any of these aborts with a snackbar before anything is
			// saved: a period end before the service day, negative days until due, a short address
			// over 120 characters, or a note over 280 characters.
			Racun racun = iRacunShared.getRacun().getRacun();

			if (racun.getObdobjeRacunaDo() != null) {
				if (DatumUtils.isBeforeDay(racun.getObdobjeRacunaDo(), racun.getDatumStoritve())) {
					showSnackbar(getString(R.string.transakcijski_racun_datum_obdobjaRacuna_nveljaven));
					return;
				}
			}
			if (iRacunShared.getRacun().getStDniZapadlost() < 0) {
				showSnackbar(getString(R.string.transakcijski_racun_st_placilnih_nalogov_lt_0_nveljaven));
				return;
			}
			if (racun.getKratkiNaslov() != null) {
				if (racun.getKratkiNaslov().length() > 120) {
					showSnackbar(getString(R.string.transakcijski_racun_kratiNaslov_gt_120));
					return;
				}
			}
			if (racun.getOpomba() != null) {
				if (racun.getOpomba().length() > 280) {
					showSnackbar(getString(R.string.transakcijski_racun_opomba_gt_280));
					return;
				}
			}
		}

		// --------------------------------------------------------------------------
		// Uskladimo obdobje transakcijskega računa z datumom storitve
		// --------------------------------------------------------------------------
		if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
			Racun racun = iRacunShared.getRacun().getRacun();

			// Runs only once all checks have passed. A period end on the same day as the service
			// date is dropped; otherwise the period start is set to the service date.
			if (racun.getObdobjeRacunaDo() != null) {

				if (DatumUtils.isSameDay(racun.getObdobjeRacunaDo(), racun.getDatumStoritve())) {
					racun.setObdobjeRacunaDo(null);
				} else {
					racun.setObdobjeRacunaOd(racun.getDatumStoritve());
				}
			}
		}

		// A bill that already has an id is saved as an update rather than a new bill.
		final boolean jeUpdate = iRacunShared.getRacun().getRacun().getId() != null;

		// Stamps the app-wide invoice prefix on the bill before it is saved.
		iRacunShared.getRacun().setPredponaRacuna(BlagajnaPos.predponaRacuna);

		// --------------------------------------------------------------------------
		// Če ni DDV zavezanec, povzetka davkov ni
		// --------------------------------------------------------------------------
		if (!DdvZavezanecE.DA.getValue().equals(BlagajnaPos.getNastavitve().getDdvZavezanec())) {
			iRacunShared.getRacun().setPovzetekDavkov(null);
		}

		final ProgressDialog barProgressDialog = new ProgressDialog(getActivity());
		// A payment-type value of 8 switches the dialog to the other title and message; nothing
		// else depends on it here.
		if (new Integer(8).equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
			barProgressDialog.setTitle(R.string.potrjujem_use_na_dom);
			barProgressDialog.setMessage(getString(R.string.prosimo_pocakajte_potrjujemo_use_na_dom));
		} else {
			barProgressDialog.setTitle(R.string.potrjujem_racun);
			barProgressDialog.setMessage(getString(R.string.prosimo_pocakajte_potrjujemo_racun));
		}

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
		// Both preferences are read now, on the UI thread, and captured for onPostExecute.
		final Boolean prefPreskoci3Ekran = sharedPref.getBoolean("pref_behaviour_preskoci_3_ekran", false);
		final Boolean prefNazajNaRacun = sharedPref.getBoolean("pref_behaviour_nazaj_na_racun", false);

		barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be cancelled, so the user cannot interact until onPostExecute
		// dismisses it.
		barProgressDialog.setCancelable(false);
		barProgressDialog.show();

		// ----------------------------------------------------------------------
		// Ločen thread
		// ----------------------------------------------------------------------
		final RestResponse errorResponse = RestResponse.SUCCESS();
		// Uses the thread pool executor, so the task does not queue behind other AsyncTasks on the
		// default serial executor.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {

				// Saving, confirming and printing all block this worker thread.
				RestResponse restResponse = shraniRacun(iRacunShared.getRacun(), RacunTipShranjevanjaE.POTRDI, jeUpdate);
				if (RestResponse.STATUS_FAILD.equals(restResponse.getStatus())) {
					errorResponse.setStatus(RestResponse.STATUS_FAILD);
					errorResponse.setErrorKey(restResponse.getErrorKey());
					return false;
				}

				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				barProgressDialog.dismiss();

				// A failure only shows a snackbar; the navigation below runs whether or not the
				// save succeeded.
				if (!result) {
					showSnackbar(errorResponse.getErrorKey() != null ? errorResponse.getErrorKey() : getString(R.string.error));
				}

				// ------------------------------------------------------------------
				// Če je vključena nastavitev da se preskoči REKAPITULACIJA
				// potem se te ne nastavljati v TRANSAKCIJYFRAGMENT
				// ------------------------------------------------------------------
				if (prefPreskoci3Ekran) {

					// With the skip preference on, the screen goes either to RacunActivity, where
					// CLEAR_TOP removes the activities above it, or up to the parent activity.
					// Exceptions from either path are ignored.
					if (prefNazajNaRacun) {
						Intent intent = new Intent(getContext(), RacunActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						try {
							parentActivity.finish();
						} catch (Exception e) {
						}
					} else
						try {
							NavUtils.navigateUpFromSameTask(parentActivity);

						} catch (Exception e1) {
						}
				}
				else {

					FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(R.anim.fragment_transaction_anim_in, R.anim.fragment_transaction_anim_out);

					// String.format uses the default locale, so the decimal separator follows the
					// device settings.
					TransakcijaFragment transakcijaFragment = TransakcijaFragment.newInstance("0,00", "0,00", String.format("%.2f", iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()));

					// Portrait mode behaves like the skip branch above, after a second, guarded
					// dismiss.
					if (iRacunShared.isPortraitMode()) {
						try {
							barProgressDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (prefNazajNaRacun) {
							Intent intent = new Intent(getContext(), RacunActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							try {
								getActivity().finish();
							} catch (Exception e) {
							}
						} else
							try {
								NavUtils.navigateUpFromSameTask(getActivity());
							} catch (Exception e) {
							}

					} else {
						// Only the non-portrait layout swaps in the transaction screen and reports
						// it to the host.
						ft.replace(R.id.content_racun_container, transakcijaFragment);
						ft.commit();

						// Tells the host which fragment is now showing.
						iRacunShared.setFragmentInfo(IRacunShared.F_TRANSKACIJA_FRAGMEN);

					}
				}

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

		// These lines run right after the task starts, not when it finishes, so the title changes
		// while the progress dialog is still up.
		AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
		appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		appCompatActivity.getSupportActionBar().setTitle("Račun končan");
	}

	public void onDodajGotovina() {
		// Adds a cash row that covers any shortfall. With razlika at -12.50 the new row gets
		// 12.50; with zero or a surplus it gets 0,00. The row starts as not user-set, so the
		// preracunaj(null) call below may still replace its amount.
		if (racunJePlacan)
			return;

		DelnoPlacilo delnoPlacilo = new DelnoPlacilo();
		delnoPlacilo.setFkVrstaPlacilaId(VrstaPlacilaE.GOTOVINA.getValue());

		if (razlika.doubleValue() < 0) {
			delnoPlacilo.setZnesek(razlika.abs());
		} else {
			delnoPlacilo.setZnesek(MoneyUtil.createMoney("0,00"));
		}

		placila.add(delnoPlacilo);
		// Keeps placilaDirtyList aligned with placila.
		placilaDirtyList.add(false);
		repaintPlacila();

		// --------------------------------------------------------------
		// Preračunamo višino posameznega
		// --------------------------------------------------------------
		preracunaj(null);
	}

	public void onDodajDarilniBon() {
		if (racunJePlacan)
			return;

	}

	public void onDodajKupon() {
		if (racunJePlacan)
			return;

		// A coupon cannot be added while the bill has a global percentage above zero; the user
		// only sees a warning.
		if (orginalSuperrabatOdstotek != null && orginalSuperrabatOdstotek.doubleValue() > 0) {
			new ImmersiveDialog.Builder(getContext())
					.setTitle(R.string.opozorilo)
					.setMessage(R.string.za_dodajanje_eura_kupona_mora_biti_globalni_popust_enak_0_odstotkov)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();
			return;
		}
	}

	public void onVavcer() {
		if (racunJePlacan)
			return;

		// Shows a dialog with only a title, for choosing the voucher type.
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.getContext());
		builder.setTitle("Izberite vrsto bona");
		builder.create().show();

	}

	public void onIzvediPlacilo() {

		// --------------------------------------------------------------
		// Znesek vsake ugodnosti mora biti večji od 0
		// --------------------------------------------------------------
		for (DelnoPlacilo poPlacilo : ugodnosti) {
			// Any benefit with an amount of zero or less blocks payment.
			if (poPlacilo.getZnesek().doubleValue() <= 0) {
				new ImmersiveDialog.Builder(getContext())
						.setTitle(R.string.opozorilo)
						.setMessage(R.string.za_placilo_znesek_vsakega_placila_mora_biti_vecji_od_0)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
				return;
			}
		}

		// --------------------------------------------------------------
		// Razlika mora biti 0
		// --------------------------------------------------------------
		Boolean isPlacanVeckratno = false;
		// A non-zero difference alone marks the split as unbalanced.
		if (razlika.doubleValue() != 0) {
			isPlacanVeckratno = true;
		}
		// ugodnosti z enim samim ničelnim plačilom ne preverjamo
		if (isPlacanVeckratno || ugodnosti.size() <= 0 || placila.size() != 1
				|| placila.get(0).getZnesek().doubleValue() != 0) {
			// Payment rows of zero or less also count as unbalanced, with one exception. The check
			// is skipped when there are benefits and exactly one payment of exactly zero, which is
			// the case where the benefits cover the whole bill.
			for (DelnoPlacilo poPlacilo : placila) {
				if (poPlacilo.getZnesek().doubleValue() <= 0) {
					isPlacanVeckratno = true;
					break;
				}
			}
		}

		if (isPlacanVeckratno) {
			// --------------------------------------------------------------
			// Razlika mora biti 0
			// --------------------------------------------------------------
			new ImmersiveDialog.Builder(getContext())
					.setTitle(R.string.opozorilo)
					.setMessage(R.string.celoten_znesek_popustov_in_placil_se_ne_ujema)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}

					})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.show();

			return;
		}

		// Only a single payment with no benefits goes on. Its payment type becomes the bill's, the
		// partial payments are dropped and confirmation starts. Every other combination reaches
		// the RuntimeException below.
		if (ugodnosti.isEmpty() && (placila.size() == 1)) {

			// --------------------------------------------------------------
			// odstranimo delna placila. pri racunu je vpisana vrsta placila
			// --------------------------------------------------------------
			iRacunShared.getRacun().setDelnaPlacila(null);

			iRacunShared.getRacun().getRacun().setVrstaPlacila(placila.get(0).getFkVrstaPlacilaId());
			onZaracunajClicked();
		} else {

			// ----------------------------------------------------------------------------
			// Razdeljeno placilo ali placilo s ugodnostmi
			// ----------------------------------------------------------------------------
			List<DelnoPlacilo> all = new ArrayList<DelnoPlacilo>();
			all.addAll(ugodnosti);
			all.addAll(placila);

			throw new RuntimeException("To se več ne uporablja");
		}
	}

	/**
	 * Rebuilds every payment row from placila, so that each row's captured pos matches its list
	 * index again after a removal. dodajPlacilo refills listLabelPlacila in the same order.
	 */
	private void repaintPlacila() {
		listLabelPlacila.clear();
		linerLayoutPlacila.removeAllViews();

		int index = 0;
		for (DelnoPlacilo placilo : placila) {
			dodajPlacilo(index, placilo, true);
			index++;
		}

	}

	/**
	 * Rebuilds the benefit rows in the same way; they are passed jePlacilo false.
	 */
	private void repaintUgodnosti() {
		listLabelUgodnosti.clear();
		linerLayoutUgodnosti.removeAllViews();

		int index = 0;
		for (DelnoPlacilo placilo : ugodnosti) {
			dodajUgodnost(index, placilo, false);
			index++;
		}

	}

	/*
	 * Popust označi šele v "preracunaj" glede na to, če je prilagojen ali ne
	 */
	public void dodajUgodnost(final int pos, final DelnoPlacilo delnoPlacilo, boolean jePlacilo) {
		// Each row's listeners capture pos and delnoPlacilo. After a removal the rows must be
		// rebuilt, as repaintUgodnosti does, or pos would point at the wrong entry.
		final View row = inflater.inflate(R.layout.fragment_racun_razdeljeno_ugodnost_item_row, null, false);

		TextView txtLabel = ((TextView) row.findViewById(R.id.txt_ugodnost_opis));

		((EditText) row.findViewById(R.id.display_ugodnost_znesek)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text field feeds the row's note, not its amount; empty text is stored as
				// null.
				delnoPlacilo.setOpomba(util.StringUtils.emptyToNull(s.toString()));
			}
		});

		IconTextView btnRemove = (IconTextView) row.findViewById(R.id.btn_placilo_remove);
		btnRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the data entry and the label at the same index, then rebuilds.
				ugodnosti.remove(pos);
				listLabelUgodnosti.remove(pos);
				repaintUgodnosti();

				// --------------------------------------------------------------
				// Preračunamo višino posameznega
				// --------------------------------------------------------------
				preracunaj(null);

			}

		});

		final TextView txtOdstotek = ((TextView) row.findViewById(R.id.txt_ugodnost_odstotek));
		// The label's index equals pos, which preracunaj relies on when it writes amounts back.
		listLabelUgodnosti.add(txtOdstotek);

		if (delnoPlacilo.getZnesek() != null)
			txtOdstotek.setText(MoneyUtil.print(delnoPlacilo.getZnesek(), 2) + " €");
		else
			txtOdstotek.setText("0,00 €");

		// A percentage edit sets only odstotek, while a money edit clears odstotek and sets
		// znesek. Benefit rows get jePlacilo false, so they recalculate with null and do not mark
		// the payments dirty.
		ZnesekPopoverView.PopoverNumberDelegate popoverNumberDelegate = new ZnesekPopoverView.PopoverNumberDelegate() {
			@Override
			public void doubleValueChanged(Double aDouble, Integer itemSerial) {

				if (aDouble == null)
					aDouble = 0.0;

				txtOdstotek.setText(DoubleUtil.print(aDouble, 2) + " %");
				delnoPlacilo.setOdstotek(aDouble);
				if (jePlacilo)
					vsaPlacilaNaDirty();

				// --------------------------------------------------------------
				// Preračunamo višino posameznega
				// --------------------------------------------------------------
				preracunaj(jePlacilo ? itemSerial : null);
			}

			@Override
			public void moneyValueChanged(BigDecimal moneyValue, Integer itemSerial) {

				if (moneyValue == null)
					moneyValue = ZERO;

				txtOdstotek.setText(MoneyUtil.print(moneyValue, 2) + " €");
				delnoPlacilo.setOdstotek(null);
				delnoPlacilo.setZnesek(moneyValue);
				if (jePlacilo)
					vsaPlacilaNaDirty();

				// --------------------------------------------------------------
				// Preračunamo višino posameznega
				// --------------------------------------------------------------
				preracunaj(jePlacilo ? itemSerial : null);
			}

			@Override
			public void onCancelValue() {
			}

			@Override
			public void onLevo() {
			}

			@Override
			public void onDesno() {
			}
		};

		// The popover is three money-column widths by four button heights, each plus 2; another
		// 50dp of height is added when it opens.
		int POPUP_MONEY_WIDTH = (int) getContext().getResources().getDimension(R.dimen.popover_money_width);
		int POPUP_BUTTON_HEIGHT = (int) getContext().getResources().getDimension(R.dimen.popover_button_height);

		int width = POPUP_MONEY_WIDTH * 3 + 2;
		int height = POPUP_BUTTON_HEIGHT * 4 + 2;

		final int widthInPixels = width;
		final int heightInPixels = height;

		txtOdstotek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ZnesekPopoverView popoverView = new ZnesekPopoverView(getContext(), R.layout.fragment_numerical_keyboard_money);

				// Converts the extra 50dp of height to pixels for the current screen density.
				int brezDnoGumba = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50,
						getContext().getResources().getDisplayMetrics());

				popoverView.setContentSizeForViewInPopover(new Point(widthInPixels, heightInPixels + brezDnoGumba));
				// Payment rows call prednastavljenoZaPopust here instead.
				popoverView.prednastavljenoSamoZnesek(pos);
				popoverView.startupMode(ZnesekPopoverView.ZNESEK);
				popoverView.izberiDesno();
				popoverView.setNumberDelegate(popoverNumberDelegate);
				// Let's display it
				popoverView.showPopoverFromRectInViewGroup(rootViewGroupe,
						PopoverView.getFrameForView(view),
						15, false);
			}
		});

		linerLayoutUgodnosti.addView(row);

	}

	public void dodajPlacilo(final int pos, final DelnoPlacilo delnoPlacilo, final boolean jePlacilo) {
		// Builds one payment row: a 1-based title (pos 0 shows Plačilo 1), a percentage or amount
		// label, a payment-type spinner, a remove button and a keypad popover.
		View row = inflater.inflate(R.layout.fragment_racun_razdeljeno_placilo_item_row, null, false);
		((TextView) row.findViewById(R.id.txt_ugodnost_name)).setText("Plačilo " + (pos + 1));

		final TextView txtZnesek = ((TextView) row.findViewById(R.id.top_amount));
		listLabelPlacila.add(txtZnesek);

		// A row with a percentage shows the percentage; otherwise it shows its amount.
		if (delnoPlacilo.getOdstotek() != null)
			txtZnesek.setText(DoubleUtil.print(delnoPlacilo.getOdstotek()) + " %");
		else
			txtZnesek.setText(MoneyUtil.print(delnoPlacilo.getZnesek()) + " €");

		final Spinner spinner = ((Spinner) row.findViewById(R.id.spinner_vrstePlacila));

		// The spinner entries are the map's labels, in insertion order.
		final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(row.getContext(), R.layout.splet_sis_pos_lib_spinner_item, new ArrayList<String>(vrstePlacilMap.values()));

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selection = (String) parent.getItemAtPosition(position);

				// notify on type
				Iterator it = vrstePlacilMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, String> pair = (Map.Entry<Integer, String>) it.next();
					// Matches by label text without stopping at the first match, so if two labels
					// are equal the last matching id wins.
					if (pair.getValue().equals(selection)) {
						delnoPlacilo.setFkVrstaPlacilaId(pair.getKey());
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinner.setAdapter(spinnerArrayAdapter);

		// Vrednost privzaeta vrstaPlacilaId == delnoPlacilo.getFkVrstaPlacilaId()
		int selectionPosition = spinnerArrayAdapter.getPosition(vrstePlacilMap.get(delnoPlacilo.getFkVrstaPlacilaId()));
		spinner.setSelection(selectionPosition);

		IconTextView btnRemove = (IconTextView) row.findViewById(R.id.btn_placilo_remove);
		// The first payment row has no remove action, so it always stays.
		if (pos == 0) {
			btnRemove.setVisibility(View.INVISIBLE);
		} else {
			btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the data entry, dirty flag and label at the same index to keep the
					// three lists aligned. preracunaj(pos) then keeps the amounts of rows up to
					// and including pos and spreads the rest over the later rows.
					placila.remove(pos);
					placilaDirtyList.remove(pos);
					listLabelPlacila.remove(pos);

					repaintPlacila();
					preracunaj(pos);

				}
			});
		}

		ZnesekPopoverView.PopoverNumberDelegate popoverNumberDelegate = new ZnesekPopoverView.PopoverNumberDelegate() {
			@Override
			public void doubleValueChanged(Double aDouble, Integer itemSerial) {

				if (aDouble == null)
					aDouble = 0.0;

				txtZnesek.setText(DoubleUtil.print(aDouble, 2) + " %");
				delnoPlacilo.setOdstotek(aDouble);
				// Marks every payment as user-set before recalculating with the popover's
				// itemSerial.
				if (jePlacilo)
					vsaPlacilaNaDirty();

				// --------------------------------------------------------------
				// Preračunamo višino posameznega
				// --------------------------------------------------------------
				preracunaj(jePlacilo ? itemSerial : null);
			}

			@Override
			public void moneyValueChanged(BigDecimal moneyValue, Integer itemSerial) {

				if (moneyValue == null)
					moneyValue = ZERO;

				txtZnesek.setText(MoneyUtil.print(moneyValue, 2) + " €");
				delnoPlacilo.setOdstotek(null);
				delnoPlacilo.setZnesek(moneyValue);
				// Because every row is now dirty, preracunaj redistributes nothing. A typed amount
				// changes only razlika until the reset link clears the flags.
				if (jePlacilo)
					vsaPlacilaNaDirty();

				// --------------------------------------------------------------
				// Preračunamo višino posameznega
				// --------------------------------------------------------------
				preracunaj(jePlacilo ? itemSerial : null);
			}

			@Override
			public void onCancelValue() {
			}

			@Override
			public void onLevo() {
			}

			@Override
			public void onDesno() {
			}
		};

		int POPUP_MONEY_WIDTH = (int) getContext().getResources().getDimension(R.dimen.popover_money_width);
		int POPUP_BUTTON_HEIGHT = (int) getContext().getResources().getDimension(R.dimen.popover_button_height);

		int width = POPUP_MONEY_WIDTH * 3 + 2;
		int height = POPUP_BUTTON_HEIGHT * 4 + 2;

		final int widthInPixels = width;
		final int heightInPixels = height;

		txtZnesek.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ZnesekPopoverView popoverView = new ZnesekPopoverView(getContext(), R.layout.fragment_numerical_keyboard_money);

				int brezDnoGumba = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50,
						getContext().getResources().getDisplayMetrics());

				popoverView.setContentSizeForViewInPopover(new Point(widthInPixels, heightInPixels + brezDnoGumba));
				popoverView.prednastavljenoZaPopust(pos);
				popoverView.startupMode(ZnesekPopoverView.ZNESEK);
				popoverView.izberiDesno();
				popoverView.setNumberDelegate(popoverNumberDelegate);
				// Let's display it
				popoverView.showPopoverFromRectInViewGroup(rootViewGroupe,
						PopoverView.getFrameForView(view),
						15, false);
			}
		});

		linerLayoutPlacila.addView(row);

	}

	/**
	 * Required by the interface; nothing happens here when the bill is reported as sent.
	 */
	@Override
	public void racunPoslan() {
	}

	/**
	 * Makes every payment row eligible for redistribution again.
	 */
	private void ponastaviDirtyVrednostiZaPlacila() {
		for (int i = 0; i < placilaDirtyList.size(); i++) {
			placilaDirtyList.set(i, false);
		}
	}

	/**
	 * Marks every payment row as user-set, so preracunaj keeps all current amounts.
	 */
	private void vsaPlacilaNaDirty() {
		for (int i = 0; i < placilaDirtyList.size(); i++) {
			placilaDirtyList.set(i, true);
		}
	}

	/**
	 * Recalculates the bill, the benefit labels and the payment amounts. A null onDirtyPlacilo
	 * means a benefit change or a reset, and every free row shares the remainder. An index means
	 * editing on that row: free rows up to and including it keep their amounts, and only the later
	 * rows share the remainder.
	 */
	private void preracunaj(Integer onDirtyPlacilo) {

		// --------------------------------------------------------------
		// Preračunamo višino posameznega popusta
		// --------------------------------------------------------------
		BigDecimal skupajPopusti_obstojeci = ZERO;
		BigDecimal popustZnesek = ZERO;

		RacunVO racunVO = iRacunShared.getRacun();

		// Restores the original rate first, so each call starts from the bill as it was opened
		// rather than from the rate the previous call wrote.
		racunVO.getRacun().setSuperrabatOdstotek(orginalSuperrabatOdstotek);

		RacunFragment.preracunavanje(racunVO);

		BigDecimal skupajZaOdsotek = racunVO.getRacun().getZnesekZaPlacilo();
		BigDecimal brezUgodnosti = racunVO.getRacun().getZnesekZaPlacilo();

		// --------------------------------------------------------------
		// Popust na znesek
		// --------------------------------------------------------------
		BigDecimal divisor = null;

		if (orginalSuperrabatOdstotek != null) {
			// Turns the original percentage into a discount amount. For example, 200.00 at 10.00
			// gives 20.0000: the product has scale 4, and HALF_UP rounding keeps that scale.
			divisor = skupajZaOdsotek.multiply(orginalSuperrabatOdstotek).divide(new BigDecimal("100.00"), RoundingMode.HALF_UP);
			popustZnesek = popustZnesek.add(divisor);
			skupajZaOdsotek.subtract(divisor);
		}

		// Sums the benefit amounts and refreshes each benefit's label at the same index.
		for (int uI = 0; uI < ugodnosti.size(); uI++) {
			DelnoPlacilo popust = ugodnosti.get(uI);
			skupajPopusti_obstojeci = skupajPopusti_obstojeci.add(popust.getZnesek());

			listLabelUgodnosti.get(uI).setText(MoneyUtil.print(popust.getZnesek()) + " €");

		}

		// --------------------------------------------------------------
		// Superrabat v odstotkih glede na znesek brez ugodnosti
		// --------------------------------------------------------------
		BigDecimal newRabattOdstotek = brezUgodnosti.signum() == 0
				? (orginalSuperrabatOdstotek != null ? orginalSuperrabatOdstotek : ZERO)
				: MoneyUtil.createMoney(new BigDecimal("100.00")
				.multiply(popustZnesek)
				.divide(brezUgodnosti, RoundingMode.HALF_UP), 2);
		// Recomputes the percentage as 100 × discount ÷ total, with two decimals, so 20.0000 on
		// 200.00 stays 10.00. A zero total falls back to the original rate, or to zero, which
		// avoids dividing by zero. The bill is then recalculated at this rate.
		racunVO.getRacun().setSuperrabatOdstotek(newRabattOdstotek);
		RacunFragment.preracunavanje(racunVO);

		// Only prints to standard output; the difference is not used further.
		if (racunVO.getZnesekSr_zDdv() != null) {

			if (!newRabattOdstotek.equals(racunVO.getZnesekSr_zDdv())) {

				BigDecimal novRabattAmount = newRabattOdstotek.subtract(racunVO.getZnesekSr_zDdv());

				System.out.println("Razlika: " + novRabattAmount.toPlainString());
			}
		}

		// The customer's share is the recalculated total minus all benefits, for example 180.00 -
		// 30.00 = 150.00.
		znesekZaStranko = racunVO.getRacun().getZnesekZaPlacilo().subtract(skupajPopusti_obstojeci);

		// Lets the preview fragment show the new total.
		predogledPosodobiZnesekZaPlacilo();

		// Payment rows with a percentage and no bill id are turned into amounts of znesekZaStranko
		// first, so the sums below work only with amounts.
		for (DelnoPlacilo poPlacilo : placila) {
			if (poPlacilo.getFkRacunId() == null) {
				if (poPlacilo.getOdstotek() != null)
					poPlacilo.setZnesek(znesekIzOdstotka(znesekZaStranko, poPlacilo.getOdstotek()));
			}
		}

		int itI = 0;
		List<DelnoPlacilo> vsaDrugaPlacila = new ArrayList<>();
		// krs starts as the customer's share at two decimals, and every row that keeps its amount
		// is subtracted from it.
		BigDecimal krs = MoneyUtil.createMoney(znesekZaStranko, 2);
		for (itI = 0; itI < placila.size(); itI++) {
			DelnoPlacilo poPlacilo = placila.get(itI);
			if (poPlacilo.getFkRacunId() != null
					|| placilaDirtyList.get(itI)) {
				// -- obstojeci racun, zaklenjeno ali dirty zaradi
				// uporabnikovega vnosa. Oboje odstejemo od preostanka
				krs = krs.subtract(poPlacilo.getZnesek());
			} else {
				// --------------------------------------------------------------
				// Vključno in levo od mesta tipkanja zaenkrat ničesar še ne
				// določimo
				// --------------------------------------------------------------
				if (onDirtyPlacilo == null || itI > onDirtyPlacilo) {
					vsaDrugaPlacila.add(poPlacilo);
				} else {
					krs = krs.subtract(poPlacilo.getZnesek());
				}
			}
		}
		if (onDirtyPlacilo == null) {
			// --------------------------------------------------------------
			// SPREMEMBA UGODNOSTI
			// --------------------------------------------------------------
			if (vsaDrugaPlacila.size() == 1) {
				// A single free row takes the whole remainder. For example, 150.00 with one kept
				// row of 50.00 gives 100.00.
				vsaDrugaPlacila.get(0).setOdstotek(null);
				vsaDrugaPlacila.get(0).setZnesek(krs);
			} else if (vsaDrugaPlacila.size() > 1) {
				// The int argument 4 is the rounding mode ROUND_HALF_UP, not a scale, so each
				// share keeps krs's two decimals. The last row takes what is left, so the parts
				// add up exactly: 100.00 over 3 gives 33.33, 33.33 and 33.34.
				BigDecimal each = krs.divide(new BigDecimal(vsaDrugaPlacila.size()), 4);

				BigDecimal neki = new BigDecimal("0.00");
				for (int uI = 0; uI < vsaDrugaPlacila.size() - 1; uI++) {
					DelnoPlacilo poPlacilo = vsaDrugaPlacila.get(uI);
					poPlacilo.setOdstotek(null);
					poPlacilo.setZnesek(each);
					neki = neki.add(each);
				}

				// zadnjemu gre ostanek
				DelnoPlacilo poPlacilo = vsaDrugaPlacila.get(vsaDrugaPlacila.size() - 1);
				poPlacilo.setOdstotek(null);
				poPlacilo.setZnesek(krs.subtract(neki));
			}
		} else {
			// --------------------------------------------------------------
			// TIPKANJE NA PLACILU
			// --------------------------------------------------------------
			BigDecimal neki = new BigDecimal("0.00");
			// Uses the same split for the free rows after the edited one; if there are none,
			// nothing changes.
			if (vsaDrugaPlacila.size() > 0) {
				// krs je preostanek: od celotne vsote so že odšteta dirty
				// in zaklenjena plačila

				BigDecimal each = krs.divide(new BigDecimal(vsaDrugaPlacila.size()), 4);
				for (int uI = 0; uI < vsaDrugaPlacila.size() - 1; uI++) {
					DelnoPlacilo poPlacilo = vsaDrugaPlacila.get(uI);
					poPlacilo.setOdstotek(null);
					poPlacilo.setZnesek(each);
					neki = neki.add(each);
				}

				// zadnjemu gre ostanek
				DelnoPlacilo poPlacilo = vsaDrugaPlacila.get(vsaDrugaPlacila.size() - 1);
				poPlacilo.setOdstotek(null);
				poPlacilo.setZnesek(krs.subtract(neki));
			}
		}

		// Writes the new amounts or percentages into the payment labels.
		posodobiteTekstPlacila();

		// The sum of every payment row after redistribution.
		BigDecimal ID = new BigDecimal("0.00");
		for (DelnoPlacilo poPlacilo : placila) {
			ID = ID.add(poPlacilo.getZnesek());
		}

		// --------------------------------------------------------------
		// Prikažemo razliko med plačili in zneskom za stranko
		// --------------------------------------------------------------
		String bucket = "";
		// Grey when the payments match znesekZaStranko exactly, red otherwise. For example,
		// payments of 140.00 against 150.00 show -10.00 in red.
		razlika = ID.subtract(znesekZaStranko);
		labelZaRazliko.setText(bucket + MoneyUtil.print(razlika) + bucket);
		labelZaRazliko.setTextColor(Color.parseColor("#828282"));
		if (razlika.doubleValue() != 0) {
			labelZaRazliko.setTextColor(Color.parseColor("#cc0000"));
		}
	}

	/**
	 * Writes each payment's percentage or amount into the label at the same index, which relies on
	 * listLabelPlacila staying aligned with placila.
	 */
	private void posodobiteTekstPlacila() {
		int itI = 0;
		for (DelnoPlacilo poPlacilo : placila) {
			if (poPlacilo.getOdstotek() != null) {
				listLabelPlacila.get(itI).setText(DoubleUtil.print(poPlacilo.getOdstotek()) + " %");
			}
			else {
				listLabelPlacila.get(itI).setText(MoneyUtil.print(poPlacilo.getZnesek()) + " €");
			}
			itI++;
		}
	}

	private void predogledPosodobiZnesekZaPlacilo() {
		// Looks up the preview fragment by tag and does nothing if it is not present.
		RacunPreviewFragment racunPreviewFragment = (RacunPreviewFragment) this.getFragmentManager().findFragmentByTag("tag_racun_predogled_fragment");
		if (racunPreviewFragment != null)
			racunPreviewFragment.updateZnesekZaPlacilo();
	}

	/*
	 * Ko smo na računu uredili rabate in popuste, potem bonimo želeli prikazati
	 */
	public void setRacunVO() {

		// Records the original rate and totals before any change, then adds one cash row and
		// recalculates. onDodajGotovina sees razlika at 0.00, so the row starts at 0,00, and
		// preracunaj(null) then gives it the whole customer share.
		RacunVO racunVO = iRacunShared.getRacun();
		orginalSuperrabatOdstotek = racunVO.getRacun().getSuperrabatOdstotek();

		kopijaSkupajZaPlacilo = racunVO.getRacun().getZnesekZaPlacilo();
		znesekZaStranko = racunVO.getRacun().getZnesekZaPlacilo();

		predogledPosodobiZnesekZaPlacilo();

		// --------------------------------------------------------------
		// Predodločimo plačila
		// --------------------------------------------------------------
		onDodajGotovina();

		preracunaj(null);

	}

	private BigDecimal znesekIzOdstotka(BigDecimal znesek, Double procent) {
		// new BigDecimal(double) takes the exact binary value of the percentage. Dividing by 100
		// always terminates, so divide needs no rounding mode. For example, 25.0 of 150.00 gives
		// 37.5 before createMoney with 2 decimals.
		BigDecimal placilo = new BigDecimal(procent);
		placilo = placilo.multiply(znesek);
		placilo = placilo.divide(new BigDecimal(100));

		return MoneyUtil.createMoney(placilo, 2);
	}

	public void resetOnBackNavigation() {
		// Puts the original rate back on the shared bill and recalculates, undoing the rate that
		// preracunaj wrote.
		iRacunShared.getRacun().getRacun().setSuperrabatOdstotek(orginalSuperrabatOdstotek);
		RacunFragment.preracunavanje(iRacunShared.getRacun());
	}

	private void showSnackbar(String message) {
		// Shows a snackbar only when the host is RacunActivity. If the message contains the
		// error-prefix string, only the text after its first occurrence is shown. A duration of 0
		// equals Snackbar.LENGTH_LONG.
		if (parentActivity instanceof RacunActivity) {
			CoordinatorLayout coordinatorLayout = ((RacunActivity) parentActivity).coordinatorLayout;

			String subString = getString(R.string.message_napaka);
			int indexOf = message.indexOf(subString);
			if (indexOf != -1) {
				message = message.substring(indexOf + subString.length());
			}

			Snackbar snackbar = Snackbar.make(
					coordinatorLayout, // Parent view
					message, // Message to show
					0);// How long
			// to display the message.

			// Changing message text color
			View snackbarView = snackbar.getView();
			snackbarView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
			snackbarView.setBackgroundColor(Color.DKGRAY);
			TextView textView = snackbarView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.YELLOW);

			snackbar
					.show();
		}
	}

	/**
	 * Runs on the worker thread. The response starts as success and becomes a failure through an
	 * error string from saving or confirming, or through handleException. Demo builds save with
	 * placeholder fiscal fields and print. Otherwise the bill is saved; for vrstaRacuna 8 it is
	 * printed and forwarded, and for other types a fiscal request is built, confirmed when online,
	 * printed and forwarded.
	 */
	private RestResponse shraniRacun(final RacunVO racunVO, final RacunTipShranjevanjaE type, final boolean jeUpdate) {
		final RestResponse restResponse = RestResponse.SUCCESS();

		final PotrdiRacun potrdiRacun = new PotrdiRacun(racunBO, this);
		DBOperationHelper.doWithRetry(new DBOperation() {
			@Override
			public void run() {

				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

				final Integer fkUserId = BlagajnaPos.prijavljenUporabnikId;
				Calendar calendar = Calendar.getInstance();
				final Date obracunskiDatum = dnevnikBO.getObracunskiDatumDanes();

				// Creation time is now. For bills not paid by transfer account, the bill and
				// service dates become the accounting date and the due date becomes now.
				racunVO.getRacun().setDateKre(new Timestamp(calendar.getTimeInMillis()));

				if (!VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
					racunVO.getRacun().setDatumRacuna(obracunskiDatum);
					racunVO.getRacun().setDatumStoritve(obracunskiDatum);
					racunVO.getRacun().setRokPlacila(calendar.getTime());
				}

				// Demo builds get a random 32-digit hex ZOI, a placeholder EOR and -1 ids, and
				// skip confirmation and sending.
				if (SsoZennonexLoginBuilder.jeDemoVerzija()) {

					racunVO.getRacun().setZoi(SsoZennonexLoginBuilder.randomHexNumber(32));
					racunVO.getRacun().setEor("00000000-0000-0000-0000-000000000000");
					racunVO.getRacun().setClientId(-1);
					racunVO.getRacun().setServerId(-1);

					String error = racunBO.shraniRacun(racunVO, type, jeUpdate, fkUserId);
					if (error != null) {
						restResponse.setStatus(RestResponse.STATUS_FAILD);
						restResponse.setErrorKey(error);
						return;
					}

					// TISKANJE
					try {

						String selectedType = pref.getString("pref_tisk_vrsta_tiskalnika", "BT");
						String blagajnik = uporabnikBO.getUporabnikForShow(racunVO.getRacun().getUserKre()).getBlagajnik(false);

						// Printer type BT, which is also the default, goes through the activity's
						// Bluetooth helper, and printing runs only in its enabled callback. Other
						// printer types print directly on this thread.
						if ("BT".equals(selectedType)) {

							((PrintSupportedActivity) parentActivity).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
								@Override
								public void onBluetoothEnabled(Object data) {
									TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
									racunTiskanje.natisniRacun(racunVO, blagajnik);
								}

								@Override
								public void onBluetoothRejected() {

								}
							});


						} else {

							TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
							racunTiskanje.natisniRacun(racunVO, blagajnik);
						}



					} catch (Exception e) {
						// Print failures are logged and reported but do not change the response.
						Log.e(TAG, "", e);
						SsoZennonexLoginBuilder.sendException(e, false);
					}

					return;

				}

				// ---------------------------------------------------------------
				// IzvediSHRANJEVANJE
				// ---------------------------------------------------------------
				String error = racunBO.shraniRacun(racunVO, type, jeUpdate, fkUserId);
				if (error != null) {
					restResponse.setStatus(RestResponse.STATUS_FAILD);
					restResponse.setErrorKey(error);
					return;
				}

				// ---------------------------------------------------------------
				// Če gre za račun za lastno porabo je potrebno račun natisniti
				// takoj takoj
				// - nato poslati v zaledno pisarno
				// ---------------------------------------------------------------
				if (new Integer(8).equals(racunVO.getRacun().getVrstaRacuna())) {
					// The connection state is read before printing, and sending to the back office
					// happens only with a connection. Any exception in this branch is logged and
					// reported, and the save still counts as successful.
					try {

						ConnectivityManager connMgr = (ConnectivityManager) BlagajnaPos.getAppContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
						boolean result = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

						// TISKANJE RACUNA
						try {
							String selectedType = pref.getString("pref_tisk_vrsta_tiskalnika", "BT");

							if ("BT".equals(selectedType)) {

								((PrintSupportedActivity) parentActivity).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
									@Override
									public void onBluetoothEnabled(Object o) {
										TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
										racunTiskanje.natisniLastnoPorabo(racunVO, uporabnikBO);
									}

									@Override
									public void onBluetoothRejected() {
									}
								});

							} else {
								TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
								racunTiskanje.natisniLastnoPorabo(racunVO, uporabnikBO);
							}

						} catch (Exception e) {
							Log.e(TAG, "", e);
							SsoZennonexLoginBuilder.sendException(e, false);
						}

						if (result) {
							potrdiRacun.posljiRacunVZalednoPisarno(racunVO.getRacun().getId());
						}
					} catch (Exception e) {
						Log.e(TAG, "", e);
						SsoZennonexLoginBuilder.sendException(e, false);
					}
				} else {

					// ---------------------------------------------------------------
					// ZOI
					// ---------------------------------------------------------------
					InvoiceRequest ir = potrdiRacun.pripraviRacun(racunVO, BlagajnaPos.prijavljenUporabnikDs);

					((RacunBOImpl) racunBO).updateRacunWithZoi(racunVO.getRacun().getId(),
							racunVO.getRacun().getZoi());
					// The request's invoice number is the bill's sequence number, set after the
					// bill's ZOI has been written back through updateRacunWithZoi.
					ir.getInvoice().getInvoiceIdentifier().setInvoiceNumber(racunVO.getRacun().getZaporednaSt().toString());

					// ---------------------------------------------------------------
					// Ali je omrežje na voljo
					// ---------------------------------------------------------------
					boolean data = false;
					ConnectivityManager connMgr = (ConnectivityManager) BlagajnaPos.getAppContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

					data = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

					// ------------------------------------------------------------------------
					// Potrdi racun
					// ------------------------------------------------------------------------
					String opozorilo = getString(R.string.opozorilo_brez_potrditve);
					// Offline, the response fails with the no-confirmation warning; online, it
					// fails only if potrdiRacun returns a message. Printing follows in both cases.
					if (data)
						opozorilo = potrdiRacun.potrdiRacun(racunVO, ir);

					if (opozorilo != null) {
						restResponse.setStatus(RestResponse.STATUS_FAILD);
						restResponse.setErrorKey(opozorilo);
					}

					// ------------------------------------------------------------------------
					// TISKANJE
					// ------------------------------------------------------------------------
					try {

						String selectedType = pref.getString("pref_tisk_vrsta_tiskalnika", "BT");
						String blagajnik = uporabnikBO.getUporabnikForShow(racunVO.getRacun().getUserKre()).getBlagajnik(false);
						if ("BT".equals(selectedType)) {
							((PrintSupportedActivity) parentActivity).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
								@Override
								public void onBluetoothEnabled(Object data) {
									TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
									racunTiskanje.natisniRacun(racunVO, blagajnik);
								}

								@Override
								public void onBluetoothRejected() {
								}
							});

						} else {

							TiskanjeDokumentov racunTiskanje = new TiskanjeDokumentov();
							racunTiskanje.natisniRacun(racunVO, blagajnik);
						}

					} catch (Exception e) {
						Log.e(TAG, "", e);
						SsoZennonexLoginBuilder.sendException(e, false);
					}

					if (data)
						potrdiRacun.posljiRacunVZalednoPisarno(racunVO.getRacun().getId());
				}

				// Adds the id and the invoice number to the response. This also runs when
				// confirmation failed, because that branch does not return.
				restResponse.map().add("id", racunVO.getRacun().getId())
						.add("stRacuna", racunVO.getRacun().getStevilkaRacuna());
			}

			@Override
			public void handleException(Exception e, String msg) {

				Log.e(TAG, "handleException: ", e);

				// An exception from run marks the response as failed, but sets no error key unless
				// an earlier step set one. In that case onPostExecute shows the generic error.
				restResponse.setStatus(RestResponse.STATUS_FAILD);

				SsoZennonexLoginBuilder.sendException(e, false);
			}
		});
		return restResponse;
	}

}
