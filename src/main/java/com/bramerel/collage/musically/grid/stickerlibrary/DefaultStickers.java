/*
 * Lists the built-in sticker drawables as eleven groups of two, one group for each drawer category
 * and in drawer order, so a group's index matches its category's place after the drawer header.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import heart.tiplaydev.photoeditor.R;

/**
 * The built-in sticker drawables, one group for each drawer entry, in drawer order.
 */
public class DefaultStickers {
    /**
     * Group 3 is the emoji group, which the gallery test reaches at drawer position 4 and compares
     * against the two picked stickers.
     */
    public static final int[][] groups = {
            {R.drawable.sticker_accessory_1, R.drawable.sticker_accessory_2},
            {R.drawable.sticker_cat_face_1, R.drawable.sticker_cat_face_2},
            {R.drawable.sticker_dog_face_1, R.drawable.sticker_dog_face_2},
            {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2},
            {R.drawable.sticker_monster_1, R.drawable.sticker_monster_2},
            {R.drawable.sticker_glasses_1, R.drawable.sticker_glasses_2},
            {R.drawable.sticker_hat_1, R.drawable.sticker_hat_2},
            {R.drawable.sticker_flower_crown_1, R.drawable.sticker_flower_crown_2},
            {R.drawable.sticker_rainbow_1, R.drawable.sticker_rainbow_2},
            {R.drawable.sticker_text_1, R.drawable.sticker_text_2},
            {R.drawable.sticker_other_1, R.drawable.sticker_other_2},
    };
}
