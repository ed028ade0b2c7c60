/*
 * Shows the result screen after an invoice is paid. It reads the amounts passed at creation and
 * classifies the invoice's payment types to decide which of the QR, cash, paid-amount and tip
 * sections appear. It also offers tip entry, optional printing, email and sharing. Dependencies
 * are injected in onCreate, before onCreateView reads the invoice from the host, which must
 * implement both IRacunShared and PrintSupportedActivity. Pressing the done view optionally
 * prints, saves a split invoice's remainder, then logs out, opens a new invoice or navigates up.
 */
package zennonex.si.spletsispos.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.UpnQrCodeBO;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.print.TiskanjeDokumentov;
import zennonex.si.spletsispos.racun.IRacunShared;
import zennonex.si.spletsispos.racun.NapitninaActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.ShareInvoiceChooseDialogFragment;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

public class TransakcijaFragment extends Fragment
{
    /**
     * Filled by the inject call in onCreate; package-private so the Dagger adapter can assign it
     * directly.
     */
    @Inject
    UporabnikBO uporabnikBO;

    @Inject
    RacunBO racunBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same strings or the
     * amounts come back null.
     */
    private static final String ARG_PREJETO = "paramPrejeteo";
    private static final String ARG_VRACILO = "paramVracilo";
    private static final String ARG_ZA_PLACILO = "paramZaPlacilo";


    /**
     * Amount texts copied from the arguments in onCreate; they stay null when the fragment has no
     * arguments.
     */
    String prejetaGotovina;
    String vraciloGotovine;
    String zaPlacilo;
    CheckBox buttonPrintPoIzbiri;
    ProgressBar printingProgressBar;
    ImageView upnqrcodeImageView;
    TextView upnqrcodeAmountTextView;
    TextView upnqrcodeBubtitle;
    Button napitninaBtn;
    LinearLayout gotovinaLinerLayout;
    View paid_amount_layout;
    View tip_layout;
    TextView added_tip_amount;
    TextView label_for_paid_amount;

