/*
 * Seeds the Room table behind MeduseloadDAO with four loads, then checks each lookup by id, city,
 * date, date range and id list, and both deletes. Every DAO call goes through AppHost.onDisk,
 * which hands back the call's result, so calls with no result return null.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrinix.app.db.AppDatabase;
import com.norrinix.app.db.dao.MeduseloadDAO;
import com.norrinix.app.db.entities.MeduseLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeduseloadDAOTest {

    /**
     * Dates are yyyyMMddHHmmss longs, one for each of three consecutive days.
     */
    private static final long DAY1 = 20261201000000L;
    private static final long DAY2 = 20261202000000L;
    private static final long DAY3 = 20261203000000L;
    private MeduseloadDAO dao;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).meduseoloadDao();
        AppHost.onDisk(() -> {
            // City 10 has one row on each day, with scores 3, 40 and 60, while city 20 has a
            // single row on DAY2.
            dao.insertAll(Arrays.asList(new MeduseLoad(1, 10, 3, DAY1), new MeduseLoad(2, 10, 40, DAY2),
                    new MeduseLoad(3, 10, 60, DAY3), new MeduseLoad(4, 20, 8, DAY2)));
            return null;
        });
    }

    @Test
    public void queriesByCityAndDate() throws Exception {
        assertEquals(40, AppHost.onDisk(() -> dao.loadByCityIdForDate(10, DAY2)).score);
        // City 20 has nothing on DAY1, so the single-row query gives null rather than throwing.
        assertNull(AppHost.onDisk(() -> dao.loadByCityIdForDate(20, DAY1)));
        // Both ends of the range count, so ids 2 and 3 match.
        assertEquals(2, AppHost.onDisk(() -> dao.loadByCityIdForDateBetween(10, DAY2, DAY3)).size());
        assertEquals(3, AppHost.onDisk(() -> dao.loadByCityId(10)).size());
        assertEquals(4, AppHost.onDisk(() -> dao.loadById(4)).id);
    }

    @Test
    public void queriesByLists() throws Exception {
        List<MeduseLoad> day2 = AppHost.onDisk(() -> dao.loadAllByCityIdsForDate(new int[]{10, 20}, DAY2));
        assertEquals(2, day2.size());
        // An unknown id such as 99 is just left out, and an empty id array gives an empty list.
        assertEquals(2, AppHost.onDisk(() -> dao.loadAllByIds(new int[]{1, 3, 99})).size());
        assertEquals(0, AppHost.onDisk(() -> dao.loadAllByIds(new int[]{})).size());
    }

    @Test
    public void deletesOneOrAll() throws Exception {
        MeduseLoad first = AppHost.onDisk(() -> dao.loadById(1));
        AppHost.onDisk(() -> {
            dao.delete(first);
            return null;
        });
        assertEquals(3, AppHost.onDisk(() -> dao.getAll()).size());
        AppHost.onDisk(() -> {
            dao.deleteAll();
            return null;
        });
        assertEquals(0, AppHost.onDisk(() -> dao.getAll()).size());
    }
}
