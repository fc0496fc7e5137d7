/*
 * Item variant for the favorites list that shows the location name on top and the load level
 * below. It fills the inherited fields directly and derives the flag from the score as Item does.
 */
package com.norrinix.app.db.entities.ui;

import android.content.Context;

import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;

public class LocationInfo extends Item{

    /**
     * meduseLoad must be non-null, since setImageFromScore reads its id and score.
     */
    public LocationInfo(Location location, MeduseLoad meduseLoad) {
        this.location = location;
        this.meduseLoad = meduseLoad;
        setImageFromScore();
    }

    @Override
    public String getTopText(Context context) {
        return location.name;
    }

    @Override
    public String getBottomText(Context context) {
        return getMeduseLoadText(context);
    }

    public Location getLocation() {
        return location;
    }

    public MeduseLoad getMeduseLoad() {
        return meduseLoad;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both the location id and the reading's internal_id match, so the same
        // location with another reading counts as different.
        if(o!=null && o instanceof LocationInfo)
            return (getLocation().id == ((LocationInfo) o).getLocation().id && getMeduseLoad().internal_id == ((LocationInfo) o).getMeduseLoad().internal_id);
        return false;
    }
}
