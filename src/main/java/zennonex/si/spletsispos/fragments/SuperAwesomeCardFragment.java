/*
 * Shows a placeholder card page whose text is "CARD n", where n is the page position plus one. The
 * position is stored in the fragment's arguments by newInstance and read back in onCreate, so it
 * survives recreation. The view is built in code: a full-size FrameLayout holding a centered
 * TextView on a card background with an 8 dp margin.
 */
package zennonex.si.spletsispos.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennonex.si.spletsispos.R;

public class SuperAwesomeCardFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    private int position;

    /**
     * Use this factory rather than the constructor, because onCreate reads the position from the
     * arguments set here.
     */
    public static SuperAwesomeCardFragment newInstance(int position) {
        SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set when the fragment was made through newInstance.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(params);

        // Converts 8 dp to pixels for the current display. For example, a density of 2.0 gives 16
        // px.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        TextView v = new TextView(getActivity());
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
        v.setLayoutParams(params);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundResource(R.drawable.trpezica_kartica_background);
        // The position is zero-based, so position 0 shows "CARD 1".
        v.setText("CARD " + (position + 1));

        fl.addView(v);
        return fl;
    }

}
