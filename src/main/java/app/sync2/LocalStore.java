/*
 * Holds one sync point per synced table as a long and persists the whole set as one JSON object
 * through AppConfig. load parses the stored string into a fresh instance, save writes toString's
 * output back, and setPoint updates a single field by table name. All three use the same key
 * strings, so a key renamed in one place must be renamed in the others. Eighteen keys are required
 * on load. The four log and reminder keys may be absent and then stay 0, so JSON written without
 * them still loads.
 */
package app.sync2;

import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

public class LocalStore 
{
	/**
	 * Required points: if any of their keys is missing or not readable as a long, load discards
	 * the whole instance.
	 */
	public long planCategoryPoint;
	public long planPoint;
	public long planTaskPoint;
	
	public long kbKanbanPoint;
	public long kbListPoint;
	public long kbCardPoint;
	public long kbChecklistPoint;
	public long kbChecklistItemPoint;
	public long kbCommentPoint;
	public long kbLabelPoint;	
	
	public long habitCategoryPoint;
	public long habitPoint;
	public long habitLogPoint;	
	public long habitReminderPoint;
	
	public long generalPoint;	
	public long periodPoint;	
	public long focusRecordPoint;	
	
	public long deletionPoint;
	
	/**
	 * Optional points start at 0 and are overwritten only when their key is present, unlike the
	 * required ones above.
	 */
	public long kbCardLogPoint = 0;
	public long kbCardReminderPoint = 0;
    public long kbChecklistItemLogPoint = 0;
    public long kbChecklistItemReminderPoint = 0;
	
	public LocalStore()
	{

	}
	
	/**
	 * Builds an instance from the JSON saved in AppConfig, or returns null when any required key
	 * fails to read, so callers must handle null.
	 */
	public static LocalStore load()
	{
		LocalStore store = new LocalStore();
		
		String json = AppConfig.getSyncPoints();
		
		JSONObject root = null;
		try
		{
			// root is declared outside the try so the optional reads below can reuse the already
			// parsed object.
			root = new JSONObject(json);
			
			store.deletionPoint = root.getLong("Deletion");
			
			store.planCategoryPoint = root.getLong("PlanCategory");
			store.planPoint = root.getLong("Plan");
			store.planTaskPoint = root.getLong("PlanTask");
			
			store.kbKanbanPoint = root.getLong("KbKanban");
			store.kbListPoint = root.getLong("KbList");
			store.kbCardPoint = root.getLong("KbCard");
			store.kbChecklistPoint = root.getLong("KbChecklist");
			store.kbChecklistItemPoint = root.getLong("KbChecklistItem");
			store.kbCommentPoint = root.getLong("KbComment");
			store.kbLabelPoint = root.getLong("KbLabel");
			
			store.habitCategoryPoint = root.getLong("HabitCategory");
			store.habitPoint = root.getLong("Habit");
			store.habitLogPoint = root.getLong("HabitLog");
			store.habitReminderPoint = root.getLong("HabitReminder");
			
			store.generalPoint = root.getLong("General");
			store.periodPoint = root.getLong("Period");
			store.focusRecordPoint = root.getLong("FocusRecord");
		}
		catch (JSONException e) 
		{
			// A single bad required key aborts the load, so no partly filled instance is ever
			// returned.
			Logger.d("SyncPoints", "loadSyncPoints() failed.", e);
			return null;
		}

		// The following keys are optional; a missing key keeps the point at 0.
		try {
		    // Each optional key gets its own try so one missing key does not skip the rest; e.g.
		    // JSON with KbCardReminder but no KbCardLog yields kbCardLogPoint 0 and the stored
		    // reminder point.
		    store.kbCardLogPoint = root.getLong("KbCardLog");
        }
        catch (JSONException e) {

        }

		try {
		    store.kbCardReminderPoint = root.getLong("KbCardReminder");
        }
        catch(JSONException e) {

        }

        try {
		    store.kbChecklistItemLogPoint = root.getLong("KbChecklistItemLog");
        }
        catch (JSONException e) {

        }

        try {
		    store.kbChecklistItemReminderPoint = root.getLong("KbChecklistItemReminder");
        }
        catch (JSONException e) {

        }
		
		return store;
	}
	
