/*
 * Lets the user pick and set up the receipt printer for the POS app, then print a test receipt.
 * The printer type lives in the default SharedPreferences under "pref_tisk_vrsta_tiskalnika" and
 * defaults to "BT". applayGuiChangesOnVrstaTiskalnika switches the screen between three views: a
 * list of bonded Bluetooth devices, a list of USB devices filled by a UsbPrinterService listener,
 * or a plain label for the other types. The chosen Bluetooth address and the chosen USB device id
 * go into a separate private preferences file, which BluetoothArrayAdapter also reads. Finding new
 * Bluetooth printers uses companion-device association and bonding on Android 8 and later, and a
 * classic discovery dialog on older versions. When a permission is missing, the target is stored
 * in fields and the work resumes in onRequestPermissionsResult.
 */
package zennonex.si.spletsispos.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.jaredrummler.android.device.DeviceName;
import com.joanzapata.iconify.widget.IconButton;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.Nastavitve;
import si.zennonex.json.JsonUtils;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.activities.SettingsActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.BluetoothService;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.escpos.UsbPrinterService;
import zennonex.si.spletsispos.lib.BluetoothArrayAdapter;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.racun.RacunFragment;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * The host activity must be an AppCompatActivity, because onCreate casts it. Connecting and
 * printing also cast it to PrintSupportedActivity. A MainActivity host is optional: it only adds
 * the printer-connect callback and the printer-name reset.
 */
public class NastavitevTiskalnikaFragment extends Fragment {
    
	/**
	 * Key in the PREFS_VALUE_TISKALNIK file that holds the MAC address of the selected Bluetooth
	 * printer. It is written after a successful connect and removed when the same row is tapped
	 * again or a non-Bluetooth type becomes active.
	 */
	public static final String PREFS_VALUE_IZBRAN_TISKALNIK = "IZBRAN_TISKALNIK";
	/**
	 * Key in the same file for the chosen USB printer. The value is a "vendorId:productId" string
	 * in decimal, as built in onNewList.
	 */
	public static final String PREFS_VALUE_USB_TISKALNIK = "IZBRAN_USB_TISKALNIK";
    /**
     * Name of a private SharedPreferences file, separate from the default preferences. The list
     * adapter and connectToPrinter both open it by this name, so they read and write one store.
     */
    public static final String PREFS_VALUE_TISKALNIK = "TISKALNIK";
	
    /**
     * Gates the printing of every broadcast action the receiver gets to standard output.
     */
    private static final boolean DEBUG_ENABLED = true;
    private static final String TAG = "NastavitevTiskalnika";
    
    /**
     * Request codes for requestPermissions, dispatched in onRequestPermissionsResult.
     * startBluetoothPrinterInit uses the literal 3 instead of a named code.
     */
    private static final int PERMISSION_REQUEST_CONNECT = 23;
    private static final int PERMISSION_REQUEST_SCAN = 21;
    private static final int PERMISSION_REQUEST_COMPANION_SCAN = 22;
    private static final int PERMISSION_REQUEST_CONNECT_PAIRED_DEVICES = 24;
    /**
     * Request code passed to startIntentSenderForResult for the companion-device chooser. The
     * chosen device comes back in onActivityResult under this code.
     */
    public static final int SELECT_BT_DEVICE_REQUEST_CODE = 25;
    /**
     * Fetched on the first companion discovery and kept afterwards. While it is still null, the
     * bond-state receiver has not been registered by that path.
     */
    private CompanionDeviceManager deviceManager = null;