    File donwloadPdf = null;
    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult before
     * the fragment is created; the callback hands the tip activity's result to
     * handleNapitninaResult.
     */
    private  ActivityResultLauncher napitninaActivityLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> handleNapitninaResult(result));

    public TransakcijaFragment()
    {

    }
    /**
     * Updates the invoice's copy info through RacunBOImpl with false; the injected RacunBO must be
     * that implementation or the cast throws ClassCastException.
     */
    void saveCopyInfo(RacunVO racun) {
        ((RacunBOImpl) racunBO).updateKopijaInfo(racun.getRacun().getId(), false);
    }

    /**
     * Applies a finished tip entry; only RESULT_OK with a TIP_OK extra of true changes the screen,
     * any other result is ignored.
     */
    void handleNapitninaResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // There are no request codes
            if (result.getData() != null && result.getData().getBooleanExtra("TIP_OK",false))
            {
                // The tip button is disabled and hidden, so a tip can be added only once on this
                // screen.
                napitninaBtn.setEnabled(false);
                napitninaBtn.setBackgroundColor(ContextCompat.getColor(getActivity(),
                        R.color.material_gray_400));
                napitninaBtn.setVisibility(View.GONE);

                try
                {
                    // The tip row is shown before parsing, so a missing or non-numeric tipAmount,
                    // which makes BigDecimal throw, leaves the row visible with its previous text.
                    tip_layout.setVisibility(View.VISIBLE);
                    String amountAsText=result.getData().getStringExtra("tipAmount");
                    BigDecimal amount = new BigDecimal(amountAsText);
                    added_tip_amount.setText(MoneyUtil.print(amount,2));
                }
                catch (Exception e)
                {
                    //nothing to do
                }
            }
        }
    }

    /**
     * Logs the user out and returns to the Flutter start screen; nothing happens when the activity
     * is null or already finishing.
     */
    private void backToLoginActivity()
    {
        FragmentActivity activity=getActivity();
        if ((activity!=null) && (!activity.isFinishing())) {
                // Asks the Flutter side to run its logout; all three result callbacks are empty,
                // so the local logout below continues whether the call succeeds, fails or is not
                // implemented.
                BlagajnaPos.flutterEngineChannel.invokeMethod("_executeUserOdjava", null, new MethodChannel.Result() {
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
                // Clears the statically held logged-in user so later screens find no user.
                BlagajnaPos.prijavljenUporabnikId = null;
                BlagajnaPos.prijavljenUporabnikNaziv = null;
                BlagajnaPos.prijavljenUporabnikDs = null;
                BlagajnaPos.prijavljenUporabnikCode = null;
                BlagajnaPos.prijavljenUporabnikFullname = null;
                BlagajnaPos.prijavljenUporabnikPin = null;
                BlagajnaPos.uporabnikJeVodja = false;

                // Targets the Flutter engine cached under this id, so it must already be cached;
                // if that activity is already in the task, CLEAR_TOP closes the activities above
                // it.
                Intent intentToExitActivity = FlutterActivity.withCachedEngine("flutter_pos_engine_id").build(activity.getApplicationContext());
                intentToExitActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                intentToExitActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                // The flag chooses between starting the Flutter activity and navigating up to it;
                // it is reset afterwards, so later logouts navigate up unless something sets it
                // again.
                if (BlagajnaPos.useActivityForFirstPage)
                {
                    activity.startActivity(intentToExitActivity);
                }
                else
                {
                    activity.navigateUpTo(intentToExitActivity);
                }
                BlagajnaPos.useActivityForFirstPage = false;
        }
    }

    /**
     * Deletes only the .pdf files directly inside dir, leaving subdirectories and their contents
     * alone; a null dir is ignored.
     */
    private void cleanDirectory(File dir)
    {
        if (dir!=null)
        {
            for (File child : dir.listFiles())
            {
                if (!child.isDirectory() && child.getName().endsWith(".pdf")) {
                    child.delete();
                }
            }
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     *
     * @return A new instance of fragment TransakcijaFragment.
     */
    public static TransakcijaFragment newInstance(String prejetoGotovina, String vracilo, String zaPlacilo) {
        // Amounts travel in the arguments Bundle so they are restored when the system recreates
        // the fragment.
        TransakcijaFragment fragment = new TransakcijaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PREJETO, prejetoGotovina);
        args.putString(ARG_VRACILO, vracilo);
        args.putString(ARG_ZA_PLACILO,zaPlacilo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Injects the BO fields through the application before reading arguments; injection must
     * precede any use of them in onCreateView or the click handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((BlagajnaPos)getActivity().getApplication()).inject(this);

        if (getArguments() != null) {
            prejetaGotovina = getArguments().getString(ARG_PREJETO);
            vraciloGotovine = getArguments().getString(ARG_VRACILO);
            zaPlacilo = getArguments().getString(ARG_ZA_PLACILO);

        }
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_contact, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        @SuppressLint("RestrictedApi") View view = inflater.inflate(R.layout.fragment_prejeto_vrnjeno, container, false);
        TextView prejeteoTextView = (TextView) view.findViewById(R.id.prejeto);

        TextView celotniZnesekNaRacunuTextView = (TextView) view.findViewById(R.id.celotniZnesekNaRacunu);
        TextView vraciloTextView = (TextView) view.findViewById(R.id.vrnjeno);

        prejeteoTextView.setText(zaPlacilo);
        celotniZnesekNaRacunuTextView.setText(prejetaGotovina);
        vraciloTextView.setText(vraciloGotovine);
        buttonPrintPoIzbiri=(CheckBox) view.findViewById(R.id.buttonPrintPoIzbiri);
        printingProgressBar=(ProgressBar) view.findViewById(R.id.printingProgressBar);

        upnqrcodeImageView=(ImageView) view.findViewById(R.id.upnqrcode);
        upnqrcodeAmountTextView=(TextView) view.findViewById(R.id.upnqrcodeAmount);
        upnqrcodeBubtitle=(TextView) view.findViewById(R.id.upnqrcodeSubtitle);
        gotovinaLinerLayout=(LinearLayout) view.findViewById(R.id.gotovinaLinerLayout);
        paid_amount_layout=view.findViewById(R.id.paid_amount_layout);
        tip_layout=view.findViewById(R.id.tip_layout);
        // The tip row starts hidden and is shown only when the invoice already has a tip amount or
        // a tip is added later.
        tip_layout.setVisibility(View.GONE);
        added_tip_amount=(TextView) view.findViewById(R.id.added_tip_amount);
        label_for_paid_amount=(TextView) view.findViewById(R.id.label_for_paid_amount);


        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());

        // All three preferences default to false: stay off the new-invoice path, offer no print
        // choice and leave the box unchecked.
        Boolean nazajNaRacun = sharedPreferences.getBoolean("pref_behaviour_nazaj_na_racun", false);
        boolean printPoIzbiri=sharedPreferences.getBoolean("pref_racun_print_po_izbiri",false);
        boolean printPrivzetoOznaceno=sharedPreferences.getBoolean("pref_racun_print_privzeto_oznaceno",false);

        View txtDone=view.findViewById(R.id.prejeto_vrnjeno_done);

        // When printing is not offered as a choice, the checkbox is disabled and hidden and a
        // progress bar shows instead; after 3000 ms the bar hides and the still-disabled checkbox
        // reappears.
        if (!printPoIzbiri)
            {

                buttonPrintPoIzbiri.setEnabled(false);
                buttonPrintPoIzbiri.setVisibility(View.GONE);
                printingProgressBar.setVisibility(View.VISIBLE);

                // new Handler() binds to the current thread's looper, which is the main thread
                // while onCreateView runs.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        printingProgressBar.setVisibility(View.GONE);
                        buttonPrintPoIzbiri.setVisibility(View.VISIBLE);
                    }
                }, 3000);



            }

        if (printPrivzetoOznaceno)
        {
            buttonPrintPoIzbiri.setChecked(true);
        }
        //printPoIzbiri pomeni, da printamo po izbiri ? kot privzeto
        //printPrivzetoOznaceno pomeni, da je kljukica privzeto oznacena

        PrintSupportedActivity pos=(PrintSupportedActivity) getActivity();
        // Both casts need the host activity to implement PrintSupportedActivity and IRacunShared;
        // otherwise onCreateView throws ClassCastException.
        final RacunVO racun=((IRacunShared) getActivity()).getRacun();
        // Copied into final locals so the anonymous click listener can capture them.
        final Boolean nazajNaRacunBoxed=nazajNaRacun;
        final Boolean printPoIzbiriBoxed=printPoIzbiri;

        txtDone.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Printing happens only if the choice is offered, the box is checked and a printer
                // is connected; the invoice handling and navigation below run in every case.
                if (printPoIzbiriBoxed && buttonPrintPoIzbiri.isChecked())
                {
                    if (BlagajnaPos.isIsPrinterConnected()) {

                        try {

                            // The printer type falls back to BT when the preference is unset.
                            String vrstaTiskalnika = sharedPreferences
                                    .getString("pref_tisk_vrsta_tiskalnika",
                                            "BT");

                            // The cashier name is resolved once from the invoice's creator and
                            // reused by both print paths.
                            final String blagajnik = uporabnikBO.getUporabnikForShow(racun.getRacun().getUserKre()).getBlagajnik(false);
                            if ("BT".equals(vrstaTiskalnika)) {
                                // For BT printers the receipt prints inside the callback, only
                                // after Bluetooth is enabled; if it is rejected nothing is
                                // printed.
                                pos.executePrint(new PrintSupportedActivity.BluetoothEnabledCallback() {
                                    @Override
                                    public void onBluetoothEnabled(Object data) {

                                        TiskanjeDokumentov tiskanjeDokumentov = new TiskanjeDokumentov();
                                        tiskanjeDokumentov.natisniRacun(racun, blagajnik);

                                        // Posted to the main looper so the follow-up runs on the
                                        // UI thread, whichever thread calls onBluetoothEnabled.
                                        new Handler(Looper.getMainLooper()).post(new TransactionRunnable(1, TransakcijaFragment.this, racun));
                                    }

                                    @Override
                                    public void onBluetoothRejected() {

                                    }
                                });
                            } else {

                                // Other printer types print directly, then post a
                                // TransactionRunnable with 0 as its first argument instead of 1.
                                TiskanjeDokumentov tiskanjeDokumentov = new TiskanjeDokumentov();
                                tiskanjeDokumentov.natisniRacun(racun, blagajnik);

                                new Handler(Looper.getMainLooper()).post(new TransactionRunnable(0, TransakcijaFragment.this, racun));
                            }
                        } catch (Exception e) {
                            // Print failures are reported through sendException and do not stop
                            // the navigation below.
                            SsoZennonexLoginBuilder.sendException(e, false);
                        }
                    }

                }

                // Stays -1 unless a split invoice's remainder is saved and gets an id; -1 means
                // there is no invoice to reopen.
                int openInvoiceId=-1;
                if ((getActivity() instanceof RacunActivity))
                {
                    RacunActivity racunActivity=(RacunActivity) getActivity();
                    if (racunActivity.splitInvoiceFragment!=null)
                    {
                        // For a split invoice the remainder is prepared and saved as an open
                        // invoice before leaving, so its id can be reopened.
                        racunActivity.prepareRacunRemainer();
                        racunActivity.shraniOdprtiRacun(null,false);
                        if (racunActivity.getRacun().getRacun().getId()!=null) openInvoiceId=racunActivity.getRacun().getRacun().getId();
                    }
                }
                Log.d("TransakcijaFragment", "Open invoice with id: "+openInvoiceId);

                // Priority: auto logout first, then returning to a new invoice, then NavUtils.navigateUpFromSameTask,
                // whose exceptions are ignored.
                if (AppBO.autoLogoutAfterInvoice())
                {
                    //vrni se na stran login
                    backToLoginActivity();

                } else
                if (nazajNaRacunBoxed)
                {
                    // Example: a saved remainder with id 42 puts INVOICE_OPEN_ID=42 into the map;
                    // with -1 the map stays empty.
                    HashMap bundlePovrniSeNazajNaRacun=new HashMap();
                    if (openInvoiceId!=-1) bundlePovrniSeNazajNaRacun.put("INVOICE_OPEN_ID",Integer.valueOf(openInvoiceId));
                    // This cast requires the host to be a RacunActivity; any other host throws
                    // ClassCastException here.
                    AppBO.novRacunAction((RacunActivity)getActivity(),dnevnikBO, bundlePovrniSeNazajNaRacun);
                    return;
                }
                else
                {
                    //v nazaj sekvenco
                    try
                    {
                        NavUtils.navigateUpFromSameTask(getActivity());
                    }
                    catch (Exception e)
                    {

                    }
                }


            }

        });

        napitninaBtn=(Button) view.findViewById(R.id.napitnina);
        // The tip button may be absent from the inflated layout, so every use is null-guarded.
        if (napitninaBtn!=null)
        {
            if (AppBO.napitnineOmogocene())
            {
                // Sends the invoice as JSON to NapitninaActivity; the result comes back through
                // napitninaActivityLauncher.
                napitninaBtn.setOnClickListener(emptyView -> {
                    Intent napitninaIntent = new Intent(getActivity(), NapitninaActivity.class);

                    String jsonRacunVO= FlutterJsonUtils.toJson(racun);

                    napitninaIntent.putExtra("jsonRacunVO",jsonRacunVO);
                    napitninaActivityLauncher.launch(napitninaIntent);
                    });
            }
            else
            {
                napitninaBtn.setVisibility(View.GONE);
            }
        }

        // pripadaTRR marks a TRR payment (QR section), isGotovina a GOTOVINA payment (cash
        // section), and onlyBankCardPayment switches the paid-amount label.
        boolean pripadaTRR=false;
        boolean onlyBankCardPayment=true;
        boolean isGotovina=false;

        BigDecimal znesek = null;
        String upnString = null;

        // A non-empty list of partial payments takes precedence; only without one is the invoice's
        // single payment type checked.
        if (racun.getDelnaPlacila()!=null && !racun.getDelnaPlacila().isEmpty())
        {
            for (DelnoPlaciloVO delnoPlaciloVO : racun.getDelnaPlacila())
            {
                // Any entry that is not a bank card clears onlyBankCardPayment for the whole
                // invoice.
                if (VrstaPlacilaE.isBankCard(delnoPlaciloVO.getDelnoPlacilo().getFkVrstaPlacilaId()))
                {
                }
                else
                {
                    onlyBankCardPayment=false;
                }

                // With several TRR entries, znesek and the QR string come from the last one in the
                // loop.
                if (VrstaPlacilaE.TRR.getValue().equals(delnoPlaciloVO.getDelnoPlacilo().getFkVrstaPlacilaId()))
                {
                    UpnQrCodeBO upnQrCodeBO=new UpnQrCodeBO();
                    LastError lastError=new LastError();
                    znesek=delnoPlaciloVO.getDelnoPlacilo().getZnesek();

                    //For now use Slovenian string
                    // we add PQN code for Slovenia only
                    if (!"hr".equals(BlagajnaPos.appFlavor())) {
                        // In the split case the "hr" flavor builds no string, so only the amount
                        // appears, without an image.
                        upnString = upnQrCodeBO.qrCodeString(racun, znesek, racun.getNastavitve(), lastError);
                    }
                    // Build errors are only logged; upnString may then stay null, which keeps the
                    // code image hidden.
                    if (lastError.hasError())
                    {
                        Log.e("UPN-QR",lastError.getLastError());
                    }
                    pripadaTRR=true;
                }
                else
                if (VrstaPlacilaE.GOTOVINA.getValue().equals(delnoPlaciloVO.getDelnoPlacilo().getFkVrstaPlacilaId()))
                {
                    isGotovina=true;
                }
            }
        }
        else
        if (VrstaPlacilaE.TRR.getValue().equals(racun.getRacun().getVrstaPlacila()))
          {
              // Single TRR payment: the whole amount due is encoded, with hrHub3String for the
              // "hr" flavor and qrCodeString otherwise.
              UpnQrCodeBO upnQrCodeBO=new UpnQrCodeBO();
              LastError lastError=new LastError();
              znesek=racun.getRacun().getZnesekZaPlacilo();

              if ("hr".equals(BlagajnaPos.appFlavor())) {
                  upnString = upnQrCodeBO.hrHub3String(racun, znesek, racun.getNastavitve(), lastError);
              } else
                  upnString = upnQrCodeBO.qrCodeString(racun, znesek, racun.getNastavitve(), lastError);
              if (lastError.hasError())
              {
                  Log.e("UPN-QR",lastError.getLastError());
              }
              pripadaTRR=true;
              onlyBankCardPayment=true;
              isGotovina=false;
          }
        else
        if (VrstaPlacilaE.GOTOVINA.getValue().equals(racun.getRacun().getVrstaPlacila()))
        {
            pripadaTRR=false;
            onlyBankCardPayment=true;
            isGotovina=true;
        }
        else
        {
            pripadaTRR=false;
            onlyBankCardPayment=true;
            isGotovina=false;
        }

        // Overrides every branch above: unless the invoice's own payment type is a bank card,
        // onlyBankCardPayment ends false.
        if (!VrstaPlacilaE.isBankCard(racun.getRacun().getVrstaPlacila()))
        {
            onlyBankCardPayment=false;
        }

        // A tip already stored on the invoice shows the tip row at once, independently of the tip
        // button.
        if (racun.getRacun().getTipAmount()!=null)
        {
            if (tip_layout!=null)
            {
                tip_layout.setVisibility(View.VISIBLE);
                added_tip_amount.setText(MoneyUtil.print(racun.getRacun().getTipAmount(),2));
            }
        }

        // Only card-only payments relabel the paid amount with label_celoten_znesek; other
        // payments keep the layout's own label.
        if (onlyBankCardPayment)
        {
            label_for_paid_amount.setText(R.string.label_celoten_znesek);
        }

        // Example: a TRR amount of 20.00 fills upn_qr_code_amount with MoneyUtil's two-place text
        // and the general currency label.
        if (znesek!=null)
        {
            upnqrcodeAmountTextView.setText(getString(R.string.upn_qr_code_amount,MoneyUtil.print(znesek,2),getString(R.string.currency_label_general)));
            upnqrcodeAmountTextView.setVisibility(View.VISIBLE);
        }

        if (upnString!=null)
        {
            // The same string is rendered as a PDF417 code for the "hr" flavor and as a QR code
            // otherwise.
            if ("hr".equals(BlagajnaPos.appFlavor())) { //mogoče FIPAY = PDF417
                upnqrcodeImageView.setImageBitmap(TiskanjeDokumentov.generatePdf417(upnString, 580.0, 5, false));
            }
            else
                upnqrcodeImageView.setImageBitmap(TiskanjeDokumentov.generateUpnQR(upnString,512));
            upnqrcodeImageView.setVisibility(View.VISIBLE);
            upnqrcodeBubtitle.setVisibility(View.VISIBLE);
        }

        if (!isGotovina)
        {
            gotovinaLinerLayout.setVisibility(View.GONE);
        }

        // Trace: a split of TRR 20.00 and cash 10.00 sets both pripadaTRR and isGotovina, so the
        // cash section stays and the paid-amount section hides.
        if (pripadaTRR || isGotovina)
        {
            paid_amount_layout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handled items return true even when nothing happens, such as print on a host that is not
        // a RacunActivity.
        switch (item.getItemId()) {
            case R.id.email_receipt_menuItem:
                posljiRacunEposta();
                return true;
            case R.id.print_receipt_menuItem:
                if (getActivity() instanceof RacunActivity) {
                    RacunActivity racunActivity=(RacunActivity) getActivity();
                    racunActivity.printZadnjiRacun();
                }
                return true;
            case R.id.share_receipt_menuItem:
                share();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // The long-receipt item from the inflated menu is removed every time the menu is prepared.
        menu.removeItem(R.id.print_longreceipt_menuItem);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens a non-cancelable email dialog for the current invoice; nothing opens when there is no
     * host or no invoice.
     */
    private void posljiRacunEposta()
    {
        IRacunShared racunActivity= (IRacunShared)getActivity();
        if (racunActivity!=null)
        {
            if (racunActivity.getRacun()!=null)
            {
                RacunEpostaFragment racunEposta = new RacunEpostaFragment();
                racunEposta.setShowsDialog(true);
                racunEposta.setCancelable(false);
                racunEposta.setRacunVO(racunActivity.getRacun());

                racunEposta.show(getFragmentManager(), getString(R.string.tag_vnos_email));
            }
        }
    }
    /**
     * Opens the share dialog with the invoice id; the host must also be an AppCompatActivity for
     * the cast passed to setActivity.
     */
    private void share()
    {
        IRacunShared racunActivity=(IRacunShared) getActivity();
        if ((racunActivity!=null) && (racunActivity.getRacun()!=null))
        {
            ShareInvoiceChooseDialogFragment share = new ShareInvoiceChooseDialogFragment();
            share.setShowsDialog(true);
            share.setCancelable(false);
            share.setRacunId(racunActivity.getRacun().getRacun().getId());
            share.setActivity((AppCompatActivity)getActivity());
            share.show(getFragmentManager(), null);
        }
    }
}
