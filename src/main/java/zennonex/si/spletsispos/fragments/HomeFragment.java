/*
 * Builds the POS home screen each time its view is created. It puts the start flags and copy
 * counters of four printer drivers back to their initial values and picks a wide or narrow layout
 * from the MainActivity foldable state. It fills the labels from static BlagajnaPos session fields
 * and wires the new-receipt, receipt-list, store-update and logout buttons. A licence date from
 * preferences may be shown, and when a register instance exists a SubscriptionViewModel check can
 * replace that message once its work finishes. Logout notifies Flutter over a method channel,
 * clears the static user fields and navigates to the first page.
 */
package zennonex.si.spletsispos.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconButton;

import navigation.NavigationUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.text.ParseException;
import java.util.Date;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.lang.JsonUtils;
import si.zennonex.lang.OdprteFakture;
import si.zennonex.lang.SubscriptionViewModel;
import si.zennonex.lang.SubscriptionViewModelFactory;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.escpos.DevicePrinterSenraise;
import zennonex.si.spletsispos.escpos.DevicePrinterStartUsb;
import zennonex.si.spletsispos.escpos.DevicePrinterSunmi;
import zennonex.si.spletsispos.escpos.DevicePrinterTelpo;
import zennonex.si.spletsispos.pregled.RacunListActivity;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;

public class HomeFragment extends Fragment {

    TextView titlePodjetje;
    TextView titleBlagajna;
    TextView titleNaprava;
    TextView titleUporabnik;

    TextView tlsInfo;
    Button tlsButton;
    Button updateButton;

    Button buttonOdjava;

    /**
     * Filled in onCreate through the application's inject call and read only by newReceipt.
     */
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    /**
     * Assigned only when a register instance exists, so it stays null on the early-return path.
     */
    private SubscriptionViewModel subscriptionViewModel;

