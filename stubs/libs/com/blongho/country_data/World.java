package com.blongho.country_data;

import android.content.Context;

/**
 * Stand-in for the country data library, which no registry here serves. The app reads no country
 * data, so init only keeps the context it is given.
 */
public class World {

    private static Context context;

    public static void init(Context context) {
        World.context = context.getApplicationContext();
    }
}
