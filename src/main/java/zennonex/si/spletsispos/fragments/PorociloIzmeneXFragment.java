/*
 * Shows the X (interim) shift report of a cash register and prints it. With vodjaZaVse set, it
 * shows every cashier for a date chosen in a picker, and each cashier's name opens a new instance
 * of this fragment for that cashier. Otherwise it shows the shifts of one cashier for one day.
 * onCreateView binds the widgets, showPage loads dnevneIzmene, and then showIzmena or odDateChange
 * rebuilds linerLayoutPodatki row by row with the dodaj* helpers. The public fields and
 * setNextAction must be set before the view is created. The print button and the menu reuse the
 * loaded lists.
 */
package zennonex.si.spletsispos.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.widget.IconButton;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import menus.MenuStyle;
import org.apache.commons.lang.StringUtils;

import si.zennonex.app.Settings;
import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DnevneIzmeneVO;
import si.zennonex.blagajna.ext.IzmenaTipE;
import si.zennonex.blagajna.ext.Obracun;
import si.zennonex.blagajna.ext.ObracunAgregacija;
import si.zennonex.blagajna.ext.PorociloProdajeVO;
import si.zennonex.blagajna.model.DnevneIzmene;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.VrstaIdenta;
import si.zennonex.utils.DatumUtils;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.print.TicketX;
import zennonex.si.spletsispos.print.TicketXVodja;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;

public class PorociloIzmeneXFragment extends Fragment implements OnClickListener {

	/**
	 * These shared formatters use the default locale, while dateFormatter is built with the locale
	 * from Settings; niceDate puts the full weekday name before the day, month and year.
	 */
	public static SimpleDateFormat niceDate = new SimpleDateFormat("EEEE, dd.MM.yyyy");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Compared with nextAction in onCreateView to decide whether the new-receipt button is shown.
	 */
	public static Integer NEXT_ACTION_NOV_RACUN = 1;
	
	@Inject
	VodenjeIzmenInDnevnikBO dnevnikBO;
	
	/**
	 * When this is set, the report shows that cashier's shifts instead of the logged-in user's,
	 * and printing uses that cashier's name.
	 */
	public Integer vodjaViewUporabnikId = null;
	public Date vodjaViewDatum = null;
	/**
	 * Date of the report shown now; showIzmena and odDateChange overwrite it, and printing and
	 * showPorociloOnClick read it.
	 */
	public Date izbraniDatum;
	public boolean vodjaZaVse = false;
	
	/**
	 * Loaded by showPage or odDateChange; the print handler reads its first element and the menu
	 * handler its last.
	 */
	private List<DnevneIzmeneVO> dnevneIzmene = null; 
	/**
	 * Filled only by odDateChange in all-cashiers mode, so a null value tells the print handler
	 * that the single-cashier view is shown.
	 */
	private List<Obracun> seznamObracunov = null;
	
	LinearLayout hBoxVsiBlagajniki;
	Button btnGotovinskiDogodek;
	
	TextView labelSkupaj;
	TextView labelTransakcije;
	TextView blagajnikLabel;
    TextView btnNatisniX;	
    TextView dnevnoPorociloSubtitle;
    LinearLayout linerLayoutPodatki;
    
    TextView datum_x_porocila;
    Button btn_izberi_datum;
    
    /**
     * Checkable menu item; when it is checked, the printout also carries the list of receipts.
     */
    MenuItem menuSeznamRacunov = null;
    
    boolean addButtonBack = false;
    Button btnNavigateBack = null;
    
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;     
    
    /**
     * Set when the shown shift is open; it decides whether onCreateOptionsMenu shows the item that
     * corrects the opening amount.
     */
    boolean lahkoPopravisSezesekOdpiranja = false;
    
