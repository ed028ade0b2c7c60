package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stands for Iconify's Simple Line Icons module (android-iconify-simplelineicons, no registry
 * serves it): the {icon-...} keys the app writes. Its font in assets/iconify is a placeholder, a copy
 * of this machine's DejaVu Sans Mono under the module's file name (it has no icon glyphs).
 */
public class SimpleLineIconsModule implements IconFontDescriptor {

    @Override
    public String ttfFileName() {
        return "iconify/android-iconify-simplelineicons.ttf";
    }

    @Override
    public Icon[] characters() {
        return SimpleLineIconsIcons.values();
    }
}
