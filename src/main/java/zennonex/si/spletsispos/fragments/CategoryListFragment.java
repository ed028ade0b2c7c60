/*
 * Shows one category's items as a vertical RecyclerView list. newInstance packs the category name
 * and a position into the arguments. onAttach takes the host as IRacunShared, onCreate injects the
 * services and reads the arguments, and onCreateView restores the login and device state after
 * recreation before building an IdentListAdapter over the category's list sorted by bySortOrder.
 * allDataChanged, clearAllData and findAndNotifyItemChanged pass straight to that adapter, so they
 * work only after onCreateView has run.
 */
package zennonex.si.spletsispos.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Inject;

import orm.BlagajnaInstanceKey;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.service.bo.SifrantBO;
import si.zennonex.blagajna.service.dao.IdentCenaDAO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.racun.IRacunShared;
import zennonex.si.spletsispos.racun.RacunActivity;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.transaction.IdentListAdapter;
import zennonex.si.spletsispos.transaction.IdentSelectorSortFactory;

public class CategoryListFragment extends Fragment {

    private static final String ARG_KATEGORIJA = "kategorija";
    private static final String ARG_POSITION = "position";

    private View rootView;
    private RecyclerView identList;

    private IdentListAdapter identListAdapter;
    private IRacunShared iRacunShared;

    private String kategorija;
    private int position;

    @Inject
    SifrantBO sifrantBO;

    @Inject
    IdentCenaDAO identCenaDao;

    public static CategoryListFragment newInstance(String kategorija, int position) {

        CategoryListFragment categoryListFragment = new CategoryListFragment();

        Bundle arguments = new Bundle();
        arguments.putString(ARG_KATEGORIJA, kategorija);
        arguments.putInt(ARG_POSITION, position);
        categoryListFragment.setArguments(arguments);

        return categoryListFragment;
    }

    /**
     * Throws NullPointerException if called before onCreateView has created identListAdapter.
     */
    public void allDataChanged(){
        this.identListAdapter.allDataChanged();
    }

    public void clearAllData() {this.identListAdapter.clearAllData();};

    /**
     * The adapter finds the row for identSelector and refreshes it with the given count.
     */
    public void findAndNotifyItemChanged(IdentSelector identSelector, Double count){
        this.identListAdapter.findAndNotifyItemChanged(identSelector, count);
    }

    /**
     * onAttach runs before onCreate, so iRacunShared is already set when onCreateView checks it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            iRacunShared = (IRacunShared) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IRacun");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ((BlagajnaPos) BlagajnaPos.getAppContext()).inject(this);

        // The services are injected before super.onCreate, as in the button grid.
        super.onCreate(savedInstanceState);

        this.kategorija = getArguments().getString(ARG_KATEGORIJA);
        this.position = getArguments().getInt(ARG_POSITION);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        Log.d("RECOVERY","onCreateView :"+(savedInstanceState != null));
        // Restoring happens only when the shared map is empty and there is a saved Bundle;
        // otherwise the list uses getData() as it is.
        if (BlagajnaPos.getData().isEmpty()) {
            if (savedInstanceState != null) {
                if(BlagajnaPos.prijavljenUporabnikId == null) {
                    ((BlagajnaPos) BlagajnaPos.getAppContext()).loginProcedure(savedInstanceState.getString("_RESTORE_USER_ID",""),
                                                                            "",true);
                    BlagajnaPos.uporabnikJeVodja = savedInstanceState.getBoolean("_RESTORE_USER_VODJA");
                    // Iz KEY-ja pridobi instanco
                    BlagajnaPos.fkElektronskeNapraveId = 1;
                    // If loginProcedure left the id null, it is parsed from the saved string; for
                    // example, "42" gives 42, and a missing key gives -1.
                    if(BlagajnaPos.prijavljenUporabnikId == null) BlagajnaPos.prijavljenUporabnikId = Integer.valueOf(savedInstanceState.getString("_RESTORE_USER_ID","-1"));
                    // The instance found by the static key supplies predponaRacuna, and the fixed
                    // device id above selects oznakeRacuna.
                    InstancaBlagajne instancaBlagajne = BlagajnaBOImpl.getInstancaBlagajne(BlagajnaInstanceKey.key);
                    BlagajnaPos.setInstancaBlagajne(instancaBlagajne);
                    BlagajnaPos.predponaRacuna = instancaBlagajne.getImeNaprave();
                    BlagajnaPos.oznakeRacuna = sifrantBO.getOznakeRacunZaElektronskoNapravo(BlagajnaPos.getFkElektronskeNapraveId());
                    Log.d("RECOVERY","CategoryButtonsfragment:onCreateView oznakeRacuna:"+BlagajnaPos.oznakeRacuna
                                +" predponaRacuna: "+BlagajnaPos.predponaRacuna);

                }

                Log.d("RECOVERY", "Load ident data! iRacunShared is :" + iRacunShared);
                // Synced data is reloaded only for a RacunActivity host, with the current
                // orientation passed in.
                if (iRacunShared instanceof RacunActivity) {
                        boolean portraitMode = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ;
                        MainActivity.naloziSinhroniziranePodatke(sifrantBO, identCenaDao,portraitMode);
                }
            }
        }

        identList = (RecyclerView) rootView.findViewById(R.id.blagajna_list);
        // This list is ordered by bySortOrder, while the button grid uses customSort.
        identListAdapter = new IdentListAdapter(rootView.getContext(),
                IdentSelectorSortFactory.bySortOrder(BlagajnaPos.getData().get(this.kategorija)),
                iRacunShared);

        identList.setAdapter(identListAdapter);
        // A vertical LinearLayoutManager, not reversed, so items appear in the sorted order from
        // top to bottom.
        identList.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));

        return rootView;
    }

    /**
     * Saves the user id and the manager role, not the PIN, for the restore path in onCreateView.
     * A user must be logged in here, since the id is dereferenced.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("_RESTORE_USER_ID",BlagajnaPos.prijavljenUporabnikId.toString());
        bundle.putBoolean("_RESTORE_USER_VODJA",BlagajnaPos.uporabnikJeVodja);
        Log.d("RECOVERY","onSaveInstanceState :"+BlagajnaPos.prijavljenUporabnikId);

    }
}
