/*
 * Shows the payment layout and forwards a tap on its charge button to the host activity. onAttach
 * takes the context as the listener, and onDetach drops it.
 */
package zennonex.si.spletsispos.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zennonex.si.spletsispos.R;

/**
 * Plačilo: gumb Zaračunaj sporoči aktivnosti (OnFragmentInteractionListener), da se plačilo zaključi.
 */
public class PlaciloFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onZaracunajPressed();
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; any other context throws
        // ClassCastException here when the fragment is attached.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_placilo, container, false);
        // The field is read on each tap rather than captured here, so the tap goes to whichever
        // host is attached at that time.
        view.findViewById(R.id.transakcijaZaracunajBtn).setOnClickListener(v -> mListener.onZaracunajPressed());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer refers to the activity after detaching.
        mListener = null;
    }
}
