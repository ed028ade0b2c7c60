/*
 * Shows one receipt, chosen by the "oznakaRacuna" intent extra, and offers actions on it. In
 * portrait it only hosts an untagged preview fragment. In landscape it loads the receipt through
 * the injected racunBO, wires seven buttons to RacunPredogledClickListener codes 0 to 6, and lets
 * updateButtons show them according to the receipt status. It also adds a preview fragment under
 * the tag "racun_preview_fragment_tag", which the copy and storno handlers look up again. Actions
 * start RacunActivity, StornoActivity or NapitninaActivity, or show an email dialog, and the tips
 * result returns through launchActivityTwo.
 */
package zennonex.si.spletsispos.pregled;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusRacunE;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.StornoActivity;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.FlutterJsonUtils;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.escpos.PrintSupportedActivity;
import zennonex.si.spletsispos.fragments.RacunEpostaFragment;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.lib.AppCommon;
import zennonex.si.spletsispos.racun.NapitninaActivity;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * Pregled dolocenega racuna in akcije za email, kopijo, stornacijo..
 */
public class RacunPredogledActivity extends PrintSupportedActivity {

    /**
     * Both are filled only in landscape onCreate, so they stay null in portrait. onKopijaPressed
     * and onStornoPressed dereference selectedRacun without a null check.
     */
    private Racun selectedRacun = null;
    private RacunVO selectedRacunVO = null;
    private Button buttonKopija;
    private Button buttonStorno;
    private Button buttonSendServerEmail;
    private Button buttonKopirajRacun;
    private Button buttonNovRacun;
    private Button buttonTips;
    private Button buttonReturnItems;

    /**
     * Recorded once in onCreate from the current configuration.
     */
    private boolean isPortraitMode;

    /**
     * Assigned only in portrait, where the fragment is added without the tag that the button
     * handlers search for.
     */
    RacunPreviewFragment fragmentRacunPredogled;

    @Inject
    RacunBO racunBO;

    /**
     * These static bridges let RacunPredogledClickListener, a separate class, reach the private
     * handlers, because a nested static method may call private members. The view argument is not
     * used.
     */
    public static void onKopijaButtonClick(RacunPredogledActivity activity, View view) {
        activity.onKopijaPressed();
    }

    public static void onStornoButtonClick(RacunPredogledActivity activity, View view) {
        activity.onStornoPressed();
    }

    public static void onReturnItemsButtonClick(RacunPredogledActivity activity, View view) {
        activity.onReturnItemsPressed();
    }

    public static void onKopirajButtonClick(RacunPredogledActivity activity, View view) {
        activity.onKopirajRacun();
    }

    public static void onNovRacunButtonClick(RacunPredogledActivity activity, View view) {
        activity.onNovRacun();
    }

    public static void onTipsButtonClick(RacunPredogledActivity activity, View view) {
        activity.showTips();
    }

    public static void onEmailButtonClick(RacunPredogledActivity activity, View view) {
        activity.onSendServerEmailPressed();
    }

    /**
     * Called from the launcher lambda so that the private onTipsResult can be reached.
     */
    public static void dispatchTipsResult(RacunPredogledActivity activity, ActivityResult result) {
        activity.onTipsResult(result);
    }

