/*
 * Wraps a JSONArray of per-table objects, each read and written through its "Table", "Data",
 * "SyncPoint" and "Done" keys, and offers lookups and in-place edits by table name. getData,
 * getSyncPoint, isDone and the setters all go through findTable, so the first element whose
 * "Table" equals the name is the one read or changed. size records the serialized length and is
 * refreshed only by the constructors and updateSize, so it goes stale after edits until updateSize
 * is called.
 */
package app.sync2;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApi 
{
	public JSONArray tables;
	
	/**
	 * Character length of tables.toString(), not the number of tables, which getTableCount gives.
	 */
	public int size;
	
	/**
	 * Malformed JSON is rethrown unchecked as a RuntimeException, so construction either yields a
	 * parsed array or fails.
	 */
	public RemoteApi(String json)
	{	
		try 
		{
			tables = new JSONArray(json);
			size = tables.toString().length();
		}
		catch (JSONException e) 
		{
			throw new RuntimeException(e);
		}
	}
	
	public RemoteApi(JSONArray tables)
	{
		this.tables = tables;
		this.size = tables.toString().length();
	}
	
	public int updateSize()
	{
		return size = tables.toString().length();
	}
	
	public JSONArray getData(String tableName)
	{
		JSONObject table = findTable(tableName);
		if (table != null)
		{
			try 
			{
				return table.getJSONArray("Data");
			}
			catch (JSONException e) 
			{
				Logger.d("PushPostData", "getData() failed.", e);
			}		
		}
		
		return null;
	}
	
	public JSONArray getTables()
	{
		return tables;
	}
	
	/**
	 * Returns null when the table is absent or its SyncPoint cannot be read as a long, hence the
	 * boxed Long.
	 */
	public Long getSyncPoint(String tableName)
	{
		JSONObject table = findTable(tableName);
		if (table != null)
		{
			try 
			{
				return table.getLong("SyncPoint");
			}
			catch (JSONException e) 
			{
				Logger.d("PushPostData", "getSyncPoint() failed.", e);
			}		
		}	
		
		return null;
	}
	
	/**
	 * Linear scan for the first exact name match. The first element that is not an object or lacks
	 * a "Table" string ends the search, so matching tables after it are not found and null is
	 * returned.
	 */
	public JSONObject findTable(String tableName)
	{
		JSONObject table = null;
				
		for (int i = 0; i < tables.length(); i++)
		{
			try
			{
				table = tables.getJSONObject(i);
				String name = table.getString("Table");
				if (tableName.equals(name))
				{
					return table;
				}
			}
			catch (Exception e) 
			{
				break;
			}		
		}
		
		return null;
	}
	
	/**
	 * A missing table, or one whose Done cannot be read, counts as done. Otherwise only Done == 1
	 * is true, so 0 or 2 give false.
	 */
	public Boolean isDone(String tableName)
	{
		JSONObject table = findTable(tableName);
		if (table != null)
		{
			try 
			{
				return	table.getInt("Done") == 1;
			}
			catch (JSONException e) 
			{
				Logger.d("PushPostData", "isDone() failed.", e);
			}
		}
		
		return true;
	}
	
	/**
	 * Removes only the first matching table; unlike findTable, an unreadable element is logged and
	 * the scan continues past it.
	 */
	public void removeTable(String tableName)
	{	
		for (int i = 0; i < tables.length(); i++)
		{
			try
			{
				JSONObject table = tables.getJSONObject(i);
				if (table != null)
				{
					String name = table.getString("Table");
					if (tableName.equals(name))
					{
						tables.remove(i);
						return;
					}
				}
			}
			catch (JSONException e) 
			{
				Logger.d("PushPostData", "removeTable() failed.", e);			
			}
		}
	}
	
	public int getTableCount()
	{
		return tables.length();
	}
	
	public void setData(String tableName, JSONArray data)
	{
		JSONObject table = findTable(tableName);
		if (table != null)
		{
			try
			{
				table.put("Data", data);
			}
			catch (JSONException e)
			{
				Logger.d("PushPostData", "setData() failed.", e);
			}
		}
	}

	/**
	 * Stores the flag as 1 or 0, the form isDone reads back; absent tables are skipped.
	 */
	public void setDone(String tableName, boolean done)
	{
		JSONObject table = findTable(tableName);
		if (table == null)
		{
			return;
		}
		
		try
		{
            table.put("Done", done ? 1 : 0);
		}
		catch (JSONException e)
		{
			Logger.d("PushPostData", "setDone() failed.", e);
		}
	}
	
	public void setSyncPoint(String tableName, long point)
	{
		JSONObject table = findTable(tableName);
		if (table != null)
		{
			try
			{
				table.put("SyncPoint", point);
			}
			catch (Exception e)
			{
				Logger.d("PushPostData", "setSyncPoint() failed.", e);
			}
		}
	}
	
	/**
	 * Copies all 22 points from the store into the tables by name; setSyncPoint skips names with
	 * no table here.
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
		return tables.toString();
	}
}
