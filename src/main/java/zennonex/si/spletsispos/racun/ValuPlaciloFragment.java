/*
 * Builds the Valu payment screen: it inflates the layout, treats the screen as dual pane when the
 * receipt-preview container exists and is visible, and requires the host activity to implement
 * IRacunShared and extend AppCompatActivity. Only layouts with a toolbar set up the action bar and
 * mark the shared receipt as an ordinary RACUN. It adds a ValuViewFragment under a fixed tag, plus
 * a RacunPreviewFragment in dual pane, through the activity's fragment manager.
 * resetOnBackNavigation later looks that tag up in the same manager and forwards the call.
 */
package zennonex.si.spletsispos.racun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import si.zennonex.blagajna.ext.VrstaRacunaE;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;

public class ValuPlaciloFragment extends Fragment{
    private boolean mIsDualPane;
    FrameLayout racunPredogledFrame;
    FrameLayout gotovinaZaracunajFrame;
    Toolbar mToolbar;

    private IRacunShared iRacunShared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_valu_placilo, container, false);

        racunPredogledFrame = view.findViewById(R.id.racun_predogled_container);
        gotovinaZaracunajFrame = view.findViewById(R.id.gotovinaZaracunaj_container);

        // A layout without the preview container, or with it hidden, counts as single pane, so no
        // preview fragment is added.
        mIsDualPane = racunPredogledFrame != null && racunPredogledFrame.getVisibility() == View.VISIBLE;

        try {
            iRacunShared = (IRacunShared) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement IRacun");
        }

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        mToolbar = view.findViewById(R.id.toolbar);

        if (mToolbar != null) {
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            activity.getSupportActionBar().setTitle(R.string.valu_customer_choice);

            iRacunShared.getRacun().getRacun().setVrstaRacuna(VrstaRacunaE.RACUN.getValue());
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Must match the tag that resetOnBackNavigation searches for.
        String TAG = "tag_valu_view_fragment";
        // When getFragmentInfo() returns F_TRANSKACIJA_FRAGMEN, no ValuViewFragment is added, and
        // resetOnBackNavigation then does nothing.
        if (iRacunShared.getFragmentInfo() != IRacunShared.F_TRANSKACIJA_FRAGMEN){
            ft.add(R.id.gotovinaZaracunaj_container, new ValuViewFragment(), TAG);
        }

        if (mIsDualPane) {
            ft.add(R.id.racun_predogled_container, new RacunPreviewFragment(), "tag_racun_predogled_fragment");
        }
        // commit schedules the transaction rather than running it at once, so the child fragments
        // cannot be found by tag right after this returns.
        ft.commit();
        return view;
    }

    public void resetOnBackNavigation() {
        Fragment f = getActivity().getSupportFragmentManager()
                .findFragmentByTag("tag_valu_view_fragment");
        if (f instanceof ValuViewFragment) {
            ((ValuViewFragment) f).resetOnBackNavigation();
        }
    }
}
