/*
 * Robolectric tests of start-up state: favorites restored from preferences, the retry after a
 * failed favorite fetch, the five-day refresh of the location list and the kept key. Each test
 * starts from AppHost.newProcess, so static state left by an earlier test does not carry over. The
 * tests then launch the app or build Splash and wait for its background work before checking
 * GeneralConfig, Session, the preferences or the database.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.AppDatabase;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.utils.AppExecutors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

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
        // Two saved favorites in the id@@ form; after launch they come back in the saved order,
        // 120 then 512.
        preferences.edit().putString("PREF_FAVORITES_LOCATIONS_ID", "120@@512@@").commit();
        AppHost.launch();

        assertEquals(2, GeneralConfig.favorites_locations.size());
        assertEquals("Antibes", GeneralConfig.favorites_locations.get(0).name);
        // The two favorites get different images, yellow_flag and unknown_flag, so the image is
        // chosen for each favorite and not shared.
        assertEquals(R.drawable.yellow_flag, Session.favorites_location_infos_static.get(0).getImage());
        assertEquals(R.drawable.unknown_flag, Session.favorites_location_infos_static.get(1).getImage());
    }

    @Test
    public void aFavoriteFetchThatFailsIsLoadedWithAllTheOthersOnTheRetry() throws Exception {
        preferences.edit().putString("PREF_FAVORITES_LOCATIONS_ID", "120@@9999@@448@@").commit();
        // 9999 exists only in the local table and not in the server's data, so the fetch for that
        // favorite fails.
        Location unknownToTheServer = new Location(9999, "Nowhere", "None", 0, 0, true);
        // Inserted on the disk executor, the thread the app uses for database work.
        AppHost.onDisk(() -> {
            AppDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao().insertAll(Arrays.asList(unknownToTheServer));
            return null;
        });
        Robolectric.buildActivity(Splash.class).setup();
        ThreadPoolExecutor network = (ThreadPoolExecutor) AppExecutors.getInstance().networkIO();
        // Waits until every network task submitted so far has finished, failed fetch included,
        // before the server is swapped.
        AppHost.waitFor(() -> network.getCompletedTaskCount() == network.getTaskCount());

        // The server now knows the place, and the splash's retry comes 3 seconds after its check.
        Path data = Files.createTempFile("locations", ".txt");
        // The new data file puts 9999 first and then appends every line of the usual locations
        // file, so the other favorites stay known.
        Files.write(data, Arrays.asList("9999;Nowhere;None;0;0;1;5"));
        Files.write(data, Files.readAllLines(Paths.get("stubs/api/locations.txt")), StandardOpenOption.APPEND);
        ApiServer server = new ApiServer(data.toString());
        GeneralConfig.API_URL = server.url();
        AppHost.clock(6000);
        AppHost.clock(3000);
        AppHost.waitFor(() -> GeneralConfig.INIT_OK);
        server.stop();
        // All three favorites, including 9999 loaded on the retry, come back in the saved order.
        assertEquals(Arrays.asList(120, 9999, 448), Arrays.asList(GeneralConfig.favorites_locations.get(0).id,
                GeneralConfig.favorites_locations.get(1).id, GeneralConfig.favorites_locations.get(2).id));
    }

    @Test
    public void locationsAreFetchedAgainAfterFiveDays() throws Exception {
        // 4 days 23 hours ago is still inside five days, so this launch must not fetch the list.
        long fourDaysAgo = new Date().getTime() - TimeUnit.DAYS.toMillis(4) - TimeUnit.HOURS.toMillis(23);
        preferences.edit().putLong("PREF_LOCATIONS_LAST_UPDATE", fourDaysAgo).commit();
        AppHost.launch();
        // null for 448 shows that the location list was not fetched.
        assertNull(AppHost.onDisk(() -> GeneralConfig.mDb.locationDao().loadById(448)));

        AppHost.newProcess();
        // One hour earlier makes the gap exactly 5 days (4 d 23 h + 1 h), which is enough to make
        // the launch fetch the list again.
        preferences.edit().putLong("PREF_LOCATIONS_LAST_UPDATE", fourDaysAgo - TimeUnit.HOURS.toMillis(1)).commit();
        AppHost.launch();
        assertNotNull(AppHost.onDisk(() -> GeneralConfig.mDb.locationDao().loadById(448)));
        // The stored update time moves forward once the fetch is done.
        assertTrue(preferences.getLong("PREF_LOCATIONS_LAST_UPDATE", -1) > fourDaysAgo);
    }

    @Test
    public void theKeyIsMadeOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String key = GeneralConfig.id(context);
        // The key must have the UUID version-4 form, with its first hex digit limited to 3, 6 or
        // 9.
        assertTrue(key, key.matches("[369][0-9a-f]{7}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // With the in-memory NorrinixAPI.KEY cleared, a second call must still return the same
        // key, so the key outlives that field.
        NorrinixAPI.KEY = null;
        assertEquals(key, GeneralConfig.id(context));
    }
}
