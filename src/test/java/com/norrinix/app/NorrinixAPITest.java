/*
 * Drives NorrinixAPI against a local HTTP server whose single reply is fixed per test. It checks
 * how locations and loads are parsed, how an error answer is read, and what happens without a
 * network or a server. answer() must run first in each test, because it sets
 * GeneralConfig.API_URL, through which the API calls reach the server. tearDown stops whatever
 * server was started.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NorrinixAPITest {

    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Points the app at a server that answers every request with this body. */
    private void answer(String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        GeneralConfig.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void aLocationWithABadFieldIsSkipped() throws Exception {
        // The second entry has a string idkey and is dropped, while the first survives; the first
        // one's monitored value of 2 reads as false.
        answer("[{\"idkey\":1,\"name\":\"A\",\"country\":\"B\",\"lat\":1.5,\"lon\":2.5,\"monitored\":2},"
                + "{\"idkey\":\"x\",\"name\":\"C\",\"country\":\"D\",\"lat\":1,\"lon\":2,\"monitored\":1}]");
        ArrayList<Location> locations = NorrinixAPI.getAllLocations(activity);
        assertEquals(1, locations.size());
        assertEquals(1, locations.get(0).id);
        assertFalse(locations.get(0).monitored);
    }

    @Test
    public void aLoadWithABadDateKeepsDateMinusOne() throws Exception {
        answer("[{\"id\":5,\"location_id\":448,\"score\":12,\"date\":\"2026-12-01\"},"
                + "{\"id\":6,\"location_id\":448,\"score\":40,\"date\":\"yesterday\"}]");
        // A yyyy-MM-dd date becomes a yyyyMMddHHmmss long at midnight. A date that does not parse
        // leaves date at -1, but the rest of the row is still kept, here score 40.
        ArrayList<MeduseLoad> loads = NorrinixAPI.getMeduseLoadForCityID(activity, 448, NorrinixAPI.PARAM_WEEK);
        assertEquals(20261201000000L, loads.get(0).date);
        assertEquals(-1, loads.get(1).date);
        assertEquals(40, loads.get(1).score);
    }

    @Test
    public void anErreurAnswerFailsTheSubmit() throws Exception {
        // A reply object carrying an Erreur key makes submitReport return false.
        answer("{\"Erreur\":\"refused\"}");
        assertFalse(NorrinixAPI.submitReport(activity, "2026-12-01 12:00:00", 0, 448, 1, ""));
    }

    @Test
    public void withoutNetworkNothingIsAsked() throws Exception {
        answer("[]");
        // The server still answers, so the null and false results come from the missing active
        // network alone.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(NorrinixAPI.getAllLocations(activity));
        assertNull(NorrinixAPI.getMeduseLoadForCityID(activity, 448, NorrinixAPI.PARAM_DAY));
        assertFalse(NorrinixAPI.submitReport(activity, "2026-12-01 12:00:00", 0, 448, 1, ""));
    }

    @Test
    public void anUnreachableServerShowsTheAlert() throws Exception {
        answer("[]");
        // Stopping the server at once leaves the saved URL pointing at a closed port. The alert is
        // read only after AppHost.clock(0), and its two lines are joined by a newline.
        server.stop(0);
        assertNull(NorrinixAPI.getAllLocations(activity));
        AppHost.clock(0);
        assertEquals("No data\nThe data could not be retrieved.", AppHost.alerts(activity));
    }
}
