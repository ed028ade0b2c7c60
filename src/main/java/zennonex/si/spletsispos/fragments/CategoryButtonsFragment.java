/*
 * Shows the items of one category as a grid of buttons. newInstance stores the grid sizes and the
 * category name in the argument Bundle; onCreate injects the services, reads the arguments back
 * and takes the host activity as IRacunShared. onCreateView builds a GridView with an
 * IdentButtonAdapter over the category's list from BlagajnaPos.getData(). If that shared map is
 * empty and saved state exists, onCreateView first restores the login and device state from the
 * keys that onSaveInstanceState writes, and reloads the synced data when the host is a
 * RacunActivity, so that the adapter has items again.
 */
package zennonex.si.spletsispos.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.List;

import javax.inject.Inject;

import orm.BlagajnaInstanceKey;

import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.racun.IRacunShared;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.racun.RacunFragment;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.transaction.IdentButtonAdapter;
import zennonex.si.spletsispos.transaction.IdentSelectorSortFactory;

public class CategoryButtonsFragment extends Fragment {

    /**
     * These keys are written in newInstance and read in onCreate, so a key changed on only one
     * side reads back as 0 or null.
     */
    private static final String ARG_NUM_OF_BUTTONS = "numOfButtons";
    private static final String ARG_BUTTON_WIDTH = "buttonWidth";
    private static final String ARG_BUTTON_HEIGHT = "buttonHeight";
    private static final String ARG_MARGIN = "margin";
    private static final String ARG_KATEGORIJA = "kategorija";

    /**
     * These fields mirror the arguments and are filled in onCreate, before onCreateView uses them.
     */
    private int numOfButtons;
    private int buttonWidth;
    private int buttonHeight;
    private int margin;
    private String kategorija;

    private GridView gridView;
    /**
     * Set in onCreate from the host activity and cleared in onDestroy.
     */
    private IRacunShared iRacunShared;

    @Inject
    SifrantBO sifrantBO;

    @Inject
    IdentCenaDAO identCenaDao;

    IdentButtonAdapter identButtonAdapter;

    public static CategoryButtonsFragment newInstance(RacunFragment.BlagajnaLayoutParams blagajnaLayoutParams,
                                                      String kategorija) {

        CategoryButtonsFragment categoryButtonsFragment = new CategoryButtonsFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(ARG_NUM_OF_BUTTONS, blagajnaLayoutParams.numOfButtons);
        arguments.putInt(ARG_BUTTON_WIDTH, blagajnaLayoutParams.buttonWidth);
        arguments.putInt(ARG_BUTTON_HEIGHT, blagajnaLayoutParams.buttonHeight);
        arguments.putInt(ARG_MARGIN, blagajnaLayoutParams.margin);
        arguments.putString(ARG_KATEGORIJA, kategorija);
        categoryButtonsFragment.setArguments(arguments);

        return categoryButtonsFragment;
    }

    /**
     * identButtonAdapter exists only after onCreateView, so an earlier call throws
     * NullPointerException.
     */
    public void notifyDataSetChanged() {
        this.identButtonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);

        // Injection comes before super.onCreate, so sifrantBO and identCenaDao are set before
        // onCreateView uses them on the restore path.
        super.onCreate(savedInstanceState);

        // getArguments() is non-null only when the fragment was built through newInstance or had
        // arguments set some other way.
        this.numOfButtons = getArguments().getInt(ARG_NUM_OF_BUTTONS);
        this.buttonWidth = getArguments().getInt(ARG_BUTTON_WIDTH);
        this.buttonHeight = getArguments().getInt(ARG_BUTTON_HEIGHT);
        this.margin = getArguments().getInt(ARG_MARGIN);
        this.kategorija = getArguments().getString(ARG_KATEGORIJA);

