package com.bramerel.collage.musically.grid.stickerlibrary;

/**
 * One entry of the gallery's drawer: a category's title and icon, and whether it shows a badge.
 */
public class NavItem {
    public String title;
    public int iconRes;
    public int id;
    public boolean hasBadge = false;

    public NavItem(String title, int iconRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
    }
}
