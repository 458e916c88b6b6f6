/*
 * Holds one kanban list row in memory and converts it to a positional JSONArray through
 * JsonConvertible, and to ContentValues keyed by the KbLists column names. copyCards duplicates a
 * list's cards under fresh ids, loading them from the database when they are not loaded yet.
 * isChangedFrom compares the stored fields against an earlier copy.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class KbList implements JsonConvertible {
    public static long lastId = -1;

    public long listId = 0;
    public long kanbanId = 0;

    public String name = "";
    public int headColor = 0;
    public int bodyColor = 0;
    public String headImageRscName = "";

    /**
     * Integer.MAX_VALUE equals the 2147483647 default that the KbLists table gives CustomOrder,
     * just as status 1 matches its Status default.
     */
    public int customOrder = Integer.MAX_VALUE;

    public long lastModified = 0;
    public long status = 1;
    public UUID uuid = UUID.randomUUID();

    /**
     * null means the cards are not loaded yet; copyCards fills this field on the source list from
     * kbCardDao.
     */
    public List<KbCard> cards = null;

    public KbList() {
    }

    /**
     * The target must already carry its own listId and kanbanId, because every new card takes them
     * from it. to.cards is replaced, not appended to, and each copied card gets a new id from
     * genKbNewId.
     */
    public static void copyCards(KbList from, KbList to) {
        to.copyFrom(from);
        if(from.cards == null) {from.cards = AppDbManager.getDb().kbCardDao().getByListId(from.listId);}
        to.cards = new ArrayList<>();
        for(KbCard fCard : from.cards) {
            KbCard tCard = new KbCard();
            tCard.cardId = AppDbManager.genKbNewId(tCard);
            tCard.kanbanId = to.kanbanId;
            tCard.listId = to.listId;
            KbCard.copyCardInto(fCard, tCard);
            to.cards.add(tCard);
        }
    }

    /**
     * Copies only the name, the colours and the head image; ids, order, status and lastModified
     * keep their values.
     */
    public void copyFrom(KbList from) {
        name = from.name;
        headColor = from.headColor;
        bodyColor = from.bodyColor;
        headImageRscName = from.headImageRscName;
    }

    /**
     * Returns true for a null old list or when any compared field differs. lastModified and uuid
     * are not compared, so a change to those alone reports false.
     */
    public boolean isChangedFrom(KbList old) {
        if(old == null) {
            return true;
        }
        return listId == old.listId
            && kanbanId == old.kanbanId
            && name.equals(old.name) 
            && headColor == old.headColor
            && bodyColor == old.bodyColor
            && headImageRscName.equals(old.headImageRscName)
            && customOrder == old.customOrder
            && status == old.status 
            ? false : true;
    }

    @Override
    public JSONArray toJsonArray() {
        try {
            JSONArray a = new JSONArray();
            a.put(listId);
            a.put(kanbanId);
            a.put(name);
            a.put(headColor);
            a.put(bodyColor);
            a.put(headImageRscName);
            a.put(customOrder);
            a.put(lastModified);
            a.put(status);
            return a;
        } catch(Exception e) {
            Logger.d("KbList", "toJsonArray: e = " + e, e);
            return null;
        }
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Id", listId);
        values.put("KanbanId", kanbanId);
        values.put("Name", name);
        values.put("HeadColor", headColor);
        values.put("BodyColor", bodyColor);
        values.put("HeadImageRscName", headImageRscName);
        values.put("CustomOrder", customOrder);
        values.put("LastModified", lastModified);
        values.put("Status", status);
        return values;
    }

    /**
     * Fields read before a failing entry keep their new values even though false is returned.
     */
    @Override
    public boolean fromJsonArray(JSONArray a) {
        if(a == null || a.length() == 0) {
            return false;
        }
        try {
            listId = a.getLong(0);
            kanbanId = a.getLong(1);
            name = a.getString(2);
            headColor = a.getInt(3);
            bodyColor = a.getInt(4);
            headImageRscName = a.getString(5);
            customOrder = a.getInt(6);
            lastModified = a.getLong(7);
        }catch(Exception e) {
            Logger.d("KbList", "fromJsonArray: e = " + e, e);
            return false;
        }
        // The status entry is optional; when it is missing the current value stays.
        try {
            status = a.getInt(8);
        }catch(Exception e) {
        }
        return true;
    }
}