    /**
     * Sample invoice as JSON: one line item, one tax summary row and the invoice header. Amounts
     * are strings with a comma as the decimal separator. onPosPreskusnaStran deserialises it into
     * a RacunVO each time it runs.
     */
    public static String TESTNI_RACUN = "{\"avansVO\":null,\"blagajnik\":null,\"cardTransactions\":null,\"davcniTekst\":null,\"delnaPlacila\":null,\"narocnik\":null,\"nastavitve\":{\"a4Logo\":null,\"ddvZavezanec\":1,\"formatZapStRacuna\":null,\"gotovinaMaxPodjetje\":\"470,00\",\"gotovinaMaxZnesek\":\"10.000,00\",\"id\":1,\"paket\":2,\"peInfo\":null,\"podDs\":\"12345678\",\"podFaks\":null,\"podMs\":null,\"podNaslov\":\"Testna ulica 1\",\"podNaziv\":\"Podjetje d.o.o.\",\"podPosta\":\"1000 Mesto\",\"podTel\":null,\"podTrr\":null,\"podZig\":null,\"posGlava\":null,\"posLogo\":null,\"posNoga\":null,\"prmsDovoliPogledX\":null,\"prmsDovoliStorno\":null,\"stDecimalkNetoCena\":2,\"stDecimalkZaRacunanje\":4,\"verzija\":null},\"nogaRacuna\":null,\"postavkeRacuna\":[{\"cena\":\"25,25\",\"cenaSPopustom\":\"30,80\",\"ddvOdstotek\":\"0,22\",\"ddvOsnova\":\"18,93\",\"ddvZnesek\":\"4,17\",\"dodatenOpis\":null,\"em\":\"\",\"fkIdentId\":1,\"fkNarocnikId\":null,\"fkPopustId\":1,\"fkPrejemnikId\":null,\"fkRacunId\":null,\"id\":null,\"identOpis\":\"Easy Use Mouse (Wireless)\",\"kolicina\":\"1\",\"koncniZnesek\":\"23,10\",\"netPrice\":null,\"obdobje\":null,\"popustOdstotek\":\"25\",\"popustZnesek\":\"6,32\",\"refDokument\":null,\"refDokumentDatum\":null,\"sifra\":\"00021\",\"status\":null,\"stevilkaVrstice\":null,\"vatRateId\":2,\"vatTransactionTypeId\":0,\"cenaZDdv\":\"30,80\",\"ddvOznaka\":\"22,00%\",\"enCent\":null,\"jeExtraLineOdprta\":false,\"neDovoliSprememboKolicine\":null,\"refDokumentYear\":null,\"znesekSPopustom\":\"23,10\"}],\"povzetekDavkov\":[{\"ddvOdstotek\":\"0,22\",\"dokumentId\":1,\"dokumentType\":1,\"id\":1,\"osnova\":\"18,93\",\"vatRateId\":2,\"vatTransactionTypeId\":0,\"znesek\":\"4,17\"}],\"predponaRacuna\":\"0001-DEMO\",\"racun\":{\"bankAccount\":null,\"calcInfo\":2,\"clientId\":null,\"dateKre\":\"02.09.2024 12:04:00 670\",\"datumRacuna\":\"02.09.2024\",\"datumStoritve\":\"02.09.2024\",\"ddv\":\"4,17\",\"eor\":\"d2e50b3e-3003-48d9-8d7d-6a581e3d1ce7\",\"fiscalJson\":null,\"fiscalRegistrationTS\":null,\"fkDavcniTekstId\":null,\"fkDnevnaIzmenaId\":1,\"fkFursElNapravaId\":1,\"fkNarocnikId\":null,\"fkNogaRacunaId\":null,\"fkPopustId\":null,\"fkPrejemnikId\":null,\"fkSkladisceId\":null,\"fkZakljucekRacunaId\":null,\"funkcijaRacuna\":null,\"glavaTekst\":null,\"id\":1,\"izravnava\":null,\"kodaNamena\":null,\"kopijaSt\":null,\"krajIzdajeRacuna\":\"\",\"kratkiNaslov\":null,\"methodOfPayment\":\"2\",\"nacinPlacila\":null,\"naslovRacuna\":null,\"obdobjeRacunaDo\":null,\"obdobjeRacunaOd\":null,\"operatorTaxID\":\"87654321\",\"opisObdobja\":null,\"opomba\":null,\"osnovaZaDdv\":\"18,93\",\"predplacilo\":null,\"rokPlacila\":\"02.09.2024\",\"serverId\":null,\"status\":2,\"statusFurs\":1,\"stevilkaRacuna\":\"0001-DEMO-1\",\"stevilkaSklica\":null,\"stornoReason\":null,\"stroskovnoMesto\":null,\"superrabatOdstotek\":null,\"superrabatVrednost\":\"0,00\",\"userKre\":1114870,\"valutaZneskaRacuna\":\"EUR\",\"vatOutgoingDocumentVatClause\":\"Registered\",\"vrednostPostavkBrezPopustov\":\"25,25\",\"vrednostPostavkSPopustiInDdv\":\"23,10\",\"vrstaPlacila\":2,\"vrstaRacuna\":1,\"vsotaPopustov\":\"6,32\",\"warehouseID\":\"skladišče3\",\"zamudneObresti\":null,\"zaporednaSt\":1,\"znesekZaPlacilo\":\"23,10\",\"zoi\":\"968fc8119bed5a91184af770cffac1bc\"},\"referencniDokumenti\":null,\"stDniZapadlost\":8,\"stVrsticOdDobavnice\":null,\"valuPlacilo\":null,\"zakljucekRacuna\":null,\"znesekBrezPopustov_zDdv\":\"30,80\","
			+ "\"znesekPopustov_zDdv\":\"7,70\",\"znesekSr_zDdv\":\"0,00\"}";
    IconButton natisniTestnoStran;
    IconButton osveziNaprave;
    ListView pairedListView;
    /**
     * Bonded Bluetooth devices in the same order as the adapter rows, so a row click can index
     * into it by position. It stays empty when nothing is bonded, and then the only row is the "No
     * devices" placeholder.
     */
    private List<BluetoothDevice> pairedDevices = new ArrayList<>();


    /**
     * Shown for every type except Bluetooth and USB. vrstaDrugegaTiskalnika inside it names the
     * active type.
     */
    LinearLayout layoutTiskDrugo;
    TextView vrstaDrugegaTiskalnika;
    MaterialCheckBox model56mm;

    /**
     * Drop-down of printer type names, filled from R.array.printer_type_names.
     */
    private AutoCompleteTextView autoCompleteTextView;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Serves both the Bluetooth list and the USB list. It keeps display names and a parallel list
     * of addresses, which must be added in matching pairs.
     */
    private BluetoothArrayAdapter mPairedDevicesArrayAdapter;

    /**
     * The dialog, its progress bar and its title are set only by showBluetoothDialog. The
     * discovery branches of bluetoothReceiver use them afterwards.
     */
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView btDialogTitle;
    private ArrayAdapter<String> devicesAdapter;
    /**
     * devicesList holds labels and bluetoothDevices holds the matching devices. The receiver adds
     * to both at once, so a dialog row position picks the right device.
     */
    private ArrayList<String> devicesList = new ArrayList<>();
    private ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    /**
     * Holds the target device while a connect permission request is pending. The
     * PERMISSION_REQUEST_CONNECT result connects only when both fields are non-null. They are
     * cleared whenever permissions turn out to be granted already.
     */
    private String permCallbackDeviceName = null;
    private String permCallbackDeviceAddress = null;

