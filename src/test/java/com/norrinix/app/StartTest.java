/*
 * Runs the app's start through AppHost. Splash stores the API's places and loads in Room and opens
 * MainActivity for the default place. The home screen then shows that place's title, its map and
 * seven days of flags.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void splashStoresTheApiDataAndOpensTheDefaultLocation() throws Exception {
        // AppHost.launch hands back the intent that Splash started.
        Intent main = AppHost.launch();

        assertEquals("Version 1.0", ((TextView) AppHost.splash.findViewById(R.id.versionTxt)).getText().toString());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, main.getAction());
        // The default place id travels as a string extra, the same key that a chosen search
        // suggestion uses.
        assertEquals("448", main.getStringExtra(SearchManager.EXTRA_DATA_KEY));
        assertEquals("Valencia", AppHost.onDisk(() -> GeneralConfig.mDb.locationDao().loadById(512)).name);
        // Seven rows make one week of daily loads for the default place.
        assertEquals(7, AppHost.onDisk(() -> GeneralConfig.mDb.meduseoloadDao().loadByCityId(448)).size());
    }

    @Test
    public void homeShowsTheLocationAndItsWeek() throws Exception {
        MainActivity main = AppHost.startHome().get();

        assertEquals("Nice, France", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        WebView map = main.findViewById(R.id.webViewMapLocal);
        // The map page gets the place's longitude and latitude as query parameters, followed by
        // more parameters.
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith(GeneralConfig.globalMapURL + "?lon=7.2644&lat=43.6959&"));
        RecyclerView picker = main.findViewById(R.id.picker);
        assertEquals(7, picker.getAdapter().getItemCount());
        RecyclerView.ViewHolder today = picker.getAdapter().createViewHolder(picker, 0);
        // Position 6, the last of seven, is today. Its flag in the session list must agree with
        // the card.
        picker.getAdapter().bindViewHolder(today, 6);
        // The top text uses the Item bands, so today's score is 50 or more.
        assertEquals("Many jellyfish", ((TextView) today.itemView.findViewById(R.id.textPickerTop)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE dd MMM", Locale.ENGLISH).format(new Date()),
                ((TextView) today.itemView.findViewById(R.id.textPickerBottom)).getText().toString());
        assertEquals(R.drawable.red_flag, Session.currentItemPickerMeduseLoad.getValue().get(6).getImage());
    }
}
