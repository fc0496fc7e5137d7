/*
 * Plain data holder for a place: a numeric id, name, country, coordinates and a monitored flag.
 * Two locations are equal when their ids match, and the display name joins name and country.
 */
package com.norrinix.app.db.entities;

public class Location {
    
    public int id;
    public String name;
    public String country;
    public float lon, lat;
    public boolean monitored;

    public Location(int id, String name, String country, float lon, float lat, boolean monitored) {
        this.id = id;
        this.name = name;
        this.country = country;
        this.lon = lon;
        this.lat = lat;
        this.monitored = monitored;
    }

    /**
     * Placeholder location with id -1, empty strings and both coordinates set to -1.
     */
    public Location(){
        this.id = -1;
        this.name = "";
        this.country = "";
        this.lon = -1;
        this.lat = -1;
        this.monitored = false;
    }

    @Override
    public String toString() {
        return id + "-" + name + "-" + country + "-" + lat + "-" + lon + "-" +  monitored;
    }

    @Override
    public boolean equals(Object o) {
        if(o==null)
            return false;
        // Only the id is compared, so name, country, coordinates and flag are ignored; any object
        // that is not a Location gives false.
        return (o instanceof Location && id == (((Location) o).id));
    }

    public String getDisplayName(){
        return name + ", " + country;
    }
}
