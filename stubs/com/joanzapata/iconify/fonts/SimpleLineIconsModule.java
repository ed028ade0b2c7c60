package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

/**
 * Stands for Iconify's Simple Line Icons module (android-iconify-simplelineicons, no registry
 * serves it): the {icon-...} keys the app writes, drawn with the Simple Line Icons font (npm
 * simple-line-icons 2.5.5, MIT) in assets/iconify.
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
