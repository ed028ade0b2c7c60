/*
 * Loads native libraries by name, first through LibraryLinker with forced loading, and falls back
 * to System.loadLibrary for the whole list if that throws a SecurityException or its class cannot
 * be found.
 */
package com.alnolix.pclutilities;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import linker.LibraryLinker;

public class LibraryLoader {

    public static void loadLibraries(Context context, String... loads) {
        final List<String> libList = Arrays.asList(loads);
        try {
            for (String library : libList) {
                LibraryLinker libraryLinker = new LibraryLinker();
                libraryLinker.force = true;
                libraryLinker.loadLibrary(context, library);
            }
            Logger2.debug("k", "ReLinker has loaded " + libList);
        } catch (SecurityException | NoClassDefFoundError t) {
            // The fallback loads every library again, including any the linker had already loaded
            // before it failed.
            for (String library : libList) {
                System.loadLibrary(library);
            }
            Logger2.debug("k", "System has loaded " + libList);
        }
    }
}
