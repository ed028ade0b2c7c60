/*
 * Shows a list of invoices in a RecyclerView through RacunListAdapter and keeps it in step with
 * search, scan and removal events. The list contents live in data, which the adapter shares by
 * reference, while duplicateSet holds the ZOI of every entry so that addResults skips repeats.
 * Every method that changes data also updates duplicateSet and notifies the adapter. onAttach
 * picks the listener and the today-only mode, onCreate injects services and registers a broadcast
 * receiver, and onCreateView builds data and the adapter, so addResults and clearAndAddResults
 * work only after onCreateView. With the barcode preference on, a hidden text view gathers scanner
 * keystrokes and hands each finished code to the host activity.
 */
package zennonex.si.spletsispos.pregled;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import androidx.core.content.ContextCompat;

import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.data.DBPage;
import si.zennonex.data.DBPageRequest;
import si.zennonex.data.DBSort;
import si.zennonex.utils.DatumUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.RacunShort;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;

public class RacunListFragment extends Fragment {

	/**
	 * The action the receiver listens for. The extras must carry "action" and, for removals,
	 * "invoiceId".
	 */
	public static final String UI_INVOICE_LIST_BROADCAST_ID = "si.zennonex.racun.invoice_list_broadcast_id";
	public static final String UI_REMOVE_INVOICE_FROM_LIST = "REMOVE_INVOICE_FROM_LIST";

	private ListView lvItems;

	private TextView hiddenTextView;

	private ArrayAdapter<RacunShort> adapterItems;
	LinearLayout rootLayout;
	private RecyclerView racunListRecyclerView;
	private RacunListAdapter racunListAdapter;
	// activity communication (Java interface)
	private OnItemSelectedListener listener;
	@Inject
    RacunBO racunBO;
	@Inject
    BlagajnaBO blagajnaBO;
	private ProgressBar progress;

	private Set<String> duplicateSet = new HashSet<String>();

	/**
	 * True when the host is MainActivity. In that case onCreateView loads today's invoices for the
	 * logged-in user instead of running a search.
	 */
	boolean showOnlyTodayDataForActiveUser = false;

	/**
	 * Collects letters and digits from the scanner until Enter arrives.
	 */
	private StringBuilder barcodeStringBuilder = new StringBuilder();

	private String searchQuery = "";
	List<RacunShort> data;