    /**
     * Injection runs before super.onCreate, so racunBO is ready before any lookup made later in
     * this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((BlagajnaPos) getApplication()).inject(this);
        AppCommon.prepareView(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.racun_pregled);
        Window w = getWindow();
        // Keeps the display awake for as long as this window is shown.
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppCommon.hideSystemNavigation(this, true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        // A missing extra yields -1, and that value is passed on unchanged to the fragment or to
        // findRacunVO.
        final Integer oznakaRacuna = intent.getIntExtra("oznakaRacuna", -1);
        final boolean oznaka_je_stornacija = getIntent().getBooleanExtra("oznaka_je_stornacija", false);
        // Portrait shows only the preview. Buttons and the receipt lookup exist only in
        // landscape.
        isPortraitMode = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
        if (isPortraitMode) {
            fragmentRacunPredogled = RacunPreviewFragment.newInstance(oznakaRacuna, oznaka_je_stornacija);
            FragmentManager fm1 = getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            ft1.replace(R.id.content_frame, fragmentRacunPredogled);
            ft1.commit();
        } else {
            // Each button starts hidden until updateButtons decides what to show. The number
            // passed to each listener must match the case order in RacunPredogledClickListener: 0
            // copy, 1 storno, 2 return items, 3 copy receipt, 4 new receipt, 5 tips, 6 email.
            buttonKopija = findViewById(R.id.button_kopija);
            if (buttonKopija != null) {
                buttonKopija.setVisibility(View.GONE);
                buttonKopija.setOnClickListener(new RacunPredogledClickListener(this, 0));
            }
            buttonStorno = findViewById(R.id.button_storniraj);
            if (buttonStorno != null) {
                buttonStorno.setVisibility(View.GONE);
                buttonStorno.setOnClickListener(new RacunPredogledClickListener(this, 1));
            }
            buttonReturnItems = findViewById(R.id.button_return_items);
            if (buttonReturnItems != null) {
                buttonReturnItems.setVisibility(View.GONE);
                buttonReturnItems.setOnClickListener(new RacunPredogledClickListener(this, 2));
            }
            buttonKopirajRacun = findViewById(R.id.button_kopiraj_racun);
            if (buttonKopirajRacun != null) {
                buttonKopirajRacun.setVisibility(View.GONE);
                buttonKopirajRacun.setOnClickListener(new RacunPredogledClickListener(this, 3));
            }
            buttonNovRacun = findViewById(R.id.button_nov_racun);
            if (buttonNovRacun != null) {
                buttonNovRacun.setVisibility(View.GONE);
                buttonNovRacun.setOnClickListener(new RacunPredogledClickListener(this, 4));
            }
            buttonTips = findViewById(R.id.buttonTips);
            if (buttonTips != null) {
                buttonTips.setVisibility(View.GONE);
                buttonTips.setOnClickListener(new RacunPredogledClickListener(this, 5));
            }
            buttonSendServerEmail = findViewById(R.id.buttonServerEmail);
            if (buttonSendServerEmail != null) {
                // INVISIBLE rather than GONE, so the email button keeps its space in the layout
                // while hidden.
                buttonSendServerEmail.setVisibility(View.INVISIBLE);
                buttonSendServerEmail.setOnClickListener(new RacunPredogledClickListener(this, 6));
            }

            // The receipt is loaded only in landscape, because only there do the buttons need its
            // status and copy count.
            selectedRacunVO = racunBO.findRacunVO(oznakaRacuna);
            selectedRacun = selectedRacunVO.getRacun();

            // The label shows the number of the next copy, which is kopijaSt + 1. For example,
            // kopijaSt 2 gives "3", and a null kopijaSt counts as -1 and gives "0".
            int st_kopij = -1;
            if (selectedRacun.getKopijaSt() != null) {
                st_kopij = selectedRacun.getKopijaSt();
            }
            buttonKopija.setText(getResources().getString(R.string.button_kopija, (st_kopij + 1)));

            updateButtons(selectedRacun.getStatus());

            // The tag here is the one onKopijaPressed and onStornoPressed search for, so the two
            // must stay equal.
            RacunPreviewFragment fragment = RacunPreviewFragment.newInstance(selectedRacun.getId(), oznaka_je_stornacija);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
            ft.replace(R.id.content_preview, fragment, "racun_preview_fragment_tag");
            ft.commit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hides the system navigation again each time the window gains focus.
        AppCommon.hideSystemNavigation(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /*
     * Prikaze in omogoci gumbe glede na status racuna
     */
    public void updateButtons(Integer status){
        // equals is called on the constant, so a null status falls into the else branch. A
        // cancelled receipt hides storno, return items and tips, and keeps copy, new receipt, copy
        // receipt and email visible.
        if (StatusRacunE.STORNIRAN.getValue().equals(status)) {
            buttonStorno.setVisibility(View.GONE);
            buttonReturnItems.setVisibility(View.GONE);
            buttonKopija.setVisibility(View.VISIBLE);
            buttonNovRacun.setVisibility(View.VISIBLE);
            buttonKopirajRacun.setVisibility(View.VISIBLE);
            buttonTips.setVisibility(View.GONE);
            buttonSendServerEmail.setVisibility(View.VISIBLE);
        } else {
            if (selectedRacun != null) {
                // The cast requires the injected RacunBO to be a RacunBOImpl, otherwise it throws
                // ClassCastException. If the receipt, looked up by number and creation date,
                // already has returned items, storno is disabled and greyed.
                if (((RacunBOImpl) racunBO).imaRacunVrnjenePostavke(selectedRacun.getStevilkaRacuna(), selectedRacun.getDateKre())) {
                    buttonStorno.setEnabled(false);
                    buttonStorno.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_300));
                } else {
                    buttonStorno.setEnabled(true);
                    buttonStorno.setBackgroundColor(ContextCompat.getColor(this, R.color.md_green_500));
                }
            }
            buttonStorno.setVisibility(View.VISIBLE);

