package zennonex.si.spletsispos.racun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.ext.RacunVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.WebServer;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.v2.JsonStatics;

/**
 * Builds a second invoice, splitRacunVO, from items of the activity's invoice. A JSON snapshot of
 * the original is kept in originalRacunVO.
 * Left before its part is paid (Prekliči, back), onDestroy gives the original its lines back from it.
 */
public class SplitInvoiceFragment extends Fragment {

    /**
     * Created in onCreateView; addRacunPostavka does nothing while this is still null.
     */
    RacunPreviewFragment racunPreviewFragment = null;

    private IRacunShared iRacunShared;

    /**
     * Deep copy of the activity's invoice taken in onCreate with its line list emptied, so it
     * keeps the original's other data.
     */
    public RacunVO splitRacunVO = null;

    private Button btnCancel;
    private Button btnNextAction;


    /**
     * Kept as JSON text and parsed again in onDestroy, so the restore works on fresh objects that
     * nothing else holds.
     */
    private String originalRacunVO;

    /**
     * Assigned again in onResume, so it follows the activity the fragment is attached to.
     */
    RacunActivity racunActivity;

    public void onBackClick(View view) {
        getActivity().onBackPressed();
    }

    public void onNextClick(View view) {
        validateAndContinue();
    }

    public void addRacunPostavka(PostavkaRacunaXO oldPostavka, double kolicina) {
        if(racunPreviewFragment!=null) {
            PostavkaRacunaXO newPostavka = null;

            // i counts the rows before the match; when nothing matches, it is set to -1 below.
            int i=0;
            for(PostavkaRacunaXO psr :splitRacunVO.getPostavkeRacuna()){
                if(oldPostavka.getStevilkaVrstice().equals(psr.getStevilkaVrstice())){
                  newPostavka = psr;
                  break;
            }
              i++;
            }


            boolean isNew = false;
            if (newPostavka == null)
                isNew = true;

            if(isNew){/*Postavka v računu še ne obstaja*/
                // Deep copy
                String postavkaSerialized = JsonStatics.toJson(WebServer.objectMapper, oldPostavka);
                PostavkaRacunaXO copyPostavka = JsonStatics.fromJson(WebServer.objectMapper, postavkaSerialized, PostavkaRacunaXO.class);
                copyPostavka.setKolicina(kolicina);
                copyPostavka.setIdentSelector(oldPostavka.getIdentSelector().copy());
                copyPostavka.getIdentSelector().setKolicina(kolicina);
                splitRacunVO.getPostavkeRacuna().add(copyPostavka);
                i=-1;
            }else{/*Postavka že obstaja*/
                // The selector's quantity is set to the row's new total, so the two never differ.
                newPostavka.setKolicina(newPostavka.getKolicina() + kolicina);
                newPostavka.getIdentSelector().setKolicina(newPostavka.getKolicina());
            }
            racunPreviewFragment.addRacunPostavkaNotify(i);
        }

    }