    private LayoutInflater inflater;
    private TicketX ticketX; 
    private TicketXVodja ticketXVodja; 
    
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
        // The injection through the application object has to happen before onCreateView calls
        // dnevnikBO.
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar(); 
		if (actionBar != null) { 
			actionBar.setDisplayHomeAsUpEnabled(false); 
		} 
		setHasOptionsMenu(true);
    }

    // Opcijski meni na zgornjem delu za tiskanje X-a... 
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so items added earlier for this menu are not kept next to this
		// fragment's own.
		if (null != menu) {
			menu.clear();
		}
		inflater.inflate(R.menu.porociloxaction, menu);
		MenuStyle.apply(menu);

		menuSeznamRacunov = menu.findItem(R.id.menuSeznamRacunov);
		MenuItem emenuPrint = menu.findItem(R.id.menuPrint);
		
		menuSeznamRacunov.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The check mark is toggled by hand, and returning false lets the normal menu
				// handling continue.
				boolean prev = menuSeznamRacunov.isChecked();
				menuSeznamRacunov.setChecked(!prev);
				return false;
			}
		}); 
		// Although it is looked up as menuPrint, this item opens the correction of the opening
		// amount for the last loaded shift.
		if (lahkoPopravisSezesekOdpiranja && AppBO.vodimDnevnik()) {
			emenuPrint.setVisible(true);
		} else {
			emenuPrint.setVisible(false);
		}
		emenuPrint.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	
			@Override
			public boolean onMenuItemClick(MenuItem item) {
	
				IzmenaToggleFragment fragment = new IzmenaToggleFragment();
				fragment.updateIzmena = dnevneIzmene.get(dnevneIzmene.size()-1).getDnevnaIzmena();
				((MainActivity)getActivity()).popraviZnesekOdpiranja(fragment);
				
				return false;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	} 
	
	// Porocilo za blagajnik: Dnevni izpisi za izbrani blagajnik za tekoci dan
    // Porocilo za vodjo: Dnevni izpisi za vsa rablagajnika za izbrani dan
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The inflater is kept because the dodaj* row helpers inflate their rows with it later.
    	this.inflater = inflater;
    	View v = null;
		dateFormatter = new SimpleDateFormat("dd.MM.yyyy", Settings.getLOCALE());

		if (vodjaZaVse) {
			v = inflater.inflate(R.layout.fragment_porocilo_izmene_x_za_vse, container, false);
			
			btnNatisniX = (TextView) v.findViewById(R.id.btnNatisniX);			
	        linerLayoutPodatki = (LinearLayout) v.findViewById(R.id.linerLayoutPodatki);
	        dnevnoPorociloSubtitle = (TextView) v.findViewById(R.id.dnevnoPorociloSubtitle);
	        labelSkupaj = (TextView)v.findViewById(R.id.labelSkupnoBrezDdv);
			labelTransakcije = (TextView)v.findViewById(R.id.labelTransakcije);
			datum_x_porocila = (TextView)v.findViewById(R.id.datum_x_porocila);
			btn_izberi_datum = (Button)v.findViewById(R.id.btn_izberi_datum); 
		} else {
			v = inflater.inflate(R.layout.fragment_porocilo_izmene_x, container, false);
			
			btnNatisniX = (TextView) v.findViewById(R.id.btnNatisniX);			
	        linerLayoutPodatki = (LinearLayout) v.findViewById(R.id.linerLayoutPodatki);
	        dnevnoPorociloSubtitle = (TextView) v.findViewById(R.id.dnevnoPorociloSubtitle);
	        labelSkupaj = (TextView)v.findViewById(R.id.labelSkupnoBrezDdv);
			labelTransakcije = (TextView)v.findViewById(R.id.labelTransakcije);
			blagajnikLabel = (TextView)v.findViewById(R.id.blagajnikLabel);
			btnGotovinskiDogodek = (Button) v.findViewById(R.id.btnGotovinskiDogodek);
			hBoxVsiBlagajniki = (LinearLayout) v.findViewById(R.id.hBoxVsiBlagajniki);
			// This row and the back button share one listener type and differ only by the second
			// argument.
			hBoxVsiBlagajniki.setOnClickListener(new ReportChangeClickListener(this, 0));
			btnGotovinskiDogodek.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Recording a cash event only works when the host is MainActivity; other hosts
					// ignore the click.
					if (getActivity() instanceof MainActivity) {
						((MainActivity)getActivity()).onGotocinskiDogodek();
					}
				}
			});
			
			// The constant is on the left, so a null nextAction just leaves the new-receipt button
			// hidden.
			if (NEXT_ACTION_NOV_RACUN.equals(nextAction)) {
				IconButton novRacun = (IconButton) v.findViewById(R.id.btnNoviRacun);
				novRacun.setVisibility(View.VISIBLE);
				novRacun.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						invokeNewReceipt(v); 
					}
				});
			}
		}

        btnNavigateBack = (Button) v.findViewById(R.id.btnNavigateBack);
        // Only some layouts contain a back button; it becomes visible only when addButtonBack was
        // set, as odDateChange does for the per-cashier instance.
        if (btnNavigateBack != null) {
        	if (addButtonBack) {
        		btnNavigateBack.setVisibility(View.VISIBLE);
        	}
        	btnNavigateBack.setOnClickListener(new ReportChangeClickListener(this, 1));
        }
        final Context context = getContext();
   		btnNatisniX.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// This is read before seznamObracunov may be cleared below, so it records whether
				// the all-cashiers data was loaded.
				boolean imaObracune = new Boolean(seznamObracunov != null);
				
				DnevneIzmene izmena = dnevneIzmene.get(0).getDnevnaIzmena();				
				String blagajnik = BlagajnaPos.prijavljenUporabnikFullname;
				if (blagajnik == null) blagajnik = BlagajnaPos.prijavljenUporabnikNaziv;

				// When another cashier is viewed, the name is looked up for that cashier and the
				// all-cashiers list is dropped, so the printout covers one cashier only.
				if (vodjaViewUporabnikId != null) {
					blagajnik = dnevnikBO.getFullnameAliNazivBlagajnika(vodjaViewUporabnikId);
					seznamObracunov = null;
				}

				if (menuSeznamRacunov != null && menuSeznamRacunov.isChecked()) {
					// The receipt filter is the viewed cashier, or else the logged-in user in the
					// own view; in all-cashiers mode it stays null.
					Integer vodjaId = null;
					if (vodjaViewUporabnikId != null) {
						vodjaId = vodjaViewUporabnikId;
					} else if (!imaObracune) {
						vodjaId = BlagajnaPos.prijavljenUporabnikId;
					}
					
					final List<Racun> seznamRacunov =  dnevnikBO.findSeznamRacunov(izmena, vodjaId);
					
					// Long lists need confirmation: with 25 receipts the dialog appears and
					// printing runs only on yes, while with 20 it prints at once.
					if (seznamRacunov.size() > 20) {
						final String finalBlagajnik = blagajnik;
						new ImmersiveDialog.Builder(context)
						    .setTitle(R.string.napaka)
						    .setMessage(getString(R.string.tiskalnik_tiskanje_porocila_x_veliko_racunov, seznamRacunov.size()))
						    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) { 
						        	_natisniPorociloX(finalBlagajnik, seznamRacunov);
						        }
						    })
						    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) { 
						            //doNothing
						        }
						    })
						    .setIcon(android.R.drawable.ic_dialog_alert)
						    .show();

						// The return stops the direct print; otherwise the report would print
						// without waiting for the answer.
						return;
					}
					
					_natisniPorociloX(blagajnik, seznamRacunov);

				} else {
					_natisniPorociloX(blagajnik, null);
				}
			}
		});	
   		
   		// The row that leads to all cashiers is hidden when one cashier and date are viewed, and
   		// is shown only to a logged-in manager.
   		if (vodjaViewDatum != null && vodjaViewUporabnikId != null && hBoxVsiBlagajniki != null) {
			hBoxVsiBlagajniki.setVisibility(View.GONE);	
   		} else if (BlagajnaPos.prijavljenUporabnikId != null && BlagajnaPos.uporabnikJeVodja ) {
			if (hBoxVsiBlagajniki != null) hBoxVsiBlagajniki.setVisibility(View.VISIBLE);
		} else {
			if (hBoxVsiBlagajniki != null) hBoxVsiBlagajniki.setVisibility(View.GONE);
		}
		// Hidden at first; showIzmena shows it again when the displayed shift is open.
		if (btnGotovinskiDogodek != null) btnGotovinskiDogodek.setVisibility(View.GONE);
        
        // doloci dnevne izmene
		if (vodjaZaVse) { 
			// All-cashiers mode opens on izbraniDatum or, when none is set, on today's accounting
			// date; the early return skips the title handling below.
			showPage(true, null,izbraniDatum == null ? dnevnikBO.getObracunskiDatumDanes() : izbraniDatum); 
			return v;
		} else { 
			Date datumDnevnika = vodjaViewDatum;

			// Only the own view checks the open shift. When the check reports an error but still
			// returns a shift, the user is told, and the report moves to that shift's date.
			if (vodjaViewDatum == null) {
				LastError error = new LastError();
				DnevneIzmene lastIzmena =  dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), error);
				if (error.hasError() && lastIzmena != null) {
					new ImmersiveDialog.Builder(getContext())
				    .setTitle(R.string.successfull)
				    .setMessage(getString(R.string.successfull_open_izmena_in_different, niceDate.format(lastIzmena.getDatum())))
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        }
				    })
				    .setIcon(android.R.drawable.ic_dialog_alert)
				    .show();
					datumDnevnika = lastIzmena.getDatum();
				}
			}
			// Falls back to today's accounting date when neither a given date nor a shift date is
			// known.
			if (datumDnevnika == null) datumDnevnika = dnevnikBO.getObracunskiDatumDanes();
			
			showPage(false, vodjaViewUporabnikId,datumDnevnika);
			// The loop keeps the last shift of type PO_BLAGAJNIKU. If none matches, the
			// VIRTUALNA_IZMENA_SEQ value remains, and the first entry is shown instead.
			int selectedIzmena = VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ;
			for (DnevneIzmeneVO izm : dnevneIzmene) {
				if (IzmenaTipE.PO_BLAGAJNIKU.getValue().equals(izm.getDnevnaIzmena().getTipIzmene())) {
					selectedIzmena = izm.getDnevnaIzmena().getSeq();
				}
			}
			if (selectedIzmena == VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.intValue()) {		
				showIzmena(dnevneIzmene.get(0), vodjaViewUporabnikId);
				// On this path the opening amount may be corrected only when the shift is open and
				// the logged-in user opened it.
				if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(dnevneIzmene.get(0).getDnevnaIzmena()) && dnevneIzmene.get(0).getDnevnaIzmena().getZacetekUserId().equals(BlagajnaPos.prijavljenUporabnikId)) {
					lahkoPopravisSezesekOdpiranja = true;
				}
			} else {
				// Unlike the branch above, this path allows the correction for any open shift with
				// that seq, whoever opened it.
				_onSelectedIzmena(selectedIzmena);
			}
		}
		
		TextView title = (TextView)v.findViewById(R.id.title);
		if (title != null) {
			// The title is copied into the action bar; the in-layout copy is hidden when
			// AppCommon.screenHeight is below 600.
			if (getActivity() != null && ((MainActivity)getActivity()).getSupportActionBar() != null) {
				((MainActivity)getActivity()).getSupportActionBar().setTitle(title.getText());
				if (AppCommon.screenHeight < 600) {
					title.setVisibility(View.GONE);
				}
			}
		}

		return v;
	}
    
    /**
     * Asks MainActivity to open the all-cashiers report for the date now shown.
     */
    void showPorociloOnClick(View v) {
		if (getActivity() instanceof MainActivity) {
			((MainActivity)getActivity()).prikaziXZaVse(izbraniDatum);
		}
    }

    void invokeNavigateBack(View v) {
    	// Any exception, such as the IllegalStateException thrown once the state is saved, is
    	// swallowed, so the click does nothing.
    	try { 
    	  getFragmentManager().popBackStackImmediate();
		} catch (Exception e) {
		  // doNothing
		}
    }
    
    private void invokeNewReceipt(View v) {
    	AppBO.novRacunAction((AppCompatActivity)getActivity(), dnevnikBO, null);
    }
    
    // Pri Bluetooth tiskalniku se tiska sele, ko je Bluetooth vklopljen
    private void _natisniPorociloX(final String blagajnik, final List<Racun> seznamRacunov) {
    	// The printer type comes from the default preferences, with "BT" used when it is unset;
    	// then printing waits until Bluetooth is enabled, and it is skipped if the user declines.
    	String vrstaTiskalnika = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).getString("pref_tisk_vrsta_tiskalnika", "BT");
    	if ("BT".equals(vrstaTiskalnika)) {
    		((PrintSupportedActivity) getActivity()).executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
    			@Override
    			public void onBluetoothEnabled(Object o) {
    				// The callback reads the fields when it runs, so it prints whatever lists are
    				// loaded at that moment.
    				new TiskanjeDokumentov().natisniPorociloX(blagajnik, izbraniDatum, dnevneIzmene, seznamObracunov, seznamRacunov);
    			}

    			@Override
    			public void onBluetoothRejected() {
    			}
    		});
    		return;
    	}
    	// Other printer types print at once, without the Bluetooth step.
    	new TiskanjeDokumentov().natisniPorociloX(blagajnik, izbraniDatum, dnevneIzmene, seznamObracunov, seznamRacunov);
    }
    
    private void _onSelectedIzmena(Integer seq) {
		// There is no break, so each shift whose seq matches is shown and can enable the
		// opening-amount correction.
		for (DnevneIzmeneVO izmena : dnevneIzmene) {
			if (seq.equals(izmena.getDnevnaIzmena().getSeq())) {
				showIzmena(izmena, vodjaViewUporabnikId);
				if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(izmena.getDnevnaIzmena())) {
					lahkoPopravisSezesekOdpiranja = true;
				}
			}
		}
	}
    
    /**
     * This must run before the date button is clicked, since onClick shows datePickerDialog, which
     * is preset to the given date.
     */
    private void setDateTimeField(Calendar date) {
  		btn_izberi_datum.setOnClickListener(this);
  		
  		datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

  			@Override
  			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
  				Calendar newDate = Calendar.getInstance();
  				// The month is zero-based, as DatePicker delivers it; the time of day from
  				// getInstance stays, and odDateChange clears it.
  				newDate.set(year, monthOfYear, dayOfMonth);
  				datum_x_porocila.setText(dateFormatter.format(newDate.getTime()));
  				odDateChange(newDate.getTime());
  			}

  		},date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
  	}
    
    @Override
  	public void onClick(View view) {
  		// Only the date button registers this fragment as its listener, in all-cashiers mode.
  		datePickerDialog.show();
  	}
    
    // Pregled vseh blagajnikov za izbrani datum
    private void odDateChange(Date newDate) {
		// prvo reset
    	ticketXVodja = new TicketXVodja();
		// The time is cleared so that every query below uses the start of the chosen day.
		izbraniDatum = DatumUtils.clearTime(newDate);
		
		// The totals are reset first; if no cash-ups are found they stay at zero, because only the
		// else branch fills them.
		labelSkupaj.setText("0,00");
		labelTransakcije.setText("0");
		linerLayoutPodatki.removeAllViews();
		
		dnevnoPorociloSubtitle.setText(getString(R.string.fragment_prvi_zacetek, niceDate.format(newDate)));
		dnevneIzmene = dnevnikBO.findIzmeneVOByBlagajna(BlagajnaPos.getFkElektronskeNapraveId(), null, izbraniDatum);
		seznamObracunov = dnevnikBO.findObracuneXByBlagajnik(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
		
		if (seznamObracunov.isEmpty()) {
			dnevnoPorociloSubtitle.setText(R.string.fragment_porocilo_x_ni_podatkov);
		} else {
			for (final Obracun obracun : seznamObracunov) {
				// Entries whose user id is -1 get no row of their own.
				if (obracun.getUporabnik().getUporabnikId().intValue() == -1) continue;
				// A cashier's total is the sum of the amounts per payment method, so 12.50 in cash
				// and 7.50 by card show as 20.00 next to the name.
				BigDecimal znesekSkupaj = new BigDecimal("0.00");
				for (ObracunAgregacija agregacija : obracun.getAgPoNacinuPlacila()) {
					znesekSkupaj = znesekSkupaj.add(agregacija.getZnesek());
				}
				dodajGridVrsticoWithNode(linerLayoutPodatki, obracun.getUporabnik().getNaziv(), MoneyUtil.print(znesekSkupaj),
						new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clicking a name opens a new instance in single-cashier mode for that
						// cashier and date, with a back button.
						PorociloIzmeneXFragment frag = new PorociloIzmeneXFragment();
						frag.vodjaViewUporabnikId = obracun.getUporabnik().getUporabnikId();
						frag.vodjaViewDatum = frag.izbraniDatum = izbraniDatum;
						frag.vodjaZaVse = false;
						
						frag.addButtonBack = true;
						
						((MainActivity)getActivity()).prikaziXZaUporabnikaByVodja(frag);
						
					}
				});
			}
			// The overall totals come from a separate aggregate query, not from the row sums
			// above.
			PorociloProdajeVO pregled = dnevnikBO.agrOverview(BlagajnaPos.getFkElektronskeNapraveId(), izbraniDatum);
			labelSkupaj.setText(MoneyUtil.print(pregled.getSkupaZaPlacilo()));
			labelTransakcije.setText(String.valueOf(pregled.getSteviloTranskacij()));
		}
		
		// Each real shift gets a header, its open and close times with the cashier, and its
		// amounts; the virtual shift only gets a blank spacer. Every shift then gets turnover,
		// receipt count, cash events and payments.
		for (DnevneIzmeneVO izmena : dnevneIzmene) {
			if (!VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.equals(izmena.getDnevnaIzmena().getSeq())) {
				DnevneIzmene dnevnaIzmena = izmena.getDnevnaIzmena();
				dodajLabelVrstico(linerLayoutPodatki, getString(R.string.izmena_format, dnevnaIzmena.getSeq()));
				dodajLabelVrstico(linerLayoutPodatki, "");
				dodajGridVrstico(linerLayoutPodatki, getString(R.string.izmena_odprta), getString(R.string.fragment_porocilo_xz_format_datum_cas, dateFormat.format(dnevnaIzmena.getZacetekTs()), timeFormat.format(dnevnaIzmena.getZacetekTs())));
				
					dodajGridVrstico(linerLayoutPodatki, "", izmena.getBlagajnikOdpiranja());
					
				// A close row is added only when the shift has a closing user.
				if (dnevnaIzmena.getKonecUserId() != null) {    						   				 
					dodajGridVrstico(linerLayoutPodatki, getString(R.string.izmena_zaprta), getString(R.string.fragment_porocilo_xz_format_datum_cas, dateFormat.format(dnevnaIzmena.getKonecTs()), timeFormat.format(dnevnaIzmena.getKonecTs())));
					
						dodajGridVrstico(linerLayoutPodatki, "", izmena.getBlagajnikZapiranja());
						
				}
				dodajLabelVrstico(linerLayoutPodatki, "");
				pokaziZneskeIzmene(linerLayoutPodatki, dnevnaIzmena);
			} else {
				dodajLabelVrstico(linerLayoutPodatki, "");
			}
			
			dodajGridVrstico(linerLayoutPodatki, getString(R.string.fragment_porocilo_x_promet), MoneyUtil.print(izmena.getZnesekSkupaj()));
			dodajGridVrstico(linerLayoutPodatki, getString(R.string.fragment_porocilo_x_stevilo_racunov), String.format("%d", izmena.getSteviloTransakcij()));

			dodajLabelVrstico(linerLayoutPodatki, "");
			pokaziGotovinskeDogodke(linerLayoutPodatki, izmena);
			
			dodajLabelVrstico(linerLayoutPodatki, getString(R.string.plac3).toUpperCase() );
			
			for (ObracunAgregacija agregacija : izmena.getPoPlacilu()) {
				dodajGridVrstico(linerLayoutPodatki, agregacija.getOpis(), MoneyUtil.print(agregacija.getZnesek()));
			}
			dodajLabelVrstico(linerLayoutPodatki, "");
		}
	}
    
    private void pokaziZneskeIzmene(LinearLayout view, DnevneIzmene izmena) {
    	// Each amount that is null is shown as "N/A" rather than as a number.
    	String zacetekZnesek = izmena.getZacetniZnesek() == null ? "N/A" : MoneyUtil.print(izmena.getZacetniZnesek());
    	dodajGridVrstico(view, getString(R.string.izmena_zacetek_znesek), zacetekZnesek);
    	
    	String koncniZnesek = izmena.getKoncniZnesek() == null ? "N/A" : MoneyUtil.print(izmena.getKoncniZnesek());
    	dodajGridVrstico(view, getString(R.string.izmena_konec_znesek), koncniZnesek);
    	
    	String pricakovanoZnesek = izmena.getPricakovano() == null ? "N/A" : MoneyUtil.print(izmena.getPricakovano());
    	dodajGridVrstico(view, getString(R.string.izmena_pricakovano), pricakovanoZnesek);
    	
    	String razlikaZnesek = izmena.getRazlika() == null ? "N/A" : MoneyUtil.print(izmena.getRazlika());
    	dodajGridVrstico(view, getString(R.string.izmena_razlika), razlikaZnesek);
    	
    	dodajLabelVrstico(view, "");
    }
    
    private void pokaziGotovinskeDogodke(LinearLayout v, DnevneIzmeneVO izmena) {
    	// With no cash events, nothing is added, not even the header.
    	if (izmena.getGotovinskiDogodki() == null || izmena.getGotovinskiDogodki().isEmpty()) return;
    	
		String gotovinskeDogodki = getString(R.string.gotovinski_dogodki);
		dodajLabelVrstico(v, gotovinskeDogodki.toUpperCase());
		
		for (ObracunAgregacija g : izmena.getGotovinskiDogodki()) {
			
			// The label is the prefix for the identifier plus the trimmed description, lower-cased
			// and then capitalised, so ABC XYZ reads as Abc xyz.
			String tipGdogodka = VodenjeIzmenInDnevnikBO.dogodekPrefix(g.getIdentifier());
			String dogodekNaziv = VodenjeIzmenInDnevnikBO.trimGotovinskiOpis(g.getOpis()).toLowerCase();
			dodajGridVrstico(v, tipGdogodka + StringUtils.capitalize(dogodekNaziv), MoneyUtil.print(g.getZnesek()));
			
		}
		dodajLabelVrstico(v, "");
    }
    
    /**
     * Only loads data, except in all-cashiers mode, where odDateChange also builds the rows; in
     * the other mode the caller renders the shifts.
     */
    private void showPage(boolean vsiBlagajniki, Integer vodjaViewUporabnikId, Date datumObracuna) { 
		if (vsiBlagajniki) {
			// A lookup of identification types by id is rebuilt from the shared lists on each
			// call.
			vrstaIdentaMap = new HashMap<Integer, VrstaIdenta>();
			for (VrstaIdenta vrstaIdenta : BlagajnaPos.sifrantiVO.getVrsteIdenta()) vrstaIdentaMap.put(vrstaIdenta.getId(), vrstaIdenta);
			this.datum_x_porocila.setText(dateFormatter.format(datumObracuna));
			Calendar newCalendar = Calendar.getInstance();
			newCalendar.setTime(datumObracuna);
			setDateTimeField(newCalendar);
			odDateChange(datumObracuna);
		} else {
			 if (vodjaViewUporabnikId != null) {
				 blagajnikLabel.setText(dnevnikBO.getFullnameAliNazivBlagajnika(vodjaViewUporabnikId));
				 // The true flag marks a manager viewing another cashier, and false marks the
				 // logged-in user's own view.
				 dnevneIzmene = dnevnikBO.getIzmeneForBlagajnikViewX(BlagajnaPos.getFkElektronskeNapraveId(), vodjaViewUporabnikId, true, AppBO.nacinDnevnika(), datumObracuna);
			 } else {
				 blagajnikLabel.setText(BlagajnaPos.getBlagajnik(true));
				 dnevneIzmene = dnevnikBO.getIzmeneForBlagajnikViewX(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, false, AppBO.nacinDnevnika(), datumObracuna);
			 } 
		}
	}
	
	 public void dodajGridVrstico(LinearLayout view, String label, String value) { 
    		// Each row comes from template_xreport, inflated without a parent, so the row helpers
    		// work only after onCreateView has stored the inflater.
    		View newView = inflater.inflate(R.layout.template_xreport, null, false); 
    		TextView labelTxt = (TextView)newView.findViewById(R.id.labelTabela1); 
    		TextView valueTxt = (TextView)newView.findViewById(R.id.labelTabela2); 
    		labelTxt.setText(label);
    		valueTxt.setText(value);
    		view.addView(newView);
	}
	
	public void dodajGridVrsticoWithNode(LinearLayout view, String label, String value, OnClickListener onClickListener) { 
    	View newView = inflater.inflate(R.layout.template_xreport, null, false); 
    	TextView labelTxt = (TextView)newView.findViewById(R.id.labelTabela1); 
    	labelTxt.setOnClickListener(onClickListener);
    	// The clickable label is coloured NavyBlue to tell it apart from plain rows.
    	labelTxt.setTextColor(getContext().getResources().getColor(R.color.NavyBlue));
    	
    	TextView valueTxt = (TextView)newView.findViewById(R.id.labelTabela2); 
    	labelTxt.setText(label);
    	valueTxt.setText(value);
    	view.addView(newView);
	}
	
	public void dodajLabelVrstico(LinearLayout view, String label) { 
    		View newView = inflater.inflate(R.layout.template_xreport, null, false); 
    		TextView labelTxt = (TextView)newView.findViewById(R.id.labelTabela1); 
    		TextView valueTxt = (TextView)newView.findViewById(R.id.labelTabela2); 
    		labelTxt.setText(label);
    		// The value cell is hidden; an empty label works as a blank spacer row.
    		valueTxt.setVisibility(View.GONE);
    		view.addView(newView);
	}

	private Integer nextAction = null;
    
    public void setNextAction(Integer actionCode) {
    	// Takes effect only if it is called before onCreateView, which reads nextAction once.
    	nextAction = actionCode;
    }

	private Map<Integer, VrstaIdenta> vrstaIdentaMap; 
    
	/**
	 * Rebuilds the single-cashier view for one shift. A real shift gets a subtitle with its
	 * opening and, if closed, its closing. The virtual shift hides the subtitle for today and
	 * otherwise names its date.
	 */
	public void showIzmena(final DnevneIzmeneVO izmena, Integer vodjaViewUporabnikId) {
		ticketX = new TicketX(); 

		final DnevneIzmene dnevnaIzmena = izmena.getDnevnaIzmena();
    	if (!VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.equals(dnevnaIzmena.getSeq())) {
    		String odpiranje = getString(R.string.report_odpiranje, dnevnaIzmena.getSeq(), izmena.getBlagajnikOdpiranja(), dateFormat.format(dnevnaIzmena.getZacetekTs()), timeFormat.format(dnevnaIzmena.getZacetekTs())); 
	    	if (izmena.getDnevnaIzmena().getKonecUserId() != null) {  
	    		odpiranje = new StringBuilder().append(odpiranje).append("\n")
	    		.append(getString(R.string.report_zapiranje, dnevnaIzmena.getSeq(), izmena.getBlagajnikZapiranja(), dateFormat.format(dnevnaIzmena.getKonecTs()), timeFormat.format(dnevnaIzmena.getKonecTs())))
	    		.toString();
	    	}
	    	dnevnoPorociloSubtitle.setText(odpiranje);
	    	dnevnoPorociloSubtitle.setVisibility(View.VISIBLE);
    	} else if (DatumUtils.isSameDay(dnevnikBO.getObracunskiDatumDanes(), dnevnaIzmena.getDatum())) {
    		// A virtual shift from the current accounting day needs no subtitle.
    		dnevnoPorociloSubtitle.setVisibility(View.GONE);
    	} else {
    		dnevnoPorociloSubtitle.setVisibility(View.VISIBLE);
    		dnevnoPorociloSubtitle.setText(getString(R.string.vpogled_izmene_report, niceDate.format(dnevnaIzmena.getDatum())));
    	}
    	// Printing and the all-cashiers link then use the shown shift's date.
    	izbraniDatum = dnevnaIzmena.getDatum();
    	
		if (VodenjeIzmenInDnevnikBO.jeIzmenaOdprta(dnevnaIzmena)) {
			if (btnGotovinskiDogodek != null) btnGotovinskiDogodek.setVisibility(View.VISIBLE);
		} else {
			if (btnGotovinskiDogodek != null) btnGotovinskiDogodek.setVisibility(View.GONE);
		}
		// The old rows are removed, so calling this again replaces the content instead of adding
		// to it.
		linerLayoutPodatki.removeAllViews();
		if (VodenjeIzmenInDnevnikBO.VIRTUALNA_IZMENA_SEQ.intValue() != dnevnaIzmena.getSeq().intValue()) {    						
			pokaziZneskeIzmene(linerLayoutPodatki, dnevnaIzmena);
		}
		
		pokaziGotovinskeDogodke(linerLayoutPodatki, izmena);
				
		dodajLabelVrstico(linerLayoutPodatki, getString(R.string.plac3).toUpperCase() );

		// With no payment rows, one total row shows "N/A".
		if (izmena.getPoPlacilu() == null || izmena.getPoPlacilu().isEmpty()) {
			BigDecimal znesekSkupaj = new BigDecimal("0.00");
			dodajGridVrstico(linerLayoutPodatki, getString(R.string.fragment_porocilo_xz_znesek_skupaj), "N/A");
		} else {
			for (ObracunAgregacija agg : izmena.getPoPlacilu()) {
				dodajGridVrstico(linerLayoutPodatki, agg.getOpis(), MoneyUtil.print(agg.getZnesek()));
			}
			
    		// The breakdown by identification type appears only when a manager views a cashier. It
    		// is queried by the shift's device, opening user and date.
    		if (vodjaViewUporabnikId != null) {
    			List<ObracunAgregacija> poVrstiIdentaList = dnevnikBO.izmenaPoVrstiIdenta(dnevnaIzmena.getFkFursElekNapravaId(), dnevnaIzmena.getZacetekUserId(), dnevnaIzmena.getDatum());
    			
    			dodajLabelVrstico(linerLayoutPodatki, getString(R.string.po_vrsti_identa).toUpperCase() );
    			
    			for (ObracunAgregacija agg : poVrstiIdentaList) {
    				dodajGridVrstico(linerLayoutPodatki, PorociloZFragment.getStringByName(getContext(),agg.getOpis()), MoneyUtil.print(agg.getZnesek()));
    			}
    		}
		}
		

		// The labels show the shift's own totals, not a sum of the rows above.
		labelSkupaj.setText(MoneyUtil.print(izmena.getZnesekSkupaj()));
		labelTransakcije.setText(String.valueOf(izmena.getSteviloTransakcij()));
    }
	 
}
