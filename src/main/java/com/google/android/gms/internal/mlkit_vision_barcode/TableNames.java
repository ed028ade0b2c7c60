package com.google.android.gms.internal.mlkit_vision_barcode;

/**
 * The app's own helper (not ML Kit's): a table name quoted for SQL, as the
 * DAOs write it elsewhere ("'" + table + "'").
 */
public final class TableNames {

    private TableNames() {
    }

    public static String quote(String table) {
        return "'" + table + "'";
    }
}
