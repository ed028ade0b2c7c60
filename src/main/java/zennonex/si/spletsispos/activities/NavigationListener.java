/*
 * Handles drawer menu selections for MainActivity. It closes the drawer in portrait, then
 * dispatches on the item id to MainActivity navigation methods, new activities or Flutter channel
 * calls. The sync, shift and X-report entries first check preconditions; when a check fails they
 * show an ImmersiveDialog and stop. It returns true for every item, so the selected entry is shown
 * as checked.
 */
package zennonex.si.spletsispos.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.MethodChannel;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.ext.UporabnikVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.fragments.NastavitevTiskalnikaFragment;
import zennonex.si.spletsispos.fragments.RefreshFragment;
import zennonex.si.spletsispos.pregled.RacunListActivity;
import util.StringUtils;

class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

	final MainActivity mainActivity;
	final Activity activity;
	final SharedPreferences preferences;
	/**
	 * Captured once in onCreate and never updated, so it tells whether that onCreate was a fresh
	 * start.
	 */
	final Bundle savedInstanceState;
	
	public NavigationListener(MainActivity mainActivity, Activity activity, SharedPreferences preferences, Bundle savedInstanceState) {
		this.mainActivity = mainActivity;
		this.activity = activity;
		this.preferences = preferences;
		this.savedInstanceState = savedInstanceState;
	}
	
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {

		boolean canUpload = false;
		
		// Make item checkable
        menuItem.setCheckable(true);
        
        // Only portrait has a drawer. In landscape getDrawerLayout returns null, so calling
        // closeDrawers there would throw.
        if (mainActivity.isPortraitMode) {
	        // Closing drawer on item click
	        mainActivity.getDrawerLayout().closeDrawers();
        }


        switch (menuItem.getItemId()) {
		case R.id.menu_item_home: {
			mainActivity.navigateHome();
			break;
		}
		case R.id.menu_item_diagnostics: {
			// Diagnostics open only after a fresh start. After a recreation savedInstanceState is
			// non-null and the entry does nothing.
			if (savedInstanceState == null) {				
				BlagajnaPos.flutterEngineChannel.invokeMethod("goToDiagnostics", null, new MethodChannel.Result() {

					public void success(Object result) {
						if (result != null) {
							// Flutter answers true to allow diagnostics. The fragment reuses the
							// cached engine registered under "flutter_pos_engine_id", which must
							// already exist in the engine cache.
							if ((boolean)result) {
								FlutterFragment fragment = FlutterFragment
										.withCachedEngine("flutter_pos_engine_id")
										.build();
								
								
								mainActivity.getSupportFragmentManager()
								  .beginTransaction()
								  .setCustomAnimations(R.anim.slide_in, R.anim.slide_out)
								  .replace(R.id.content_frame, fragment)
								  .commitAllowingStateLoss();
								mainActivity.setCurrentMainFragment(fragment);
								
								BlagajnaPos.useActivityForFirstPage = true;
								mainActivity.setDiagnosticsOpen(true);
							} 
						}
					}

					public void error(String errorCode, String errorMessage, Object errorDetails) {

						Log.e("Diagnostics", errorMessage + errorDetails);
					}

					public void notImplemented() {								
					}

				});
			}
			break;
		}			
		case R.id.menu_item_printer_setup: {
			
			NastavitevTiskalnikaFragment nastavitevTiskalnikaFragment = NastavitevTiskalnikaFragment.newInstance();
	        
			FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
			fragmentTransaction.replace(R.id.content_frame, nastavitevTiskalnikaFragment);
			fragmentTransaction.commit();
			mainActivity.setCurrentMainFragment(nastavitevTiskalnikaFragment);
			
			
			break;
	    }
		case R.id.menu_item_aplication_settings: {
			
			Intent intent = new Intent(activity, SettingsActivity.class);
		    mainActivity.startActivity(intent);
			
			break;
		}
		case R.id.synchronize: {
			
			// The checks run in order and the first failure wins: blank getPodDs, no certificate,
			// certificate status not equal to 1, then an empty catalogue. For example, a
			// certificate with status 0 shows the third message.
			String blockingMessage = null;
			if (StringUtils.blankToNull(BlagajnaPos.getNastavitve().getPodDs()) == null) {
				blockingMessage = "Ni prisotna davčna številka podjetja! V spletni aplikaciji pod Nastavitvami vpišite davčno številko podjetja, nato pa se tukaj prijavite kot vodja (npr. pin 1234) in kliknite na gumb Sinhroniziraj napravo.";
			} else if (BlagajnaPos.certInfo == null) {
				blockingMessage = "Ni prisotno digitalno potrdilo! V spletni aplikaciji pod Nastavitvami vnesite vaše digitalno potrdilo, nato pa se tukaj prijavite kot vodja (npr. pin 1234) in kliknite na gumb Sinhroniziraj napravo.";
			} else if (!Integer.valueOf(1).equals(BlagajnaPos.certInfo.getStatus())) {
				blockingMessage = "Digitalno potrdilo še ni veljavno! Morda ste pozabili vnesti geslo za digitalno potrdilo. V spletni aplikaciji pod Nastavitvami preverite vaše digitalno potrdilo, nato pa se tukaj prijavite kot vodja (npr. pin 1234) in kliknite na gumb Sinhroniziraj napravo.";
			} else if (BlagajnaPos.getData().size() == 0) {
				blockingMessage = "Kreiran še ni bil noben ident(artikel,storitev,...). V spletni aplikaciji naprej kreirajte vsaj en ident, nato pa se tukaj prijavite kot vodja (npr. pin 1234) in kliknite na gumb Sinhroniziraj napravo.";
			}						
			
			if (blockingMessage != null) {
				ImmersiveDialog builder = new ImmersiveDialog(activity);
				builder.setTitle(R.string.app_name);
				builder.setMessage(blockingMessage);				
				
				builder.setButton(DialogInterface.BUTTON_POSITIVE, mainActivity.getString(android.R.string.yes), new DialogClickDispatcher(0));

				builder.show();
				
				break;
			}
			
			// Reached only when all four checks pass.
			AppBO.novRacunAction(mainActivity, mainActivity.dnevnikBO, null); 

			break;
		}
		case R.id.open_close_shift: {
			
			// When shift logging is on, jeBlagajnaZakljucena reports problems through LastError.
			// An error shows its message; otherwise the shift page opens. With logging off, a
			// "function not used" dialog is shown.
			if (AppBO.vodimDnevnik()) {
				
				LastError lastError = new LastError();	
				mainActivity.dnevnikBO.jeBlagajnaZakljucena(BlagajnaPos.getFkElektronskeNapraveId(), lastError);
				
				if (lastError.hasError()) {
					ImmersiveDialog builder = new ImmersiveDialog(activity);
					builder.setTitle(R.string.app_name);
					builder.setMessage(lastError.getLastError());
					
					builder.setButton(DialogInterface.BUTTON_POSITIVE, mainActivity.getString(android.R.string.yes), new DialogClickDispatcher(1));

					builder.show();
					
					break;
				}
				
				mainActivity.navigateToShiftPage(null);
				
			} else {
				ImmersiveDialog builder = new ImmersiveDialog(activity);
				builder.setTitle(R.string.strGeneralInfo);
				builder.setMessage(mainActivity.getString(R.string.strUnuspotrebljenaFunkcija));
				
				builder.setButton(DialogInterface.BUTTON_POSITIVE, mainActivity.getString(android.R.string.yes), new DialogClickDispatcher(3));				
				builder.show();
				
			}
			break;
		}


		case R.id.menu_item_printer_test_page: {

			// Only shows a toast; nothing is printed here.
			Toast.makeText(mainActivity.getApplicationContext(), R.string.strTestPrintPage, Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.x_report: { 
			
			
			
			// Managers are always allowed. For other users, access is allowed unless
			// pref_disable_xview is true. In that case it is allowed only when the user's PIN is
			// in the comma-separated pref_disable_xview_izjeme list. For example, the list " 1234,
			// 5678" and PIN "5678" allow access. An empty list denies access.
			if (BlagajnaPos.uporabnikJeVodja) {
				canUpload = true;	
			} else {
				
				String pins = preferences.getString("pref_disable_xview_izjeme", "");
				
				if (preferences.getBoolean("pref_disable_xview", false)) {
					
					// X report is disabled; only users whose PIN is listed as an exception may still open it
					if (pins.trim().length() > 0) {
						UporabnikVO uporabnikVO = mainActivity.uporabnikBO.getUporabnikForShow(BlagajnaPos.prijavljenUporabnikId);
						
						if ((uporabnikVO != null) && (uporabnikVO.getUporabnik() != null)) {
						
							String[] pinsArray = pins.split(",");
							
							for (String pin : pinsArray) {
								// Entries are trimmed and blank ones skipped, so stray commas or
								// spaces in the preference do not match.
								if ((pin.trim().length() > 0) && 
									(pin.trim().equals(uporabnikVO.getUporabnik().getPinKoda()))) {
										canUpload = true;
								}
							}
						}
					}
				} else {
					canUpload = true;
				}
			}
			
			if (canUpload) {
				mainActivity.prikaziPorociloX(false, null);
			} else {

				ImmersiveDialog builder = new ImmersiveDialog(activity);
				builder.setTitle(R.string.app_name);
				builder.setMessage(mainActivity.getString(R.string.nimaPravicZaXZQ));
				
				builder.setButton(DialogInterface.BUTTON_POSITIVE, mainActivity.getString(android.R.string.yes), new DialogClickDispatcher(2));
				
				builder.show();
			}

			break;
		}
		case R.id.menu_item_finance: {		
			mainActivity.prikaziPorociloProdate(false);
			break;
		}
		case R.id.z_report: {
			mainActivity.prikaziPorociloZ(false, null);
			break;
		}
		case R.id.menu_retail_invoices: {
			Intent i = new Intent(activity, RacunListActivity.class);
			// CLEAR_CACHE=true is passed to the list activity.
			i.putExtra("CLEAR_CACHE", Boolean.TRUE);
			mainActivity.startActivity(i);
			break;
		}		
		case R.id.menu_item_aplication_sync: {	
			
			RefreshFragment refreshFragment = new RefreshFragment();
			
			FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();			
			fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out);
			fragmentTransaction.replace(R.id.content_frame, refreshFragment);
			fragmentTransaction.commit();
			mainActivity.setCurrentMainFragment(refreshFragment);
			break;
		}
		case R.id.check_for_new_version: {
			mainActivity.showUpdateDialog();	
			break;
		}
		}

		// Returns true for every id, including ids not handled above.
		return true;
	}

	/**
	 * Closes the dialog; the which argument is not used.
	 */
	static void dismissSyncBlockedDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * Closes the dialog; the which argument is not used.
	 */
	static void dismissClosingCheckErrorDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	static void dismissFunctionDisabledDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	static void dismissNoReportPermissionDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
