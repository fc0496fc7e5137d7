/*
 * Maps Location objects to rows and back. An insertion adapter binds each field to a prepared
 * INSERT OR REPLACE, loadById reads one row into a new Location, and loadSuggestions returns a raw
 * cursor shaped for the search UI. Every method works through the shared RoomDatabase held in
 * __db. insertAll wraps all its writes in one transaction, and each query borrows a pooled
 * RoomSQLiteQuery that is released once it is no longer needed.
 */
package com.norrinix.app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrinix.app.db.entities.Location;

import java.util.List;

/**
 * Room implementation of LocationDAO over the Location table, in the form Room generates.
 */
public final class LocationDAO_Impl implements com.norrinix.app.db.dao.LocationDAO {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insertAll call, so the INSERT is prepared
     * once and bound again for each row.
     */
    private final EntityInsertionAdapter<Location> __insertionAdapterOfLocation;

    public LocationDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocation = new EntityInsertionAdapter<Location>(__db) {
            @Override
            public String createQuery() {
                // The whole list is fetched again every few days, so a known id is replaced.
                return "INSERT OR REPLACE INTO `Location` (`id`,`name`,`country`,`lon`,`lat`,`monitored`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Location value) {
                // Parameters are 1-based and follow the column order of the INSERT: id, name,
                // country, lon, lat, monitored.
                stmt.bindLong(1, value.id);
                // A null name or country is stored as SQL NULL, which those columns allow.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.country == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.country);
                }
                stmt.bindDouble(4, value.lon);
                stmt.bindDouble(5, value.lat);
                // A boolean goes in as 1 or 0; loadById reads any nonzero value back as true.
                final int _tmp = value.monitored ? 1 : 0;
                stmt.bindLong(6, _tmp);
            }
        };
    }

    @Override
    public void insertAll(List<Location> locations) {
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. If any row fails, endTransaction runs without
        // setTransactionSuccessful and every row is rolled back; otherwise all rows commit
        // together.
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocation.insert(locations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Location loadById(int id) {
        final String _sql = "SELECT * FROM location WHERE id = ?";
        // Borrowed from Room's statement pool with one argument slot. It is released in the
        // finally block, so it goes back to the pool even when reading fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        // false returns the live cursor without first copying it into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, so the column order of SELECT * does not
            // matter; a missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfLon = CursorUtil.getColumnIndexOrThrow(_cursor, "lon");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfMonitored = CursorUtil.getColumnIndexOrThrow(_cursor, "monitored");
            final Location _result;
            // Only the first row is read, and id is the primary key, so there is at most one. With
            // no matching row the result is null.
            if(_cursor.moveToFirst()) {
                _result = new Location();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.country = _cursor.getString(_cursorIndexOfCountry);
                _result.lon = _cursor.getFloat(_cursorIndexOfLon);
                _result.lat = _cursor.getFloat(_cursorIndexOfLat);
                _result.monitored = _cursor.getInt(_cursorIndexOfMonitored) != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor loadSuggestions(String text) {
        // The text is wrapped in % on both sides: typing ice matches Nice, and since SQLite's LIKE
        // ignores ASCII case, nice matches it as well. A null text makes the whole pattern NULL,
        // which matches no row. _id aliases id, the key column that cursor adapters expect.
        final String _sql = "SELECT id AS _id, name || ', ' || country AS suggest_text_1, id AS suggest_intent_extra_data FROM location WHERE name LIKE '%' || ? || '%' ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (text == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, text);
        }
        // The cursor goes to the search view, which closes it; the statement is released at once.
        final Cursor _tmpResult = __db.query(_statement);
        _statement.release();
        return _tmpResult;
    }
}
