package zennonex.si.spletsispos.racun;

import android.view.View;

import si.zennonex.blagajna.ext.PostavkaRacunaXO;

/**
 * One listener class serves three click targets on a receipt item row: kind 0 is the name, 1 the
 * info area and any other value the row background. Each tap toggles the row's selection, as the
 * adapter's own handlers of these targets do in return mode.
 */
public final class PostavkaClickListener implements View.OnClickListener {

    public final PostavkaRacunaAdapter adapter;
    public final PostavkaRacunaXO item;
    public final PostavkaRacunaAdapter.ViewHolder holder;
    public final int kind;

    public PostavkaClickListener(PostavkaRacunaAdapter adapter, PostavkaRacunaXO item, PostavkaRacunaAdapter.ViewHolder holder, int kind) {
        this.kind=kind;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                adapter.setItemSelected(item, holder, !item.isSelected());
                break;
            case 1:
                adapter.setItemSelected(item, holder, !item.isSelected());
                break;
            default:
                adapter.setItemSelected(item, holder, !item.isSelected());
                break;
        }

    }

}
