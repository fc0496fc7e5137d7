/*
 * Stores and reads MeduseLoad rows in a local SQLite table through Room, implementing
 * MeduseloadDAO. The constructor prepares three reusable write statements against the one
 * RoomDatabase it is given: insert-or-replace, delete by internal_id, and delete everything. Write
 * methods run them inside a transaction that commits only if setTransactionSuccessful is reached.
 * Each read method binds its arguments into a RoomSQLiteQuery from index 1 and runs it through
 * DBUtil.query. It then maps every cursor row to a new MeduseLoad by column name and closes the
 * cursor and releases the query in a finally block.
 */
package com.norrinix.app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norrinix.app.db.entities.MeduseLoad;

import java.util.ArrayList;
import java.util.List;

public final class MeduseloadDAO_Impl implements com.norrinix.app.db.dao.MeduseloadDAO {
    /**
     * The database every statement and query runs against; its beginTransaction/endTransaction
     * pair guards each write method.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement; insert(List) binds and executes it once per element
     * of the list.
     */
    private final EntityInsertionAdapter<MeduseLoad> __insertionAdapterOfMeduseLoad;

    /**
     * Deletes rows matched only on internal_id, so the other fields of the passed object play no
     * part in which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<MeduseLoad> __deletionAdapterOfMeduseLoad;

    /**
     * One compiled statement shared across calls: deleteAll must acquire it before use and release
     * it afterwards so it can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MeduseloadDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMeduseLoad = new EntityInsertionAdapter<MeduseLoad>(__db) {
            @Override
            public String createQuery() {
                // nullif sends an internal_id of 0 as NULL, so an object whose internal_id was
                // never set is inserted without a key value rather than with 0. OR REPLACE makes a
                // row that clashes on a unique constraint overwrite the stored row instead of
                // failing.
                return "INSERT OR REPLACE INTO `MeduseLoad` (`internal_id`,`id`,`location_id`,`score`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MeduseLoad value) {
                // Placeholder numbers follow the column list of the INSERT: 1 internal_id, 2 id, 3
                // location_id, 4 score, 5 date.
                stmt.bindLong(1, value.internal_id);
                stmt.bindLong(2, value.id);
                stmt.bindLong(3, value.location_id);
                stmt.bindLong(4, value.score);
                stmt.bindLong(5, value.date);
            }
        };
        this.__deletionAdapterOfMeduseLoad = new EntityDeletionOrUpdateAdapter<MeduseLoad>(__db) {
            @Override
            public String createQuery() {
                // Only internal_id is compared, so a load read back from any query below carries
                // the key needed to delete its row.
                return "DELETE FROM `MeduseLoad` WHERE `internal_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, MeduseLoad value) {
                stmt.bindLong(1, value.internal_id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The lower-case name still reaches the MeduseLoad table because SQLite compares
                // table names without regard to case.
                final String _query = "DELETE FROM meduseLoad";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<MeduseLoad> loads) {
        __db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls back the rows already inserted from the same list.
        __db.beginTransaction();
        try {
            __insertionAdapterOfMeduseLoad.insert(loads);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(MeduseLoad load) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so a load whose internal_id matches
            // no row passes without error.
            __deletionAdapterOfMeduseLoad.handle(load);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and given back only after endTransaction,
        // so it is released even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<MeduseLoad> getAll() {
        // No filter and no ORDER BY, so the list holds every stored row in whatever order SQLite
        // returns them.
        final String _sql = "SELECT * FROM meduseload";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop; a column missing from
            // the result makes getColumnIndexOrThrow throw IllegalArgumentException instead of
            // reading the wrong field.
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            // Pre-sized to the row count; an empty table gives an empty list, not null.
            final List<MeduseLoad> _result = new ArrayList<MeduseLoad>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MeduseLoad _item;
                _item = new MeduseLoad();
                _item.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _item.score = _cursor.getInt(_cursorIndexOfScore);
                // date is the only column read with getLong, keeping its full long value; the
                // other four columns are read as int.
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when a column
            // lookup throws; after release the query object must not be reused.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MeduseLoad> loadAllByIds(int[] ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        // The IN list is built at call time because its length depends on ids; ids must not be
        // null, since ids.length would throw NullPointerException.
        _stringBuilder.append(" FROM meduseload WHERE id IN (");
        final int _inputSize = ids.length;
        // appendPlaceholders writes one ? per id, comma-separated: for ids {3, 7} the SQL ends "id
        // IN (?,?)". An empty array gives "IN ()", which SQLite accepts and which matches no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders, here one per id and nothing
        // else.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : ids) {
            // Arguments bind in array order: for {3, 7}, index 1 gets 3 and index 2 gets 7. A
            // duplicated id adds a placeholder but cannot return a row twice.
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<MeduseLoad> _result = new ArrayList<MeduseLoad>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MeduseLoad _item_1;
                _item_1 = new MeduseLoad();
                _item_1.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _item_1.id = _cursor.getInt(_cursorIndexOfId);
                _item_1.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _item_1.score = _cursor.getInt(_cursorIndexOfScore);
                _item_1.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MeduseLoad> loadAllByCityIdsForDate(int[] cityIds, long dateTime) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("*");
        _stringBuilder.append(" FROM meduseload WHERE location_id IN (");
        final int _inputSize = cityIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The date condition follows the IN list, so its placeholder always comes after all city
        // placeholders.
        _stringBuilder.append(") and date = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" ");
        final String _sql = _stringBuilder.toString();
        // One placeholder per city id plus one for the date: for cityIds {4, 9} that is 3
        // arguments.
        final int _argCount = 0 + _inputSize + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int _item : cityIds) {
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The date goes at index inputSize + 1; with {4, 9} the cities fill indexes 1 and 2 and
        // dateTime takes 3. Only rows whose date equals dateTime exactly are returned.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, dateTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<MeduseLoad> _result = new ArrayList<MeduseLoad>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MeduseLoad _item_1;
                _item_1 = new MeduseLoad();
                _item_1.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _item_1.id = _cursor.getInt(_cursorIndexOfId);
                _item_1.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _item_1.score = _cursor.getInt(_cursorIndexOfScore);
                _item_1.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MeduseLoad loadById(int id) {
        final String _sql = "SELECT * FROM meduseload WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final MeduseLoad _result;
            // Only the first matching row is mapped; any further rows with the same id are
            // ignored.
            if(_cursor.moveToFirst()) {
                _result = new MeduseLoad();
                _result.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _result.score = _cursor.getInt(_cursorIndexOfScore);
                _result.date = _cursor.getLong(_cursorIndexOfDate);
            } else {
                // No matching row yields null rather than an empty object, so callers must check
                // for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<MeduseLoad> loadByCityId(int locationID) {
        final String _sql = "SELECT * FROM meduseload WHERE location_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locationID);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<MeduseLoad> _result = new ArrayList<MeduseLoad>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MeduseLoad _item;
                _item = new MeduseLoad();
                _item.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _item.score = _cursor.getInt(_cursorIndexOfScore);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public MeduseLoad loadByCityIdForDate(int locationID, long dateTime) {
        // Both conditions are exact equality, so dateTime must match the stored value to the last
        // digit.
        final String _sql = "SELECT * FROM meduseload WHERE location_id = ? and date=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locationID);
        _argIndex = 2;
        _statement.bindLong(_argIndex, dateTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final MeduseLoad _result;
            // When several rows share this location and date, only the first one SQLite returns is
            // used.
            if(_cursor.moveToFirst()) {
                _result = new MeduseLoad();
                _result.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _result.score = _cursor.getInt(_cursorIndexOfScore);
                _result.date = _cursor.getLong(_cursorIndexOfDate);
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
    public List<MeduseLoad> loadByCityIdForDateBetween(int locationID, long startingDateTime,
            long endingDateTime) {
        // Both bounds are inclusive: a row dated exactly startingDateTime or endingDateTime is
        // included. A start later than the end gives an empty list.
        final String _sql = "SELECT * FROM meduseload WHERE location_id = ? and date >= ? AND date <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, locationID);
        _argIndex = 2;
        _statement.bindLong(_argIndex, startingDateTime);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endingDateTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_id");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final List<MeduseLoad> _result = new ArrayList<MeduseLoad>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final MeduseLoad _item;
                _item = new MeduseLoad();
                _item.internal_id = _cursor.getInt(_cursorIndexOfInternalId);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.location_id = _cursor.getInt(_cursorIndexOfLocationId);
                _item.score = _cursor.getInt(_cursorIndexOfScore);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
