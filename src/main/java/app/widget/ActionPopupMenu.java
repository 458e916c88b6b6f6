/*
 * Shows a dropdown popup below an anchor view, listing up to maxItems entries, each with an icon
 * and a label. The entries are placed into fixed placeholder rows of an inflated layout. show
 * builds and displays the popup. Tapping a row runs onItemClicked, which tells the listener and
 * dismisses the popup; any dismissal calls the listener's onDismiss. About 50 ms after showing,
 * deliverItems passes the listener the items, each now with its row view set. setOffset only takes
 * effect if it is called before show.
 */
package app.widget;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

public class ActionPopupMenu {

    public static interface MenuListener {

        // called shortly after the popup is shown, with all menu items
        public default void onItems(MenuItem2[] someItems) {
        }

        public void onItemSelected(MenuItem2 menuItem);

        // called when the popup window is dismissed
        public default void onDismiss() {
        }
    }

    public View anchor;
    public MenuItem2[] items;
    public PopupWindow popup;
    public View contentView;
    public int offsetX = 0;
    public int offsetY = 0;

    public ActionPopupMenu(View anchor, MenuItem2[] items) {
        this.anchor = anchor;
        this.items = items;
    }

    /**
     * Calls onItemSelected before dismissing, so the listener sees the selection before onDismiss.
     * It then clears popup and contentView so a later show starts fresh.
     */
    public final void onItemClicked(MenuListener listener, MenuItem2 item, View v) {

        if (listener != null) {
            listener.onItemSelected(item);
        }

        popup.dismiss();
        popup = null;
        contentView = null;
    }

    public final void deliverItems(MenuListener listener) {
        // Throws if listener is null, which is why show only schedules this when a listener is
        // given.
        listener.onItems(items);
    }

    /**
     * In show, enabled only turns the item red; it does not block clicks.
     */
    public static class MenuItem2 {
        public int itemId;
        public int iconRes;
        public String label;
        public View view;
        public boolean enabled;

        public MenuItem2(int id, int icon, String text, boolean enabled) {
            itemId = id;
            iconRes = icon;
            label = text;
            this.enabled = enabled;
        }

        /**
         * This constructor leaves enabled false, so the item is drawn in the layout's default
         * colors.
         */
        public MenuItem2(int id, int icon, String text) {
            itemId = id;
            iconRes = icon;
            label = text;
            this.enabled = false;
        }
    }

    public ActionPopupMenu setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }

    /**
     * show reads this many child rows from linearLayoutNormal; items beyond this count are not
     * displayed.
     */
    public static int maxItems = 8;

    public void show(MenuListener listener) {

        try {
            LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                    .getSystemService(anchor.getContext().LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.popup_2_button_selector, null);
            // Measured while all maxItems rows are still visible, so the measured height covers
            // every placeholder row. The shortHeight estimate below depends on this.
            contentView.measure(0, 0);

            // we have maxItems menu placeholders in the popup view

            int i;
            LinearLayout normalLayout = (LinearLayout) contentView.findViewById(R.id.linearLayoutNormal);
            LinearLayout[] rows = new LinearLayout[maxItems];
            for (i = 0; i < maxItems; i++) {
                rows[i] =
                (LinearLayout) normalLayout.getChildAt(i);
            }

            // feed our data into those menu placeholders
            for (i = 0; i < maxItems; i++) {

                if (i < items.length) {

                    ImageView image =
                    (ImageView) rows[i].getChildAt(0);
                    image.setImageResource(items[i].iconRes);

                    TextView text = (TextView) rows[i].getChildAt(1);
                    text.setText(items[i].label);

                    // Copied into a local so the click listener captures this item.
                    MenuItem2 menuItem = items[i];
                    // Storing the row lets the listener reach each item's view in onItems.
                    menuItem.view = rows[i];

                    if (menuItem.enabled) {
                        text.setTextColor(Color.RED);
                        image.setColorFilter(android.graphics.Color.RED);
                    }

                    rows[i].setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            onItemClicked(listener, menuItem, view);
                        }
                    });

                } else {
                    // just hide it
                    rows[i].setVisibility(View.GONE);
                }
            }

            popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });

            // Estimates the visible height by assuming equal rows. For example, a measured 800 px
            // with 3 of 8 items gives 800*3/8 = 300. Multiplying first keeps integer division from
            // rounding to 0.
            int shortHeight =
            popup.getContentView().getMeasuredHeight() * items.length / maxItems;

            int loc[] = new int[]{0, 0};
            anchor.getLocationOnScreen(loc);
            int height = anchor.getHeight();
            Point size = Utilities.getScreenSize(anchor.getContext());

            int offset = 0;

            // Example: anchor top 1500, height 100, shortHeight 300, screen 1800. Then 1900 >
            // 1800, so offset is 100 and the popup is raised 100 px.
            if (loc[1] + height + shortHeight > size.y) {
                // it goes off the screen, shift it up to see it fully
                offset = loc[1] + height + shortHeight - size.y;
            }

            popup.showAsDropDown(anchor, offsetX, offsetY - offset);

            if (listener != null) {
                // Posted 50 ms later on the main looper, after the popup is shown.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        deliverItems(listener);
                    }
                }, 50);
            }

        } catch (Exception e) {
            // Any failure is logged. popup may then be null or partly built.
            Logger.error("ActionPopupMenu", "show() - failed ", e);
        }
    }
}
