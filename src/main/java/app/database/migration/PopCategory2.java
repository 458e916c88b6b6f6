/*
 * Category model with id, name and modification time; the icon is held only at runtime and is not
 * persisted. toContentValues prepares a database write. toJsonArray and fromJsonArray exchange a
 * three-element positional array of id, name and lastModified, so the two must keep the same
 * order.
 */
package app.database.migration;

import android.content.ContentValues;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Logger;
import app.util.Utilities;

import org.json.JSONArray;

/**
 * 分类
 */
public class PopCategory2 implements JsonConvertible {
	/**
	 * Id
	 */
	public long id = 0;
	/**
	 * 分类名称
	 */
	@NonNull
	public String name = "";
	/**
	 * 最后修改时间
	 */
	public long lastModified  = 0L;
	/**
	 * 图标，不持久化
	 */
	@Nullable
	public Drawable icon = null;

	/**
	 * 无参构造方法
	 */
	public PopCategory2() {
	}

	/**
	 * 构造方法
	 *
	 * @param id   Id
	 * @param name 分类名称
	 */
	public PopCategory2(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("Id", this.id);
		contentValues.put("Name", this.name);
		// LastModified is stamped with the current time at conversion, not taken from the
		// lastModified field.
		contentValues.put("LastModified", Utilities.currentTimeMillis());
		return contentValues;
	}

	@Override
	public JSONArray toJsonArray() {
		try {
			JSONArray array = new JSONArray();
			array.put(id);
			array.put(name);
			array.put(lastModified);
			return array;
		} catch (Exception tr) {
			Logger.error("PopCategory", "toJsonArray: e = " + tr, tr);
			return null;
		}
	}

	@Override
	public boolean fromJsonArray(JSONArray array) {
		if (array == null || array.length() == 0) return false;
		try {
			// The indexes follow the order written by toJsonArray: id, then name, then
			// lastModified.
			id = array.getLong(0);
			name = array.getString(1);
			lastModified = array.getLong(2);
		} catch (Exception tr) {
			Logger.error("PopCategory", "fromJsonArray: e = " + tr, tr);
		}
		return true;
	}

}
