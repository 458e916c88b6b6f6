/*
 * Builds a fixed, ordered catalog of tag items for a type and offers wrap-around and name-based
 * lookups over it. The constructor stores the type and calls loadItems, which fills items from a
 * hard-coded table: five entries for CLASS_SHARE, fifteen for CLASS_BIG_DAY and none for any other
 * type. Each TagItem's id equals its position, and its name matches its drawable resource. Lookups
 * fall back to the first item instead of failing on a bad index or name, so callers can cycle
 * through tags without range checks.
 */
package com.selnoza.supermemory.java.common;

import com.selnoza.supermemory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed all possible tags with a type
 */
public class TagList {
    public List items;
    public String type;

    public static class TagItem {
        public TagItem(int id, String name, int resId, String description) {
            this.id = id;
            this.name = name;
            this.resId = resId;
            this.description = description;
        }

        public int id;
        public String name;
        public int resId;
        public String description;
    }

    public TagList(String type) {
        this.type = type;
        loadItems();
    }

    /**
     * Find the next item. If there isn't a next item, return the first one
     */
    public TagItem nextItem(int index) {
        // Wraps around. With 5 items, index 4 gives (4+1)%5 = 0, the first item, and index -1 also
        // gives 0. Requires a non-empty list: with zero items the modulo throws
        // ArithmeticException.
        int nextIndex = (index + 1) % items.size();
        return (TagItem) items.get(nextIndex);
    }

    public TagItem nextItemByName(String name) {
        // An unknown name maps to index 0, so the result is then the second item, not the first.
        // With 5 items, "nope" gives indexOfName 0 and then item 1.
        int index = indexOfName(name);
        return nextItem(index);
    }

    public TagItem getItem(int index) {
        // Any out-of-range index, negative or too large, returns the first item; getItem(7) on a
        // five-item list returns item 0.
        if (index < 0 || index >= items.size()) {
            return (TagItem) items.get(0);
        }

        return (TagItem) items.get(index);
    }

    /**
     * if name can not be found, return 0
     * 
     * @return the index of the item whose name equals to "name"
     */
    public int indexOfName(String name) {
        for (int i = 0; i < items.size(); i++) {
            // The stored name's equals is called, so a null argument never matches and the method
            // returns 0.
            if (((TagItem) items.get(i)).name.equals(name)) {
                return i;
            }
        }

        // not found. return first one
        return 0;
    }

    /**
     * final, so a subclass cannot override this method, which the constructor calls. Each call
     * replaces items with a new list instead of appending to it.
     */
    public final void loadItems() {
        items = new ArrayList<TagItem>();
        // A String switch throws NullPointerException when type is null.
        switch (type) {
            case "CLASS_SHARE":
                items.add(new TagItem(0, "rectangle64_transparent", R.drawable.rectangle64_transparent,
                        "白纸一张，自己想象。"));
                items.add(new TagItem(1, "ic_tag64_cat_no1", R.drawable.ic_tag64_cat_no1,
                        "省略五个字，金榜题名时。"));
                items.add(new TagItem(2, "ic_tag64_cat_ass", R.drawable.ic_tag64_cat_ass, "千金散尽还复来，只要还有计划在。"));
                items.add(new TagItem(3, "ic_tag_money_cat", R.drawable.ic_tag_money_cat, "计划在手，赚钱不愁。"));
                items.add(new TagItem(4, "ic_tag64_cat_hold_up", R.drawable.ic_tag64_cat_hold_up, "多流几滴汗，成功在眼前。"));
                break;
            case "CLASS_BIG_DAY":
                items.add(new TagItem(0, "ic_tag_transparent", R.drawable.ic_tag_transparent, ""));
                items.add(new TagItem(1, "ic_tag_in_love", R.drawable.ic_tag_in_love, ""));
                items.add(new TagItem(2, "ic_tag_holiday", R.drawable.ic_tag_holiday, ""));
                items.add(new TagItem(3, "ic_tag_birthday", R.drawable.ic_tag_birthday, ""));
                items.add(new TagItem(4, "ic_tag_test", R.drawable.ic_tag_test, ""));
                items.add(new TagItem(5, "ic_tag_vacation", R.drawable.ic_tag_vacation, ""));
                items.add(new TagItem(6, "ic_tag_mid_aug", R.drawable.ic_tag_mid_aug, ""));
                items.add(new TagItem(7, "ic_tag_wedding", R.drawable.ic_tag_wedding, ""));
                items.add(new TagItem(8, "ic_tag_shibainu", R.drawable.ic_tag_shibainu, ""));
                items.add(new TagItem(9, "ic_tag_cat", R.drawable.ic_tag_cat, ""));
                items.add(new TagItem(10, "ic_tag_xmas", R.drawable.ic_tag_xmas, ""));
                items.add(new TagItem(11, "ic_tag_parents", R.drawable.ic_tag_parents, ""));
                items.add(new TagItem(12, "ic_tag_lesbians", R.drawable.ic_tag_lesbians, ""));
                items.add(new TagItem(13, "ic_tag_boy_friend", R.drawable.ic_tag_boy_friend, ""));
                items.add(new TagItem(14, "ic_tag_girl_friend", R.drawable.ic_tag_girl_friend, ""));
                break;
            default:
                // no tag items for other types
                break;
        }
    }

    public int getCount() {
        return items.size();
    }

}
