package com.bramerel.collage.musically.grid.stickerlibrary;

/**
 * One sticker of the gallery: its drawable and how often it is picked.
 */
public class Sticker {
    public int resId;
    public boolean loaded = false;
    public int selectedCount = 0;

    public Sticker(int resId) {
        this.resId = resId;
    }
}
