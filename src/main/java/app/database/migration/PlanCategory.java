/*
 * Holds one plan category (id, name, icon name, icon tint, last-modified time) and moves it
 * between three forms: SQLite ContentValues, a positional JSONArray through the JsonConvertible
 * methods, and a tinted Drawable for display. toJsonArray and fromJsonArray use the same index
 * order, 0 to 4, so an array produced by one can be read back by the other.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import app.util.Logger;
import app.util.Utilities;

import org.json.JSONArray;

public class PlanCategory implements JsonConvertible {

    public PlanCategory () {}

    public PlanCategory (long id, String name, String icon, int iconTint) {
        this.id = id;
        this.name = name;
        this.iconName = icon;
        this.iconTint = iconTint;
    }

    /**
     * The default category uses id 1, leaves iconName as the empty string from the field
     * initializer and sets only the name and tint.
     */
    @NonNull
    public static PlanCategory createDefault(Context context) {
        PlanCategory category = new PlanCategory();
        category.id = 1;
        category.name = context.getResources().getString(R.string.plan_background_type_default);
        category.iconTint = 0xffeeeeee;
        return category;
    }

    /**
     * The drawable is loaded once and cached in icon, but the tint is applied again on every call,
     * so a change to iconTint shows on the next call. SRC_IN keeps the drawable's shape and
     * replaces its colour with iconTint. The method is synchronized so that concurrent calls do
     * not each load a drawable.
     */
    public synchronized Drawable getTintedIcon(Context ctx) {
        if (icon == null) {
            icon = ContextCompat.getDrawable(ctx, R.drawable.plan_ic_default);
        }
        icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        return icon;
    }

    /**
     * LastModified is filled from Utilities.currentTimeMillis rather than from the lastModified
     * field, so the stored value is the time this method ran.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Id", id);
        values.put("Name", name);
        values.put("IconName", iconName);
        values.put("IconTint", iconTint);
        values.put("LastModified", Utilities.currentTimeMillis());
        return values;
    }

    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray array = new JSONArray();
            array.put(id);
            array.put(name);
            array.put(iconName);
            array.put(iconTint);
            array.put(lastModified);
            return array;
        } catch (Exception e) {
            Logger.d("PlanCategory", "toJsonArray: e = " + e, e);
        }
        return null;
    }

    /**
     * Reads positions 0 to 4 in the same order toJsonArray writes them. It returns false only for
     * a null or empty array.
     */
    @Override
    public boolean fromJsonArray(JSONArray array) {
        if (array == null || array.length() == 0) return false;
        try {
            id = array.getLong(0);
            name = array.getString(1);
            iconName = array.getString(2);
            iconTint = array.getInt(3);
            lastModified = array.getLong(4);
        } catch (Exception e) {
            Logger.d("PlanCategory", "fromJsonArray: e = " + e, e);
        }
        return true;
    }

    public long id = 0;
    public String name = "";
    public String iconName = "";
    public int iconTint = 0;
    public long lastModified = 0;

    // cached icon drawable, tinted on each request
    public Drawable icon = null;
}
