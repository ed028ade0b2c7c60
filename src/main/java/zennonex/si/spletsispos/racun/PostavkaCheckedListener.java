package zennonex.si.spletsispos.racun;

import android.widget.CompoundButton;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;

/**
 * Forwards check changes to onSelectCheckedChanged with the bound item and holder, and isChecked is
 * the new checked state. The constructor takes holder before item, the reverse of
 * PostavkaClickListener.
 */
public final class PostavkaCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PostavkaRacunaAdapter adapter;
    public final PostavkaRacunaXO item;
    public final PostavkaRacunaAdapter.ViewHolder holder;

    public PostavkaCheckedListener(PostavkaRacunaAdapter adapter, PostavkaRacunaAdapter.ViewHolder holder, PostavkaRacunaXO item) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        adapter.setItemSelected(item, holder, isChecked);
    }

}