    /**
     * Launcher for the system "enable Bluetooth" request. It is created as a field initializer
     * because registerForActivityResult must be called before the fragment reaches the created
     * state.
     */
    private final ActivityResultLauncher activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {

				@SuppressLint("MissingPermission")
				@Override
				public void onActivityResult(ActivityResult result) {
					// Only a confirmed enable rebuilds the screen, so bonded devices are read once
					// the adapter is on. If the user declines, the screen stays as it is.
					if (result.getResultCode() == Activity.RESULT_OK) {
						applayGuiChangesOnVrstaTiskalnika();
					}
				}
            });

    /**
     * Creates the fragment with an empty arguments Bundle, since nothing is passed in.
     */
    public static NastavitevTiskalnikaFragment newInstance() {
    	NastavitevTiskalnikaFragment frag = new NastavitevTiskalnikaFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Throws ClassCastException if the host is not an AppCompatActivity. The action bar title
        // is set here, before any view exists.
        AppCompatActivity act = (AppCompatActivity) getActivity();
        ActionBar ab = act.getSupportActionBar();
        if (ab != null) {
        	ab.setDisplayHomeAsUpEnabled(false);
        	ab.setTitle(R.string.opt_naprave_moznost_nastavitve);
        }
        setHasOptionsMenu(true);
        // The default of "BT" means a fresh install starts in Bluetooth mode, and
        // startBluetoothPrinterInit may ask the user to enable Bluetooth right away.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
        if ("BT".equals(vrstaTiskalnika)) {
            startBluetoothPrinterInit();
            // bluetoothAdapter is still null after the init call when the system has no
            // BluetoothManager or no adapter. That is the case the toast reports.
            if (bluetoothAdapter == null) {
                Toast.makeText(this.getActivity(), "Naprava nima Bluetooth vmesnika!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu so the host activity's items do not mix with this screen's printer menu.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.settings_fragment_printer_options, menu);
        menus.MenuStyle.apply(menu);

        // The settings item opens SettingsActivity straight on the printer preferences, through
        // openSettingsActivity.
        MenuItem reload = menu.findItem(R.id.action_settings);
        if (reload != null) {
            reload.setOnMenuItemClickListener(this::openSettingsActivity);
        }
        MenuItem netyColor = menu.findItem(R.id.action_setProductionType);
        if (netyColor != null) {
            // The production-type item works only on one device model, as reported by the
            // DeviceName library. On any other device the item is hidden.
            if ("363LB POS V1".equals(DeviceName.getDeviceName())) {
                netyColor.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						new ImmersiveDialog.Builder(getContext())
					    .setTitle(R.string.update_title)
					    .setMessage(R.string.update_message)
					    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            // switch to the serial printer on /dev/ttyS3
					        	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
					            SharedPreferences.Editor editor = sp.edit();
					            // The serial settings are stored as strings, like the other
					            // printer preferences, which this code always reads with
					            // getString.
					            editor.putString("pref_tisk_vrsta_tiskalnika", "Serial");
					            editor.putString("pref_tisk_serial_port", "/dev/ttyS3");
					            editor.putString("pref_tisk_serial_baudrate", "115200");
					            editor.putString("pref_tisk_kodna_stran", "-0x01");
					            editor.apply();
					            dialog.dismiss();

					            // apply() updates the in-memory preferences at once, so this read
					            // already returns "Serial" and the branch below shows the RS232
					            // label and the generic layout.
					            String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
					            if ("BT".equals(vrstaTiskalnika)) {
					                layoutTiskDrugo.setVisibility(View.GONE);
					                pairedListView.setVisibility(View.VISIBLE);
					                osveziNaprave.setEnabled(true);
					            } else {
					                if ("WIFI".equals(vrstaTiskalnika)) {
					                    vrstaDrugegaTiskalnika.setText(R.string.wifi_tiskalnik);
					                } else if ("Serial".equals(vrstaTiskalnika)) {
					                    vrstaDrugegaTiskalnika.setText(R.string.RS232_tiskalnik);
					                } else if ("USB".equals(vrstaTiskalnika)) {
					                    vrstaDrugegaTiskalnika.setText(R.string.USB_tiskalnik);
					                } else if ("SunMi".equals(vrstaTiskalnika)) {
					                	vrstaDrugegaTiskalnika.setText(R.string.SUNMI_tiskalnik);
					                } else if ("KnowDevice".equals(vrstaTiskalnika)) {
					                    BlagajnaPos blagajnaPos = (BlagajnaPos)BlagajnaPos.getAppContext();
					                	vrstaDrugegaTiskalnika.setText(
					                            getString(R.string.KnowDevice_tiskalnik,
					                                    blagajnaPos.knownDevice != null ? blagajnaPos.knownDevice.getModel() : "n/a"));
					                } else {
					                	vrstaDrugegaTiskalnika.setText(R.string.DRUGO_tiskalnik);
					                }

					                pairedListView.setVisibility(View.GONE);
					                layoutTiskDrugo.setVisibility(View.VISIBLE);
					                osveziNaprave.setEnabled(false);
					            }
					            
				                ((BlagajnaPos) BlagajnaPos.getAppContext()).inicializirajTiskalnik();
					            // The toast comes after the printer is re-initialised, which
					            // happens after the serial preferences are written so it uses
					            // them.
					            Toast.makeText(BlagajnaPos.getAppContext(), R.string.tiskalnik_serial_nastavljen, Toast.LENGTH_LONG).show();
					        }
					    })
					    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {						    
					        @Override
					        public void onClick(DialogInterface dialog, int which) {						        
					            dialog.dismiss();
					        }
					    })
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .show();
						// Returning false does not consume the click, so the normal menu handling
						// still runs after the dialog is shown.
						return false;
					}
				});
            } else {
                netyColor.setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views, wires the type drop-down, the refresh and test-print buttons and the
        // device list. It then applies the current type's layout.
        View view = inflater.inflate(R.layout.tiskalnik_settings, container, false);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");

        layoutTiskDrugo = (LinearLayout) view.findViewById(R.id.layoutTiskDrugo);
        vrstaDrugegaTiskalnika = (TextView) view.findViewById(R.id.vrstaDrugegaTiskalnika);
        model56mm = (MaterialCheckBox) view.findViewById(R.id.model56mm);
        // The paper-width checkbox appears only when Build.MODEL matches one specific model,
        // ignoring case. On every other device it keeps its layout visibility.
        if (model56mm != null && Build.MODEL.equalsIgnoreCase("T2mini_s")) {
        	boolean mini56mm = sp.getBoolean("sunmiT2Mini56mm", false);
        	model56mm.setChecked(mini56mm);
        	model56mm.setVisibility(View.VISIBLE);
        	// A checked box stores true, and an unchecked box removes the key. A missing key reads
        	// as false, the default used just above.
        	model56mm.setOnCheckedChangeListener((b, e) -> {
        		SharedPreferences.Editor editor = sp.edit();
        		if (e) editor.putBoolean("sunmiT2Mini56mm", true);
        		else editor.remove("sunmiT2Mini56mm");
        		editor.apply();
        	});
        }

        autoCompleteTextView = view.findViewById(R.id.autoCompleteTextView);
        // Positions in this array must match positions in R.array.printer_type_value_keys, because
        // onPrinterTypeChosen and onResume map one to the other by index.
        String[] items = getResources().getStringArray(R.array.printer_type_names);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, items);
        autoCompleteTextView.setAdapter(adapter);
        // Opening the list on focus and on click makes the field act like a spinner: it shows
        // every type on the first tap without any typed text.
        autoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                autoCompleteTextView.showDropDown();
            }
        });
        autoCompleteTextView.setOnClickListener(this::showDropDownNow);
        autoCompleteTextView.setOnItemClickListener(this::onPrinterTypeChosen);

        osveziNaprave = (IconButton) view.findViewById(R.id.osveziNaprave);
        osveziNaprave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });
        natisniTestnoStran = (IconButton) view.findViewById(R.id.natisniTestnoStran);
        natisniTestnoStran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An IOException from the test print is only printed to the stack trace. Nothing
                // is shown to the user.
                try {
                    onPosPreskusnaStran();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Get the ArrayAdapter
        mPairedDevicesArrayAdapter = new BluetoothArrayAdapter(getActivity(), R.layout.device_name);
        // The adapter gets the PREFS_VALUE_TISKALNIK store. The row-click code later reads the
        // selection keys back through getSharedPreferences() on the adapter.
        mPairedDevicesArrayAdapter.setSharedPreferences(getContext().getSharedPreferences(PREFS_VALUE_TISKALNIK, Context.MODE_PRIVATE));

        pairedListView = (ListView) view.findViewById(R.id.pairedListView);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        // Row taps go to onPairedListItemClick for both the Bluetooth list and the USB list. That
        // method picks the meaning from the stored type.
        pairedListView.setOnItemClickListener(pairedClickListner);

        // This must come last, because it uses every view bound above.
        applayGuiChangesOnVrstaTiskalnika();
        return view;
    }

    /**
     * Switches the screen and the connections to match the stored type. For "BT" it asks
     * MainActivity to connect, with refreshPairedDevices as the callback. For any other type it
     * drops the Bluetooth selection and stops the Bluetooth service, then shows the label layout.
     * USB is the exception: it swaps back to the list and listens for USB devices. It runs from
     * onCreateView, after Bluetooth is enabled and after a type change.
     */
    private void applayGuiChangesOnVrstaTiskalnika() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
        // The USB listener is always removed first and added back only in USB mode. Repeated calls
        // therefore never stack listeners, and other modes never get USB list updates.
        if (((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService() != null) {
            ((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService().removeUsbListener(iPopulateUSBList);
        }
        if ("BT".equals(vrstaTiskalnika)) {
            // The bonded list is filled only when MainActivity calls refreshPairedDevices back.
            // Under any other host activity this branch leaves the list as it was.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).connectToPrinter(this::refreshPairedDevices);
            }
            layoutTiskDrugo.setVisibility(View.GONE);
            pairedListView.setVisibility(View.VISIBLE);
            osveziNaprave.setVisibility(View.VISIBLE);
            osveziNaprave.setEnabled(true);
        } else {
            // Forgets the stored Bluetooth address, so switching back to Bluetooth later starts
            // with no printer marked as selected.
            SharedPreferences.Editor editor = mPairedDevicesArrayAdapter.getSharedPreferences().edit();
            editor.remove(PREFS_VALUE_IZBRAN_TISKALNIK);
            editor.apply();

            // Stops the static BluetoothService.BT instance, if there is one, and clears it. It
            // also blanks the printer name shown by MainActivity.
            BluetoothService bluetoothService = BluetoothService.BT;
            if (bluetoothService != null) {
                bluetoothService.stop();
                BluetoothService.BT = null;
                if (getActivity() instanceof MainActivity) {
                    try {
                        ((MainActivity) getActivity()).spremeniImeTiskalnika("");
                    } catch (Exception e) {
                        // ne naredimo ničesar...
                    }
                }
            }
            if ("WIFI".equals(vrstaTiskalnika)) {
                vrstaDrugegaTiskalnika.setText(R.string.wifi_tiskalnik);
            } else if ("Serial".equals(vrstaTiskalnika)) {
                vrstaDrugegaTiskalnika.setText(R.string.RS232_tiskalnik);
            } else if ("USB".equals(vrstaTiskalnika)) {
                vrstaDrugegaTiskalnika.setText(R.string.USB_tiskalnik);
            } else if ("SunMi".equals(vrstaTiskalnika)) {
				vrstaDrugegaTiskalnika.setText(R.string.SUNMI_tiskalnik);
			} else if ("KnowDevice".equals(vrstaTiskalnika)) {
                BlagajnaPos blagajnaPos = (BlagajnaPos)BlagajnaPos.getAppContext();
                vrstaDrugegaTiskalnika.setText(
                        getString(R.string.KnowDevice_tiskalnik,
                                blagajnaPos.knownDevice != null ? blagajnaPos.knownDevice.getModel() : "n/a"));
            } else {
                vrstaDrugegaTiskalnika.setText(R.string.DRUGO_tiskalnik);
            }

            // Shows the generic label layout and hides the refresh button. The USB branch below
            // then swaps back to the list but leaves the refresh button hidden.
            pairedListView.setVisibility(View.GONE);
            layoutTiskDrugo.setVisibility(View.VISIBLE);
            osveziNaprave.setVisibility(View.GONE);
            osveziNaprave.setEnabled(false);

            // USB reuses pairedListView and mPairedDevicesArrayAdapter. iPopulateUSBList is
            // registered, and its onNewList fills the rows, before initUsbListPopulation is
            // called.
            if ("USB".equals(vrstaTiskalnika)) {
                layoutTiskDrugo.setVisibility(View.GONE);
                pairedListView.setVisibility(View.VISIBLE);
                if (((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService() != null) {
                    ((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService().addUsbListener(iPopulateUSBList);
                    ((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService().initUsbListPopulation();
                }
            }
        }
    }

    /**
     * Callback for MainActivity.connectToPrinter. It fetches the adapter again from
     * BluetoothManager and then reloads the bonded list through the permission check.
     */
    private void refreshPairedDevices() {
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            initPairedDevices();
        }
    }

    /**
     * Rebuilds the USB rows from scratch each time. Each label is added with its id at the same
     * index, so getAddressAtPosition matches the tapped row. The label is "manufacturer, product",
     * or "deviceName, vendorId:productId" when the product name is null. The id is always
     * "vendorId:productId" in decimal, for example vendor 1234 and product 5678 give "1234:5678".
     * An empty map gives one "No devices" row with an empty id, which a click then ignores.
     */
    private UsbPrinterService.IPopulateUSBList iPopulateUSBList = new UsbPrinterService.IPopulateUSBList() {
        @Override
        @SuppressLint("DefaultLocale")
        public void onNewList(HashMap<String, UsbDevice> usbDevices) {
            String forcedDeviceId = AppBO.preferences.getString("pre_remote_order_printer", "");

            mPairedDevicesArrayAdapter.clear();
            mPairedDevicesArrayAdapter.clearAddresses();
            mPairedDevicesArrayAdapter.notifyDataSetChanged();
            if (usbDevices.values().isEmpty()) {
                mPairedDevicesArrayAdapter.add("No devices");
                mPairedDevicesArrayAdapter.addAddress("");
            } else {
                for (UsbDevice usbDevice : usbDevices.values()) {
                    String b = usbDevice.getManufacturerName() + ", " + usbDevice.getProductName();
                    if (usbDevice.getProductName() == null) {
                        b = String.format("%s, %d:%d", usbDevice.getDeviceName(),
                                usbDevice.getVendorId(), usbDevice.getProductId());
                    }
                    // Locale.ROOT keeps the stored id in ASCII digits whatever the device locale
                    // is, so ids saved under one locale still compare equal later.
                    String deviceId = String.format(Locale.ROOT, "%d:%d", usbDevice.getVendorId(), usbDevice.getProductId());
                    mPairedDevicesArrayAdapter.add(b);
                    mPairedDevicesArrayAdapter.addAddress(deviceId);
                    deviceId.equals(forcedDeviceId);
                }
            }

            mPairedDevicesArrayAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAttachedDevice(UsbDevice usbDevice) {
            // Attach events are only printed. The list changes only through onNewList.
            System.out.println("USB onAttachedDevice: " + usbDevice);
        }
    };

    /**
     * Handles the companion-device chooser result. The picked BluetoothDevice comes in
     * EXTRA_DEVICE, and createBond starts pairing. The outcome arrives as
     * ACTION_BOND_STATE_CHANGED at bluetoothReceiver, which connects on BOND_BONDED. Any result
     * other than RESULT_OK is dropped, including the super call for other request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_BT_DEVICE_REQUEST_CODE:
                    if (data != null)
                    {
                        // associated device has been chosen, start bonding
                        BluetoothDevice deviceToPair = data.getParcelableExtra(CompanionDeviceManager.EXTRA_DEVICE);
                        if (deviceToPair != null) {
                            final String deviceName = deviceToPair.getName();
                            final String deviceAddress = deviceToPair.getAddress();
                            // createBond returns false when bonding cannot start. That case is
                            // only logged, and the user sees nothing.
                            if (deviceToPair.createBond()) {
                                Log.d(TAG, "Bluetooth wait for BOND info: " + deviceName + " address: " + deviceAddress);
                            } else {
                                Log.e(TAG, "Bluetooth bond not possible: " + deviceName + " address: " + deviceAddress);
                            }
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Removes the USB listener so the service stops calling into a destroyed fragment. Discovery
     * is cancelled only below Android 8, the only versions where this screen starts classic
     * discovery.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService() != null) {
            ((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService().removeUsbListener(iPopulateUSBList);
        }
        if (bluetoothAdapter != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        try {
            getActivity().unregisterReceiver(bluetoothReceiver);
        } catch (IllegalArgumentException e) {
            // ignored, BroadcastReceiver was not registered
        }
    }

    /**
     * Prints the sample invoice only when a printer is connected, otherwise it shows a toast. The
     * invoice uses a JSON copy of the app's current settings. For Bluetooth, printing goes through
     * the host's executePrint, so it runs only once Bluetooth is enabled, and a refusal prints
     * nothing. The other types print at once.
     */
    public void onPosPreskusnaStran() throws IOException {
        if (!BlagajnaPos.isIsPrinterConnected()) {
            Toast.makeText(BlagajnaPos.getAppContext(), R.string.tiskalnik_ni_povezan, Toast.LENGTH_LONG).show();
        } else {
            RacunVO racunVO = JsonStatics.fromJson(JsonUtils.objectMapper, TESTNI_RACUN, RacunVO.class);
            String nastavitveJson = JsonStatics.toJson(JsonUtils.objectMapper, BlagajnaPos.getNastavitve());
            // The JSON round trip gives a separate Nastavitve object. Changing it below leaves the
            // object returned by BlagajnaPos.getNastavitve() untouched.
            Nastavitve nastavitve = JsonStatics.fromJson(JsonUtils.objectMapper, nastavitveJson, Nastavitve.class);
            nastavitve.setDdvZavezanec(0);
            racunVO.setNastavitve(nastavitve);
            // The calculation runs after the copied settings are attached, so it works with the
            // value set on the copy.
            RacunFragment.invoiceCalculation(racunVO);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
            String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
            if ("BT".equals(vrstaTiskalnika)) {
                PrintSupportedActivity.BluetoothEnabledCallback cb = new PrintSupportedActivity.BluetoothEnabledCallback() {
                    @Override
                    public void onBluetoothEnabled(Object context) {
                        TiskanjeDokumentov tisk = new TiskanjeDokumentov();
                        tisk.natisniRacun(racunVO, "Testni blagajnik");
                    }

                    @Override
                    public void onBluetoothRejected() {
                        // The user rejected enabling BT, ignored
                    }
                };
                ((PrintSupportedActivity) getActivity()).executePrint(cb);
            } else {
                TiskanjeDokumentov tisk = new TiskanjeDokumentov();
                tisk.natisniRacun(racunVO, "Testni blagajnik");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resumes each flow that asked for a permission, picked by request code. Only the first result
     * is checked. An empty grantResults array, which arrives when the request is interrupted,
     * counts as denied. Code 3 comes from startBluetoothPrinterInit and launches the enable
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult(): " + requestCode);
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activityResultLauncher.launch(enableBtIntent);
                }
                break;
            case PERMISSION_REQUEST_SCAN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // continue with discovery
                    showBluetoothDialog();
                } else {
                    // show dialog with info why we cannot list devices
                    ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(getActivity());
                    builder.setTitle(R.string.location_permission_message_title);
                    builder.setMessage(R.string.location_permission_message);
                    builder.setPositiveButton(android.R.string.ok, null);
                    // The info dialog has an OK button with no action and a no-op dismiss
                    // listener, so closing it only returns to the screen.
                    builder.setOnDismissListener(NastavitevTiskalnikaFragment::doNothingOnDismiss);
                    builder.show();
                }
                break;
            case PERMISSION_REQUEST_COMPANION_SCAN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "SCAN_PERMISSION GRANTED: About to start companion discovery");
                    // Companion discovery restarts only after this grant. A denial is only logged,
                    // with no message to the user.
                    _discoverCompanionDevices();
                } else {
                    Log.d(TAG, "SCAN_PERMISSION DENIED: Stop companion discovery");
                }
                break;
            case PERMISSION_REQUEST_CONNECT_PAIRED_DEVICES:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readAndShowPairedDevices();
                }
                break;
            case PERMISSION_REQUEST_CONNECT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && permCallbackDeviceName != null && permCallbackDeviceAddress != null) {
                    // Uses the device stored by checkBluetoothPermissionsForConnection when it
                    // asked for this permission. Flows that stored null, such as the paired-list
                    // load, never reach the connect.
                    connectToPrinter((PrintSupportedActivity) getActivity(), permCallbackDeviceName, permCallbackDeviceAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Classic discovery dialog for Android versions below 8. Its custom title holds the progress
     * bar and title text, which the receiver updates when discovery ends. The list adapter wraps
     * devicesList directly, so the receiver's add plus notifyDataSetChanged shows each device.
     * _startDiscovery runs last because the receiver needs progressBar, btDialogTitle and
     * devicesAdapter to be set already.
     */
    private void showBluetoothDialog() {
        ImmersiveDialog.Builder builderIn = new ImmersiveDialog.Builder(getActivity(),
                R.style.MaterialAlertDialog_Custom);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_select_device, null);
        ListView deviceList = dialogView.findViewById(R.id.device_list);
        View dialogTitle = getLayoutInflater().inflate(R.layout.dialog_title, null);
        progressBar = dialogTitle.findViewById(R.id.progressBar);
        btDialogTitle = dialogTitle.findViewById(R.id.btDialogTitle);

        deviceList.setAdapter(devicesAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, devicesList));
        deviceList.setOnItemClickListener(this::onDialogDeviceItemClick);

        builderIn.setCustomTitle(dialogTitle);
        builderIn.setView(dialogView);
        // Cancel stops the scan and unregisters the receiver through onBluetoothDialogCancel.
        builderIn.setNegativeButton("Cancel", this::onBluetoothDialogCancel);

        dialog = builderIn.create();
        dialog.show();

        _startDiscovery();
    }

    /**
     * Does something only when an adapter exists and is switched off. It checks the connect
     * permissions with request code 3 and no device. With permission, it launches the enable
     * request now. Without it, onRequestPermissionsResult launches the request after the grant.
     */
    void startBluetoothPrinterInit() {
        // Initialize the BluetoothAdapter
        BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (null != bluetoothAdapter) {
                if (!bluetoothAdapter.isEnabled()) {
                    if (checkBluetoothPermissionsForConnection(getContext(), null, null, 3)) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        activityResultLauncher.launch(enableBtIntent);
                    }
                }
            }
        }
    }

    /**
     * The listener is kept in a field, so the list always gets the same instance.
     */
    private final AdapterView.OnItemClickListener pairedClickListner = this::onPairedListItemClick;

    /**
     * USB mode: tapping the stored device clears the selection, and tapping another row with a
     * non-blank id stores it and forces a USB connection. Bluetooth mode: the current service is
     * always stopped first. Tapping the selected printer forgets it and rebuilds the list. Tapping
     * any other printer connects to it after the permission check.
     */
    void onPairedListItemClick(AdapterView parent, View view, int position, long id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        String vrstaTiskalnika = sp.getString("pref_tisk_vrsta_tiskalnika", "BT");
        if ("USB".equals(vrstaTiskalnika)) {

            String chosedDeviceAddress = mPairedDevicesArrayAdapter.getSharedPreferences().getString(
                    PREFS_VALUE_USB_TISKALNIK, null);
            String clickedDeviceAddress = mPairedDevicesArrayAdapter.getAddressAtPosition(position);
            // Example: with "1234:5678" stored, tapping that row removes the key, while tapping a
            // row with "1234:9999" stores the new id and calls forceUsbConnection with it.
            if (chosedDeviceAddress != null && chosedDeviceAddress.equals(clickedDeviceAddress)) {
                // disconnect
                SharedPreferences.Editor editor = mPairedDevicesArrayAdapter.getSharedPreferences().edit();
                editor.remove(PREFS_VALUE_USB_TISKALNIK);
                editor.apply();
                // Redraws the rows, since the adapter was given the same preferences store and
                // reads the selection from it.
                mPairedDevicesArrayAdapter.notifyDataSetChanged();
            } else {
                // The "No devices" row has an empty id. trimToNull turns it into null, so tapping
                // that row does nothing.
                if (util.StringUtils.trimToNull(clickedDeviceAddress) != null) {
                    // save the deviceId and force usb service to connect
                    SharedPreferences.Editor editor = mPairedDevicesArrayAdapter.getSharedPreferences().edit();
                    editor.putString(PREFS_VALUE_USB_TISKALNIK, clickedDeviceAddress);
                    editor.apply();
                    mPairedDevicesArrayAdapter.notifyDataSetChanged();
                    if (((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService() != null) {
                        ((BlagajnaPos) BlagajnaPos.getAppContext()).getUsbPrinterService().forceUsbConnection(clickedDeviceAddress);
                    }
                }
            }
        } else {
            // stop all bluetooth connections
            BluetoothService bluetoothService = BluetoothService.BT;
            // The service is stopped before the row is checked, so even a tap on the placeholder
            // row drops the current Bluetooth connection.
            if (bluetoothService != null) {
                bluetoothService.stop();
                BluetoothService.BT = null;
            }
            // the "No devices" placeholder has no device behind it
            if (position >= pairedDevices.size()) {
                return;
            }
            BluetoothDevice device = pairedDevices.get(position);
            String chosedDeviceAddress = mPairedDevicesArrayAdapter.getSharedPreferences().getString(
                    PREFS_VALUE_IZBRAN_TISKALNIK, null);
            // The tapped device counts as selected only if its MAC address equals the stored one.
            // A device with a null address always goes to the connect branch.
            if (device.getAddress() != null && device.getAddress().equals(chosedDeviceAddress)) {
                // disconnect
                SharedPreferences.Editor editor = mPairedDevicesArrayAdapter.getSharedPreferences().edit();
                editor.remove(PREFS_VALUE_IZBRAN_TISKALNIK);
                editor.apply();
                // stop all bluetooth connections
                bluetoothService = BluetoothService.BT;
                if (bluetoothService != null) {
                    bluetoothService.stop();
                    BluetoothService.BT = null;
                }
                readAndShowPairedDevices();
            } else {
                String name = device.getName();
                String address = device.getAddress();
                // If a permission is missing, the name and address are stored and the connection
                // resumes under PERMISSION_REQUEST_CONNECT once it is granted.
                if (checkBluetoothPermissionsForConnection(getContext(), name, address, PERMISSION_REQUEST_CONNECT)) {
                    connectToPrinter((PrintSupportedActivity) getActivity(), name, address);
                }
            }
        }
    }

    /**
     * Used only below Android 8. It needs BLUETOOTH and ACCESS_FINE_LOCATION, because classic
     * discovery results need location permission on those versions. It returns false after asking
     * for them, and the PERMISSION_REQUEST_SCAN result then opens the dialog or explains the
     * denial.
     */
    private boolean checkForBluetoothScanPermission(Context ctx) {
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, PERMISSION_REQUEST_SCAN);
            return false;
        }
        return true;
    }

    /**
     * Below Android 12 it returns true without asking. From Android 12 it checks only
     * BLUETOOTH_SCAN but asks for SCAN and CONNECT together. The result handler looks only at the
     * first entry, which is SCAN.
     */
    private boolean checkForBluetoothCompanionScanPermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ContextCompat.checkSelfPermission(ctx,
                        Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkForBluetoothCompanionScanPermission DENIED");
            requestPermissions(new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            }, PERMISSION_REQUEST_COMPANION_SCAN);
            Log.d(TAG, "checkForBluetoothCompanionScanPermission return false");
            return false;
        }
        Log.d(TAG, "checkForBluetoothCompanionScanPermission return true");
        return true;
    }

    /**
     * Checks the connect permissions for this Android version: BLUETOOTH_CONNECT from Android 12,
     * otherwise BLUETOOTH and BLUETOOTH_ADMIN. When something is missing, it stores name and
     * address, asks with callbackCode and returns false. Example: on Android 12 without
     * BLUETOOTH_CONNECT, tapping printer "P1" stores "P1" and its address, and the grant connects
     * under PERMISSION_REQUEST_CONNECT.
     */
    private boolean checkBluetoothPermissionsForConnection(Context ctx, String name, String address, int callbackCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                this.permCallbackDeviceName = name;
                this.permCallbackDeviceAddress = address;
                requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH_CONNECT
                }, callbackCode);
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(ctx,
                    Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(ctx,
                            Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
                this.permCallbackDeviceName = name;
                this.permCallbackDeviceAddress = address;
                requestPermissions(new String[]{
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN
                }, callbackCode);
                return false;
            }
        }
        // Clears the stored target so a device from an earlier, unanswered request is not
        // connected later by mistake.
        this.permCallbackDeviceName = null;
        this.permCallbackDeviceAddress = null;
        return true;
    }

    /**
     * Clears the rows first, so the list is empty while the adapter is missing or the permission
     * request is pending. After a grant, the PERMISSION_REQUEST_CONNECT_PAIRED_DEVICES case fills
     * it.
     */
    public void initPairedDevices() {
        mPairedDevicesArrayAdapter.clear();
        if (bluetoothAdapter != null && checkBluetoothPermissionsForConnection(getContext(), null, null,
                PERMISSION_REQUEST_CONNECT_PAIRED_DEVICES)) {
            readAndShowPairedDevices();
        }

    }

    /**
     * Needs a non-null bluetoothAdapter. It clears names, addresses and the device list, then
     * refills all three in one loop, so row positions, addresses and devices stay aligned. A
     * device with no name shows its MAC address. An empty bond set gives only a "No devices" row
     * with no address or device behind it.
     */
    private void readAndShowPairedDevices() {
        mPairedDevicesArrayAdapter.clear();
        pairedDevices.clear();
        mPairedDevicesArrayAdapter.clearAddresses();
        // This local set hides the field of the same name, so the loop adds to the field through
        // this.pairedDevices.
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (!pairedDevices.isEmpty()) {
            for (BluetoothDevice device : pairedDevices) {
                String name = device.getName() != null ? device.getName() : device.getAddress();
                mPairedDevicesArrayAdapter.addAddress(device.getAddress());
                mPairedDevicesArrayAdapter.add(name);
                // keep the device, an item click looks it up by position
                this.pairedDevices.add(device);
            }
        } else {
            String noDevices = "No devices";
            mPairedDevicesArrayAdapter.add(noDevices);
        }
    }

    /**
     * Shared by the classic discovery dialog and companion bonding, and registered for different
     * actions by each path. ACTION_FOUND skips devices that are already bonded, since they appear
     * in the main list. The label is the device name, else EXTRA_NAME, else the address. A bond
     * change toasts while pairing, connects when bonded and toasts on failure. Missing extras fall
     * back to Integer.MIN_VALUE and reach the default case.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DEBUG_ENABLED) {
                System.out.println("BT onReveive: " + action);
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String deviceName = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                // skip paired devices
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    return;
                }
                if (device.getName() != null && !device.getName().isEmpty()) {
                    deviceName = device.getName();
                }
                String label = deviceName == null ? device.getAddress() : deviceName;
                // Labels are deduplicated: two devices both named "Printer" show as one row, and
                // bluetoothDevices keeps only the first, which keeps it aligned with devicesList.
                if (!devicesList.contains(label)) {
                    devicesList.add(label);
                    bluetoothDevices.add(device);
                    devicesAdapter.notifyDataSetChanged();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Only _startDiscovery registers for this action, and only after
                // showBluetoothDialog has set progressBar and btDialogTitle.
                progressBar.setVisibility(View.GONE);
                btDialogTitle.setText(R.string.select_bluetooth_printer);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int extraState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                        Integer.MIN_VALUE);
                int extraPrevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        Integer.MIN_VALUE);
                switch (extraState) {
                    case BluetoothDevice.BOND_BONDING:
                        Toast.makeText(BlagajnaPos.getAppContext(), "Pairing with " + device.getName(), Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        if (checkBluetoothPermissionsForConnection(getContext(), device.getName(), device.getAddress(),
                                PERMISSION_REQUEST_CONNECT)) {
                            connectToPrinter((PrintSupportedActivity) getActivity(), device.getName(), device.getAddress());
                        }
                        break;
                    case BluetoothDevice.BOND_NONE:
                        // Failure is reported only when the bond drops from BONDING to NONE. A
                        // device that was unbonded from BONDED gives no toast.
                        if (extraPrevState == BluetoothDevice.BOND_BONDING) {
                            Toast.makeText(BlagajnaPos.getAppContext(), "Pairing with " + device.getName() + " failed", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Cancels any scan already running before starting a new one. It registers for found devices,
     * bond changes and the end of discovery, because the dialog needs all three.
     */
    private void _startDiscovery() {
        if(bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(bluetoothReceiver, filter);

        bluetoothAdapter.startDiscovery();
    }

    /**
     * Used on Android 8 and later. The first call gets the manager and registers the receiver for
     * bond changes only, and later calls reuse both. The filter has no criteria, so any Bluetooth
     * device can be offered. onDeviceFound launches the system chooser under
     * SELECT_BT_DEVICE_REQUEST_CODE, and the pick comes back in onActivityResult. On Android 13
     * and later the Runnable::run executor runs the callbacks directly on the thread that delivers
     * them.
     */
    private void _discoverCompanionDevices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.deviceManager == null) {
                this.deviceManager = (CompanionDeviceManager) getActivity().getSystemService(
                        Context.COMPANION_DEVICE_SERVICE);

                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                getActivity().registerReceiver(bluetoothReceiver, filter);
            }

            BluetoothDeviceFilter deviceFilter = new BluetoothDeviceFilter.Builder().build();
            AssociationRequest pairingRequest = new AssociationRequest.Builder()
                    .addDeviceFilter(deviceFilter)
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                deviceManager.associate(pairingRequest,
                        Runnable::run,
                        new CompanionDeviceManager.Callback() {
                            @Override
                            public void onAssociationCreated(AssociationInfo associationInfo) {
                                Log.e("MainActivity", "onAssociationCreated: " + associationInfo.toString());
                            }

                            @Override
                            public void onFailure(CharSequence error) {
                            }

                            @Override
                            public void onDeviceFound(IntentSender chooserLauncher) {
                                try {
                                    startIntentSenderForResult(chooserLauncher,
                                            SELECT_BT_DEVICE_REQUEST_CODE, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException e) {
                                    Log.e("MainActivity", "Failed to send intent");
                                }
                            }
                        });
            } else {
                deviceManager.associate(pairingRequest, new CompanionDeviceManager.Callback() {
                    @Override
                    public void onFailure(CharSequence error) {
                    }

                    @Override
                    public void onDeviceFound(IntentSender chooserLauncher) {
                        try {
                            startIntentSenderForResult(chooserLauncher,
                                    SELECT_BT_DEVICE_REQUEST_CODE, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            Log.e("MainActivity", "Failed to send intent");
                        }
                    }
                }, null);

            }
        }
    }

    /**
     * Handler for the refresh button. From Android 8 it uses companion association, after the scan
     * permission on Android 12 and later. Below that it opens the classic discovery dialog after
     * the location permission. A missing permission resumes the same path in
     * onRequestPermissionsResult.
     */
    private void doDiscovery() {
        Log.d(TAG, "doDiscovery()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (checkForBluetoothCompanionScanPermission(getContext())) {
                _discoverCompanionDevices();
            }
        } else {
            if (checkForBluetoothScanPermission(getContext())) {
                showBluetoothDialog();
            }
        }
    }

    void onDialogDeviceItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes bluetoothDevices, which is kept aligned with the dialog's
        // devicesList.
        onDeviceSelected(bluetoothDevices.get(position));
    }

    void onBluetoothDialogCancel(DialogInterface dialog, int whichButton) {
        bluetoothAdapter.cancelDiscovery();
        getActivity().unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Discovery is cancelled before connecting, because a running scan slows down Bluetooth
     * connections. The receiver is unregistered and the dialog closed. The permission check then
     * either connects now or stores the device for the result callback.
     */
    private void onDeviceSelected(BluetoothDevice bluetoothDevice) {
        bluetoothAdapter.cancelDiscovery();
        getActivity().unregisterReceiver(bluetoothReceiver);
        dialog.dismiss();
        if (checkBluetoothPermissionsForConnection(getContext(), bluetoothDevice.getName(), bluetoothDevice.getAddress(),
                PERMISSION_REQUEST_CONNECT)) {
            connectToPrinter((PrintSupportedActivity) getActivity(), bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }
    }

    /**
     * Looks up the device by MAC address, then passes the address to the host's
     * selectPrinterDevice. On success it stores the address under PREFS_VALUE_IZBRAN_TISKALNIK and
     * rebuilds the list. On rejection it only logs. Any exception from the lookup or the handoff,
     * such as getRemoteDevice rejecting a malformed address, is logged and nothing is stored.
     */
    private void connectToPrinter(PrintSupportedActivity printerSupport, String name, String address) {
        Log.d(TAG, "Connecting with: " + name + " (" + address + ")");
        try {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            Log.d(TAG, "Connected with: " + device.getName() + " (" + device.getAddress() + ")");
            printerSupport.selectPrinterDevice(address, new PrintSupportedActivity.BluetoothEnabledCallback() {
                @Override
                public void onBluetoothEnabled(Object context) {
                    Log.d("NastavitevTiskalnikaFragment", "Tiskalnik USPEŠNO povezan");
                    // Opens the same file the list adapter uses, so the stored address is what the
                    // row-click code compares against.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                            PREFS_VALUE_TISKALNIK, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(PREFS_VALUE_IZBRAN_TISKALNIK, address);
                    editor.apply();
                    readAndShowPairedDevices();
                }

                @Override
                public void onBluetoothRejected() {
                    Log.d("NastavitevTiskalnikaFragment", "Tiskalnik FAILD pri povezavi");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Maps the chosen position to the key at the same index in printer_type_value_keys. For
     * example, the third name stores the third key. commit() writes synchronously, so the new type
     * is saved before the layout switch and the printer re-initialisation read it.
     */
    void onPrinterTypeChosen(AdapterView parentView, View selectedItemView, int position,
                                     long id) {
        String[] prefValKeys = getResources().getStringArray(R.array.printer_type_value_keys);
        String prefVal = prefValKeys[position];
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext()).edit();
        editor.putString("pref_tisk_vrsta_tiskalnika", prefVal);
        editor.commit();
        applayGuiChangesOnVrstaTiskalnika();
        ((BlagajnaPos) BlagajnaPos.getAppContext()).inicializirajTiskalnik();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nastavi aktualno vrednost v combo box (če jo najde)
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
        // The empty default never matches a key, so when the type was never set the field keeps
        // its text instead of naming Bluetooth.
        String currentVal = prefs.getString("pref_tisk_vrsta_tiskalnika", "");
        String[] prefValKeys = getResources().getStringArray(R.array.printer_type_value_keys);
        for (int i = 0; i < prefValKeys.length; i++) {
            if (prefValKeys[i].equals(currentVal)) {
                String[] prefVals = getResources().getStringArray(R.array.printer_type_names);
                // Passing false to setText sets the name without filtering, so the drop-down does
                // not pop up narrowed to that name.
                autoCompleteTextView.setText(prefVals[i], false);
                break;
            }
        }
    }

    void showDropDownNow(View v) {
        autoCompleteTextView.showDropDown();
    }

    /**
     * Opens SettingsActivity directly on TiskalnikPreferenceFragment, with the header list hidden.
     * Returning false leaves the click unconsumed for normal menu handling.
     */
    boolean openSettingsActivity(MenuItem menuItem) {
        Intent i = new Intent(this.getActivity(), SettingsActivity.class);
        i.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.TiskalnikPreferenceFragment.class.getName());
        i.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);

        startActivity(i);
        return false;
    }

    /**
     * No-op dismiss listener for the permission info dialog. Dismissing it needs no follow-up.
     */
    static void doNothingOnDismiss(DialogInterface dialog) {
    }
}
