/*
 * Builds a table, indexed by each VideoTransitionType's ordinal, that gives every listed
 * transition a fixed case number, from 1 for NONE up to 19 for POLKA_DOTS_CURTAIN. Code in this
 * package can branch on these numbers, which stay the same if the enum's constants are reordered.
 * The table is filled once, when the class is initialized.
 */
package mobi.alriro.ffplayerlib.core;

import mobi.alriro.ffplayerlib.mementos.VideoTransitionType;

/**
 * Package-private and purely static; it is never instantiated.
 */
class VideoTransitionSwitchMap {

    /**
     * Sized to the enum's constant count at load time; a constant with no entry below keeps 0, so
     * 0 means no matching case.
     */
    static final int[] $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType = new int[VideoTransitionType.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError for that entry only; its slot stays 0 while the rest are still filled.
        try {
            // NONE maps to 1 whatever its ordinal; the numbers follow this listing order, which
            // need not match the enum's declaration order.
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.WIPE_DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.WIPE_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.WIPE_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.WIPE_UP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.SLIDE_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.SLIDE_LEFT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.SLIDE_RIGHT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.SLIDE_UP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.MOSAIC.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.CROSS_ZOOM.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.ROTATE_SCALE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.GRADIENT_BLACK.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.GRADIENT_WHITE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            // A constant added to the enum without a new entry here, which would take the next
            // free number, 20, stays at 0.
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.FADE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.COLOUR_DISTANCE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.DIRECTION_ALWARP.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.INVERTED_PAGE_CURL.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$mobi$alriro$ffplayerlib$mementos$VideoTransitionType[VideoTransitionType.POLKA_DOTS_CURTAIN.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
    }

}