	/**
	 * Persists all 22 points in the same key layout that load reads back.
	 */
	public void save()
	{
		String json = this.toString();		
		AppConfig.setSyncPoints(json);
	}
	
	@Override
	public String toString()
	{
		// Stays empty when building the JSON throws, so callers receive an empty string rather
		// than an exception.
		String json = "";
		
		JSONObject root = new JSONObject();		
			
		try
		{
			root.put("Deletion", deletionPoint);
			
			root.put("PlanCategory", planCategoryPoint);
			root.put("Plan", planPoint);
			root.put("PlanTask", planTaskPoint);
			
			root.put("KbKanban", kbKanbanPoint);
			root.put("KbList", kbListPoint);
			root.put("KbCard", kbCardPoint);
			root.put("KbChecklist", kbChecklistPoint);
			root.put("KbChecklistItem", kbChecklistItemPoint);
			root.put("KbComment", kbCommentPoint);
			root.put("KbLabel", kbLabelPoint);
			
			root.put("HabitCategory", habitCategoryPoint);
			root.put("Habit", habitPoint);
			root.put("HabitLog", habitLogPoint);
			root.put("HabitReminder", habitReminderPoint);
			
			root.put("General", generalPoint);
			root.put("Period", periodPoint);
			root.put("FocusRecord", focusRecordPoint);
			
			// The optional keys are always written, so after one save the next load finds them.
			root.put("KbCardLog", kbCardLogPoint);
			root.put("KbCardReminder", kbCardReminderPoint);
			root.put("KbChecklistItemLog", kbChecklistItemLogPoint);
			root.put("KbChecklistItemReminder", kbChecklistItemReminderPoint);
			
			json = root.toString();	
		}
		catch (Exception e) 
		{
			Logger.d("SyncPoints", "toString() failed.", e);
		}	
		
		return json;
	}

	/**
	 * Sets the point for a table name using the same keys as the JSON. Matching is exact and
	 * case-sensitive, names matching no case are silently ignored, so "kbcard" changes nothing,
	 * and a null name throws NullPointerException from the string switch.
	 */
	public void setPoint(final String table, final long point)
    {
        switch (table)
        {
            case "Deletion":
                deletionPoint = point;
                break;
            case "General":
                generalPoint = point;
                break;
            case "PlanCategory":
                planCategoryPoint = point;
                break;
            case "PlanTask":
                planTaskPoint = point;
                break;
            case "Plan":
                planPoint = point;
                break;
            case "KbList":
                kbListPoint = point;
                break;
            case "KbChecklist":
                kbChecklistPoint = point;
                break;
            case "KbCard":
                kbCardPoint = point;
                break;
            case "KbCardLog":
                kbCardLogPoint = point;
                break;
            case "KbCardReminder":
                kbCardReminderPoint = point;
                break;
            case "KbLabel":
                kbLabelPoint = point;
                break;
            case "KbComment":
                kbCommentPoint = point;
                break;
            case "KbKanban":
                kbKanbanPoint = point;
                break;
            case "KbChecklistItem":
                kbChecklistItemPoint = point;
                break;
            case "KbChecklistItemLog":
                kbChecklistItemLogPoint = point;
                break;
            case "KbChecklistItemReminder":
                kbChecklistItemReminderPoint = point;
                break;
            case "Habit":
                habitPoint = point;
                break;
            case "HabitCategory":
                habitCategoryPoint = point;
                break;
            case "HabitLog":
                habitLogPoint = point;
                break;
            case "HabitReminder":
                habitReminderPoint = point;
                break;
            case "Period":
                periodPoint = point;
                break;
            case "FocusRecord":
                focusRecordPoint = point;
                break;
        }
    }
}
