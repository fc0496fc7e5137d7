/*
 * Holds app-wide settings and cached state as static fields, backed by one SharedPreferences file,
 * and loads the startup data. init must run first: it takes the device language, reads the last
 * location refresh time and the last searched location from preferences, creates or loads the API
 * key, then starts initDB on the network executor. initDB refreshes the stored location list when
 * it is five days old or more, fetches one location's week of loads into the database and Session,
 * and then loads the favorites. The add and remove methods for favorites change the in-memory
 * list, update Session on the executor and save the id list.
 */
package com.norrinix.app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.norrinix.app.db.AppDatabase;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.norrinix.app.db.entities.ui.Item;
import com.norrinix.app.db.entities.ui.LocationInfo;
import com.norrinix.app.utils.AppExecutors;
import com.norrinix.app.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class GeneralConfig {


    /**
     * Replaced by the device language in init.
     */
    public static String LANG_CODE = "fr";
    public final static String BASE_URL_NORRINIX = "https://seawatch.example";
    public static String API_URL = BASE_URL_NORRINIX + "/app/mobile/api.php";
    public static String globalMapURL = BASE_URL_NORRINIX + "/app/mobile/webviewer/webview_norrinix.php";
    /**
     * Built once when the class loads, from the LANG_CODE value at that moment; the change made in
     * init does not reach it.
     */
    public static String informations_url = BASE_URL_NORRINIX + "/" + LANG_CODE + "/info/41-informations";

    public final static long MINIMUM_LOADING_DELAY = 1;

    /**
     * Milliseconds since the epoch; -1 means no refresh time is known, so initDB always fetches
     * the list.
     */
    public static long lastLocationsUpdate = -1;
    /**
     * -1 means none, and initDB then falls back to DEFAULT_LOCATION_ID.
     */
    public static int lastSearchLocation = -1;
    private final static long CITY_LIST_UPDATE_DELAY = 5; // in days

    /**
     * Null until initFavoritesLocations fills it. The add and remove methods dereference it, so
     * they need it loaded first.
     */
    public static ArrayList<Location> favorites_locations = null;
    public final static int DEFAULT_LOCATION_ID = 448;
    /**
     * Set only from the result of initFavoritesLocations; the early returns in initDB leave it
     * unchanged.
     */
    public static boolean INIT_OK = false;

    public static String RANDOM_STRING = Utils.randomString();


    /**
     * The preference reads come before initDB so its background task sees the stored values. mDb
     * must be assigned before this call, because that task uses it.
     */
    public static String init(Context context, Activity activity) {
        GeneralConfig.LANG_CODE = Locale.getDefault().getLanguage();
        initLastLocationsUpdate(context);
        initLastLocationSearch(context);
        String key = id(context);
        initDB(context, activity);
        return key;
    }

    private static void initDB(Context context, final Activity activity) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {

                // Clean old data
                mDb.meduseoloadDao().deleteAll();

                /////////////////////
                //  LOCATION
                /////////////////////
                // Initialization of City List
                Date currentTime = Calendar.getInstance().getTime();
                long difference = currentTime.getTime() - lastLocationsUpdate;
                // TimeUnit.convert truncates: 4 days 23 hours gives 4, which is below
                // CITY_LIST_UPDATE_DELAY, so no refresh happens; a full 5 days does refresh.
                if (lastLocationsUpdate == -1 || TimeUnit.DAYS.convert(difference,TimeUnit.MILLISECONDS) >= CITY_LIST_UPDATE_DELAY) {
                    ArrayList<Location> locations = NorrinixAPI.getAllLocations(activity);
                    // A failed fetch ends the task and skips loads and favorites. The refresh time
                    // is not saved, so the next init tries again.
                    if (locations == null) return;
                    mDb.locationDao().insertAll(locations);
                    GeneralConfig.setLastLocationsUpdate(context, currentTime.getTime());
                }

                int locationId = DEFAULT_LOCATION_ID;
                if (lastSearchLocation != -1) {
                    locationId = lastSearchLocation;
                }

                /////////////////////
                //  WEEK LOADS
                /////////////////////
                ArrayList<MeduseLoad> meduseLoadArrayList = NorrinixAPI.getWeekMeduseLoadForCityID(activity, locationId);
                if (meduseLoadArrayList == null) return;
                mDb.meduseoloadDao().insertAll(meduseLoadArrayList);
                // The plain list is kept in Session as well as posted; postValue is used because
                // this runs off the main thread.
                Session.currentItemPickerMeduseLoad_static = Session.convertMeduseLoadsToItems(meduseLoadArrayList, Session.currentLocation.getValue());
                Session.currentItemPickerMeduseLoad.postValue(Session.currentItemPickerMeduseLoad_static);
                /////////////////////
                //  FAVORITES
                /////////////////////
                INIT_OK = initFavoritesLocations(context, activity);
            }
        });

    }


    public static AppDatabase mDb;

    /**
     * Cached in NorrinixAPI.KEY. The first call reads preferences, and only when nothing is stored
     * does it generate and save a new key.
     */
    public static String id(Context context) {
        if (NorrinixAPI.KEY == null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
            NorrinixAPI.KEY = pref.getString(PREF_API_KEY, null);
            if (NorrinixAPI.KEY == null) {
                NorrinixAPI.KEY = UUID.randomUUID().toString();

                // Replaces the first UUID character with a number: Math.random() 0.5 gives 1.5,
                // ceil gives 2, times 3 gives 6, so the key becomes "6" plus the UUID from its
                // second character. The results are 3, 6 or 9, and 0 only if random returns
                // exactly 0.
                NorrinixAPI.KEY = ((int) (Math.ceil(Math.random() * 3) * 3)) + NorrinixAPI.KEY.substring(1);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(PREF_API_KEY, NorrinixAPI.KEY);
                // commit writes synchronously, so the key is on disk before it is returned.
                editor.commit();
            }
        }
        return NorrinixAPI.KEY;
    }

    private final static String PREF_API_KEY = "PREF_API_KEY";
    private final static String PREF_FAVORITES_LOCATIONS_ID = "PREF_FAVORITES_LOCATIONS_ID";
    public static String SPLITTER = "@@";

    private static void initLastLocationsUpdate(Context context) {

        if (lastLocationsUpdate == -1) {
            // Every preference in this class lives in the file named by PREF_API_KEY.
            SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
            lastLocationsUpdate = pref.getLong(PREF_LOCATIONS_LAST_UPDATE, -1);
        }
    }


    private static void initLastLocationSearch(Context context) {
        if (lastSearchLocation == -1) {
            SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
            lastSearchLocation = pref.getInt(PREF_SEARCH_LAST, -1);
        }
    }

    /**
     * Runs only while favorites_locations is null. It returns false as soon as any load fetch
     * returns null, and sets favorites_locations back to null so the next init loads them all.
     */
    private static boolean initFavoritesLocations(final Context context, final Activity activity) {

        if (favorites_locations == null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
            String favoritesLocationsQuery = pref.getString(PREF_FAVORITES_LOCATIONS_ID, "");
            favorites_locations = new ArrayList<Location>();
            // split drops trailing empty strings, so "12@@448@@" yields 12 and 448. An empty
            // stored string yields a single "", which the check skips.
            for (String id : favoritesLocationsQuery.split(SPLITTER)) {
                if (!id.equals("")) {
                    int parsedId = Integer.parseInt(id);
                    Location location = mDb.locationDao().loadById(parsedId);
                    favorites_locations.add(location);
                    Session.favorites_location_infos_static = new ArrayList<LocationInfo>();
                    // For each parsed id, the info list is rebuilt from every favorite so far and
                    // posted. With ids 12 and 448, the first pass fetches 12 and the second
                    // fetches 12 and 448.
                    for (Location fav_location : favorites_locations) {
                        ArrayList<MeduseLoad> meduseLoadArrayList = NorrinixAPI.getMeduseLoadForCityID(activity, fav_location.id, NorrinixAPI.PARAM_DAY);
                        if (meduseLoadArrayList == null) {
                            favorites_locations = null;
                            return false;
                        }
                        mDb.meduseoloadDao().insertAll(meduseLoadArrayList);
                        // Only the first load is kept; an empty but non-null list would make
                        // get(0) throw.
                        Session.favorites_location_infos_static.add(new LocationInfo(fav_location, meduseLoadArrayList.get(0)));
                    }
                    Session.favorites_location_infos.postValue(Session.favorites_location_infos_static);
                }
            }
        }
        return true;
    }

    /**
     * Reads the location from the database on the calling thread. A location already present,
     * judged by Location.equals, is not added again, but the preference is rewritten either way.
     */
    public static void addFavoritesLocationsId(Context context, int id) {
        final Location loc = mDb.locationDao().loadById(id);
        if (!favorites_locations.contains(loc)) {
            favorites_locations.add(loc);
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    DateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
                    Date currentDate = new Date();

                    List<Item> currentLoadItems = Session.currentItemPickerMeduseLoad.getValue();
                    // Uses the date of the last Item in the picker list, formatted as yyyyMMdd, so
                    // that list must be non-empty.
                    MeduseLoad meduseload = mDb.meduseoloadDao().loadByCityIdForDate(loc.id,
                            Utils.yyyyMMdd_to_long(simpleDate.format(currentLoadItems.get(currentLoadItems.size() - 1).getDate())));
                    Session.favorites_location_infos_static.add(new LocationInfo(loc, meduseload));
                    Session.favorites_location_infos.postValue(Session.favorites_location_infos_static);
                }
            });
        }
        SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_FAVORITES_LOCATIONS_ID, buildFavoritesLocationsIdFromArray(favorites_locations));
        editor.commit();
    }

    public static void removeFavoritesLocationsId(Context context, final Location location) {
        if (favorites_locations.contains(location)) {
            favorites_locations.remove(location);
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {

                    for (LocationInfo location_info : Session.favorites_location_infos_static) {
                        if (location_info.getLocation().equals(location)) {
                            // The break right after remove matters: going on with the for-each
                            // after removing an element would throw
                            // ConcurrentModificationException. Only the first match is removed.
                            Session.favorites_location_infos_static.remove(location_info);
                            Session.favorites_location_infos.postValue(Session.favorites_location_infos_static);
                            break;
                        }

                    }
                }
            });

        }
        SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PREF_FAVORITES_LOCATIONS_ID, buildFavoritesLocationsIdFromArray(favorites_locations));
        editor.commit();
    }


    private static String buildFavoritesLocationsIdFromArray(List<Location> locations) {
        String res = "";
        for (Location loc : favorites_locations) {
            res += loc.id + SPLITTER;
        }
        return res;
    }


    private static final String PREF_LOCATIONS_LAST_UPDATE = "PREF_LOCATIONS_LAST_UPDATE";
    private static final String PREF_SEARCH_LAST = "PREF_SEARCH_LAST";

    /**
     * Updates memory and preferences together, so the current run and the next start agree.
     */
    public static void setLastLocationsUpdate(Context context, long last) {
        lastLocationsUpdate = last;
        SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(PREF_LOCATIONS_LAST_UPDATE, lastLocationsUpdate);
        editor.commit();
    }

    /**
     * The id saved here is the one initDB loads week loads for at the next start.
     */
    public static void setLastLocationSearch(Context context, int idLastSearch) {
        lastSearchLocation = idLastSearch;
        SharedPreferences pref = context.getSharedPreferences(PREF_API_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREF_SEARCH_LAST, lastSearchLocation);
        editor.commit();
    }

    public static final int intDateFactor = 1000000;

}
