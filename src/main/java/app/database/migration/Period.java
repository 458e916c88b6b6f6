/*
 * Holds one period with its dates, average rate, rate list, comment and modification time, and
 * converts it to a ContentValues row or a seven-slot positional JSON array. toJsonArray and
 * fromJsonArray share the slot order, so a field change must be made in both.
 */
package app.database.migration;

import android.content.ContentValues;

import app.util.Logger;

import org.json.JSONArray;

public class Period implements JsonConvertible {

  public long periodId;
  public long startDate = 0;
  public long endDate = 0;
  public int averageRate;
  public String rateList = "";

  public String comment = "";

  public long lastModified;

  public ContentValues toContentValues() {
    ContentValues v = new ContentValues();
    v.put("Id", this.periodId);
    v.put("StartDate", this.startDate);
    v.put("EndDate", this.endDate);
    v.put("averageRate", this.averageRate);
    v.put("RateList", this.rateList);
    v.put("Comment", this.comment);
    v.put("LastModified", this.lastModified);
    return v;
  }

  public Period() {
  }

  /**
   * Any exception is logged and gives null.
   */
  @Override
  public JSONArray toJsonArray() {
    try {
      JSONArray a = new JSONArray();
      a.put(periodId);
      a.put(startDate);
      a.put(endDate);
      a.put(averageRate);
      a.put(rateList);
      a.put(comment);
      a.put(lastModified);
      return a;
    } catch (Exception e) {
      Logger.d("Period", "toJsonArray: e = " + e, e);
    }
    return null;
  }

  @Override
  public boolean fromJsonArray(JSONArray a) {

    if (a == null || a.length() == 0) {
      return false;
    }

    try {

      periodId = a.getLong(0);
      startDate = a.getLong(1);
      endDate = a.getLong(2);
      averageRate = a.getInt(3);
      rateList = a.getString(4);
      comment = a.getString(5);
      lastModified = a.getLong(6);

    } catch (Exception e) {
      Logger.d("Period", "fromJsonArray: e = " + e, e);
    }
    return true;
  }
}
