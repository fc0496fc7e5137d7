/*
 * Wraps a reading and its location for list display and derives a flag image and a level text from
 * the score. The image and the text follow the same rule: an unmonitored location with placeholder
 * reading id -1 shows the unknown state, and otherwise the score is bucketed against the
 * MeduseLoad thresholds. The image is computed at construction, so a later score change shows only
 * after setImageFromScore runs again. The date is stored as a digit-packed long and parsed on
 * demand.
 */
package com.norrinix.app.db.entities.ui;

import android.content.Context;

import com.norrinix.app.R;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.LocaleUtils;

public class Item {

    protected MeduseLoad meduseLoad;
    protected int image;
    protected Location location;

    /**
     * Leaves location null and image -1; subclasses fill the fields and call setImageFromScore
     * themselves.
     */
    public Item(){
        meduseLoad = null;
        image = -1;
    }

    public Item(MeduseLoad meduseLoad, Location location){
        this.meduseLoad = meduseLoad;
        this.location = location;
        setImageFromScore();
    }

    /**
     * Needs a non-null meduseLoad. Example: score 30 fails both the <5 and <30 tests but passes
     * <50, giving the orange flag, while score 4 gives green.
     */
    protected void setImageFromScore(){
        if (meduseLoad.id == -1 && location != null && !location.monitored){
            image = R.drawable.unknown_flag;
            return;
        }

        if (getScore() < MeduseLoad.MED_LOAD_RARE){
            image = R.drawable.green_flag;
        } else if (getScore() < MeduseLoad.MED_LOAD_FEW){
            image = R.drawable.yellow_flag;
        } else if (getScore() < MeduseLoad.MED_LOAD_MANY){
            image = R.drawable.orange_flag;
        } else {
            image = R.drawable.red_flag;
        }
    }

    public int getId(){
        return meduseLoad.id;
    }

    public Date getDate(){
        Date result = null;
        try {
            // date is a long whose decimal digits follow yyyyMMddHHmmss. When parsing fails the
            // stack trace is printed and null is returned.
            result = new SimpleDateFormat("yyyyMMddHHmmss").parse(""+meduseLoad.date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return result;
    }

    public long getRawDate(){
        return meduseLoad.date;
    }

    public int getScore() {
        return meduseLoad.score;
    }

    public int getImage() {
        return image;
    }

    @Override
    public String toString() {
        return meduseLoad.id + "-" + meduseLoad.date + "-" + meduseLoad.score + "-" + image;
    }

    public String getTopText(Context context){
        return getMeduseLoadText(context);
    }

    /**
     * Uses the same branches as setImageFromScore, so the text always matches the flag; score 30
     * gives the few-level string.
     */
    public String getMeduseLoadText(Context context) {
        if (meduseLoad.id == -1 && location != null && !location.monitored){
            return context.getString(R.string.jelly_level_no_info);
        }

        if (getScore() < MeduseLoad.MED_LOAD_RARE){
            return context.getString(R.string.jelly_level_empty);
        } else if (getScore() < MeduseLoad.MED_LOAD_FEW){
            return context.getString(R.string.jelly_level_rare);
        } else if (getScore() < MeduseLoad.MED_LOAD_MANY){
            return context.getString(R.string.jelly_level_few);
        } else {
            return context.getString(R.string.jelly_level_lots);
        }
    }

    public String getBottomText(Context context){
        // Formats in the configured language. A reading without a parseable date, such as the
        // placeholder, gives an empty text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMM", LocaleUtils.toLocale(GeneralConfig.LANG_CODE));
        // getDate is called twice here, and each call parses the long again.
        return getDate() == null ? "" : simpleDateFormat.format(getDate());
    }
}