	/**
	 * Adds only items whose ZOI is not yet in duplicateSet, which also filters repeats within
	 * items. For example, with ZOIs {a, b} present and incoming ZOIs [b, c, c], only one c is
	 * added. Because HashSet accepts null, only the first item with a null ZOI gets in.
	 */
	public void addResults(@NonNull List<RacunShort> items) {
		for (RacunShort item : items) {
			if (!duplicateSet.contains(item.getZoi())) {
				duplicateSet.add(item.getZoi());
				data.add(item);
			}
		}
		racunListAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties and refills the same list object the adapter holds, so notifying is enough. Unlike
	 * addResults, repeats within items are all kept.
	 */
	public void clearAndAddResults(List<RacunShort> items) {
		data.clear();
		duplicateSet.clear();
		data.addAll(items);
		for (RacunShort item : items) {
			duplicateSet.add(item.getZoi());
		}
		racunListAdapter.notifyDataSetChanged();
	}

	/**
	 * Callback interface that notifies the hosting container (an Activity)
	 * about events.
	 */
	public interface OnItemSelectedListener {
		/**
		 * Called when an item is selected.
		 * 
		 * @param racun
		 *            the selected invoice
		 */
		void onItemSelected(RacunShort racun);
	}

	/**
	 * Puts focus back on the hidden text view so the next scan's keystrokes reach its key
	 * listener. Does nothing when the preference is off.
	 */
	private void fakeAfterBarcodeScanFocus() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
		boolean isBarcodeFixEnabled = preferences.getBoolean("pref_barcode_fix", false);

		if (isBarcodeFixEnabled) {
			hiddenTextView.requestFocus();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// check that the containing activity implements our callback
		if (activity instanceof OnItemSelectedListener) {
			// A host without OnItemSelectedListener is rejected with a ClassCastException, since
			// the adapter forwards every row tap to it.
			listener = (OnItemSelectedListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement ItemsListFragment.OnItemSelectedListener");
		}

		showOnlyTodayDataForActiveUser = activity instanceof MainActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		((BlagajnaPos)getActivity().getApplication()).inject(this);
		// The services are injected just before this call, so racunBO and blagajnaBO are ready
		// when onCreateView uses them.
		super.onCreate(savedInstanceState);

		if (getActivity() instanceof RacunListActivity) {
			((RacunListActivity) getActivity()).setFragmentItemsList(this);
		}

        SharedPreferences prefs = getActivity().getSharedPreferences("zennonex.si.spletsispos.pregled.RacunListActivity.preferences", 0);
        // Restores the last saved search text, which onCreateView uses for its search when not in
        // today-only mode.
        searchQuery = prefs.getString("search_query", "");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UI_INVOICE_LIST_BROADCAST_ID);

		uiSyncBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String action = bundle.getString("action", "");

				if (UI_REMOVE_INVOICE_FROM_LIST.equals(action)) {
					// A missing invoiceId yields -1. Only the first invoice with a matching id is
					// removed, from both data and duplicateSet, and nothing happens when none
					// matches.
					Integer invoiceId = intent.getIntExtra("invoiceId", -1);
					int invoicePos = -1;

					for (int i=0; i<data.size(); i++) {
						RacunShort racun = data.get(i);

						if (racun.getId().equals(invoiceId)) {
							invoicePos = i;
							break;
						}
					}

					if (invoicePos != -1) {
						duplicateSet.remove(data.get(invoicePos).getZoi());
						data.remove(invoicePos);
						// notifyItemRemoved lets the RecyclerView update just that row instead of
						// rebinding everything.
						racunListAdapter.notifyItemRemoved(invoicePos);
					}

				}
			}
		};
		ContextCompat.registerReceiver(getActivity(), uiSyncBroadcastReceiver, intentFilter, 4);
	}

	BroadcastReceiver uiSyncBroadcastReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.l_invoice_list_activity, container, false);
		racunListRecyclerView = (RecyclerView)view.findViewById(R.id.invoice_recycler_view);
		progress = (ProgressBar) view.findViewById(R.id.progress_invoice_list);
		// A fresh list is made each time the view is built, so results added to an earlier view
		// are dropped, and duplicateSet is cleared with them.
		data = new ArrayList<>();
		duplicateSet.clear();
		rootLayout = (LinearLayout) view.findViewById(R.id.layoutRacunList);
		hiddenTextView = (TextView) view.findViewById(R.id.hiddenTextView);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
		boolean isBarcodeFixEnabled = preferences.getBoolean("pref_barcode_fix", false);

		// Listen for hardware barcode scanner input
		if (isBarcodeFixEnabled) {
			hiddenTextView.setOnKeyListener((v, keyCode, event) -> {
				// Only key-down events count, and only while the fragment is visible. Characters
				// other than letters and digits are not buffered, but Enter still ends the code.
				if (RacunListFragment.this.isVisible() && event.getAction() == KeyEvent.ACTION_DOWN) {
					char key = (char) event.getUnicodeChar();

					if (Character.isDigit(key) || Character.isLetter(key)) {
						barcodeStringBuilder.append(key);
					}
					if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						handleScannerInput(barcodeStringBuilder.toString());
						barcodeStringBuilder.setLength(0);
						// Consuming Enter stops it from reaching the text view. Other keys return
						// false and are handled as usual.
						return true;
					}
				}
				return false;
			});
		} else {
			hiddenTextView.setVisibility(View.GONE);
		}

		if (showOnlyTodayDataForActiveUser) {
			// Fetches up to 300 invoices (page 0) from the start of today, ordered by newest
			// date_kre and then highest zaporedna_st. The cast requires the injected RacunBO to be
			// a RacunBOImpl.
			DBSort sort = new DBSort(new DBSort.Order(DBSort.Direction.DESC, "date_kre"), new DBSort.Order(DBSort.Direction.DESC, "zaporedna_st"));
			Date todayStart = DatumUtils.clearTime(new Date());
			DBPageRequest request = new DBPageRequest(0, 300, sort);
			DBPage<Racun> todayRacuni = ((RacunBOImpl) racunBO).findForUserByDate(BlagajnaPos.prijavljenUporabnikId, todayStart, request);

			if (todayRacuni.getTotalElements() > 0) {
				for (Racun trenutniRacun : todayRacuni.getContent()) {
					// Copies the fields a list row needs into a RacunShort and records its ZOI for
					// later duplicate checks.
					RacunShort racunShort = new RacunShort();

					racunShort.setId(trenutniRacun.getId());
					racunShort.setDatumRacuna(trenutniRacun.getDateKre());
					racunShort.setOznakaRacuna(trenutniRacun.getStevilkaRacuna());
					racunShort.setZaPlacilo(trenutniRacun.getZnesekZaPlacilo());
					racunShort.setZoi(trenutniRacun.getZoi());
					racunShort.setVrstaPlacila(trenutniRacun.getVrstaPlacila());
					racunShort.setStatus(trenutniRacun.getStatus());
					racunShort.setKopijaSt(trenutniRacun.getKopijaSt());

					data.add(racunShort);
					duplicateSet.add(racunShort.getZoi());
				}
			}
		} else {
			System.out.println("QQUERY: " + ((RacunListActivity)getActivity()).getSearchQuery());
			// Searches with the searchQuery read from preferences in onCreate.
			Collection<RacunShort> racuni = RacunListActivity.searchRacune(racunBO, searchQuery);

			data.addAll(racuni);
			for (RacunShort racun : racuni) {
				duplicateSet.add(racun.getZoi());
			}
		}

		// The adapter receives data itself, so later changes made in this fragment appear after a
		// notify call.
		racunListAdapter = new RacunListAdapter(getContext(), data, this.listener, this.blagajnaBO);
		racunListRecyclerView.setAdapter(racunListAdapter);

		RecyclerView.LayoutManager layoutMenager = new LinearLayoutManager(getContext());

		racunListRecyclerView.setLayoutManager(layoutMenager);
		return view;
	}

	@Override
	public void onDestroy() {
		if (uiSyncBroadcastReceiver != null) {
			// Exceptions from unregistering, such as for a receiver that is no longer registered,
			// are ignored so that destruction continues.
			try {
				getActivity().unregisterReceiver(uiSyncBroadcastReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The hidden view can hold focus only when the barcode preference left it visible. Focus
		// then moves to the root layout, and any search text stored in preferences is removed so
		// that it is replayed exactly once as a scan.
		if (hiddenTextView.hasFocus()) {
			hiddenTextView.clearFocus();
			rootLayout.requestFocus();

			SharedPreferences prefs = getActivity().getSharedPreferences("zennonex.si.spletsispos.pregled.RacunListActivity.preferences", 0);
			String storedQuery = prefs.getString("search_query", "");
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("search_query");
			editor.apply();

			if (!storedQuery.isEmpty()) {
				handleScannerInput(storedQuery);
			}
		}
	}

	public void startProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	public void stopProgress() {
		progress.setVisibility(View.GONE);
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
	}

	/**
	 * Stores the code as the current search, asks a RacunListActivity host to search for it, and
	 * then refocuses the hidden view for the next scan.
	 */
	public void handleScannerInput(String zoiInput) {
		Log.d("RacunFragment", "Scanned Barcode: " + zoiInput);
		searchQuery = zoiInput;

		if (getActivity() instanceof RacunListActivity) {
			((RacunListActivity) getActivity()).onBarcodeSearch(zoiInput);
		}
		
		fakeAfterBarcodeScanFocus();
	}
}
