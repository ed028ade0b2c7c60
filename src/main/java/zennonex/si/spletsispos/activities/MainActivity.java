/*
 * Runs the main screen of the register app. onCreate injects the services, checks that a device id
 * is set and registers a sync broadcast receiver. It then builds the drawer header and menu state,
 * shows HomeFragment in content_frame, and loads the product catalogue and certificate data into
 * static BlagajnaPos fields. Every navigation method replaces the fragment in content_frame and
 * records it in currentMainFragment. onBackPressed, handleWindowLayoutInfo and
 * updateDiagnostikaChip read that field to choose what to do. Long Flutter channel calls (sync,
 * app update) report progress through poll methods that call themselves again after each answer
 * that is not "done".
 */
package zennonex.si.spletsispos.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import javax.inject.Inject;

import drawables.DrawableLoader;
import navigation.NavigationUtils;
import receivers.ReceiverRegistration;
import util.StringUtils;
import tint.TintHelper;
import windowtracker.WindowLayoutTrackerAdapter;
import si.zennonex.blagajna.DigitalnoPotrdilo;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.dao.DaoHelper;
import si.zennonex.blagajna.ext.BlgKategorijaVO;
import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.StatusBlagajneE;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.model.BlgKategorija;
import si.zennonex.blagajna.model.Ident;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;
import si.zennonex.blagajna.service.dao.SifVrstaZneskaPostavkeDAO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.json.RestResponse;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.WorldlineTimPlugin;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.fragments.FursDiagnostikaFragment;
import zennonex.si.spletsispos.fragments.GotovinaDogodekFragment;
import zennonex.si.spletsispos.fragments.HomeFragment;
import zennonex.si.spletsispos.fragments.IzmenaToggleFragment;
import zennonex.si.spletsispos.fragments.PorociloIzmeneXFragment;
import zennonex.si.spletsispos.fragments.PorociloProdajeFragment;
import zennonex.si.spletsispos.fragments.PorociloZFragment;
import zennonex.si.spletsispos.fragments.RefreshFragment;
import zennonex.si.spletsispos.https.TLS12ConnectionTest;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.pregled.RacunListFragment;
import zennonex.si.spletsispos.pregled.RacunPredogledActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunShort;
import zennonex.si.spletsispos.service.dao.IdentCenaDaoImpl;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * Implementing IPorociloIzmeneX lets the shift fragments call prikaziPorociloX and the two
 * shift-menu text methods. Implementing OnItemSelectedListener lets the list fragment hand a
 * selected row to onItemSelected.
 */
