/*
 * Stands for com.quinny898.library.persistentsearch.SearchResult of the PersistentSearch library
 * (served only by JitPack), in the form the app's fork uses: a title, an icon and the app's data.
 */
package com.quinny898.library.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {
    public String title;
    public Drawable icon;
    public Object data;

    @Override
    public String toString() {
        return title;
    }
}
