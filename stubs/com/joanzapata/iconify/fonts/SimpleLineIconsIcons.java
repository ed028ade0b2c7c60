package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

/**
 * Stands for Iconify's SimpleLineIconsIcons (android-iconify-simplelineicons): the keys the app
 * uses, with their code points in the Simple Line Icons font.
 */
public enum SimpleLineIconsIcons implements Icon {
    icon_user('\ue005');

    private final char character;

    SimpleLineIconsIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
