/*
 * Shows how many receipts are still unconfirmed for the current device, with a button that
 * restarts the background sync. onCreate injects RacunBO through the hosting application,
 * onCreateView reads the count once and wires the button, and updateCounter lets other code
 * refresh the number afterwards.
 */
package zennonex.si.spletsispos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.widget.IconButton;

import javax.inject.Inject;

import si.zennonex.blagajna.service.bo.RacunBO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.MainActivity;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class FursDiagnostikaFragment extends Fragment {

    @Inject
    RacunBO racunBO;
    IconButton btnPotrdiRacune;
    TextView stNepotrjenihRacunov;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection uses getActivity().getApplication(), so the fragment must be attached when
        // onCreate runs.
        super.onCreate(savedInstanceState);
        ((BlagajnaPos)getActivity().getApplication()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_furs_diagnostika, container, false);

        stNepotrjenihRacunov = (TextView)view.findViewById(R.id.txtStKNepotrjenihRacunov);
        btnPotrdiRacune = (IconButton)view.findViewById(R.id.btnPotrditRacunov);
        ((MainActivity)(getActivity())).getSupportActionBar().setTitle(null);

        btnPotrdiRacune.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                BlagajnaPos app =  (BlagajnaPos) FursDiagnostikaFragment.this.getActivity().getApplication();
                // A sync that is already running is left alone with a short toast; otherwise the
                // task is stopped and started again with 0L.
                if(BlagajnaPos.syncTaskInProgress){
                    Toast.makeText(BlagajnaPos.getAppContext(), R.string.toast_menu_odpri_sync_trenutno_je_aktivna, Toast.LENGTH_SHORT).show();
                }else {
                    app.stopSyncTask();
                    app.startSyncTaks(0L);
                    Toast.makeText(BlagajnaPos.getAppContext(), R.string.toast_menu_odpri_sync_zagnana_v_ozadju, Toast.LENGTH_LONG).show();
                }
            }
        });

        // The count is read once each time the view is created; later changes arrive through
        // updateCounter.
        Integer stNeptrjenihRacunov =  racunBO.getSteviloNeptrjenihRacunov(BlagajnaPos.getFkElektronskeNapraveId());
        stNepotrjenihRacunov.setText(stNeptrjenihRacunov.toString());

        return view;
    }

    public void updateCounter(int stNepotrjenih){
        // Before onCreateView the TextView is null, so updates are ignored until then.
        if(stNepotrjenihRacunov!=null){
            stNepotrjenihRacunov.setText(String.valueOf(stNepotrjenih));
        }
    }
}