    public HomeFragment() {
        Log.d("Kasomat", "HomeFragment konstruktor 3");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos)getActivity().getApplication()).inject(this);
        // Injection runs before super.onCreate, so dnevnikBO is set before the view and its click
        // handlers exist; getActivity() must be non-null, which holds while attached.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View view;

        //reset printer variables
        DevicePrinterSenraise.doStart.set(true);
        // Every time the home view is built, each of the four drivers gets doStart true and
        // copyCounter 1, so values left by an earlier print do not carry over.
        DevicePrinterSenraise.copyCounter.set(1);
        DevicePrinterTelpo.doStart.set(true);
        DevicePrinterTelpo.copyCounter.set(1);
        DevicePrinterSunmi.doStart.set(true);
        DevicePrinterSunmi.copyCounter.set(1);
        DevicePrinterStartUsb.doStart.set(true);
        DevicePrinterStartUsb.copyCounter.set(1);

        // Hosts other than MainActivity keep false and always get the narrow layout.
        boolean isFoldableOpen = false;
        if(getActivity() instanceof MainActivity) {
            isFoldableOpen = ((MainActivity)getActivity()).isFoldableOpen();
        }

        if(isFoldableOpen) {
            view = inflater.inflate(R.layout.fragment_home_big, vg,false);
        } else {
            view = inflater.inflate(R.layout.fragment_home, vg, false);
        }

        titlePodjetje = view.findViewById(R.id.id_podjetje);
        titleBlagajna = view.findViewById(R.id.id_blagajna);
        titleNaprava = view.findViewById(R.id.id_naprava);
        titleUporabnik = view.findViewById(R.id.id_uporabnik);
        tlsInfo = view.findViewById(R.id.id_tls_info);
        tlsButton = view.findViewById(R.id.tls_button);
        updateButton = view.findViewById(R.id.update_button);

        buttonOdjava = view.findViewById(R.id.btnOdjava);
        // The button may be absent from one of the layouts, so it is wired only when found.
        if(buttonOdjava!=null){
            IconDrawable idc = new IconDrawable(view.getContext(), IoniconsIcons.ion_log_out).sizeDp(36);
            buttonOdjava.setCompoundDrawables(idc, null, null, null);
            buttonOdjava.setOnClickListener(HomeFragment.this::logout);
        }

        // Only this check guards the four labels, so the other three are expected whenever
        // titlePodjetje exists; tlsInfo and tlsButton are used unguarded below, so both layouts
        // must contain them.
        if(titlePodjetje!=null) {
            titlePodjetje.setText(BlagajnaPos.nazivPodjetja);
            titleBlagajna.setText(BlagajnaPos.nazivBlagajne);
            titleNaprava.setText(BlagajnaPos.predponaRacuna);


            // When the name equals the code, the full name is shown; otherwise the full name is
            // preferred, falling back to the name, e.g. name "Ana", code "17", full name null
            // gives "{icon-user} Ana".
            if( BlagajnaPos.prijavljenUporabnikNaziv!=null &&
                    BlagajnaPos.prijavljenUporabnikNaziv.equals(
                            BlagajnaPos.prijavljenUporabnikCode)){
                titleUporabnik.setText("{icon-user} "+BlagajnaPos.prijavljenUporabnikFullname);
            }else{
                titleUporabnik.setText("{icon-user} "+(BlagajnaPos.prijavljenUporabnikFullname!=null?BlagajnaPos.prijavljenUporabnikFullname:BlagajnaPos.prijavljenUporabnikNaziv));
            }
            // This Android-version text is hidden right after, and tlsInfo is shown again only for
            // the licence messages below.
            tlsInfo.setText(getString(R.string.msg_android, Build.VERSION.RELEASE));
        }
        tlsInfo.setVisibility(View.GONE);
        tlsButton.setVisibility(View.GONE);

        // Clears the action bar title while the home screen is shown.
        if (getActivity() instanceof MainActivity && ((MainActivity)getActivity()).getSupportActionBar()!=null) {
            ((MainActivity)getActivity()).getSupportActionBar().setTitle(null);
        }

        IconButton btnNovRacun = view.findViewById(R.id.btnNovRacun);
        // The TLS dialog, update button and receipt-list wiring all depend on btnNovRacun being in
        // the layout, and btnPregledRacunov is then used without a check, so it must be present
        // with it.
        if(btnNovRacun!=null){

            IconDrawable idc = new IconDrawable(view.getContext(), IoniconsIcons.ion_plus_circled).sizeDp(36);
            btnNovRacun.setCompoundDrawables(idc, null, null, null);

            btnNovRacun.setOnClickListener(HomeFragment.this::newReceipt);

            if(tlsButton!=null) {
                tlsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        new ImmersiveDialog.Builder(HomeFragment.this.getContext())
                                .setTitle("Minimalne zahteve")
                                .setMessage("FURS sistem za davčno potrjevanje računov od 30. 6. 2018 dalje onemogoča uporaba protokola TLS 1.0, s čimer dviguje minimalno raven varnosti v komunikaciji odjemalcev.\n\n" +
                                        "Kasomat bo podaljšal ta čas do konca leta 2018, na način, da bo za potrjevanje računov uporabljal vaše oblačno/strežniško infrastukturo. Na ta način bo blagajna delovala še naprej popolnoma nemoteno.\n\n" +
                                        "Vam pa priporočamo, da posodobite vašo napravo na minimalno Android verzijo 4.2+ oz. zamenjate napravo z novejšo. Več informacij lahko dobite v zaledni pisarni davčne blagajne ali pa preko telefonske številke 080 00 00.\n\n" +
                                        "Ekipa Kasomat"
                                        )
                                .setPositiveButton("ZAPRI", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                });
            }

            if(updateButton!=null){
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
                // With the key unset the default false hides the button.
                boolean isPlayUpdate = pref.getBoolean("PLAY_UPDATE", false);

                if(isPlayUpdate) updateButton.setVisibility(View.VISIBLE);
                else updateButton.setVisibility(View.GONE);

                updateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=zennonex.si.spletsispos"));
                    startActivity(intent);
                }
                });
            }

            IconButton btnPregledRacunov = view.findViewById(R.id.btnPregledRacunov);
            // Captures the hosting activity as the context for the list intent.
            final Context applicationContext = getActivity();
            btnPregledRacunov.setCompoundDrawables(new IconDrawable(view.getContext(), IoniconsIcons.ion_android_clipboard).sizeDp(36), null, null, null);
            btnPregledRacunov.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(applicationContext, RacunListActivity.class);
                    // Every launch from here passes CLEAR_CACHE set to true.
                    intent.putExtra("CLEAR_CACHE", Boolean.TRUE);

                    startActivity(intent);
                }
            });
        }

        SharedPreferences prefPrijavljenaPodjetja = BlagajnaPos.getAppContext().getSharedPreferences("PRIJAVLJENA_PODJETJA", 0); // 0 - for private mode

        if(prefPrijavljenaPodjetja.contains("licenca_valid_until")) {
            // A stored ISO date is reformatted to the local format; if parsing fails the stored
            // string is shown as it is.
            String datumPlačila = prefPrijavljenaPodjetja.getString("licenca_valid_until", "");

            try{
                Date date = BlagajnaPos.isoDateFormat.parse(datumPlačila);
                datumPlačila = BlagajnaPos.getLocalDateFormater().format(date);
            } catch (ParseException e){
            }

            tlsInfo.setText(getString(R.string.msg_prideLicence, datumPlačila));
            tlsInfo.setVisibility(View.VISIBLE);
        }

        final InstancaBlagajne instanca = BlagajnaPos.getInstancaBlagajne();


        // Without a register instance no subscription check starts and the view is returned as
        // built so far.
        if (instanca == null) {
            return view;
        }

        SubscriptionViewModelFactory factory = new SubscriptionViewModelFactory(
                instanca.getActivationKey(),
                instanca.getDeviceId()
        );
        // The provider is scoped to this fragment, so an existing SubscriptionViewModel is reused
        // and the factory's key and device id are only used when none exists yet.
        subscriptionViewModel = new ViewModelProvider(this, factory).get(SubscriptionViewModel.class);

        // This view is the lifecycle owner here, so delivery follows this view's lifecycle
        // rather than the activity's.
        subscriptionViewModel.getWorkInfoLiveData().observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
            @Override
            public void onChanged(WorkInfo workInfo) {
                // Ignores updates until the work reaches a finished state, whether succeeded,
                // failed or cancelled.
                if (workInfo == null || !workInfo.getState().isFinished()) return;

                Data outputData = workInfo.getOutputData();
                // Reading the raw map lets a missing key come back as null instead of a default
                // boolean, so absence is not treated as false.
                Object isValid = outputData.getKeyValueMap().get("IS_VALID");

                // only an explicit false marks the subscription as invalid
                if (isValid instanceof Boolean && !((Boolean) isValid)) {
                    String oddprtaFakturaJson = outputData.getString("odprtaFaktura");

                    if(oddprtaFakturaJson!=null){
                        OdprteFakture oddprtaFaktura = JsonUtils.fromJson(oddprtaFakturaJson, OdprteFakture.class);

                        // The open invoice's valid-until date replaces any message set from
                        // preferences.
                        String validUntilStr = BlagajnaPos.getLocalDateFormater().format(oddprtaFaktura.getSubscriptionValidUntil());
                        tlsInfo.setText(getString(R.string.msg_prideLicence, validUntilStr));
                        tlsInfo.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        // Starts the check after the observer is registered on the view lifecycle.
        subscriptionViewModel.checkSubscriptionStatus();


        return view;
    }

    void newReceipt(View v) {
        // Passes the injected dnevnikBO and null to novRacunAction; the host must be an
        // AppCompatActivity for the cast.
        AppBO.novRacunAction((AppCompatActivity)getActivity(), dnevnikBO, null);
    }

    void logout(View v) {

        // invokeMethod returns at once and all three callbacks are empty, so logout continues
        // without waiting for or reacting to Flutter's answer.
        BlagajnaPos.flutterEngineChannel.invokeMethod("_executeUserOdjava", null, new MethodChannel.Result() {

            @Override
            public void success(Object o) {
            }

            @Override
            public void error(String s, String s1, Object o) {
            }

            @Override
            public void notImplemented() {
            }
        });

        // Clears every static user field and the manager flag, so the next view build shows no
        // signed-in user.
        BlagajnaPos.prijavljenUporabnikId = null;
        BlagajnaPos.prijavljenUporabnikNaziv = null;
        BlagajnaPos.prijavljenUporabnikDs = null;
        BlagajnaPos.prijavljenUporabnikCode = null;
        BlagajnaPos.prijavljenUporabnikFullname = null;
        BlagajnaPos.prijavljenUporabnikPin = null;
        BlagajnaPos.uporabnikJeVodja = false;


        if(BlagajnaPos.useActivityForFirstPage) {
            // Reuses the engine cached under this id, so that engine must already be in the cache.
            Intent intent = FlutterActivity
                    .withCachedEngine("flutter_pos_engine_id")
                    .build(getActivity().getApplicationContext());
            // Dismiss this activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }  else {
            NavigationUtils.openMainPage(getActivity());
        }

        // The flag is reset after either path, so a later logout goes through openMainPage unless
        // it is set to true again.
        BlagajnaPos.useActivityForFirstPage = false;
    }
}
