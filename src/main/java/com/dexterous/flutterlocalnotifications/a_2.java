package com.dexterous.flutterlocalnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.nio.file.attribute.FileTime;
import java.util.zip.ZipEntry;

/**
 * Small shared helpers that the shrinker gathered in this class (used by the card-terminal SDK).
 */
public final class a_2 {
    private a_2() {
    }

    public static void A(ZipEntry entry, FileTime time) {
        entry.setCreationTime(time);
    }

    public static void D(ZipEntry entry, FileTime time) {
        entry.setLastModifiedTime(time);
    }

    public static void x(ZipEntry entry, FileTime time) {
        entry.setLastAccessTime(time);
    }

    /**
     * Registers a receiver for broadcasts of another app (Android 14 and later want the flag).
     */
    public static void w(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