            buttonReturnItems.setVisibility(View.VISIBLE);
            buttonKopija.setVisibility(View.VISIBLE);
            buttonNovRacun.setVisibility(View.VISIBLE);
            buttonKopirajRacun.setVisibility(View.VISIBLE);

            buttonSendServerEmail.setVisibility(View.VISIBLE);
            // When tips are not enabled, buttonTips stays GONE as set in onCreate.
            if (AppBO.napitnineOmogocene()) {
                buttonTips.setVisibility(View.VISIBLE);
                // A receipt that already carries a tip gets a disabled, grey button whose text
                // RacunListActivity.tipButtonText builds from the tip amount.
                if (null != selectedRacunVO && null != selectedRacunVO.getRacunTip()) {
                    //set text
                    buttonTips.setEnabled(false);
                    buttonTips.setBackgroundColor(ContextCompat.getColor(RacunPredogledActivity.this, R.color.md_grey_300));
                    RacunListActivity.tipButtonText(RacunPredogledActivity.this, selectedRacunVO.getRacunTip().getAmount(), buttonTips);
                } else {
                    buttonTips.setEnabled(true);
                    buttonTips.setText(R.string.namizno_placiloEt_menu);
                }
            }
        }
    }

    /**
     * Does nothing unless the tagged preview fragment exists. Without a connected printer it only
     * shows a toast. After printing it increments the in-memory copy count and refreshes the
     * label. For example, kopijaSt 1 becomes 2 and the label shows "3".
     */
    private void onKopijaPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("racun_preview_fragment_tag");
        if (fragment instanceof RacunPreviewFragment) {
            if (!BlagajnaPos.isIsPrinterConnected()) {
                Toast.makeText(BlagajnaPos.getAppContext(), R.string.ni_priklopljenega_tiskalnika, Toast.LENGTH_LONG).show();
            } else {
                ((RacunPreviewFragment) fragment).natisniKopijo();
                int st_kopij = -1;
                if (selectedRacun.getKopijaSt() != null) {
                    st_kopij = selectedRacun.getKopijaSt();
                }
                st_kopij += 1;
                selectedRacun.setKopijaSt(st_kopij);
                buttonKopija.setText(getResources().getString(R.string.button_kopija, (st_kopij + 1)));
            }
        }
    }

    /**
     * The source receipt id is added only when it exists, so without one RacunActivity receives no
     * "INVOICE_COPY_ID". This activity finishes either way.
     */
    private void onKopirajRacun() {
        Intent intentKopRacun = new Intent(RacunPredogledActivity.this, RacunActivity.class);
        if (null != selectedRacun && null != selectedRacun.getId())
            intentKopRacun.putExtra("INVOICE_COPY_ID", selectedRacun.getId());
        RacunPredogledActivity.this.startActivity(intentKopRacun);
        this.finish();
    }

    /**
     * Opens an empty RacunActivity and closes this preview.
     */
    private void onNovRacun() {
        Intent intentKopRacun = new Intent(RacunPredogledActivity.this, RacunActivity.class);
        RacunPredogledActivity.this.startActivity(intentKopRacun);
        this.finish();
    }

    /**
     * Reloads a fresh RacunVO by id instead of reusing the field, which this local shadows. It
     * marks the copy as a return and sends it as JSON under "_refundRacunVO_". The preview stays
     * open afterwards.
     */
    private void onReturnItemsPressed() {
        RacunVO refundRacunVO2 = null;
        if (null != selectedRacun && null != selectedRacun.getId()) {
            RacunVO selectedRacunVO = racunBO.findRacunVO(selectedRacun.getId());
            if (null != selectedRacunVO) {
                selectedRacunVO.setReturnMode(true);
                refundRacunVO2 = selectedRacunVO;
            }
        }

        if (null != refundRacunVO2) {
            Intent intentRacunPredogled = new Intent(RacunPredogledActivity.this, RacunActivity.class);
            intentRacunPredogled.putExtra("_refundRacunVO_", JsonStatics.toJson(BlagajnaPos.getObjectMapper(), refundRacunVO2));
            RacunPredogledActivity.this.startActivity(intentRacunPredogled);
        } else { //Don't know what refundRacunVO is, notify the application error
            ToastUtil.showCenterToastWithBeep(this, getString(R.string.return_items_racunvo_cache_is_empty));
        }

    }

    /**
     * Acts only when the tagged preview fragment exists. It passes the receipt id and true for
     * "oznaka_je_stornacija" to StornoActivity.
     */
    private void onStornoPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("racun_preview_fragment_tag");
        if (fragment instanceof RacunPreviewFragment) {
            Intent intent = new Intent(this, StornoActivity.class);

            intent.putExtra("oznakaRacuna", selectedRacun.getId());
            intent.putExtra("oznaka_je_stornacija", true);

            startActivity(intent);
        }
    }

    /**
     * The dialog cannot be dismissed by cancel, and its fragment tag is the localized title
     * string.
     */
    private void onSendServerEmailPressed() {
        RacunEpostaFragment fragment = new RacunEpostaFragment();
        fragment.setShowsDialog(true);
        fragment.setCancelable(false);
        fragment.setRacunVO(selectedRacunVO);
        fragment.show(getSupportFragmentManager(), getString(R.string.sending_invoice_title));
    }

    /**
     * The whole RacunVO goes as JSON under "jsonRacunVO". It is launched through launchActivityTwo
     * so that the result reaches onTipsResult.
     */
    private void showTips() {
        Intent tipsIntent = new Intent(RacunPredogledActivity.this, NapitninaActivity.class);
        String jsonReceipt = FlutterJsonUtils.toJson(selectedRacunVO);
        tipsIntent.putExtra("jsonRacunVO", jsonReceipt);
        launchActivityTwo.launch(tipsIntent);
    }

    /**
     * Only RESULT_OK together with a true "TIP_OK" extra disables the button. Any other result
     * leaves it as it was.
     */
    private void onTipsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            // napitnina je bila potrjena, gumb se onemogoci
            if (data != null && data.getBooleanExtra("TIP_OK", false)) {
                buttonTips.setEnabled(false);
                buttonTips.setBackgroundColor(ContextCompat.getColor(this, R.color.md_grey_300));
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    private ActivityResultLauncher launchActivityTwo
            = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> dispatchTipsResult(this, result));

}
