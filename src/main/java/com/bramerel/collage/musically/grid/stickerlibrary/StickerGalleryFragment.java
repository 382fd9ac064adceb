/*
 * Shows a sticker picker: a grid that displays one sticker group at a time, and a side drawer that
 * lists the groups. The user may pick up to maxSelection stickers, counted together with
 * baseCount. View creation builds the drawer rows through initNavItems, and d(Bundle) then builds
 * the grid, loading stickerGroups so that drawer row p (the header is row 0) shows stickerGroups[p
 * - 1]. Grid taps toggle each Sticker's selectedCount between 0 and 1 and keep selectedStickers in
 * step with it; the grid adapter holds the same Sticker objects, so its badges follow those
 * counts. The OK button copies the picks into an array, clears every count and the list, and hands
 * the array to the StickerSelectionListener when one is set.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.k;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.collage.musically.grid.catalog.StickerCatalog;

import heart.tiplaydev.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class StickerGalleryFragment extends k implements AdapterView.OnItemClickListener {

    /**
     * Upper bound on baseCount plus selectedStickers.size(); it is also formatted into the header
     * text and into the limit dialog message.
     */
    final int maxSelection = 12;
    private LinearLayout gridContainer;
    Context context;
    Activity activity;
    TextView headerText;
    Animation slideOutAnimation, slideInAnimation;
    GridView gridView;
    android.support.v4.widget.e drawerLayout;
    ListView navDrawer;
    View.OnClickListener menuClickListener = new MenuClickListener();
    float drawerOffset = 0;
    StickerGridAdapter gridAdapter;
    NavItem[] navItems;

    /**
     * Outer index is the group, with downloaded groups first and built-in groups after, in the
     * same order as navItems, so groups and drawer rows line up one to one.
     */
    Sticker[][] stickerGroups;
    int loadingCount = 0;
    /**
     * Stickers picked in the grid, in tap order; each appears at most once because tapping a
     * picked sticker removes it.
     */
    List<Sticker> selectedStickers = new ArrayList<>();

    View progressView;


    /**
     * Static, so every instance shares it; it chooses both the group the grid starts with and the
     * drawer row checked at start.
     */
    public static int defaultTab = 0;

    /**
     * Once a drawer row is clicked, this holds that row's list position, which counts the header
     * as 0; its starting value is defaultTab without that offset, so the first tap on the default
     * row still reassigns the grid's stickers.
     */
    int selectedTab = defaultTab;

    /**
     * Screen x of the toggle button's right edge, set by updateToggleX; a value of zero or less
     * means it has not been measured yet.
     */
    int toggleScreenX = 0;

    ImageView toggleButton;




    /**
     * Receives the picker's results: onReset when onMenuPressed clears the picks, and
     * onStickersChosen with the picked array when OK is pressed.
     */
    public interface StickerSelectionListener {
        void onReset();
        void onStickersChosen(Sticker[] stickers);
    }

    public StickerGalleryFragment() {

    }

    public void onMenuPressed() {
        // The reset branch does not update headerText or the visible badges; a badge only changes
        // when the grid redraws its cell, because getView reads selectedCount.
        if (drawerLayout.e(Gravity.LEFT)) {
            // Clears every selection count and the picked list before notifying any callback.
            for (Sticker[] stickerGroup : stickerGroups) {
                for (Sticker sticker : stickerGroup) {
                    sticker.selectedCount = 0;
                }
            }
            selectedStickers.clear();
            if (callback != null) {
                callback.onReset();
            }
        } else {
            drawerLayout.h(navDrawer);
        }
    }

    /**
     * Optional; when it is null, the OK handler takes the i() call chain instead of notifying a
     * listener.
     */
    StickerSelectionListener callback;

    /**
     * Inflates the gallery layout and wires the header, the menu and OK buttons, the toggle and
     * the drawer list; the grid is built later, in d(Bundle). initNavItems reads context, so
     * a(Activity) must already have stored it.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sticker_fragment_gallery, container, false);
        progressView = root.findViewById(R.id.progress_download);
        if (progressView != null) {
            // The progress view starts hidden; the shown handlers only ever hide it again.
            progressView.setVisibility(View.INVISIBLE);
        }

        headerText = (TextView) root.findViewById(R.id.textView_header);

        // The first header text uses the zero-selection string with maxSelection filled in, and
        // ignores baseCount until setBaseCount runs.
        headerText.setText(String.format(a(R.string.sticker_items_selected_zero), maxSelection));

        ImageButton menuButton = (ImageButton) root.findViewById(R.id.imb_fragment_sticker_menu);
        // One listener serves both the menu button and the OK button; MenuClickListener tells them
        // apart by view id.
        menuButton.setOnClickListener(menuClickListener);

        gridContainer=(LinearLayout) root.findViewById(R.id.grid_content_layout);
        if ("HeartCrownPhotoEditor".equals("FontStudioOverlay")) {
            gridContainer.setBackgroundColor(android.support.v4.b.a_2.c(context, R.color.sticker_bar_background_font_studio_project));
        }



        root.findViewById(R.id.sticker_gallery_ok).setOnClickListener(menuClickListener);
        toggleButton = (ImageView) root.findViewById(R.id.toggle_button);


        slideInAnimation = AnimationUtils.loadAnimation(i(), R.anim.slide_in_left_galler_toggle);
        slideOutAnimation = AnimationUtils.loadAnimation(i(), R.anim.slide_out_left_gallery_toggle);

        slideInAnimation.setFillAfter(true);
        slideOutAnimation.setFillAfter(true);
        toggleButton.setOnTouchListener( new DrawerTouchListener());
        // The measurement is queued on the button rather than taken now, so it reads the width and
        // screen position once the button is laid out; the slide listener retries it while
        // toggleScreenX is still zero or less.
        toggleButton.post(new ToggleInitRunnable());

        // navItems must exist before the adapter is built; initNavItems fills it only while it is
        // null, so a recreated view reuses the same array.
        initNavItems();
        StickerNavAdapter navAdapter = new StickerNavAdapter(i(), navItems);
        drawerLayout = (android.support.v4.widget.e) root.findViewById(R.id.layout_gallery_fragment_drawer);
        navDrawer = (ListView) root.findViewById(R.id.sticker_nav_drawer);
        View headerView = inflater.inflate(R.layout.layout_sticker_header, null, false);
        // The header is added as not selectable and before setAdapter, and it shifts every row
        // down by one; this is why the checked row is defaultTab + 1 and why the click handler
        // reads group position - 1.
        navDrawer.addHeaderView(headerView, null, false);
        navDrawer.setAdapter(navAdapter);
        navDrawer.setItemChecked(defaultTab + 1, true);  // Header will be index zero
        navDrawer.setOnItemClickListener(new NavItemClickListener());

        drawerLayout.setDrawerListener(new DrawerSlideListener());

        return root;
    }

    /**
     * Stores the screen x of the button's right edge; for example, a left edge at 0 and a width of
     * 48 give 48.
     */
    void updateToggleX() {
        int[] coords = new int[2];
        toggleButton.getLocationOnScreen(coords);
        toggleScreenX = coords[0] + toggleButton.getWidth();
    }

    /**
     * Stores i() as both context and activity; initNavItems, initGrid and the limit dialog all
     * read context.
     */
    @Override
    public void a(Activity activity) {
        super.a(activity);
        context = i();
        this.activity = i();
    }

    /**
     * Count of items chosen outside this picker; it is added to selectedStickers.size() for the
     * limit check and for the header number.
     */
    int baseCount = 0;

    public void setCallback(StickerSelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Load the nav item list for the left drawer
     */
    void initNavItems() {
        // itemOffset is the number of downloaded entries, and the eleven built-in entries follow
        // them; with 3 downloaded items, for example, the array has 14 slots and the accessory
        // entry lands at index 3.
        int itemOffset = 0;
        if (navItems == null) {
            NavItem[] downloadedItems = StickerCatalog.getNavItems(context);

            if (downloadedItems != null) {
                itemOffset = downloadedItems.length;
                NavItem[] tmpNav = new NavItem[downloadedItems.length + 11];
                for (int i = 0; i < downloadedItems.length; i++) {
                    tmpNav[i] = downloadedItems[i];
                }
                navItems = tmpNav;
            } else {
                navItems = new NavItem[11];
            }
            // The third argument runs from 101 to 111 across the built-in entries, in drawer
            // order.
            navItems[itemOffset + 0] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_accessory),
                    R.drawable.list_accessory,
                    101
            );
            navItems[itemOffset + 1] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_cat_face),
                    R.drawable.list_cat_face_44,
                    102
            );
            navItems[itemOffset + 2] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_dog_face),
                    R.drawable.list_dog_face,
                    103
            );
            navItems[itemOffset + 3] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_emoji),
                    R.drawable.list_emoji,
                    104
            );
            navItems[itemOffset + 4] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_monster),
                    R.drawable.list_monster,
                    105
            );
            navItems[itemOffset + 5] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_glasses),
                    R.drawable.list_glasses,
                    106
            );
            navItems[itemOffset + 6] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_hat),
                    R.drawable.list_hat_18,
                    107
            );
            navItems[itemOffset + 7] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_flower_crown),
                    R.drawable.list_flower_crown_17,
                    108
            );
            navItems[itemOffset + 8] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_rainbow),
                    R.drawable.list_rainbow_05,
                    109
            );
            navItems[itemOffset + 9] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_text),
                    R.drawable.list_text_04,
                    110
            );
            navItems[itemOffset + 10] = new NavItem(
                    context.getString(R.string.sticker_navigation_name_list_others),
                    R.drawable.list_other_48,
                    111
            );

            // Without downloaded items, badge the text, monster and emoji entries
            if (downloadedItems == null){
                navItems[9].hasBadge=true;
                navItems[4].hasBadge=true;
                navItems[3].hasBadge=true;
            }
        }
    }

    /**
     * Fills stickerGroups[offset] up to stickerGroups[count - 1] from groups[0] onward, wrapping
     * each resource id in a new Sticker; groups must hold at least count - offset rows, and a null
     * groups leaves those slots untouched.
     */
    private void fillStickerGroups(int offset, int count, int[][] groups) {
        if (groups != null) {
            int j = 0;
            int[] group;
            for (int i = offset; i < count; i++) {
                group = groups[j];
                stickerGroups[i] = new Sticker[group.length];
                for (int k = 0; k < group.length; k++) {
                    stickerGroups[i][k] = new Sticker(group[k]);
                }
                j++;
            }
        }
    }

    private void loadStickerGroups() {
        int groupCount;
        int[][] downloadGroups = StickerCatalog.getStickerGroups();
        groupCount = DefaultStickers.groups.length;

        // With 2 downloaded groups and 11 default groups, for example, groupCount is 13: download
        // rows go to slots 0 and 1, and default rows go to slots 2 to 12.
        groupCount = (downloadGroups == null ? 0 : downloadGroups.length) + groupCount;
        stickerGroups = new Sticker[groupCount][];
        fillStickerGroups(0, downloadGroups == null ? 0 : downloadGroups.length, downloadGroups);
        fillStickerGroups(
                downloadGroups == null ? 0 : downloadGroups.length,
                groupCount,
                DefaultStickers.groups
        );
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void c(boolean isVisibleToUser) {
        super.c(isVisibleToUser);
        if (gridView != null && !isVisibleToUser) {
            gridAdapter.notifyDataSetChanged();
            gridView.invalidateViews();
        }
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // The grid is set up here, after view creation, and gridView is looked up through r()
        // rather than through the inflated root.
        initGrid();
        setupListeners();


        if (drawerLayout != null) {
            // The delayed drawer call runs 600 ms later and is skipped when the drawer view was
            // never found.
            drawerLayout.postDelayed(new OpenDrawerRunnable(), 600);
        }
    }

    @Override
    public void e() {
        super.e();
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
    }

    /**
     * Also used to refresh the header; the text changes only if the view has been created.
     */
    public void setBaseCount(int count) {
        baseCount = count;
        if (headerText != null) {
            // The int addition happens before the string concatenation, so baseCount 3 with 2
            // picks puts "5" in front of the formatted text.
            headerText.setText(baseCount + selectedStickers.size() + String.format(
                    a(R.string.sticker_items_selected),
                    maxSelection
            ));
        }
    }

    /**
     * Loads the groups on first use and starts the adapter on group defaultTab, which matches the
     * drawer row checked at defaultTab + 1.
     */
    private void initGrid() {
        gridView = (GridView) r().findViewById(R.id.gridView);
        if (stickerGroups == null) {
            loadStickerGroups();
        }
        gridAdapter = new StickerGridAdapter(context, stickerGroups[defaultTab], gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
    }

    void setupListeners() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new pick is refused once the total reaches the limit; with baseCount 10 and 2 picks,
        // 12 >= 12 shows the dialog, while tapping an already picked sticker still deselects it.
        if (baseCount + selectedStickers.size() >= this.maxSelection && gridAdapter.stickers[position].selectedCount == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(String.format( a( R.string.sticker_choose_limit), maxSelection));
            builder.setPositiveButton("OK", new LimitDialogListener());
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        } else {
            // selectedCount only ever holds 0 or 1 here: a tap on 0 makes it 1, and any other
            // value goes back to 0.
            if (gridAdapter.stickers[position].selectedCount == 0) {
                gridAdapter.stickers[position].selectedCount += 1;
            } else {
                gridAdapter.stickers[position].selectedCount = 0;
            }
            // The tapped cell's badge is set here directly, so the change shows without waiting
            // for the adapter to redraw the cell.
            ImageView image = (ImageView) view.findViewById(R.id.image_view_item_selected);

            if (image.getVisibility() == View.INVISIBLE && gridAdapter.stickers[position].selectedCount == 1) {
                image.setVisibility(View.VISIBLE);
            }

            if (image.getVisibility() == View.VISIBLE && gridAdapter.stickers[position].selectedCount == 0) {
                image.setVisibility(View.INVISIBLE);
            }

        }

        // Select the item, Deselect the item
        Sticker sticker = gridAdapter.stickers[position];
        // Removal compares references, so it takes out the very Sticker object that was added,
        // even if another Sticker has the same resource.
        if (gridAdapter.stickers[position].selectedCount == 1) {
            selectedStickers.add(gridAdapter.stickers[position]);
        } else {
            for (int i = 0; i < selectedStickers.size(); i++) {
                if (selectedStickers.get(i) == sticker) {
                    selectedStickers.remove(i);
                    break;
                }
            }
        }
        headerText.setText(baseCount + selectedStickers.size() + String.format(
                a(R.string.sticker_items_selected),
                this.maxSelection
        ));
    }

    class LimitDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }


    /**
     * Handles both buttons registered in view creation: the menu button goes to onMenuPressed, and
     * the OK button delivers the picks.
     */
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View widget) {
            int id = widget.getId();
            if (id == R.id.imb_fragment_sticker_menu) {
                onMenuPressed();
            }

            if (id == R.id.sticker_gallery_ok) {
                // Scheduled on every OK press, 30 seconds ahead, whichever branch runs below.
                new Handler().postDelayed(new DelayedCloseRunnable(), 30000);
                // Counts are cleared on the shared Sticker objects before the result goes out, so
                // the next grid redraw shows no badges; baseCount is not reset.
                for (Sticker[] stickerGroup : stickerGroups) {
                    for (Sticker sticker : stickerGroup) {
                        sticker.selectedCount = 0;
                    }
                }

                // The picks are copied out before the list is cleared, so the array handed on
                // keeps them.
                Sticker[] chosen = new Sticker[selectedStickers.size()];

                for (int i = 0; i < chosen.length; i++) {
                    chosen[i] = selectedStickers.get(i);
                }
                selectedStickers.clear();

                if (callback == null) {
                    i().e().a().b(StickerGalleryFragment.this).c();
                } else {

                    for (int i = 0; i < chosen.length; i++) {
                        if (chosen[i].loaded) {

                        }
                    }

                    if (loadingCount > 0) {

                    } else {
                        // With loadingCount at zero, the progress view is hidden and the array
                        // goes to the callback.
                        if (progressView != null) {
                            progressView.setVisibility(View.INVISIBLE);
                        }
                        if (callback != null) {
                            callback.onStickersChosen(chosen);
                        } else {
                            i().e().a().b(StickerGalleryFragment.this).c();
                        }
                    }
                }
            }
        }


        /**
         * Acts only if loadingCount is above zero when it fires; i() is checked for null before
         * the call chain runs on it.
         */
        class DelayedCloseRunnable implements Runnable {
            @Override
            public void run() {
                if (loadingCount > 0) {
                    if (progressView != null) {
                        progressView.setVisibility(View.INVISIBLE);
                    }
                    if (i() != null) {
                        i().e().a().b(StickerGalleryFragment.this).c();
                    }
                }
            }
        }
    }
    class ToggleInitRunnable implements Runnable{

        @Override
        public void run() {
            updateToggleX();
        }
    }

    class OpenDrawerRunnable implements Runnable {
        @Override
        public void run() {
            drawerLayout.h(navDrawer);
        }
    }

    /**
     * Swaps the grid to the clicked group; position counts the header as 0, and the header is not
     * selectable, so the positions seen here start at 1.
     */
    class NavItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            drawerLayout.i(navDrawer);

            if ("HeartCrownPhotoEditor".equals("FontStudioOverlay")){
                if(position==1) {
                    gridContainer.setBackgroundColor(android.support.v4.b.a_2.c(context, R.color.sticker_bar_background_font_studio_project));
                } else {
                    gridContainer.setBackgroundColor(android.support.v4.b.a_2.c(context, R.color.sticker_bar_background));
                }
            }

            if (selectedTab == position) {

            } else {
                if (stickerGroups == null) {
                    loadStickerGroups();
                }
                // Position 4, for example, shows stickerGroups[3]; setStickers does not notify the
                // grid by itself, hence the notifyDataSetChanged call below.
                gridAdapter.setStickers(stickerGroups[position - 1]);  // accounting for header
                gridView.smoothScrollToPosition(0);
                gridAdapter.notifyDataSetChanged();
            }

            // Updated on every click, including a repeat click on the current row.
            selectedTab = position;
        }
    }



    /**
     * Returns true, which consumes every touch on the toggle, so h runs on each event of a gesture
     * and not only on the first.
     */
    class DrawerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            drawerLayout.h(navDrawer);
            return true;
        }
    }

    class DrawerSlideListener extends android.support.v4.widget.e.i {
        @Override
        public void a(int newState) {
            if (newState == 2) {
                if (!drawerLayout.e(Gravity.LEFT)) {
                }
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void a(View drawerView) {

        }

        @SuppressLint("NewApi")
        @Override
        public void a(View view, float newPos) {
            // Measures again if the posted measurement has not produced a width yet.
            if (toggleScreenX <= 0) {
                updateToggleX();
            }
            // Slides the toggle left in step with the drawer: newPos 0.5 with toggleScreenX 120
            // gives x = -60, and newPos 1 gives -120.
            drawerOffset = -newPos * toggleScreenX;
            // View.setX exists only from API 11, so older devices keep the toggle where it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                toggleButton.setX(drawerOffset);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void b(View drawerView) {
            super.b(drawerView);

        }
    }
}
