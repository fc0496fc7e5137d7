/*
 * Opens the web pages reached from the drawer, the charts button and MainWebView, and checks the
 * URL each web view loaded. Locale.getDefault chooses the language wherever one is sent.
 * Robolectric web views load nothing, so onPageFinished is called by hand to let the progress
 * overlay go away.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;
import com.norrinix.app.config.GeneralConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The default locale is shared by the whole JVM, so it is restored after each test; otherwise
     * later tests would run in French, Italian or German.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @After
    public void tearDown() {
        Locale.setDefault(deviceLocale);
    }

    /** Opens a drawer page, lets its page finish, and returns the URL that its web view loaded. */
    private String openDrawerPage(int item) throws Exception {
        MainActivity main = AppHost.startHome().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer page's web view appears only after the action has been handled, so the test
        // polls for it.
        AppHost.waitFor(() -> main.findViewById(R.id.webView_global) != null);
        WebView page = main.findViewById(R.id.webView_global);
        // The progress overlay stays visible until the page reports finished.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutProgressMain).getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The overlay stays a second at least, by the wall clock, and is checked again every 500 ms.
        AppHost.waitFor(() -> {
            AppHost.clock(500);
            return main.findViewById(R.id.linearLayoutProgressMain).getVisibility() == View.INVISIBLE;
        });
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void globalMapLoadsItsPage() throws Exception {
        // The global map URL gets RANDOM_STRING as its query.
        assertEquals(GeneralConfig.globalMapURL + "?" + GeneralConfig.RANDOM_STRING, openDrawerPage(R.id.nav_globalmap));
    }

    @Test
    public void informationsLoadsItsPage() throws Exception {
        assertEquals(GeneralConfig.informations_url, openDrawerPage(R.id.nav_informations));
    }

    @Test
    public void chartsShowTheCurrentLocationInTheDeviceLanguage() throws Exception {
        Locale.setDefault(Locale.FRENCH);
        MainActivity main = AppHost.startHome().get();
        main.findViewById(R.id.imageButtonCharts).performClick();
        ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // A French locale without a country still gives lang=fr-FR, and city_id is the current
        // place, 448.
        assertEquals("https://jellyfish-app.example/app/mobile/webviewer/webview_stats.php?city_id=448&lang=fr-FR",
                shadowOf((WebView) charts.findViewById(R.id.chartLoad)).getLastLoadedUrl());
        assertEquals("Nice, France", charts.getSupportActionBar().getTitle().toString());
        // Up returns true and finishes the charts screen.
        assertTrue(charts.onSupportNavigateUp());
        assertTrue(charts.isFinishing());
    }

    @Test
    public void webVersionFollowsTheDeviceLanguage() {
        Locale.setDefault(Locale.ITALIAN);
        WebView page = Robolectric.buildActivity(MainWebView.class).setup().get().findViewById(R.id.webView1);
        assertEquals("https://jellyfish-app.example/it", shadowOf(page).getLastLoadedUrl());
        Locale.setDefault(Locale.GERMAN);
        // German gets the English page. BUILD_URL reads the locale at each call, since it follows
        // a change made after the activity was built.
        assertEquals("https://jellyfish-app.example/en", MainWebView.BUILD_URL());
    }
}