    public String getOriginalRacunVO() {
        return originalRacunVO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BlagajnaPos) getActivity().getApplication()).inject(this);

        iRacunShared = (IRacunShared) getActivity();
        racunActivity = (RacunActivity) getActivity();

        // Numbering starts at 1 and must run before the snapshot below, so the snapshot, the copy
        // and later matches in addRacunPostavka and onDestroy all share the same line numbers.
        int i=0;
        while(i<racunActivity.getRacun().getPostavkeRacuna().size()){
            PostavkaRacunaXO postavkaRacunaXO = racunActivity.getRacun().getPostavkeRacuna().get(i);
            i++;
            postavkaRacunaXO.setStevilkaVrstice(i);
        }


            // Deep copy
            originalRacunVO = JsonStatics.toJson(WebServer.objectMapper, racunActivity.getRacun());
            splitRacunVO = JsonStatics.fromJson(WebServer.objectMapper, originalRacunVO, RacunVO.class);
            splitRacunVO.getPostavkeRacuna().clear(); // Novi račun bo začel prazen
            RacunFragment.preracunavanje(splitRacunVO);

        if (racunActivity.getSupportActionBar() != null) {
            racunActivity.getSupportActionBar().setTitle(R.string.invoice_split_action);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_split_invoice, container, false);
        /* UI references */
        btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new SplitInvoiceClickListener(this, 0));

        btnNextAction = (Button) rootView.findViewById(R.id.buttonNext);
        btnNextAction.setOnClickListener(new SplitInvoiceClickListener(this, 1));


        // replace keeps a single preview in the copy frame even when the view is created again; it
        // goes through the activity's fragment manager, not a child manager.
        racunPreviewFragment = RacunPreviewFragment.newInstance(null, false);
        FragmentTransaction transaction = racunActivity.getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.copy_racun_preview_frame, racunPreviewFragment, "copy_racun_preview_fragment_tag");
        transaction.commit();


        return rootView;
    }

    @Override
    public void onDestroy() {
        // Left before its part is paid: the whole gets back each line's quantity as in the snapshot, in
        // place (the sale list and the whole's preview hold this list), its own row object where it still
        // has it, else the split part's copy.
        if (isRemoving() && racunActivity.getRacun() != splitRacunVO) {
            List<PostavkaRacunaXO> postavke = racunActivity.getRacun().getPostavkeRacuna();
            // The original's rows come first in this list, so they win over the copy's rows for
            // the same line number.
            List<PostavkaRacunaXO> vse = new ArrayList<>(postavke);
            vse.addAll(splitRacunVO.getPostavkeRacuna());
            postavke.clear();
            // The snapshot is parsed into new objects here, and only their line numbers and
            // quantities are read.
            for (PostavkaRacunaXO o : JsonStatics.fromJson(WebServer.objectMapper, originalRacunVO, RacunVO.class).getPostavkeRacuna()) {
                for (PostavkaRacunaXO p : vse) {
                    if (o.getStevilkaVrstice().equals(p.getStevilkaVrstice())) {
                        p.setKolicina(o.getKolicina());
                        p.getIdentSelector().setKolicina(o.getKolicina());
                        postavke.add(p);
                        break;
                    }
                }
            }
            // Recalculated only after all quantities have been put back.
            racunActivity.recalculateRacun();
            if (racunActivity.getRacunFragment() != null) {
                racunActivity.getRacunFragment().notifyDataSetChanged(postavke);
            }
            RacunPreviewFragment celota = racunActivity.getDualPanePreviewFragment();
            if (celota != null && celota.getView() != null) {
                ((RecyclerView) celota.getView().findViewById(R.id.racunPostavkeListView)).getAdapter().notifyDataSetChanged();
                celota.updateLayoutData();
            }
            // the split-payment screen beneath gets its title and its Razdeli račun back
            Fragment placilo = racunActivity.getSupportFragmentManager().findFragmentById(R.id.chartContainer);
            if (placilo instanceof RazdeljenoPlaciloFragment && racunActivity.getSupportActionBar() != null) {
                racunActivity.getSupportActionBar().setTitle(placilo.getArguments().getString(RazdeljenoPlaciloFragment.ARG_TITLE));
                placilo.setHasOptionsMenu(true);
            }
        }
            // Drops the activity's reference to this fragment when it is destroyed (while its part
            // is being paid, the activity keeps it until the rest is stored).
            if (getActivity() instanceof RacunActivity) {
                ((RacunActivity) getActivity()).clearSplitInvoiceFragment();
            }

        System.out.println(">> DESTROY RACUN ACTIVITY: SplitInvoiceFragment");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        racunActivity = (RacunActivity)getActivity();
        super.onResume();
    }


    /**
     * The checks run in order: an empty copy is reported first, then an original left empty;
     * payment starts only when both have lines.
     */
    public void validateAndContinue() {
        // Račun mora vsebovati postavke
        if (splitRacunVO.getPostavkeRacuna().isEmpty()) {
            racunActivity.showSnackbar(getString(R.string.invoice_split_no_items_err));
            return;
        } else if (racunActivity.getRacun().getPostavkeRacuna().isEmpty()) {
            racunActivity.showSnackbar(getString(R.string.invoice_split_original_no_items_err));
            return;
        }

        // Plačilo razdeljenega računa
        racunActivity.startSplitInvoicePayment();

    }
}
