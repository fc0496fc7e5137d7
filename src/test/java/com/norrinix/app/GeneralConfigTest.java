package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.dao.NorrinixAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GeneralConfigTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("PREF_API_KEY", Context.MODE_PRIVATE);
    }

    @Test
    public void savedFavoritesAreReadBackWithTheirDayFlag() throws Exception {
        preferences.edit().putString("PREF_FAVORITES_LOCATIONS_ID", "120@@512@@").commit();
        AppHost.launch();

        assertEquals(2, GeneralConfig.favorites_locations.size());
        assertEquals("Antibes", GeneralConfig.favorites_locations.get(0).name);
        assertEquals(R.drawable.yellow_flag, Session.favorites_location_infos_static.get(0).getImage());
        assertEquals(R.drawable.unknown_flag, Session.favorites_location_infos_static.get(1).getImage());
    }

    @Test
    public void locationsAreFetchedAgainAfterFiveDays() throws Exception {
        long fourDaysAgo = new Date().getTime() - TimeUnit.DAYS.toMillis(4) - TimeUnit.HOURS.toMillis(23);
        preferences.edit().putLong("PREF_LOCATIONS_LAST_UPDATE", fourDaysAgo).commit();
        AppHost.launch();
        assertNull(AppHost.onDisk(() -> GeneralConfig.mDb.locationDao().loadById(448)));

        AppHost.newProcess();
        preferences.edit().putLong("PREF_LOCATIONS_LAST_UPDATE", fourDaysAgo - TimeUnit.HOURS.toMillis(1)).commit();
        AppHost.launch();
        assertNotNull(AppHost.onDisk(() -> GeneralConfig.mDb.locationDao().loadById(448)));
        assertTrue(preferences.getLong("PREF_LOCATIONS_LAST_UPDATE", -1) > fourDaysAgo);
    }

    @Test
    public void theKeyIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String key = GeneralConfig.id(context);
        assertTrue(key, key.matches("[369][0-9a-f]{7}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        NorrinixAPI.KEY = null;
        assertEquals(key, GeneralConfig.id(context));
    }
}
