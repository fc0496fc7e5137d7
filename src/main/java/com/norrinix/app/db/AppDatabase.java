/*
 * Holds the one Room database of the process, built on first request and then shared by every
 * caller; its two abstract accessors are the only way in to the Location and MeduseLoad tables.
 */
package com.norrinix.app.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norrinix.app.db.dao.LocationDAO;
import com.norrinix.app.db.dao.MeduseloadDAO;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;

/**
 * The app's Room database, one instance per process. Queries must run off the main thread, on the
 * AppExecutors executors.
 */
@Database(entities = {Location.class, MeduseLoad.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "norrinix";
    private static AppDatabase sInstance;

    // Synchronized so that two threads asking at once cannot build two databases. The application
    // context is used so the database never holds on to the caller's activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
        }
        return sInstance;
    }

    public abstract LocationDAO locationDao();

    public abstract MeduseloadDAO meduseoloadDao();
}
