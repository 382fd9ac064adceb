/*
 * Renders each NavItem as a drawer row with its title, its icon and a badge that is visible only
 * when hasBadge is set. The list view places its header above these rows, so position here is the
 * array index.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import heart.tiplaydev.photoeditor.R;

/**
 * Adapter that renders NavItem entries in the left nav list
 */
public class StickerNavAdapter extends BaseAdapter {

    NavItem[] navItems;
    Context context;

    public StickerNavAdapter(Context context, NavItem[] items) {
        this.context = context;
        this.navItems = items;
    }

    @Override
    public int getCount() {
        return navItems.length;
    }

    @Override
    public Object getItem(int position) {
        return navItems[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click handler works from position alone.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavViewHolder holder;
        if (convertView == null) {
            // Casts context to Activity to inflate the row, so the adapter must be built with an
            // Activity context.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_sticker_nav_list, parent, false);

            holder = new NavViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.nav_list_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.nav_list_image);
            holder.badge = (ImageView) convertView.findViewById(R.id.nav_list_new_badge);
            convertView.setTag(holder);
        } else {
            holder = (NavViewHolder) convertView.getTag();
        }

        holder.label.setText(navItems[position].title);
        holder.icon.setImageResource(navItems[position].iconRes);


        if ("HeartCrownPhotoEditor".equals("FontStudioOverlay") && position==0){
            holder.icon.setColorFilter( android.support.v4.b.a_2.c(context, R.color.black_30), PorterDuff.Mode.MULTIPLY);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so rows keep the same layout whether
        // or not they are badged.
        if (navItems[position].hasBadge) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class NavViewHolder {
        TextView label;
        ImageView icon;
        ImageView badge;
    }
}