        // A host that does not implement IRacunShared fails here, and the exception is rethrown
        // with the activity's name.
        try {
            iRacunShared = (IRacunShared) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IRacun");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_buttons, container, false);
        Log.d("RECOVERY","CategoryButtonsfragment:onCreateView :"+(savedInstanceState != null));

         // Restoring happens only when the shared category map is empty and a saved Bundle exists;
         // on a first creation with empty data, the grid is built from whatever getData() returns.
         if (BlagajnaPos.getData().isEmpty()) {
             if (savedInstanceState != null) {

                 // Login is repeated only when no user is set. A missing saved id falls back to an
                 // empty string, a missing manager role to false.
                 if(BlagajnaPos.prijavljenUporabnikId == null) {
                     ((BlagajnaPos) BlagajnaPos.getAppContext()).loginProcedure(savedInstanceState.getString("_RESTORE_USER_ID",""),
                                                            "",true);
                     BlagajnaPos.uporabnikJeVodja = savedInstanceState.getBoolean("_RESTORE_USER_VODJA");
                     // Iz KEY-ja pridobi instanco
                     BlagajnaPos.fkElektronskeNapraveId = 1;
                     // The device name of the instance found by BlagajnaInstanceKey.key becomes
                     // predponaRacuna, so the instance must not be null.
                     InstancaBlagajne instancaBlagajne = BlagajnaBOImpl.getInstancaBlagajne(BlagajnaInstanceKey.key);
                     BlagajnaPos.setInstancaBlagajne(instancaBlagajne);
                     BlagajnaPos.predponaRacuna = instancaBlagajne.getImeNaprave();
                     BlagajnaPos.oznakeRacuna = sifrantBO.getOznakeRacunZaElektronskoNapravo(BlagajnaPos.getFkElektronskeNapraveId());
                     Log.d("RECOVERY","CategoryButtonsfragment:onCreateView oznakeRacuna:"+BlagajnaPos.oznakeRacuna
                                                                          +" predponaRacuna: "+BlagajnaPos.predponaRacuna);

                 }

                 Log.d("RECOVERY", "CategoryButtonsfragment: Load ident data! iRacunShared is :" + iRacunShared);
                 // Synced data is reloaded only when the host is a RacunActivity; the current
                 // orientation is passed along as portraitMode.
                 if (iRacunShared instanceof RacunActivity) {
                     boolean portraitMode = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ;
                     MainActivity.naloziSinhroniziranePodatke(sifrantBO, identCenaDao,portraitMode);
                 }
             }
         }

        this.gridView = (GridView) view.findViewById(R.id.gridIdent);

        // Any touch on the grid closes the RacunFragment's search field when one exists; returning
        // false leaves the touch for the grid, so scrolling and clicks still work.
        gridView.setOnTouchListener((v, event) -> {
            if (getActivity() instanceof RacunActivity && ((RacunActivity) getActivity()).getRacunFragment()!=null){
                ((RacunActivity) getActivity()).getRacunFragment().closeSearchTextfield();
            }
            return false;
        }
                );
        // Columns keep the width buttonWidth. STRETCH_SPACING puts the leftover width into the
        // gaps, and rows are separated by twice the margin in pixels; for example, a margin of 4
        // gives 8 px.
        this.gridView.setNumColumns(numOfButtons);
        this.gridView.setColumnWidth(buttonWidth);
        this.gridView.setVerticalSpacing(margin*2);
        this.gridView.setStretchMode( GridView.STRETCH_SPACING);

        // The category's list is looked up by kategorija in the shared map and reordered by
        // customSort before the adapter receives it, together with the button sizes and
        // iRacunShared.
        this.identButtonAdapter = new IdentButtonAdapter(view.getContext(), inflater, IdentSelectorSortFactory.customSort(BlagajnaPos.getData().get(kategorija), 11, 3), buttonWidth, buttonHeight, iRacunShared);

        gridView.setAdapter(identButtonAdapter);

        return view;
    }

    @Override
    public void onDestroy() {

        // The activity reference is dropped with the fragment; only onCreate assigns it again.
        iRacunShared = null;
        super.onDestroy();
    }

    /**
     * Saves the user id and the manager role under the keys that onCreateView reads on restore;
     * the PIN itself is not saved.
     * prijavljenUporabnikId must be non-null here.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored as a string; CategoryListFragment's restore parses the same key back with
        // Integer.valueOf.
        bundle.putString("_RESTORE_USER_ID",BlagajnaPos.prijavljenUporabnikId.toString());
        bundle.putBoolean("_RESTORE_USER_VODJA",BlagajnaPos.uporabnikJeVodja);
        Log.d("RECOVERY","CategoryButtonsfragment:onSaveInstanceState :"+BlagajnaPos.prijavljenUporabnikId);

    }
}
