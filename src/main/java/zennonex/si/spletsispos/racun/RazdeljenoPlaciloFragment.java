/*
 * Shows the payment step of an invoice inside a RacunActivity that also implements IRacunShared,
 * and does most of its work when it builds its view. It puts the amount due on the mini display,
 * adopts its own toolbar when the layout has one, and in a single transaction fills the payment
 * frame with a payment fragment and, in dual-pane layouts, the preview frame with a new invoice
 * preview. Title, payment type id and card-only flag travel through the argument Bundle from
 * newInstance to onCreate. When the orientation is not portrait, the options menu offers splitting
 * the invoice; choosing it hides the menu, and SplitInvoiceFragment turns it back on when it is
 * left.
 */
package zennonex.si.spletsispos.racun;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ZcsBitmapUtils;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;

public class RazdeljenoPlaciloFragment extends Fragment {

    /**
     * Package-visible so SplitInvoiceFragment can read the title back from this fragment's
     * arguments when it restores the action bar title.
     */
    static final String ARG_TITLE = "paramTitle";
    private static final String ARG_VRSTA_PLACILA_ID = "paramVrstaPlacilaId";
    private static final String ARG_ONLY_CREDIT_CARDS = "paramOnlyCreditCards";

    private String title;
    private Integer vrstaPlacilaId;
    private Boolean onlyCreditCards;

    Toolbar mToolbar;
    FrameLayout racunPredogledFrame;
    FrameLayout gotovinaZaracunajFrame;
    private boolean mIsDualPane;

    private IRacunShared iRacunShared;

    public RazdeljenoPlaciloFragment() {
        // Required empty public constructor
    }

    /**
     * vrstaPlacilaId and onlyCreditCards are auto-unboxed by putInt and putBoolean, so passing
     * null for either throws NullPointerException here.
     */
    public static RazdeljenoPlaciloFragment newInstance(String title, Integer vrstaPlacilaId, Boolean onlyCreditCards) {
        RazdeljenoPlaciloFragment fragment = new RazdeljenoPlaciloFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_VRSTA_PLACILA_ID, vrstaPlacilaId);
        args.putBoolean(ARG_ONLY_CREDIT_CARDS, onlyCreditCards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all three fields stay null.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            vrstaPlacilaId = getArguments().getInt(ARG_VRSTA_PLACILA_ID);
            onlyCreditCards = getArguments().getBoolean(ARG_ONLY_CREDIT_CARDS);
        }
        // Sets a fixed split-payment title on the current action bar; if the layout has its own
        // toolbar, onCreateView later replaces it with the title argument.
        if(getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).getSupportActionBar() != null) {
            ((RacunActivity) getActivity()).getSupportActionBar().setTitle(R.string.pay_type_split_payment);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The split item is inflated only when the orientation is not portrait, so in portrait
        // onOptionsItemSelected never sees action_split_invoice.
        if(Configuration.ORIENTATION_PORTRAIT != getResources().getConfiguration().orientation) {
            inflater.inflate(R.menu.menu_razdeli_racun, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_placilo_vec, container, false);
        racunPredogledFrame = view.findViewById(R.id.racun_predogled_frame);
        gotovinaZaracunajFrame = view.findViewById(R.id.gotovina_zaracunaj_frame);

        // Dual-pane mode is decided by the inflated layout: the preview frame must exist and be
        // visible.
        mIsDualPane = racunPredogledFrame != null && racunPredogledFrame.getVisibility() == View.VISIBLE;
        try {
            iRacunShared = (IRacunShared) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IRacun");
        }

        // The display gets three lines, and only the third has content: the sum label, a colon,
        // the formatted amount due and the currency symbol, with no spaces between them.
        BlagajnaPos.miniDisplayText(new String[]{"", "", String.format(ScriptEngineVelocity.getStringByName("aggregation_sum_title") + ":%s%s", ZcsBitmapUtils.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()), ScriptEngineVelocity.getStringByName("app_currency_symbol"))});

        // This cast throws ClassCastException when the host implements IRacunShared but is not a
        // RacunActivity.
        RacunActivity activity = (RacunActivity) getActivity();

        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if(mToolbar != null) {
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setTitle(title);
            // The invoice type is reset to a plain invoice only in layouts that have their own
            // toolbar.
            iRacunShared.getRacun().getRacun().setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
        }

        // Both frames are changed in one transaction, so removals and additions take effect
        // together at the single commit below.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // When getFragmentInfo() is F_TRANSKACIJA_FRAGMEN, no payment fragment is added, and the
        // commit below may carry only the preview or nothing.
        if (iRacunShared.getFragmentInfo() != IRacunShared.F_TRANSKACIJA_FRAGMEN) {
            // One restored with the screen (rotation) or left by an earlier visit goes, so the frame
            // holds only the new one.
            Fragment prejsnjePlacilo = activity.getSupportFragmentManager().findFragmentByTag("tag_razdeljeno_view_fragment");
            if (prejsnjePlacilo != null) {
                transaction.remove(prejsnjePlacilo);
            }
            // The split-payment type gets a PlaciloVecFragment that receives the card-only flag;
            // any other type gets whatever fragment the activity supplies for that id.
            Fragment fragmentPayment = Objects.equals(vrstaPlacilaId, VrstaPlacilaE.RAZDELJENO_PLACILO.getValue()) ?
                    PlaciloVecFragment.newInstance(onlyCreditCards) : activity.getPaymentFragment(vrstaPlacilaId);
            transaction.add(R.id.gotovina_zaracunaj_frame, fragmentPayment, "tag_razdeljeno_view_fragment");
        }

        // The old preview is removed before a new one is added, so the preview frame holds one
        // preview; the activity keeps the new one so other fragments, such as
        // SplitInvoiceFragment, can refresh it.
        if(mIsDualPane) {
            Fragment prejsnjiPredogled = activity.getSupportFragmentManager().findFragmentByTag("tag_racun_predogled_fragment");
            if (prejsnjiPredogled != null) {
                transaction.remove(prejsnjiPredogled);
            }
            activity.setDualPanePreviewFragment(new RacunPreviewFragment());
            transaction.add(R.id.racun_predogled_frame, activity.getDualPanePreviewFragment(), "tag_racun_predogled_fragment");
        }

        // The commit is asynchronous, so the child fragments are attached only after this method
        // has returned.
        transaction.commit();

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true even when the host is not a RacunActivity, in which case nothing happens;
        // hiding the menu stops a second split from starting while one is open.
        if (item.getItemId() == R.id.action_split_invoice) {
            if(iRacunShared instanceof RacunActivity) {
                ((RacunActivity) iRacunShared).startSplitInvoice();
                setHasOptionsMenu(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
