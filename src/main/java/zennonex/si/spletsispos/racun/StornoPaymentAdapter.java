/*
 * ArrayAdapter of DelnoPlaciloVO items whose getView inflates a new row from storno_payment_item
 * on each call. That row is neither reused nor filled with item data within this class. The six
 * constructors pass their arguments to the matching ArrayAdapter constructors and keep the context
 * for inflating rows.
 */
package zennonex.si.spletsispos.racun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;

import zennonex.si.spletsispos.R;

public class StornoPaymentAdapter extends ArrayAdapter<DelnoPlaciloVO> {

    /**
     * Kept only so getView can inflate rows from it.
     */
    private Context context;

    public StornoPaymentAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so layout parameters from the row's root are not resolved
        // against the list; the cast requires that root to be a LinearLayout.
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.storno_payment_item, null);

        return layout;
    }

    public StornoPaymentAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        this.context = context;
    }

    public StornoPaymentAdapter(Context context, int resource, DelnoPlaciloVO[] objects) {
        super(context, resource, objects);
        this.context = context;
    }

    public StornoPaymentAdapter(Context context, int resource, int textViewResourceId, DelnoPlaciloVO[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    public StornoPaymentAdapter(Context context, int resource, List<DelnoPlaciloVO> objects) {
        super(context, resource, objects);
        this.context = context;
    }

    public StornoPaymentAdapter(Context context, int resource, int textViewResourceId, List<DelnoPlaciloVO> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }
}
