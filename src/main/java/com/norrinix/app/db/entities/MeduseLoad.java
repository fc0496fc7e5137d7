/*
 * Holds one score reading for a location, keyed by a location id and a numeric date, with the
 * thresholds that split scores into levels. Item checks the score against these constants in
 * ascending order to pick a flag and a text.
 */
package com.norrinix.app.db.entities;

public class MeduseLoad {

    /**
     * Exclusive upper bounds, tested in order: below 5, below 30, below 50, and everything from 50
     * up falls into the last level.
     */
    public static final int MED_LOAD_RARE = 5;
    public static final int MED_LOAD_FEW = 30;
    public static final int MED_LOAD_MANY = 50;

    /**
     * Kept apart from id; only the five-argument constructor sets it, so the other constructors
     * leave it at 0.
     */
    public int internal_id;

    public int id;
    public int location_id;
    public int score;
    public long date;


    public MeduseLoad(int id, int location_id, int score, long date) {
        this.id = id;
        this.location_id = location_id;
        this.score = score;
        this.date = date;
    }

    public MeduseLoad(int internal_id, int id, int location_id, int score, long date) {
        this.internal_id = internal_id;
        this.id = id;
        this.location_id = location_id;
        this.score = score;
        this.date = date;
    }

    /**
     * Placeholder reading: id -1 marks it as having no data, which Item checks together with an
     * unmonitored location.
     */
    public MeduseLoad(){
        this.id = -1;
        this.location_id = -1;
        this.score = 0;
        this.date = -1;
    }

    @Override
    public String toString() {
        return internal_id + "-" + id + "-" + location_id + "-" + score + "-" + date;
    }
}
