/*
 * Wraps a parsed response object with a "Tables" array of named table objects plus "Done" and
 * "Total" values, and lets callers read them or overwrite each table's SyncPoint in place. The
 * JSON getters log and return null when a key is missing instead of throwing, so callers have to
 * check for null.
 */
package app.sync2;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponse 
{
	public JSONObject root;
	
	public SyncResponse(JSONObject root)
	{
		this.root = root;
	}
	
	/**
	 * Unparseable JSON is rethrown as an unchecked RuntimeException.
	 */
	public SyncResponse(String json)
	{
		try
		{
			root = new JSONObject(json);
		}
		catch (JSONException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike RemoteApi.isDone, a missing Done yields null rather than true; only the value 1 gives
	 * true.
	 */
	public Boolean getDone()
	{
		try
		{
			return	root.getInt("Done") == 1;
		}
		catch (JSONException e)
		{
			Logger.d("PullPostData", "getDone() failed.", e);
			return null;
		}
	}
	
	/**
	 * Re-reads the Tables array on each call and returns the first exact match. A malformed
	 * element stops the search with null, as does a missing Tables key.
	 */
	public JSONObject getTable(String tableName)
	{
		JSONArray array = getTables();
		if (array == null)
		{
			return null;
		}
		
		for (int i = 0; i < array.length(); i++)
		{
			try
			{
				JSONObject table = array.getJSONObject(i);
				String name = table.getString("Table");
				if (tableName.equals(name))
				{
					return table;
				}
			}
			catch (JSONException e)
			{
				Logger.d("PullPostData", "getTable() for " + tableName + " failed.", e);
				return null;
			}
		}

		return null;
	}
	
	public JSONArray getTables()
	{
		try
		{
			return root.getJSONArray("Tables");
		}
		catch (JSONException e)
		{
			Logger.d("PullPostData", "getTables() failed.", e);
			return null;
		}		
	}
	
	/**
	 * Null when Total is missing or cannot be read as an int.
	 */
	public Integer getTotal()
	{
		try
		{
			return	root.getInt("Total");
		}
		catch (JSONException e)
		{
			Logger.d("PullPostData", "getTotal() failed.", e);
			return null;
		}
	}
	
	public JSONObject getRoot()
	{
		return root;
	}
	
	public void setSyncPoint(String tableName, long point)
	{
		JSONObject table = getTable(tableName);
		if (table != null)
		{
			try
			{
				table.put("SyncPoint", point);
			}
			catch (JSONException e)
			{
				Logger.d("PullPostData", "setSyncPoint() for " + tableName + " failed.", e);
			}
		}
	}
	
	/**
	 * Writes all 22 points from the store into the matching tables. Each lookup rescans Tables,
	 * and names absent from the response are skipped.
	 */
	public void setSyncPoints(LocalStore store)
	{
		setSyncPoint("Deletion", store.deletionPoint);
		
		setSyncPoint("PlanCategory", store.planCategoryPoint);
		setSyncPoint("Plan", store.planPoint);
		setSyncPoint("PlanTask", store.planTaskPoint);
		
		setSyncPoint("KbKanban", store.kbKanbanPoint);
		setSyncPoint("KbList", store.kbListPoint);
		setSyncPoint("KbCard", store.kbCardPoint);
		setSyncPoint("KbChecklist", store.kbChecklistPoint);
		setSyncPoint("KbChecklistItem", store.kbChecklistItemPoint);
		setSyncPoint("KbComment", store.kbCommentPoint);
		setSyncPoint("KbLabel", store.kbLabelPoint);

		setSyncPoint("HabitCategory", store.habitCategoryPoint);
		setSyncPoint("Habit", store.habitPoint);
		setSyncPoint("HabitLog", store.habitLogPoint);
		setSyncPoint("HabitReminder", store.habitReminderPoint);
		
		setSyncPoint("General", store.generalPoint);
		setSyncPoint("Period", store.periodPoint);
		setSyncPoint("FocusRecord", store.focusRecordPoint);
		
		setSyncPoint("KbCardLog", store.kbCardLogPoint);
		setSyncPoint("KbCardReminder", store.kbCardReminderPoint);
		setSyncPoint("KbChecklistItemLog", store.kbChecklistItemLogPoint);
		setSyncPoint("KbChecklistItemReminder", store.kbChecklistItemReminderPoint);
	}
	
	@Override
	public String toString()
	{
		return root.toString();
	}
}
