/*
 * Shows printers by display name and highlights the one currently selected. The display strings
 * live in the ArrayAdapter's own item list, while a parallel addresses list, filled through
 * addAddress, holds each entry's address at the same position. Callers must add to both lists in
 * the same order and clear both together. getView compares a row's address with the stored
 * selection in the SharedPreferences set through setSharedPreferences, reading
 * IZBRAN_USB_TISKALNIK or IZBRAN_TISKALNIK depending on the address format.
 */
package zennonex.si.spletsispos.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import zennonex.si.spletsispos.R;

public class BluetoothArrayAdapter extends ArrayAdapter<String> {

    private Context context;

    /**
     * Matches the adapter's items by index; clearAddresses empties only this list, not the items.
     */
    private List<String> addresses = new ArrayList<>();

    /**
     * Must be set before any row with an address is drawn, because getView reads from it without a
     * null check.
     */
    SharedPreferences sharedPreferences;

    public BluetoothArrayAdapter(Context context, int resource) {
        super(context, resource);

        this.context = context;
    }

    public BluetoothArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);

        this.context = context;
    }

    public BluetoothArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.context = context;
    }

    public BluetoothArrayAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    public BluetoothArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);

        this.context = context;
    }

    public BluetoothArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
    }

    public void addAddress(String address) {
        this.addresses.add(address);
    }

    public void clearAddresses() {
        this.addresses.clear();
    }

    /**
     * Returns null for a position past the end of the address list instead of throwing.
     */
    public String getAddressAtPosition(int position) {

        if (this.addresses != null && position < this.addresses.size()) {
            return this.addresses.get(position);
        } else {
            return null;
        }
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is inflated on every call; rows at positions without an address get no
        // text and no background or text colour.
        TextView view = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);

        if (this.addresses != null && position < this.addresses.size()) {

            String text = getItem(position);
            String address = this.addresses.get(position);

            // Bluetooth MAC addresses have six colon-separated parts; anything shorter is a USB printer
            boolean isUSB = address.split(":").length < 6;

            view.setText(text);

            view.setTextColor(ContextCompat.getColor(context, android.R.color.black));

            String bluetoothAddress;

            // USB and Bluetooth selections are stored under separate keys, so one printer of each
            // kind can be highlighted. For example, 00:11:22:33:44:55 splits into six parts and is
            // checked against IZBRAN_TISKALNIK.
            if (isUSB) bluetoothAddress = sharedPreferences.getString("IZBRAN_USB_TISKALNIK", null);
            else bluetoothAddress = sharedPreferences.getString("IZBRAN_TISKALNIK", null);

            // Only an exact string match highlights the row; a missing selection reads as null and
            // leaves the row white.
            if (bluetoothAddress != null && bluetoothAddress.equals(address)) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }
            else {
                view.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            }
        }

        return view;
    }
}
