/*
 * Reads icon rows from `XCIcons`. getAll returns every row sorted by Description. query runs a
 * full-text MATCH against `XCIconFts`, joined back to `XCIcons` on Name. Each match comes back as
 * a wrapper that pairs the icon with its MATCHINFO blob.
 */
package app.database.migration;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XCIconDaoImpl implements LookupDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public XCIconDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM XCIcons";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<XCIcon> getAll() {
    // In an ascending sort SQLite places NULL descriptions before any text.
    final String _sql = "SELECT * FROM XCIcons ORDER BY Description ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "IconName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      // Each of the three string columns is mapped separately, so a NULL column gives a null field
      // rather than an empty string.
      final List<XCIcon> _result = new ArrayList<XCIcon>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final XCIcon _item;
        _item = new XCIcon();
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfIconName)) {
          _item.iconName = null;
        } else {
          _item.iconName = _cursor.getString(_cursorIndexOfIconName);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EntityHolder.Wrapper> query(String name) {
    // The MATCH term goes through the bound parameter. MATCHINFO yields a blob, so the DESC order
    // compares those blobs byte by byte, and Description breaks ties.
    final String _sql = "SELECT XCIcons.Name, XCIcons.IconName, XCIcons.Description, MATCHINFO(XCIconFts) AS MatchInfo FROM XCIcons JOIN XCIconFts ON XCIcons.Name = XCIconFts.Name WHERE XCIconFts MATCH ? " +
                   " ORDER BY MatchInfo DESC, XCIcons.Description ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL rather than being rejected here.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed positions follow the SELECT list order (Name, IconName, Description,
      // MatchInfo); reordering that list requires changing them too.
      final int _cursorIndexOfXCIconName = 0;
      final int _cursorIndexOfXCIconIconName = 1;
      final int _cursorIndexOfXCIconDescription = 2;
      final int _cursorIndexOfData = 3;
      final List<EntityHolder.Wrapper> _result = new ArrayList<EntityHolder.Wrapper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EntityHolder.Wrapper _item;
        final XCIcon _tmpInfo;
        // An XCIcon is built only when at least one of its three columns is non-null. If all three
        // are null, info is null while data is still read.
        if (!(_cursor.isNull(_cursorIndexOfXCIconName) && _cursor.isNull(_cursorIndexOfXCIconIconName) && _cursor.isNull(_cursorIndexOfXCIconDescription) )) {
          _tmpInfo = new XCIcon();
          if (_cursor.isNull(_cursorIndexOfXCIconName)) {
            _tmpInfo.name = null;
          } else {
            _tmpInfo.name = _cursor.getString(_cursorIndexOfXCIconName);
          }
          if (_cursor.isNull(_cursorIndexOfXCIconIconName)) {
            _tmpInfo.iconName = null;
          } else {
            _tmpInfo.iconName = _cursor.getString(_cursorIndexOfXCIconIconName);
          }
          if (_cursor.isNull(_cursorIndexOfXCIconDescription)) {
            _tmpInfo.description = null;
          } else {
            _tmpInfo.description = _cursor.getString(_cursorIndexOfXCIconDescription);
          }
        }  else  {
          _tmpInfo = null;
        }
        _item = new EntityHolder.Wrapper();
        if (_cursor.isNull(_cursorIndexOfData)) {
          _item.data = null;
        } else {
          // getBlob copies the raw MATCHINFO bytes into data unchanged.
          _item.data = _cursor.getBlob(_cursorIndexOfData);
        }
        _item.info = _tmpInfo;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
