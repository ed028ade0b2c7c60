/*
 * Builds one button view per IdentSelector for an adapter view, each sized to the width and height
 * given to the constructor. A named ident gets an inflated row with its button text, a background
 * picked from its color, and a marker image that shows when the current invoice from IRacunShared
 * already has a line for that ident. A click adds an invoice line through IRacunShared, using the
 * stored merging preference, a long click the opposite, and both then call notifyDataSetChanged so
 * the markers are redrawn. An ident with no name becomes an invisible placeholder button.
 */
package zennonex.si.spletsispos.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.PostavkaRacunaXO;
import si.zennonex.blagajna.model.Ident;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.racun.IRacunShared;

public class IdentButtonAdapter extends BaseAdapter {

    Context context;
    /**
     * Items in display order; the adapter position is the index here, and each item also serves as
     * the tag of the view built for it.
     */
    List<IdentSelector> list;
    int buttonWidth;
    int buttonHeight;
    private LayoutInflater inflater=null;
    /**
     * Supplies the current invoice for the marker checks and receives the new lines that button
     * clicks add.
     */
    private IRacunShared iRacunShared;

    public IdentButtonAdapter(Context context, LayoutInflater inflater, List<IdentSelector> arrayList, int buttonWidth, int buttonHeight,
                              IRacunShared iRacunShared) {
        super();
        this.context = context;
        this.list = arrayList;
        this.buttonWidth = buttonWidth;
        this.buttonHeight = buttonHeight;
        this.iRacunShared = iRacunShared;
        this.inflater = inflater;
    }

    /**
     * Scans the invoice lines in order and stops at the first whose ident id equals the given one;
     * an invoice with no lines gives false.
     */
    private boolean invoiceContainsIdentId(Integer identId) {
        boolean found = false;
        for (PostavkaRacunaXO line: iRacunShared.getRacun().getPostavkeRacuna()) {
            if (line.getFkIdentId().equals(identId)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Loads the drawable by id, sets its bounds to w by h and shows it in the image view; a
     * missing drawable leaves the view unchanged.
     */
    private void setVectorDrawableSize(Context context, ImageView imageView, int drawableId, int w, int h) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),drawableId, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, w, h);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        IdentSelector identSelector;
        Ident ident = null;

        // Full setup happens when a view is first created or was built for another item, so no
        // button keeps the text, background or listeners of another item. A view built for the
        // same item refreshes just the invoice marker.
        if (vi == null || vi.getTag() != list.get(position)) {
            identSelector = list.get(position);
            ident = identSelector.getIdent();

            // A nameless ident gets a hidden button that still takes the same width and height, so
            // the neighbouring cells keep their places.
            if (ident.getIme() != null) {
                vi = inflater.inflate(R.layout.ident_button_row, parent, false);

                ImageView imgIdent = (ImageView) vi.findViewById(R.id.ivIdentInvoice);

                // GONE rather than INVISIBLE, so a hidden marker takes no room in the row.
                if (invoiceContainsIdentId(identSelector.getIdent().getId())) {
                   imgIdent.setVisibility(View.VISIBLE);
                } else {
                    imgIdent.setVisibility(View.GONE);
                }

                Button btn = (Button) vi.findViewById(R.id.buttonIdent);

                btn.setText(ident.getButtonText());
                // Clearing the transformation shows the text exactly as stored instead of the
                // button's default all-caps form.
                btn.setTransformationMethod(null);
                btn.setPadding(1, 1, 1, 1);
                btn.setEllipsize(TextUtils.TruncateAt.END);
                btn.setWidth(buttonWidth);
                btn.setHeight(buttonHeight);

                // Long text wraps onto up to three lines and is cut with an ellipsis at the end.
                btn.setMaxLines(3);


                // setTextSize(float) reads the integer resource as scaled pixels.
                btn.setTextSize(context.getResources().getInteger(R.integer.iUserButtonTextSize));

                btn.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

                if (identSelector.isEnabled()) {

                    // The background drawable is looked up by name: a mapped color of blue_1
                    // selects bg_artikel_btn_blue_1. The color id must be non-null, and
                    // getIdentifier returns 0 when no drawable has that name.
                    if (ident.getId() != null) {
                        String m = BlagajnaPos.getButtonColor(ident.getColorId().intValue());
                        String artColor = "bg_artikel_btn_" + m;
                        int resID = context.getResources().getIdentifier(artColor, "drawable", context.getPackageName());
                        btn.setBackgroundResource(resID);
                    } else {
                        btn.setBackgroundResource(R.drawable.empty_button_background);
                    }

                } else {
                    btn.setBackgroundResource(R.drawable.empty_button_background);
                }

                btn.setTextColor(context.getResources().getColor(R.color.buttons_text_color));

                // There are two settings together the result of an ident button click
                // - preference for merging items and
                // - if long clicking, the opposite of the default
                final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BlagajnaPos.getAppContext());
                // Read only while a view is built and captured by the listeners below, so a
                // changed preference reaches only buttons built after the change; a missing
                // preference means no merging.
                final boolean merging = sharedPref.getBoolean("pref_merging_items", false);

                // Disabled items and items without an id get no listeners and are disabled, so
                // they can never add a line.
                if (identSelector.isEnabled() && (ident.getId() != null)) {
                    btn.setOnClickListener(v -> {
                        iRacunShared.dodajNovoPostavkoRacuna(identSelector, merging);
                        notifyDataSetChanged();
                    });
                    btn.setOnLongClickListener(v -> {
                        iRacunShared.dodajNovoPostavkoRacuna(identSelector, !merging);
                        notifyDataSetChanged();
                        // Returning true consumes the long click, so the plain click listener does
                        // not also run.
                        return true;
                    });
                } else {
                    btn.setEnabled(false);
                }

            } else {
                // Created directly rather than inflated, so it has no marker image; the refresh
                // branch below checks for that.
                Button btn = new Button(context);
                btn.setVisibility(View.INVISIBLE);
                btn.setText("/");
                btn.setTransformationMethod(null);
                btn.setPadding(1, 1, 1, 1);
                btn.setWidth(buttonWidth);
                btn.setHeight(buttonHeight);
                vi = btn;
            }
            // The tag is compared by reference when the view comes back, so only the very same
            // selector object skips the full setup.
            vi.setTag(identSelector);
        } else {

            identSelector = list.get(position);

            ImageView imgIdent1 = (ImageView) vi.findViewById(R.id.ivIdentInvoice);

            // Null when the reused view is a placeholder button.
            if (imgIdent1 != null) {
                if (invoiceContainsIdentId(identSelector.getIdent().getId())) {
                    imgIdent1.setVisibility(View.VISIBLE);
                } else {
                    imgIdent1.setVisibility(View.GONE);
                }
            }
        }

        return vi;
    }
}
