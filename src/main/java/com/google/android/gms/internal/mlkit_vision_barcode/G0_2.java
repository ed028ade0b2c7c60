package com.google.android.gms.internal.mlkit_vision_barcode;

/**
 * The app's own helper under a shrunk name (not ML Kit's): a table name quoted for SQL, as the
 * DAOs write it elsewhere ("'" + table + "'").
 */
public final class G0_2 {

    private G0_2() {
    }

    public static String a(String table) {
        return "'" + table + "'";
    }
}
