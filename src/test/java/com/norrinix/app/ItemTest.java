/*
 * Checks how Item turns a load's score and its location into a flag drawable and a top text, with
 * strings resolved through a Robolectric application context. The asserted band edges are 5, 30
 * and 50. A place that is not monitored shows the unknown flag when it has no reading.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.norrinix.app.db.entities.ui.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Location monitored = new Location(1, "A", "B", 0, 0, true);

    /**
     * Only the score varies between calls, because the load's id, city and date stay fixed.
     */
    private void assertBand(int score, int flag, String text) {
        Item item = new Item(new MeduseLoad(7, 1, score, 20261201000000L), monitored);
        assertEquals(flag, item.getImage());
        assertEquals(text, item.getTopText(context));
    }

    @Test
    public void scoresMapToTheirBands() {
        assertBand(4, R.drawable.green_flag, "No jellyfish");
        assertBand(5, R.drawable.yellow_flag, "Rare jellyfish");
        assertBand(29, R.drawable.yellow_flag, "Rare jellyfish");
        assertBand(30, R.drawable.orange_flag, "Some jellyfish");
        assertBand(49, R.drawable.orange_flag, "Some jellyfish");
        assertBand(50, R.drawable.red_flag, "Many jellyfish");
    }

    @Test
    public void noReadingIsUnknownOnlyForAnUnmonitoredPlace() {
        Item unmonitored = new Item(new MeduseLoad(), new Location(2, "C", "D", 0, 0, false));
        assertEquals(R.drawable.unknown_flag, unmonitored.getImage());
        assertEquals("No information", unmonitored.getTopText(context));
        assertEquals("", unmonitored.getBottomText(context));
        // The same empty load at a monitored place reads as score zero, which is the green band.
        assertEquals(R.drawable.green_flag, new Item(new MeduseLoad(), monitored).getImage());
    }
}
