/*
 * Model for a kanban label row, holding owner, signed type code, name, color, order and
 * modification time. create fills a new label and derives its owner and type from the parent
 * object. copyFields copies only the editable display fields between labels. The same fields are
 * written to ContentValues for database writes and to a positional JSONArray for sync, which
 * fromJsonArray reads back in the same order.
 */
package app.database.migration;

import android.content.ContentValues;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.util.Logger;
import app.util.Utilities;

import java.util.UUID;

import org.json.JSONArray;

/**
 * 看板标签
 */
public class KbLabel implements Cloneable, JsonConvertible {
	/**
	 * 无效的标签id
	 */
	public static long lastId = -1L;

	/**
	 * Id
	 */
	public long id = 0;
	/**
	 * 所属对象的id
	 */
	public long ownerId = 0;
	/**
	 * 标签类型，1-看板标签，2-模板标签，3-列表标签，4-卡片标签，内置标签取对应的负值
	 */
	public int type = 0;
	/**
	 * 标签名称
	 */
	@NonNull
	public String name = "";
	/**
	 * 标签颜色
	 */
	@ColorInt
	public int color = 0;
	/**
	 * 在列表中的自定义顺序
	 */
	public int customOrder = Integer.MAX_VALUE;
	/**
	 * 修改时间
	 */
	public long lastModified = 0L;
	/**
	 * uuid
	 */
	@NonNull
	public UUID uuid = UUID.randomUUID();

	/**
	 * 复制常用字段
	 *
	 * @param from 从
	 * @param to   到
	 */
	public static void copyFields(KbLabel from, KbLabel to) {
		// Only type, name, color and order are copied; the target keeps its own id, ownerId,
		// lastModified and uuid.
		to.type = from.type;
		to.name = from.name;
		to.color = from.color;
		to.customOrder = from.customOrder;
	}

	/**
	 * 创建新的标签
	 *
	 * @param name     名称
	 * @param color    颜色
	 * @param parent   父对象
	 * @param internal 是否内置
	 * @return {@link KbLabel}
	 */
	public static KbLabel create(String name, int color, Object parent, boolean internal) {
		KbLabel label = new KbLabel();
		// The id is the current time in milliseconds and lastModified reuses it, so two labels
		// created in the same millisecond share an id.
		label.id = Utilities.currentTimeMillis();
		label.name = name;
		label.color = color;
		label.customOrder = Integer.MAX_VALUE;
		label.lastModified = label.id;
		// The sign marks internal labels. For example, an internal label on a templated kanban
		// gets -2, and a user label on a list gets 3.
		if (parent instanceof Kanban) {
			Kanban kanban = (Kanban) parent;
			label.ownerId = kanban.id;
			if (kanban.isTemplated()) {
				label.type = internal ? -2 : 2;
			} else {
				label.type = internal ? -1 : 1;
			}
		} else if (parent instanceof KbList) {
			label.type = internal ? -3 : 3;
			label.ownerId = ((KbList) parent).listId;
		} else if (parent instanceof KbCard) {
			label.type = internal ? -4 : 4;
			label.ownerId = ((KbCard) parent).cardId;
		} else {
			// An unknown parent only logs a warning, and the label keeps type 0 and ownerId 0.
			// parent must not be null, because this branch calls getClass on it.
			Logger.warn("KbLabels", "makeLabel: unknown owner type = " + parent.getClass().getCanonicalName());
		}
		return label;
	}

	/**
	 * 执行克隆
	 *
	 * @return {@link KbLabel}
	 */
	@Override
	public KbLabel clone() {
		// super.clone makes a shallow field copy, so the clone shares the same UUID object. The
		// preset new instance is returned only if cloning throws.
		KbLabel clone = new KbLabel();

		try {
			clone = (KbLabel) super.clone();
		} catch (Exception e) {

		}

		return clone;
	}

	/**
	 * Keys must match the KbLabels column names; uuid is not written.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("Id", this.id);
		values.put("OwnerId", this.ownerId);
		values.put("Type", this.type);
		values.put("Name", this.name);
		values.put("Color", this.color);
		values.put("CustomOrder", this.customOrder);
		values.put("LastModified", this.lastModified);
		return values;
	}

	@Override
	public JSONArray toJsonArray() {
		try {
			JSONArray array = new JSONArray();
			array.put(id);
			array.put(ownerId);
			array.put(type);
			array.put(name);
			array.put(color);
			array.put(customOrder);
			array.put(lastModified);
			return array;
		} catch (Exception tr) {
			Logger.error("KbLabels", "toJsonArray: e = " + tr, tr);
			return null;
		}
	}

	@Override
	public boolean fromJsonArray(JSONArray array) {
		// Null or empty input returns false; a short or malformed array is logged and also returns
		// false, so callers skip the half-read label instead of saving it.
		if (array == null || array.length() == 0) return false;
		try {
			// Fields are assigned one at a time, so if a later index fails, the fields read before
			// it keep their new values.
			id = array.getLong(0);
			ownerId = array.getLong(1);
			type = array.getInt(2);
			name = array.getString(3);
			color = array.getInt(4);
			customOrder = array.getInt(5);
			lastModified = array.getLong(6);
		} catch (Exception tr) {
			Logger.error("KbLabels", "fromJsonArray: e = " + tr, tr);
			return false;
		}
		return true;
	}

	/**
	 * {@link KbLabel}的编辑表现
	 */
	public static class Draft {
		/**
		 * 标签文本
		 */
		@NonNull
		public String text = "";
		/**
		 * 标签颜色
		 */
		@ColorInt
		public int color = 0;
	}
}
