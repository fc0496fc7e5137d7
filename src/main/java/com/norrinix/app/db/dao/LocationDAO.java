package com.norrinix.app.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrinix.app.db.entities.Location;

import java.util.List;

@Dao
public interface LocationDAO {

    @Query("SELECT * FROM location WHERE id = :id")
    Location loadById(int id);

    /**
     * The locations whose name contains the typed text, as search suggestions: "name, country",
     * with the id as the suggestion intent's extra data.
     */
    @Query("SELECT id AS _id, name || ', ' || country AS suggest_text_1, id AS suggest_intent_extra_data FROM location WHERE name LIKE '%' || :text || '%' ORDER BY name")
    Cursor loadSuggestions(String text);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Location> locations);
}
