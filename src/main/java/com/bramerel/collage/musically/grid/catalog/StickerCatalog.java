package com.bramerel.collage.musically.grid.catalog;

import android.content.Context;

import com.bramerel.collage.musically.grid.stickerlibrary.NavItem;

/**
 * The downloaded sticker packs. This program has no downloader, so there are none and both
 * answer null.
 */
public class StickerCatalog {

    public static NavItem[] getNavItems(Context context) {
        return null;
    }

    public static int[][] getStickerGroups() {
        return null;
    }
}
