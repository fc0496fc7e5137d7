/*
 * Shares app state between screens as static fields. Each MutableLiveData is observed by the UI,
 * and each _static list is the plain copy that background code fills and then posts with
 * postValue.
 */
package com.norrinix.app.config;

import androidx.lifecycle.MutableLiveData;

import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.norrinix.app.db.entities.ui.Item;
import com.norrinix.app.db.entities.ui.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public static MutableLiveData<Location> currentLocation = new MutableLiveData<>();

    public static MutableLiveData<List<Item>> currentItemPickerMeduseLoad = new MutableLiveData<>();
    public static List<Item>  currentItemPickerMeduseLoad_static = new ArrayList<>();

    public static MutableLiveData<List<LocationInfo>> favorites_location_infos = new MutableLiveData<>();
    public static List<LocationInfo>  favorites_location_infos_static = new ArrayList<LocationInfo>();


    /**
     * Gives "" when no location is set, otherwise the name, a comma and the country.
     */
    public static String getLocationTitle() {
        if (currentLocation.getValue() == null) {
            return "";
        }
        return currentLocation.getValue().name + ", " + currentLocation.getValue().country;
    }


    /**
     * One Item per load, in the same order, each paired with the given location; empty input gives
     * an empty list.
     */
    public static List<Item> convertMeduseLoadsToItems(List<MeduseLoad> meduseLoads, Location location) {
        List<Item> items = new ArrayList<>();
        for (MeduseLoad meduseLoad : meduseLoads) {
            items.add(new Item(meduseLoad, location));
        }
        return items;
    }


}
