/*
 * Implements the database: it creates both tables on first open, drops them on a destructive
 * migration, tracks changes by table name and hands out one lazily built DAO of each kind. Room
 * calls createOpenHelper while building the database. The callback's createAllTables runs when the
 * file is new, and onOpen stores the open connection and starts the invalidation tracker. The DAO
 * fields are read from many threads, so they are volatile and filled under double-checked locking.
 */
package com.norrinix.app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.norrinix.app.db.dao.LocationDAO;
import com.norrinix.app.db.dao.LocationDAO_Impl;
import com.norrinix.app.db.dao.MeduseloadDAO;
import com.norrinix.app.db.dao.MeduseloadDAO_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of AppDatabase, in the form Room generates, written by hand because the
 * kept MeduseloadDAO_Impl would clash with the annotation processor's output. Room finds it by
 * name from Room.databaseBuilder.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile LocationDAO _locationDAO;

    private volatile MeduseloadDAO _meduseloadDAO;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries schema version 1, which matches version = 1 on AppDatabase; the two
        // strings passed after it are the identity hashes Room records for this schema.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // id is a plain primary key with no autoincrement, so rows keep the ids the API
                // gives them, and a second insert of the same id is settled by the DAO's REPLACE.
                // monitored holds a boolean as 0 or 1.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`id` INTEGER NOT NULL, `name` TEXT, `country` TEXT, `lon` REAL NOT NULL, `lat` REAL NOT NULL, `monitored` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // internal_id is the autoincremented row key, and id is a separate column with no
                // uniqueness, so several rows may carry the same id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MeduseLoad` (`internal_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `location_id` INTEGER NOT NULL, `score` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Location`");
                _db.execSQL("DROP TABLE IF EXISTS `MeduseLoad`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection for RoomDatabase's own use before invalidation tracking
                // starts on it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "norrinix-1", "norrinix-1");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The view and shadow-table maps are empty, so only the two real tables are tracked. These
        // names must match the CREATE TABLE names above.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Location", "MeduseLoad");
    }

    @Override
    public void clearAllTables() {
        // Refused on the main thread, like any query.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure between them rolls back the first
            // one and neither table is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Location`");
            _db.execSQL("DELETE FROM `MeduseLoad`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public LocationDAO locationDao() {
        // The unsynchronized read is the fast path once the DAO exists. volatile makes the built
        // DAO visible to other threads, and the second check inside the lock stops two threads
        // from each building one.
        if (_locationDAO == null) {
            synchronized (this) {
                if (_locationDAO == null) {
                    _locationDAO = new LocationDAO_Impl(this);
                }
            }
        }
        return _locationDAO;
    }

    @Override
    public MeduseloadDAO meduseoloadDao() {
        if (_meduseloadDAO == null) {
            synchronized (this) {
                if (_meduseloadDAO == null) {
                    _meduseloadDAO = new MeduseloadDAO_Impl(this);
                }
            }
        }
        return _meduseloadDAO;
    }
}
