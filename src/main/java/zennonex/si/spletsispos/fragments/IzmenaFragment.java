/*
 * Inflates the fragment_izmena layout without attaching it to the parent and returns it as the
 * fragment's view; it holds no state and wires no behaviour.
 */
package zennonex.si.spletsispos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zennonex.si.spletsispos.R;

public class IzmenaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_izmena, vg,false);

        return root;
    }
}
