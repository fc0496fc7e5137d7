/*
 * Calls the remote service at GeneralConfig.API_URL. Each public method checks connectivity, POSTs
 * a form through WebTools.postURL and turns the JSON reply into Location or MeduseLoad objects or
 * a success flag. The form always carries the shared KEY and a request code. KEY is a static field
 * read by every request, so it has to be assigned before the first call. The two fetch methods
 * return null when offline, when no reply arrives (after showing an Alerter banner on the passed
 * activity) or when the reply is not a JSON array, and skip single entries that fail to parse.
 */
package com.norrinix.app.db.dao;

import android.app.Activity;
import android.util.Log;

import com.norrinix.app.R;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.norrinix.app.utils.Utils;
import com.norrinix.app.utils.WebTools;
import com.tapadoo.alerter.Alerter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NorrinixAPI {

    /**
     * Sent as the "key" argument of every request; it stays null until some caller assigns it.
     */
    public static String KEY;

    //Arguments
    private static final String ARG_KEY = "key";
    private static final String ARG_RQ = "req";

    //Values
    private static final String RQ_LIST_ALL_LOCATION = "lal";
    private static final String RQ_ADD_USER_REPORT = "aur";
    private static final String RQ_GET_LOAD_FOR_LOCATIONID = "load";
    private static final String RQ_DELETE_CURRENTUSER_REPORTS_BY_ID = "dcur_by_id";
    private static final String RQ_DELETE_ALL_CURRENTUSER_REPORTS = "dacur";

    //Param
    private static final String PARAM_LOCATIONID = "locid";
    /**
     * Takes one of PARAM_DAY, PARAM_WEEK or PARAM_MONTH, the public constants declared below.
     */
    private static final String PARAM_PERIOD = "period"; //DAY / WEEK / MONTH
    private static final String PARAM_IP = "ip";
    private static final String PARAM_DATETIME = "datetime";
    private static final String PARAM_LOAD_LEVEL_ID = "ll_id";
    private static final String PARAM_USER_REPORT_SPECIES_ID = "ur_sid";
    private static final String PARAM_USER_REPORT_COMMENT = "ur_comment";
    /**
     * Reply keys checked by submitReport: the presence of "Erreur" marks a failure.
     */
    private static final String KEYWORD_ERROR = "Erreur";
    private static final String KEYWORD_SUCCESS = "Succes";
    private static final String KEYWORD_USER_REPORT_ID = "ur_id";
    private static final String PARAM_USERREPORT_ID = "ur_id";


    //DB Entity
    private static final String DB_LOCATION_ID = "idkey";
    private static final String DB_LOCATION_NAME = "name";
    private static final String DB_LOCATION_COUNTRY = "country";
    private static final String DB_LOCATION_LAT = "lat";
    private static final String DB_LOCATION_LON = "lon";
    private static final String DB_LOCATION_MONITORED = "monitored";
    private static final String DB_MEDUSE_LOAD_ID = "id";
    private static final String DB_MEDUSE_LOAD_LOCATIONID = "location_id";
    private static final String DB_MEDUSE_LOAD_SCORE = "score";
    private static final String DB_MEDUSE_LOAD_DATE = "date";
    public static final String PARAM_DAY = "DAY";
    public static final String PARAM_WEEK = "WEEK";
    public static final String PARAM_MONTH = "MONTH";


    public static ArrayList<Location> getAllLocations(Activity activity) {
        if (!Utils.isInternetAvailable(activity)) {
            // Returning null rather than an empty list lets callers tell "could not fetch" apart
            // from "no locations".
            return null;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put(ARG_KEY,KEY);
        params.put(ARG_RQ,RQ_LIST_ALL_LOCATION);

        String queryResult = WebTools.postURL(GeneralConfig.API_URL,params);
        if(queryResult==null){
            Alerter.create(activity)
                    .setTitle(R.string.alert_cannot_retrieve_data_title)
                    .setText(R.string.alert_cannot_retrieve_data_txt).show();
            return null;
        }

        ArrayList<Location> result = new ArrayList<>();
        try {
            // Parsing happens at two levels: a reply that is not a JSON array returns null, while
            // a malformed element only drops that one location.
            JSONArray locationArray = new JSONArray(queryResult);
            for (int i = 0; i < locationArray.length(); i++)
            {
                try
                {
                    JSONObject currentLocation = locationArray.getJSONObject(i);
                    int locationID = currentLocation.getInt(DB_LOCATION_ID);
                    String name = currentLocation.getString(DB_LOCATION_NAME);
                    String country = currentLocation.getString(DB_LOCATION_COUNTRY);
                    // Coordinates are narrowed from double to float, so precision beyond float is
                    // lost.
                    float lat = (float)currentLocation.getDouble(DB_LOCATION_LAT);
                    float lon = (float)currentLocation.getDouble(DB_LOCATION_LON);
                    // Only the integer 1 counts as monitored; 0 or any other number gives false,
                    // and a non-numeric value throws and skips the entry.
                    boolean monitored = currentLocation.getInt(DB_LOCATION_MONITORED)==1;
                    result.add(new Location(locationID, name, country, lat, lon,monitored));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean submitReport(Activity activity, String dateAndTime, int speciesID, int cityId,
                                       int loadLevelID, String comment) {
        //Check if internet connection is available
        if(!Utils.isInternetAvailable(activity)){
            return false;
        }
        //Fill parameters
        HashMap<String,String> params = new HashMap<>();
        params.put(ARG_KEY,KEY);
        params.put(ARG_RQ,RQ_ADD_USER_REPORT);
        params.put(PARAM_USER_REPORT_COMMENT,comment);
        params.put(PARAM_LOCATIONID,""+cityId);
        params.put(PARAM_LOAD_LEVEL_ID,""+loadLevelID);
        params.put(PARAM_USER_REPORT_SPECIES_ID,""+speciesID);

        // The caller's string is sent unchanged; concatenating with "" turns a null into the text
        // "null".
        params.put(PARAM_DATETIME,""+dateAndTime);
        params.put(PARAM_IP,""+Utils.getIpv4());

        String queryResult = WebTools.postURL(GeneralConfig.API_URL,params);
        // Unlike the fetch methods, a missing reply here shows no alert and only returns false.
        if (queryResult == null) {
            return false;
        }
        Log.d("API",queryResult);

        try {
            JSONObject userReportReturn = new JSONObject(queryResult);
            // A reply containing "Erreur" means failure. Any other JSON object counts as success
            // whether or not it carries ur_id, so both remaining branches return true.
            if(userReportReturn.has(KEYWORD_ERROR)){
                return false;
            }
            if(userReportReturn.has(KEYWORD_USER_REPORT_ID)){
                //Success
                return true;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static ArrayList<MeduseLoad> getWeekMeduseLoadForCityID(Activity context, int cityId) {
        // Fixes the period to WEEK and otherwise behaves exactly like getMeduseLoadForCityID.
        return getMeduseLoadForCityID(context, cityId, PARAM_WEEK);
    }
    public static ArrayList<MeduseLoad> getMeduseLoadForCityID(Activity activity, int cityId, String period) {
        if (!Utils.isInternetAvailable(activity)) {
            return null;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put(ARG_KEY,KEY);
        params.put(ARG_RQ,RQ_GET_LOAD_FOR_LOCATIONID);
        params.put(PARAM_LOCATIONID,""+cityId);
        params.put(PARAM_PERIOD,period);

        String queryResult = WebTools.postURL(GeneralConfig.API_URL,params);
        if (queryResult == null) {
            Alerter.create(activity)
                    .setTitle(R.string.alert_cannot_retrieve_data_title)
                    .setText(R.string.alert_cannot_retrieve_data_txt).show();
            return null;
        }

        ArrayList<MeduseLoad> result = new ArrayList<>();
        try {
            JSONArray locationArray = new JSONArray(queryResult);
            for (int i = 0; i < locationArray.length(); i++) {
                try {
                    JSONObject currentMeduseLoad = locationArray.getJSONObject(i);
                    int id = currentMeduseLoad.getInt(DB_MEDUSE_LOAD_ID);
                    int locID = currentMeduseLoad.getInt(DB_MEDUSE_LOAD_LOCATIONID);
                    int score = currentMeduseLoad.getInt(DB_MEDUSE_LOAD_SCORE);
                    String dateStr = currentMeduseLoad.getString(DB_MEDUSE_LOAD_DATE);

                    // The reply date is reparsed as yyyy-MM-dd and reformatted as yyyyMMdd with
                    // six zeros appended. That gives a 14-digit long shaped like yyyyMMddHHmmss
                    // with the time at zero, the form the DAO date queries compare against.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // A date that fails to parse leaves -1, and the entry is still added with that
                    // date rather than skipped.
                    long dateTime = -1;
                    try {
                        Date parsedDate = simpleDateFormat.parse(dateStr);
                        SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyyMMdd");
                        dateTime = Long.parseLong(dayDateFormat.format(parsedDate)+"000000");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    result.add(new MeduseLoad(id, locID, score, dateTime));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
