package zennonex.si.spletsispos.racun;

import android.view.View;

import si.zennonex.blagajna.ext.RacunVO;

/**
 * Dispatches View.OnLongClickListener.onLongClick() to a lambda implementation.
 */
public final class PostavkaRacunaLongClickListener implements View.OnLongClickListener {
    public final int caseIndex;
    public final PostavkaRacunaAdapter adapter;
    public final RacunVO racun;
    /**
     * racun and holder are fixed at construction, so the listener keeps the values from the bind
     * that created it.
     */
    public final PostavkaRacunaAdapter.ViewHolder holder;

    public PostavkaRacunaLongClickListener(PostavkaRacunaAdapter postavkaRacunaAdapter, RacunVO racunVO, PostavkaRacunaAdapter.ViewHolder viewHolder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.adapter = postavkaRacunaAdapter;
        this.racun = racunVO;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // 0, 1 and any other value (name, info area, touch area) open the note dialog for the
        // holder's line. The returned boolean tells Android whether the long click was
        // consumed.
        int i = this.caseIndex;
        if (i == 0) {
            RacunVO postavkeRacuna = this.racun;
            PostavkaRacunaAdapter.ViewHolder viewHolder = this.holder;
            return this.adapter.editOnLongClick(postavkeRacuna, viewHolder);
        } else if (i == 1) {
            RacunVO postavkeRacuna2 = this.racun;
            PostavkaRacunaAdapter.ViewHolder viewHolder2 = this.holder;
            return this.adapter.editOnLongClick(postavkeRacuna2, viewHolder2);
        } else {
            RacunVO postavkeRacuna3 = this.racun;
            PostavkaRacunaAdapter.ViewHolder viewHolder3 = this.holder;
            return this.adapter.editOnLongClick(postavkeRacuna3, viewHolder3);
        }
    }
}
