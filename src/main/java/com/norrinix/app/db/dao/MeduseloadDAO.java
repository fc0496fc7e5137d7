/*
 * Declares the queries Room implements over the MeduseLoad table. They read the whole table, or
 * look rows up by id or by location_id, either on an exact date or within a date range; they also
 * insert in bulk and delete. Dates are compared as stored long values, so callers must pass them
 * in that same form.
 */
package com.norrinix.app.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norrinix.app.db.entities.MeduseLoad;

import java.util.List;

@Dao
public interface MeduseloadDAO {

    @Query("SELECT * FROM meduseload")
    List<MeduseLoad> getAll();

    /**
     * The array expands into one parameter per element; an empty array matches no row.
     */
    @Query("SELECT * FROM meduseload WHERE id IN (:ids)")
    List<MeduseLoad> loadAllByIds(int[] ids);

    @Query("SELECT * FROM meduseload WHERE location_id IN (:cityIds) and date = :dateTime ")
    List<MeduseLoad> loadAllByCityIdsForDate(int[] cityIds, long dateTime);

    /**
     * id is not unique in this table, so when several rows share it only one of them is returned.
     */
    @Query("SELECT * FROM meduseload WHERE id = :id")
    MeduseLoad loadById(int id);

    @Query("SELECT * FROM meduseload WHERE location_id = :locationID")
    List<MeduseLoad> loadByCityId(int locationID);

    @Query("SELECT * FROM meduseload WHERE location_id = :locationID and date=:dateTime")
    MeduseLoad loadByCityIdForDate(int locationID, long dateTime);

    /**
     * Both bounds are inclusive.
     */
    @Query("SELECT * FROM meduseload WHERE location_id = :locationID and date >= :startingDateTime AND date <= :endingDateTime")
    List<MeduseLoad> loadByCityIdForDateBetween(int locationID, long startingDateTime, long endingDateTime);

    /**
     * REPLACE acts only on a clash of the key, internal_id. A load with a new internal_id is added
     * as a new row even when its id, location and date repeat an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MeduseLoad> loads);

    /**
     * Deletes the row whose internal_id matches the given object.
     */
    @Delete
    void delete(MeduseLoad load);

    @Query("DELETE FROM meduseLoad")
    void deleteAll();
}
