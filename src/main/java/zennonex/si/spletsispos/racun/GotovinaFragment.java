/*
 * Builds the payment screen for a receipt held by the host activity. It inflates the layout and
 * requires the activity to be an IRacunShared. When a toolbar exists, it titles the screen after
 * the receipt's payment type and writes a matching receipt type onto that shared receipt. It then
 * adds the charge fragment and, on dual-pane layouts, a receipt preview fragment, all in a single
 * transaction committed before the view is returned.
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
import androidx.fragment.app.FragmentTransaction;

import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.ext.VrstaRacunaE;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;

public class GotovinaFragment extends Fragment {

	Toolbar mToolbar;
	private boolean mIsDualPane;
	private IRacunShared iRacunShared;
	FrameLayout gotovinaZaracunajFrame;
	FrameLayout racunPredogledFrame;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_racun_gotovina, container, false);

		racunPredogledFrame = (FrameLayout) view.findViewById(R.id.racunPredogledFrame);
		gotovinaZaracunajFrame = (FrameLayout) view.findViewById(R.id.gotovinaZaracunajFrame);

		// The screen is dual pane only if the layout contains the preview frame and that frame is
		// visible. A layout without the frame gives false, so no preview fragment is added.
		mIsDualPane = racunPredogledFrame != null && racunPredogledFrame.getVisibility() == View.VISIBLE;
		// If the host does not implement IRacunShared, the cast fails and is rethrown with the
		// activity's name.
		try {
			iRacunShared = (IRacunShared) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(getActivity().toString() + " must implement IRacun");
		}
		
		AppCompatActivity activity = ((AppCompatActivity) getActivity());
		mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
		// Titles and the receipt type are set only when the layout has a toolbar. Without one, the
		// receipt type keeps whatever value it already had.
		if (mToolbar != null) {
			activity.setSupportActionBar(mToolbar);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Cash, TRR and the final else branch all set the receipt type to RACUN; only the
			// branch below differs.
			if (VrstaPlacilaE.GOTOVINA.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
				activity.getSupportActionBar().setTitle(R.string.fragment_racun_gotovina);
				this.iRacunShared.getRacun().getRacun().setVrstaRacuna(si.zennonex.blagajna.ext.VrstaRacunaE.RACUN.getValue());
			} 
			else if (VrstaPlacilaE.TRR.getValue().equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
				activity.getSupportActionBar().setTitle(R.string.fragment_racun_placilo_kartica);
				this.iRacunShared.getRacun().getRacun().setVrstaRacuna(si.zennonex.blagajna.ext.VrstaRacunaE.RACUN.getValue());
			}
			else if (Integer.valueOf(8).equals(iRacunShared.getRacun().getRacun().getVrstaPlacila())) {
				activity.getSupportActionBar().setTitle(R.string.fragment_racun_placilo_cek);
				this.iRacunShared.getRacun().getRacun().setVrstaRacuna(8);
			}
			else {
				activity.getSupportActionBar().setTitle(R.string.fragment_racun_placilo_drugo);
				this.iRacunShared.getRacun().getRacun().setVrstaRacuna(si.zennonex.blagajna.ext.VrstaRacunaE.RACUN.getValue());
			}
		}

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// The charge fragment is skipped when getFragmentInfo() returns F_TRANSKACIJA_FRAGMEN.
		if (iRacunShared.getFragmentInfo() != IRacunShared.F_TRANSKACIJA_FRAGMEN) {
			ZaracunajFragment fragmentZaracunaj = new ZaracunajFragment();
			ft.add(R.id.gotovinaZaracunajFrame, fragmentZaracunaj, "tag_zaracunaj_fragment");
		}
		// The preview is added only in dual pane; in single pane the transaction may end up adding
		// nothing, and it is still committed.
		if (mIsDualPane) {
			RacunPreviewFragment fragment = new RacunPreviewFragment();
			ft.add(R.id.racunPredogledFrame, fragment, "tag_racun_predogled_fragment");
		}
		ft.commit();
		return view;
	}

}