public class MainActivity extends PrintSupportedActivity implements IzmenaToggleFragment.IPorociloIzmeneX,
		RacunListFragment.OnItemSelectedListener {
	private static final String TAG = "MainActivity";

	/**
	 * Read by redrawAppUpdateMenu to decide whether the menu icon gets a badge and whether the
	 * update menu item is shown.
	 */
	public static boolean appUpdateAvailable;

	/**
	 * Set by MainActivity$$InjectAdapter through the inject call in onCreate. Every injected field
	 * is null before that call, so any code that uses them has to run after it.
	 */
	@Inject
	SifVrstaZneskaPostavkeDAO sifVrstaZneskaPostavkeDAO;

	@Inject
	SifrantBO sifrantBO;
	
	@Inject
	RacunBO racunBO;
	
	@Inject
	BlagajnaBO blagajnaBO;
	
	@Inject
	IdentCenaDAO identCenaDao;
	
	@Inject
	VodenjeIzmenInDnevnikBO dnevnikBO;
	
	@Inject
	UporabnikBO uporabnikBO;
		
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;

	FrameLayout mContentFrame;
	
	ActionBarDrawerToggle actionBarDrawerToggle;
	private Toolbar toolbar;
	
    private DrawerLayout mDrawerLayout;

	private float mToolbarHeight;

	/**
	 * The fragment this class or NavigationListener last put in content_frame. It is set by hand
	 * after each commit and never read back from the FragmentManager, so any new navigation path
	 * must assign it too.
	 */
	private Fragment                currentMainFragment;
	
	private TextView titleTiskalnik;

	private ProgressDialog updateProgressDialog;
	
	/**
	 * Stays null until onCreate finds the badge view. updateDiagnostikaChip(int) does nothing
	 * while it is null.
	 */
	TextView fursMenuBadge = null;
    
	BroadcastReceiver uiSyncBroadcastReceiver = null;
	
	/**
	 * Computed once per onCreate. It decides whether the drawer toggle is built, which toolbar
	 * icon is shown, how many products each category loads (100 or 33), and whether
	 * NavigationListener closes the drawer.
	 */
	boolean isPortraitMode = false;
	public boolean isFoldableOpen() {
		return foldableOpen;
	}

	private WindowLayoutTrackerAdapter windowInfoTracker;
	/** The one layout listener instance: onDestroy removes the same one that onCreate added. */
	private final androidx.core.util.Consumer<androidx.window.layout.WindowLayoutInfo> layoutListener =
			layoutInfo -> handleWindowLayoutInfo(layoutInfo);
	/**
	 * Posts every runnable to a main-looper Handler. Layout callbacks therefore run on the UI
	 * thread, where fragment transactions are allowed.
	 */
	private final Executor executor = new Handler(Looper.getMainLooper())::post;
	/**
	 * Only ever set to true, when handleWindowLayoutInfo sees a non-null display feature. This
	 * class never resets it.
	 */
	private boolean foldableOpen = false;
	/**
	 * Set by NavigationListener once the Flutter diagnostics fragment is shown. MainDrawerToggle
	 * clears it when the drawer closes and the current fragment is no longer a FlutterFragment.
	 */
	private boolean diagnosticsOpen = false;
	
	/**
	 * Position of the top-level menu entry whose submenu's first item is the shift open/close
	 * entry. onCreate uses the same position 4 to reach the badge item.
	 */
	int shiftIndexMenu = 4;

	DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	Fragment getCurrentMainFragment() {
		return currentMainFragment;
	}

	void setCurrentMainFragment(Fragment fragment) {
		currentMainFragment = fragment;
	}

	boolean isDiagnosticsOpen() {
		return diagnosticsOpen;
	}

	void setDiagnosticsOpen(boolean open) {
		diagnosticsOpen = open;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		AppCommon.prepareView(this);
		AppCommon.prepareDeviceData(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		
		// Keeps the display on for as long as this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppCommon.hideSystemNavigation(this, true);

		((BlagajnaPos)getApplication()).inject(this);
		
		// Publishes this instance through a static field only after injection, so other code that
		// reaches it sees filled services. onDestroy clears the field.
		BlagajnaPos.mainActivity = this;
		
		WorldlineTimPlugin.startWorldline(this);
		
		// The layout listener is registered with the main-thread executor declared above.
		windowInfoTracker = new WindowLayoutTrackerAdapter(androidx.window.layout.WindowInfoTracker.getOrCreate(this));
		windowInfoTracker.addLayoutListener(this, executor, layoutListener);
		
		// Orientation is read once here. Rotating the device changes the value only if the
		// activity is created again.
		isPortraitMode = Configuration.ORIENTATION_PORTRAIT == this.getResources().getConfiguration().orientation;
		
		// Without a device id the activity cannot start. The id is needed below for the receipt
		// labels, the open-shift lookup and the badge count.
		if (BlagajnaPos.getFkElektronskeNapraveId() == null) {
			throw new RuntimeException("Elektronska naprava ni izbarana !");
		}
		
		if (isPortraitMode) {
			// One-time cleanup that runs only in portrait. The flag is saved before the cleanup
			// starts, so a failure inside the try block is not retried on the next start.
			if (!AppBO.preferences.contains("_fix_old_open_invoices_")) {
				SharedPreferences.Editor editor = AppBO.preferences.edit();
				editor.putBoolean("_fix_old_open_invoices_", true);			
				editor.apply();
	
				try {
					// Only the first page is processed: page 0 with a size of 300. Records beyond
					// the first 300 are left as they are.
					DBPage<Racun> racuni = racunBO.findAllOdprteRacune(null, new DBPageRequest(0, 300));
					Log.d("FIX_ODPRTE_RACUNBE", "Št zadekov: " + racuni.getContent().size());
					if (!racuni.getContent().isEmpty()) {

						for (Racun r : racuni.getContent()) {
							
							// Records whose getStevilkaRacuna starts with the marker prefix are
							// kept; every other one is deleted by id.
							if (!r.getStevilkaRacuna().startsWith("@@Nar#")) {
								racunBO.izbrisiRacun(r.getId());
							}
						}					
					}
				} catch (Exception e) {
					// Errors are only printed, and onCreate goes on with the rest of its setup.
					e.printStackTrace();
				}
			}
		}
		
		// Register broadcast receivers
		
		IntentFilter filter = new IntentFilter();
		// Each broadcast with this action recomputes the diagnostics badge through
		// updateDiagonstikaChip. The receiver is unregistered in onDestroy.
		filter.addAction("si.zennonex.synctask.ui_update_broadcast_id");
		
		uiSyncBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateDiagonstikaChip();
			}
		};
		
		// From API 33 the registration goes through ReceiverRegistration. Older versions use the
		// plain registerReceiver overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			ReceiverRegistration.register(this, uiSyncBroadcastReceiver, filter);
		} else {
			registerReceiver(uiSyncBroadcastReceiver, filter);
		}
		
				
		// Receipt labels for this device are loaded into a static field before any screen is
		// shown.
		BlagajnaPos.oznakeRacuna = sifrantBO.getOznakeRacunZaElektronskoNapravo(BlagajnaPos.getFkElektronskeNapraveId());

		// Initial setup of Shared Preferences
				
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
		
		// Iniciram zacetno pogovorno okno in vspostavljanjem povezave s tiskalnikom

		connectToPrinter();
		
		// Inicializiram osnovni view
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The toolbar is optional in the layout. The menu icon is set only in portrait, because
		// only portrait gets a drawer toggle.
		if (toolbar != null) {

			setSupportActionBar(toolbar);
			
			if (isPortraitMode) {
				toolbar.setNavigationIcon(R.drawable.ic_menu);
			}
		}
		
		navigationView = findViewById(R.id.navigation_view);

		// The header is inflated without a parent and attached to the NavigationView further down.
		View headerView = LayoutInflater.from(this)
				.inflate(R.layout.drawer_header, null);
		
		TextView blagajnikView = (TextView) headerView.findViewById(R.id.blagajnik);
		TextView nazivView = (TextView) headerView.findViewById(R.id.naziv_blagajne);
		titleTiskalnik = (TextView) headerView.findViewById(R.id.title_tiskalnik);		
		// Shows the printer title kept in a static field. spremeniImeTiskalnika updates both that
		// field and this view, so a rebuilt header shows the latest name.
		titleTiskalnik.setText(BlagajnaPos.imePovezanegaTiskalnika);
		
		TextView appVersionTextView = (TextView) headerView.findViewById(R.id.app_version);
		
		SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences(
				"FlutterSharedPreferences", Context.MODE_PRIVATE);
		
		// The flavor is read from the Flutter side's preferences file. When it is null the suffix
		// is empty. When it is set, for example to "demo", the label reads "<app_name>:
		// v1.1.9-(demo)-167 (…)".
		String flavor = sharedPrefs.getString("flavor", null);

		appVersionTextView.setText(String.format("%s: v%s%s-%d (%s)", 
				getString(R.string.app_name), "1.1.9", 
				(flavor != null) ? "-(" + flavor + ")" : "",
				167, "27.10.2026"));

		// The cashier and register name are filled in only when the header layout contains the
		// blagajnik view.
		if(blagajnikView != null) {
			blagajnikView.setText(BlagajnaPos.getBlagajnik(true));
			nazivView.setText(BlagajnaPos.nazivBlagajne);
		} 
		
		navigationView.addHeaderView(headerView);
		
		// Menu items 5 and 6 are hidden unless the user is logged in as a manager. The indexes are
		// positional, so reordering the menu resource changes which entries are hidden.
		if (!BlagajnaPos.getPrijavljenKotVodja()) {
			navigationView.getMenu().getItem(5).setVisible(false);
			navigationView.getMenu().getItem(6).setVisible(false);
		}
		
		// When shift logging is on, looks up an open shift for this device, user and log mode. It
		// sets the static open flag and the shift menu title to match: close if a shift is open,
		// open if not.
		if (AppBO.vodimDnevnik()) {
			if (dnevnikBO.getOdprtaIzmena(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId,
					AppBO.nacinDnevnika()) != null) {
				BlagajnaPos.setJeIzmenaOdprta(true);
				spremeniIzmenaTextNaZapiranje();
			} else {
				BlagajnaPos.setJeIzmenaOdprta(false);
				spremeniIzmenaTextNaOdpiranje();
			}
		}
		
		// Item 3 of the submenu under top-level item 4 carries an action view that holds the badge
		// TextView.
		MenuItem subMenu = navigationView.getMenu().getItem(4).getSubMenu().getItem(3);
		final View actionView = subMenu.getActionView();
		
        fursMenuBadge = actionView.findViewById(R.id.fursMenuBadge);
        if (fursMenuBadge != null) {
        	TintHelper.setTintList(fursMenuBadge,  getApplication().getResources().getColorStateList(R.color.bg_red));  
        	updateDiagonstikaChip();
		}
        
		// The listener keeps savedInstanceState. It opens diagnostics only when this was a fresh
		// start, not a recreation.
		navigationView.setNavigationItemSelectedListener(new NavigationListener(this,this,preferences,savedInstanceState));

		// HomeFragment is added only when the FragmentManager holds no fragments. After a
		// recreation the restored fragment stays in place and currentMainFragment remains null
		// until the next navigation.
		int ff = getSupportFragmentManager().getFragments().size();

		if (isPortraitMode) {
			if (ff == 0) {
				
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				
				HomeFragment fragment = new HomeFragment();
	            fragmentTransaction.replace(R.id.content_frame, fragment);
	            fragmentTransaction.commit();	         
	            currentMainFragment = fragment;
			}
			
	        drawerLayout = findViewById(R.id.drawer_layout);
	        // Only portrait gets a drawer and toggle, so drawerLayout stays null in landscape.
	        actionBarDrawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar,
					R.string.open_drawer, R.string.app_name);
	        
			// The drawer indicator is off, so the toolbar's navigation button uses the custom
			// click listener instead of the toggle's own handling.
			actionBarDrawerToggle.setDrawerIndicatorEnabled(false);			
			actionBarDrawerToggle.setToolbarNavigationClickListener(new OnClickRouter(this, 1));
			
	        // Registers the toggle as the drawer listener, so slide and close events reach
	        // MainDrawerToggle.
	        drawerLayout.setDrawerListener(actionBarDrawerToggle);
	        actionBarDrawerToggle.syncState();
		} else {
			if (ff == 0) {
				
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				
				HomeFragment fragment = new HomeFragment();
	            fragmentTransaction.replace(R.id.content_frame, fragment);
	            fragmentTransaction.commit();	         
	            currentMainFragment = fragment;
			}
		}
		
		List<BlgKategorija> kategorije = sifrantBO.findAllBlgKategorije(StatusBlagajneE.AKTIVEN);
		BlgKategorijaVO kat;
		
		// Upper limit of products loaded per category, passed to findIdenteZaKategorijo: 100 in
		// portrait, 33 in landscape.
		int maxIdentov = (isPortraitMode) ? 100 : 33;

		((IdentCenaDaoImpl) identCenaDao).getNastavitve();


		// The catalogue is built only when the shared map is empty. The same guard covers sync
		// start, certificate parsing and the web server setting, so a recreated activity with a
		// filled map skips all of them.
		if (BlagajnaPos.getData().isEmpty()) {
			for (BlgKategorija k : kategorije) {
				kat = sifrantBO.findIdenteZaKategorijo(k.getId(), maxIdentov);
				
				ArrayList<IdentSelector> identSelectors = new ArrayList<IdentSelector>();
				for (Ident i :kat.getIzbraniIdenti()) {
					// Missing sort fields default to 1. A missing colour falls back to the
					// category colour and then to 1. For example, a product with colorId null in a
					// category with colorId 5 gets 5; if both are null it gets 1.
					if (i.getSortOrder() == null) i.setSortOrder(1);
					if (i.getSortX() == null) i.setSortX(1);
					if (i.getSortY() == null) i.setSortY(1);
					if (i.getColorId() == null) {
						if (k.getColorId() != null) {
							i.setColorId(k.getColorId());
						} else {
							i.setColorId(1);
						}
					}
					
					IdentSelector is = new IdentSelector(i, null, null);
					identSelectors.add(is);
				}
				// Each category's list is stored under the category's naziv.
				BlagajnaPos.getData().put(k.getNaziv(), identSelectors);
			}
			
			// Existing static values are kept; they are only filled when null.
			if (BlagajnaPos.sifrantBO == null) {
				BlagajnaPos.sifrantBO = sifrantBO;
			}
			
			// Code tables and settings are loaded together, and only when the code tables are not
			// already there.
			if (BlagajnaPos.sifrantiVO == null) {
				BlagajnaPos.sifrantiVO = sifrantBO.naloziSifrante();
				BlagajnaPos.setNastavitve(sifrantBO.naloziNastavitve());
			}

			BlagajnaPos.certInfo = sifrantBO.getCertInfo();
			
			// Fill in the certificate subject info and pass it to the Flutter side
			try {
				// The certificate is parsed from the stored bytes and password only when the
				// subject name is not yet filled, so repeated starts skip the parsing.
				if (BlagajnaPos.certInfo.getCertSubjectName() == null) {
					
					byte[] fileDataBytes = BlagajnaPos.certInfo.getData();
					ByteArrayInputStream fileDataInputStream = new ByteArrayInputStream(fileDataBytes);
					
					DigitalnoPotrdilo digitalnoPotrdilo = new DigitalnoPotrdilo(fileDataInputStream, 
							BlagajnaPos.certInfo.getPassword());
	
					
					X509Certificate cert = digitalnoPotrdilo.getX509cert();
	
					String certSubjectName = cert.getSubjectDN().getName();					
					String certIssuerName = cert.getIssuerDN().getName();
					String certSerial = cert.getSerialNumber().toString();
	
					BlagajnaPos.certInfo.setCertSubjectName(certSubjectName);
					BlagajnaPos.certInfo.setCertIssuerName(certIssuerName);
					BlagajnaPos.certInfo.setCertSerial(certSerial);
					
					byte[] byteData = BlagajnaPos.certInfo.getData();
					
					// The raw bytes are taken out for serialisation, so the JSON sent to Flutter
					// carries only the metadata. They are put back right after toJson.
					BlagajnaPos.certInfo.setData(null);
					String jsonCert = JsonStatics.toJson(BlagajnaPos.getObjectMapper(), BlagajnaPos.certInfo);
					HashMap<String, Object> params = new HashMap<String, Object>(1);
					params.put("jsonCert", jsonCert);
	
					BlagajnaPos.certInfo.setData(byteData);
					
					// Every callback is empty, so Flutter's answer to updateCert is ignored.
					BlagajnaPos.flutterEngineChannel.invokeMethod("updateCert", params, new MethodChannel.Result() {
	
						@Override
						public void success(Object result) {
						}
	
						@Override
						public void error(String errorCode, String errorMessage, Object errorDetails) {
						}
	
						@Override
						public void notImplemented() {
						}
	
					});
				}
			} catch (Exception ex) {
		        // Any failure in the certificate block is passed to a CallbackRunnable posted on
		        // the main looper. If the post itself throws, the error is dropped.
		        Handler mainHandler = new Handler(Looper.getMainLooper());
		 
			    try {
					mainHandler.post(new CallbackRunnable(ex, 7));
				} catch (Exception e) {
				}
			}

	        ((BlagajnaPos)getApplication()).startSyncTaks(10);
	        // The web server follows the stored preference, which defaults to off when it was
	        // never set.
	        WebServer.applySettings(preferences.getBoolean("pref_as_server_enabled", false));

		}
		
		// Enable TLS 1.2 by default

		if (!preferences.contains(TLS12ConnectionTest.SHARED_KEY_TLS_1_2_ENABLED)) {
			
			// The TLS 1.2 flag is written only when it is absent, so a value the user already
			// chose is kept. commit writes it synchronously.
			SharedPreferences.Editor editor = preferences.edit();				
			editor.putBoolean(TLS12ConnectionTest.SHARED_KEY_TLS_1_2_ENABLED, true);				
			editor.commit();
			
		}
		
        // The version check is throttled to once every six hours, which is 21,600,000 ms and fits
        // in an int. If the timestamp was never stored, lastChkInMillis stays 0, diff equals the
        // current time and the check runs.
        long currentMillis = System.currentTimeMillis();
        long lastChkInMillis = 0;
        
	    if (preferences.contains("LAST_UPDATE_CHECK")) {
	    	lastChkInMillis = preferences.getLong("LAST_UPDATE_CHECK", 0);
	    }
	    
	    long diff = currentMillis - lastChkInMillis;
	    
	    long sixHoursInMilis = (1000 * 60 * 60 * 6);
	    
	    if (diff > sixHoursInMilis) {
    		try {
				preveriVerzijo();
			} catch (Exception ex) {
				
			}
	    }
	    
	    // A launch intent carrying ACCESS_DENIED=true shows the access-denied dialog at startup.
	    if (getIntent().getBooleanExtra("ACCESS_DENIED", false)) {
	    	NavigationUtils.showAccessDenied(this);
	    }
	    
	    AppBO.validUniqueSignature(this);
	    
	    // The update menu item gets a red-tinted counter but starts hidden. redrawAppUpdateMenu
	    // shows it later for managers.
	    MenuItem item = navigationView.getMenu().getItem(2);
	    final View actionView2 = item.getActionView().findViewById(R.id.chkNewVersionCounter);
	    
	    if (actionView2 != null) {
	    	TintHelper.setTintList(actionView2, getApplication().getResources().getColorStateList(R.color.bg_red));	    	
	    }
	    
	    item.setVisible(false);
	}
	
	/**
	 * Called on the main thread for each window layout change. Each non-null feature is treated as
	 * a FoldingFeature. While HomeFragment is shown, it is replaced with a new instance without
	 * animation so its layout is rebuilt for the new posture; a list with two features replaces it
	 * twice.
	 */
	private void handleWindowLayoutInfo(@NonNull androidx.window.layout.WindowLayoutInfo layoutInfo) {
		for (androidx.window.layout.DisplayFeature state : layoutInfo.getDisplayFeatures()) {
			if (state != null) {
				androidx.window.layout.FoldingFeature foldingFeature = (androidx.window.layout.FoldingFeature) state;
				if (foldingFeature.getState() == androidx.window.layout.FoldingFeature.State.HALF_OPENED) {
					Log.d(TAG, "Device is in a folding state (Half Opened)");
				} else {
					Log.d(TAG, "Device is fully opened or flat. f= " + currentMainFragment);
				}
				
				if (currentMainFragment instanceof HomeFragment) {
					HomeFragment fragment = new HomeFragment();
		            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		            // Prevent initial fragment animation
					fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		            fragmentTransaction.replace(R.id.content_frame, fragment);
		            fragmentTransaction.commit();              
		            currentMainFragment = fragment;
				}
				
				foldableOpen = true;
			}
		}
	}
	
	/**
	 * Splits messages longer than MAX_LOG_LENGTH into chunks, so each Log.d call stays within that
	 * size. For 9000 characters, chunkCount is 2, giving 0–4000, 4000–8000 and 8000–end. At
	 * exactly 8000 the last chunk is empty.
	 */
	public static void logLongString(String TAG, String str) {


	    if(str.length() > MAX_LOG_LENGTH)
	    {
	        int chunkCount = str.length() / MAX_LOG_LENGTH;     // integer division
	        for(int i = 0; i <= chunkCount; i++)
	        {
	            int max = MAX_LOG_LENGTH * (i + 1);
	            if(max >= str.length())
	            {
	                Log.d(TAG, str.substring(MAX_LOG_LENGTH * i));
	            }
	            else
	            {
	                Log.d(TAG, str.substring(MAX_LOG_LENGTH * i, max));
	            }
	        }
	    }
	    else
	    {
	        Log.d(TAG, str);
	    }
	}

	/**
	 * Not final, so changing it changes the chunk size for every later logLongString call.
	 */
	static int MAX_LOG_LENGTH=4000;

	static void showCertificateError(Exception ex) {
		// A dialog needs an activity's window and theme; the application context has neither.
		ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(((BlagajnaPos) BlagajnaPos.getAppContext()).currentActivity);
		// The dialog is built on the application's currentActivity. The OK button is handled by
		// DialogClickDispatcher with code 25.
		builder.setTitle("Blagajna POS");
		builder.setMessage("Certificate error: " + ex.getMessage());
		builder.setPositiveButton("OK", new DialogClickDispatcher(25));
		builder.create().show();
	}

	/**
	 * Closes the dialog; the which argument is not used.
	 */
	static void dismissCertificateErrorDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Closes the dialog; the which argument is not used.
	 */
	static void dismissUpdateDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
    
	public void preveriVerzijo() {
	}
	
	/**
	 * Uses the application's current activity rather than this one, and shows nothing when there
	 * is none. The dialog cannot be cancelled, so the user has to pick one of the two buttons.
	 */
	public void showUpdateDialog() {
		BlagajnaPos application = (BlagajnaPos) BlagajnaPos.getAppContext();
		
		if (application.currentActivity != null) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(application.currentActivity);
			alertBuilder.setTitle(R.string.dialogHeaderNewVersionTitleText)
				.setMessage(R.string.dialogHeaderNewVersionBodyText)
				.setPositiveButton(R.string.dialogHeaderNewVersionOkButton, new MenuDialogClickRouter(this, 0))
				.setNegativeButton(R.string.strNo, new DialogClickDispatcher(26))
				.setCancelable(false).show();
		}
	}

	/**
	 * Starts three channel calls that share updateProgressDialog: the status poll, the check
	 * itself and the download-progress poll. Any of them may dismiss the dialog. A success result
	 * of Boolean.FALSE also shows the "no update" toast.
	 */
	void checkForAppUpdate() {
		updateProgressDialog = new ProgressDialog(this);
		updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		updateProgressDialog.setIndeterminate(true);
		updateProgressDialog.setCancelable(false);
		updateProgressDialog.setTitle(R.string.app_update_title);
		updateProgressDialog.setMessage(getString(R.string.app_update_checking));
		updateProgressDialog.show();

		waitCheckForAppUpdate();

		BlagajnaPos.flutterEngineChannel.invokeMethod("checkForAppUpdate", null, new MethodChannel.Result() {

			public void success(Object result) {
				updateProgressDialog.dismiss();
				if (Boolean.FALSE.equals(result)) {
					Toast.makeText(MainActivity.this, R.string.app_update_none, Toast.LENGTH_LONG).show();
				}
			}

			public void error(String errorCode, String errorMessage, Object errorDetails) {
				Log.e("SettingsActivity", String.valueOf(errorMessage));
				updateProgressDialog.dismiss();
			}

			public void notImplemented() {
				updateProgressDialog.dismiss();
			}

		});

		waitForUpdateDownloadResponse(updateProgressDialog);
	}

	/**
	 * Polls Flutter for status text. "done" dismisses the dialog and ends polling. A non-blank
	 * message is shown and another poll starts. A blank message ends polling and leaves the dialog
	 * open. A null result dismisses it.
	 */
	private void waitCheckForAppUpdate() {

		BlagajnaPos.flutterEngineChannel.invokeMethod("waitCheckForAppUpdate", null, new MethodChannel.Result() {

			public void success(Object args) {

				if (args != null) {

					String response = (String)((Map<String,Object>)args).get("response");

					if ("done".equals(response)) {
						updateProgressDialog.dismiss();
						return;
					}

					if (updateProgressDialog != null && StringUtils.blankToNull(response) != null) {
						updateProgressDialog.setMessage(response);
						waitCheckForAppUpdate();
					}
					return;
				}

				updateProgressDialog.dismiss();
			}

			public void error(String errorCode, String errorMessage, Object errorDetails) {
				Log.e("GeneralPreference", String.valueOf(errorMessage));
				updateProgressDialog.dismiss();
			}

			public void notImplemented() {
				updateProgressDialog.dismiss();
			}

		});
	}

	@Override
	public void onDestroy() {
		// super.onDestroy runs first. The same layoutListener instance is removed, the receiver
		// unregistered, and the static reference cleared so nothing keeps using a destroyed
		// activity.
		super.onDestroy();
		
		windowInfoTracker.removeLayoutListener(layoutListener);
		
		if (uiSyncBroadcastReceiver != null) {
			try {
				// Unregister errors are swallowed, for example when the receiver is no longer
				// registered.
				unregisterReceiver(uiSyncBroadcastReceiver);
			} catch (Exception e) {
				// ignore
			}
		}
		
		BlagajnaPos.mainActivity = null;
	}
	
	/**
	 * Does anything only when a toolbar exists and the user is a manager. In portrait the drawer
	 * icon switches between plain and badged; the update item is shown or hidden in both
	 * orientations.
	 */
	public void redrawAppUpdateMenu() {
		if (toolbar != null) {
			
			if (BlagajnaPos.getPrijavljenKotVodja()) {
				MenuItem item = navigationView.getMenu().getItem(2);
				
				if (appUpdateAvailable) { 			
					if (isPortraitMode) {
						Drawable d = getBadgedDrawable(R.drawable.ic_menu, "!");
						
						toolbar.setNavigationIcon(d);
					}
					
					item.setVisible(true);
				} else {
					if (isPortraitMode) {
						toolbar.setNavigationIcon(R.drawable.ic_menu);
					}
					item.setVisible(false);
				}			
			}		
		}
	}
	
	/**
	 * Draws the icon into a bitmap of its intrinsic size and adds a red circle in the top-right
	 * quarter with white centred text. For a 24×24 icon the radius is 6, the centre is (18, 6) and
	 * the text size is 6. The icon needs a positive intrinsic size, because createBitmap rejects
	 * zero.
	 */
	private Drawable getBadgedDrawable(int d, String c) {
	    Drawable d1 = DrawableLoader.getDrawable(this, d);

	    int w = d1.getIntrinsicWidth();
	    int h = d1.getIntrinsicHeight();

	    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmp);
	    d1.setBounds(0, 0, w, h);
	    d1.draw(canvas);

	    Paint mPaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
	    mPaintRed.setColor(Color.RED);

	    float radius = w * 0.25f;
	    float cx = w * 0.75f;
	    float cy = h * 0.25f;


	    canvas.drawCircle(cx, cy, radius, mPaintRed);

	    mPaintRed.setColor(Color.WHITE);
	    mPaintRed.setTextSize(radius);
	    mPaintRed.setTextAlign(Paint.Align.CENTER);
	    Paint.FontMetrics fm = mPaintRed.getFontMetrics();
	    // Ascent is negative and descent positive, so subtracting half their sum moves the
	    // baseline down so the text's centre sits on cy.
	    float y = cy - (fm.ascent + fm.descent) / 2;

	    canvas.drawText(c, cx, y, mPaintRed);

	    return new BitmapDrawable(getResources(), bmp);
	}

    /**
     * Uses drawerLayout, which is set only in portrait.
     */
    void toggleDrawerOnClick(View view) {
    	
    	drawerLayout.openDrawer(androidx.core.view.GravityCompat.START);
    	
    }
    
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		// Called before super.onStart on every start, in addition to the call in onCreate.
		WorldlineTimPlugin.startWorldline(this);
		super.onStart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

        // Replaces the stored intent, so the next onResume reads this intent's LAUNCH_FRAGMENT and
        // related extras instead of the original ones.
        setIntent(intent);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		Log.d(TAG, "onRequestPermissionsResult(): " + requestCode);
	}
	
	public void naloziSinhroniziranePodatke() {
		// Instance wrapper that passes this activity's services and orientation.
		naloziSinhroniziranePodatke(sifrantBO, identCenaDao, isPortraitMode);
	}
		
	/**
	 * Clears and rebuilds the shared catalogue with the same defaults as onCreate, and always
	 * reloads code tables, settings and certificate info. As in onCreate, certificate parsing
	 * errors are shown in a dialog posted to the main looper.
	 */
	public static void naloziSinhroniziranePodatke(SifrantBO sifrantBO, IdentCenaDAO identCenaDao, boolean portraitMode) {
		
		BlagajnaPos.getData().clear();
		
		List<BlgKategorija> kategorije = sifrantBO.findAllBlgKategorije(StatusBlagajneE.AKTIVEN);

		int maxIdentov = (portraitMode) ? 100 : 33;

		// Settings come from IdentCenaDaoImpl.getNastavitve here, whereas onCreate loads them with
		// sifrantBO.naloziSettings only on the first load.
		Nastavitve nastavitve = ((IdentCenaDaoImpl) identCenaDao).getNastavitve();
		Log.d(TAG, "SYNC nastavitve ddvZavezane: " + nastavitve.getDdvZavezanec());
		BlagajnaPos.setNastavitve(nastavitve);
		
		BlgKategorijaVO kat;
		
		for (BlgKategorija k : kategorije) {
			kat = sifrantBO.findIdenteZaKategorijo(k.getId(), maxIdentov);
			
			ArrayList<IdentSelector> identSelectors = new ArrayList<IdentSelector>();
			for (Ident i :kat.getIzbraniIdenti()) {
				if (i.getSortOrder() == null) i.setSortOrder(1);
				if (i.getSortX() == null) i.setSortX(1);
				if (i.getSortY() == null) i.setSortY(1);
				if (i.getColorId() == null) {
					if (k.getColorId() != null) {
						i.setColorId(k.getColorId());
					} else {
						i.setColorId(1);
					}
				}
				
				IdentSelector is = new IdentSelector(i, null, null);
				identSelectors.add(is);
			}
			BlagajnaPos.getData().put(k.getNaziv(), identSelectors);
		}
		
		
		BlagajnaPos.sifrantiVO = sifrantBO.naloziSifrante();

		BlagajnaPos.certInfo = sifrantBO.getCertInfo();
		
		// Fill in the certificate subject info and pass it to the Flutter side
		try {
		if (BlagajnaPos.certInfo.getCertSubjectName() == null) {
			
			byte[] fileDataBytes = BlagajnaPos.certInfo.getData();
			ByteArrayInputStream fileDataInputStream = new ByteArrayInputStream(fileDataBytes);
			
			DigitalnoPotrdilo digitalnoPotrdilo = new DigitalnoPotrdilo(fileDataInputStream, 
					BlagajnaPos.certInfo.getPassword());

			
			X509Certificate cert = digitalnoPotrdilo.getX509cert();

			String certSubjectName = cert.getSubjectDN().getName();					
			String certIssuerName = cert.getIssuerDN().getName();
			String certSerial = cert.getSerialNumber().toString();

			BlagajnaPos.certInfo.setCertSubjectName(certSubjectName);
			BlagajnaPos.certInfo.setCertIssuerName(certIssuerName);
			BlagajnaPos.certInfo.setCertSerial(certSerial);
			
			byte[] byteData = BlagajnaPos.certInfo.getData();
			
			// The bytes are excluded from the JSON only during toJson, as in onCreate, and put
			// back right after.
			BlagajnaPos.certInfo.setData(null);
			String jsonCert = JsonStatics.toJson(BlagajnaPos.getObjectMapper(), BlagajnaPos.certInfo);
			HashMap<String, Object> params = DaoHelper.newMapWithEntry(1, "jsonCert", jsonCert);
			BlagajnaPos.certInfo.setData(byteData);
			
			
			BlagajnaPos.flutterEngineChannel.invokeMethod("updateCert", params, new MethodChannel.Result() {

				public void success(Object result) {
				}

				public void error(String errorCode, String errorMessage, Object errorDetails) {
				}

				public void notImplemented() {
				}

			});
		}
		} catch (Exception ex) {
			try {
				new Handler(Looper.getMainLooper()).post(new CallbackRunnable(ex, 7));
			} catch (Exception e) {
			}
		}
	}
	
	public void navigateHome() {

	        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
	        // Has no back stack entry, so Back is handled by onBackPressed and not by the fragment
	        // manager.
	        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
	        
	        HomeFragment fragment = new HomeFragment();

	        fragmentTransaction.replace(R.id.content_frame, fragment);
	        fragmentTransaction.commit();
	        currentMainFragment = fragment;
    }
    
	public void navigateToShiftPage(Integer nextAction) {

		IzmenaToggleFragment fragment = new IzmenaToggleFragment();
		fragment.setNextAction(nextAction);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
	}
	
	 public void navigateToSynchronizePage() {

		 	RefreshFragment fragment = new RefreshFragment();	        

		 	getSupportFragmentManager().beginTransaction();
	        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
	        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
	        fragmentTransaction.replace(R.id.content_frame, fragment);
	        fragmentTransaction.commit();
	        currentMainFragment = fragment;
	    }

	public void onGotocinskiDogodek() {

		GotovinaDogodekFragment fragment = new GotovinaDogodekFragment();

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
	}
	
	@Override
	public void prikaziPorociloX(boolean isRevers, Integer nextAction) {
		
		// A plain X report already on screen is not replaced. When the current X report is a
		// manager view (all users or one selected user), it is replaced with a plain one.
		if ((currentMainFragment != null) && (currentMainFragment instanceof PorociloIzmeneXFragment)) {
			if (!((PorociloIzmeneXFragment)currentMainFragment).vodjaZaVse && (((PorociloIzmeneXFragment)currentMainFragment).vodjaViewUporabnikId == null) ) {
				return;
			}
		}
		
		PorociloIzmeneXFragment fragment = new PorociloIzmeneXFragment();
		fragment.setNextAction(nextAction);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		// isRevers picks the reverse slide animations. onBackPressed uses them for backward moves.
		if (isRevers) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
		} else {			
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		}
		
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
		
	}
	
	public void prikaziPorociloZ(boolean isRevers, Bundle args) {
		
		// Does nothing when a Z report is already shown. args are attached only when given, for
		// example the date passed from onResume.
		if ((currentMainFragment != null) && (currentMainFragment instanceof PorociloZFragment)) {
			return;
		}
		
		Fragment fragment = new PorociloZFragment();
		if (args != null) {
			fragment.setArguments(args);
		}

		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		if (isRevers) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
		} else {			
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		}
		
		
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
	}
	
	public void prikaziXZaVse(Date izbraniDatum) {
		PorociloIzmeneXFragment fragment = new PorociloIzmeneXFragment();
		// Marks the fragment as the manager's all-users view for the chosen date; onBackPressed
		// reads both fields.
		fragment.vodjaZaVse = true;
		fragment.izbraniDatum = izbraniDatum;
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		// Unlike the other navigation methods, this adds a named back stack entry.
		fragmentTransaction.addToBackStack("vsiXFragment");
		fragmentTransaction.commit();
		currentMainFragment = fragment;	
	}
	
	/**
	 * The caller prepares the fragment, including the user it shows, before passing it in.
	 */
	public void prikaziXZaUporabnikaByVodja(PorociloIzmeneXFragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.addToBackStack("vodjaXFragment_uporabnik");
		fragmentTransaction.commit();
		currentMainFragment = fragment;	
	}
	
	@Override
	public void spremeniIzmenaTextNaOdpiranje() {

		// The entry is found by menu position: top-level item shiftIndexMenu, submenu item 0.
		MenuItem subShiftMenu = navigationView.getMenu().getItem(shiftIndexMenu).getSubMenu().getItem(0);
		subShiftMenu.setTitle(R.string.strOpenShift);
	}
	
	public void spremeniImeTiskalnika(String imeTiskalnika) {
		// The formatted title is saved in a static field, so a header built later in onCreate
		// shows the same name.
		BlagajnaPos.imePovezanegaTiskalnika = getString(R.string.title_tiskalnik, imeTiskalnika);
		titleTiskalnik.setText(getString(R.string.title_tiskalnik, imeTiskalnika));
	}
	
	@Override
	public void spremeniIzmenaTextNaZapiranje() {

		MenuItem subShiftMenu = navigationView.getMenu().getItem(shiftIndexMenu).getSubMenu().getItem(0);
		subShiftMenu.setTitle(R.string.strCloseShift);
	}

	/**
	 * Puts a fragment supplied by the caller back into content_frame, with no back stack entry.
	 */
	public void popraviZnesekOdpiranja(IzmenaToggleFragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
	}

	public void prikaziPorociloProdate(boolean isRevers) {

		// Does nothing when the sales report is already shown.
		if ((currentMainFragment != null) && (currentMainFragment instanceof PorociloProdajeFragment)) {
			return;
		}
		
		PorociloProdajeFragment fragment = new PorociloProdajeFragment();

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		if (isRevers) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_reverse, R.anim.slide_out_reverse);
		} else {			
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
		}
		
		fragmentTransaction.replace(R.id.content_frame, fragment);
		fragmentTransaction.commit();
		currentMainFragment = fragment;
	}	
	
	/**
	 * super is never called, so Back never leaves this activity. A one-user manager X view goes
	 * back to the all-users view for the same date. The all-users view goes back to the plain X
	 * report. A shift fragment with updateIzmena set, or a cash event fragment, also goes to the
	 * plain X report. Everything else ignores Back.
	 */
	@Override
	public void onBackPressed() {
		
		if ((currentMainFragment != null) && (currentMainFragment instanceof PorociloIzmeneXFragment)) {
			PorociloIzmeneXFragment f = ((PorociloIzmeneXFragment)currentMainFragment);

			if (f.vodjaZaVse) {
				prikaziPorociloX(true, null);
			} else if (f.vodjaViewUporabnikId != null) {
				prikaziXZaVse(f.izbraniDatum);
			}
			
		} else if ((currentMainFragment != null) && (currentMainFragment instanceof IzmenaToggleFragment)) {
			IzmenaToggleFragment f = ((IzmenaToggleFragment)currentMainFragment);

			if (f.updateIzmena != null) {
				prikaziPorociloX(true, null);
			}

		} else if ((currentMainFragment != null) && (currentMainFragment instanceof GotovinaDogodekFragment)) {
			prikaziPorociloX(true, null);
		}
		
		// Onemogočimo gumb NAZAJ
	}

	@Override
	public void onItemSelected(RacunShort racun) {
		
		
		// Items with ODPRT status open in RacunActivity under INVOICE_OPEN_ID. All others open in
		// the preview activity, with the id passed under "oznakaRacuna".
		if (StatusRacunE.ODPRT.getValue().equals(racun.getStatus())) {
			Intent i = new Intent(this, RacunActivity.class);
			i.putExtra("INVOICE_OPEN_ID", racun.getId());
			startActivity(i);
		} else {
			Intent i = new Intent(this, RacunPredogledActivity.class);
			i.putExtra("oznakaRacuna", racun.getId());
			startActivity(i);
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		
		AppCommon.hideSystemNavigation(this, true);
		
		// The update badge and menu item are refreshed on every resume, so a change to
		// appUpdateAvailable shows up when the user returns.
		redrawAppUpdateMenu();
		
		// Read from the current intent on every resume, and removed once read, so that each launch
		// intent acts on one resume only.
		String startFragment = getIntent().getStringExtra("LAUNCH_FRAGMENT");
		getIntent().removeExtra("LAUNCH_FRAGMENT");
		if ("PorociloZFragment".equals(startFragment)) {
			
			Bundle args = new Bundle();
			// The date string is forwarded as is, under the same key.
			if (getIntent().hasExtra("Z_FRAGMENT_DATE"))
				args.putString("Z_FRAGMENT_DATE", getIntent().getStringExtra("Z_FRAGMENT_DATE"));
			
			prikaziPorociloZ(false, args);
		}
		else if ("RefreshFragment".equals(startFragment)) {
			

			// The sync dialog cannot be cancelled. Only the synchronizeData callbacks dismiss it;
			// the poll below only changes its text.
			final ProgressDialog progressDialog = new ProgressDialog(this);
			
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setTitle(R.string.strSyncData);
			progressDialog.setMessage(getString(R.string.strSyncDataWait));
			
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			progressDialog.show();
			
			BlagajnaPos.flutterEngineChannel.invokeMethod("synchronizeData", null, new MethodChannel.Result() {

				public void success(Object result) {
					progressDialog.dismiss();
					// A non-null result is parsed as a RestResponse JSON string. The success toast
					// is shown for STATUS_SUCCESS, otherwise the error key is shown. The data is
					// reloaded and access rechecked even when parsing fails. A null result only
					// shows the error toast.
					if (result != null) {
						String json = result.toString();
						Log.d(TAG, String.valueOf(result.getClass()));
						
						try {
							RestResponse rr = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), 
									json, RestResponse.class);
							
							if (RestResponse.STATUS_SUCCESS.equals(rr.getStatus())) {
								Toast.makeText(MainActivity.this, R.string.strSyncDataOk, 
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(MainActivity.this, rr.getErrorKey(), 
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(MainActivity.this, R.string.strSyncDataError, 
									Toast.LENGTH_LONG).show();
						}
						
						naloziSinhroniziranePodatke();
						BlagajnaPos.checkIfAccessDenied();

					} else {
						Toast.makeText(MainActivity.this, R.string.strError, 
								Toast.LENGTH_LONG).show();
					}
				}

				public void error(String errorCode, String errorMessage, Object errorDetails) {
					progressDialog.dismiss();
					Toast.makeText(MainActivity.this, getString(R.string.strSyncDataError) + errorMessage, Toast.LENGTH_LONG).show();
					Log.e(TAG, errorCode + " " + errorMessage);
				}

				public void notImplemented() {
					progressDialog.dismiss();
				}

			});


			waitForSynchronizeResponse(progressDialog);		
		}
	}

	/**
	 * Each poll shows the returned resource name as text through getStringByName and polls again.
	 * "done", a blank value or a null result ends the loop. This method never dismisses the
	 * dialog.
	 */
	private void waitForSynchronizeResponse(final ProgressDialog progressDialog) {
		
		BlagajnaPos.flutterEngineChannel.invokeMethod("waitForSynchronizeResponse", null, new MethodChannel.Result() {

			public void success(Object args) {
				
				if (args != null) {
					
					String response = (String)((Map<String,Object>)args).get("response");
					
					if (!"done".equals(response)) {
						
						if (progressDialog != null) {
							if (StringUtils.blankToNull(response) != null) {
								progressDialog.setMessage(RefreshFragment.getStringByName(BlagajnaPos.getAppContext(), response));
								waitForSynchronizeResponse(progressDialog);
							}
								
						}

					}
				}
				
			}

			public void error(String errorCode, String errorMessage, Object errorDetails) {
				Log.e(TAG, String.valueOf(errorMessage));
			}

			public void notImplemented() {								
			}

		});
	}
	
	/**
	 * Each response is a percentage. For example, "42.7" switches the bar to determinate with max
	 * 100, sets it to 42 and polls again. A value that is not a number dismisses the dialog and
	 * stops. "done" dismisses it. A blank value stops without dismissing.
	 */
	private void waitForUpdateDownloadResponse(final ProgressDialog progressDialog) {

        if (progressDialog == null)
            return;

		BlagajnaPos.flutterEngineChannel.invokeMethod("waitForUpdateDownloadResponse", null, new MethodChannel.Result() {

			public void success(Object args) {

				if (args != null) {

					String response = (String)((Map<String,Object>)args).get("response");

					if (!"done".equals(response)) {

						if (progressDialog != null) {
							if (StringUtils.blankToNull(response) != null) {

								try {
									double progress = Double.parseDouble(response);
									progressDialog.setIndeterminate(false);
									progressDialog.setCancelable(false);
									progressDialog.setMax(100);
									progressDialog.setProgress((int) progress);
									waitForUpdateDownloadResponse(progressDialog);
								} catch (Exception ignore) {
									ignore.printStackTrace();

									if (progressDialog != null)
										progressDialog.dismiss();
								}


							}
						}
					} else {
						if (progressDialog != null)
							progressDialog.dismiss();
					}
				}

			}

			public void error(String errorCode, String errorMessage, Object errorDetails) {
				Log.e(TAG, String.valueOf(errorMessage));

				if (progressDialog != null)
					progressDialog.dismiss();
			}

			public void notImplemented() {
				if (progressDialog != null)
					progressDialog.dismiss();
			}

		});
	}
	
	public void updateDiagnostikaChip(int cnt) {
		
		if (fursMenuBadge != null) {
	
	        // With a zero count the badge is INVISIBLE rather than GONE, so it keeps its space in
	        // the menu row. The text is always updated.
	        if (cnt > 0) {
	        	fursMenuBadge.setVisibility(View.VISIBLE);
		    } else {
		    	fursMenuBadge.setVisibility(View.INVISIBLE);
		    }
	        
	        fursMenuBadge.setText(String.valueOf(cnt));	        
	        
	    	// The open diagnostics fragment gets the same count, so its own counter matches the
	    	// badge.
	    	if ((currentMainFragment != null) && (currentMainFragment instanceof FursDiagnostikaFragment)) {
	    		((FursDiagnostikaFragment)currentMainFragment).updateCounter(cnt);
	    	}
	   }
	}
	
	public void updateDiagonstikaChip() {
		// Counts for the current device through racunBO. It runs on the main thread when called
		// from the receiver or from onCreate.
		int cnt = racunBO.getSteviloNeptrjenihRacunov(BlagajnaPos.getFkElektronskeNapraveId());
		
		updateDiagnostikaChip(cnt);
	}
}
