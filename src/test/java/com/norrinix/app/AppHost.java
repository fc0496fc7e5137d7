package com.norrinix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.AppDatabase;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.utils.AppExecutors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The host's part for tests and the start runner: the stand-in API server, the app's process state
 * made new for each run, the launcher start, and waiting for the background executors.
 */
public class AppHost {

    public static ApiServer server;
    public static Activity splash;

    /** Starts the stand-in server once, points the app at it and clears what a process keeps. */
    public static void newProcess() throws Exception {
        if (server == null) {
            server = new ApiServer("stubs/api/locations.txt");
        }
        server.reports().clear();
        GeneralConfig.API_URL = server.url();
        GeneralConfig.INIT_OK = false;
        GeneralConfig.favorites_locations = null;
        GeneralConfig.lastLocationsUpdate = -1;
        GeneralConfig.lastSearchLocation = -1;
        GeneralConfig.mDb = null;
        NorrinixAPI.KEY = null;
        Session.currentLocation = new MutableLiveData<>();
        Session.currentItemPickerMeduseLoad = new MutableLiveData<>();
        Session.currentItemPickerMeduseLoad_static = new ArrayList<>();
        Session.favorites_location_infos = new MutableLiveData<>();
        Session.favorites_location_infos_static = new ArrayList<>();
        MainActivity.BASE_ACTIVITY = null;
        Field instance = AppDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets the main looper run until the condition holds, while the executors work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.nanoTime() + 20_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    public static void clock(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs a database call on the disk executor, as the app does, and returns its result. */
    public static <T> T onDisk(Callable<T> call) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                result.complete(call.call());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        });
        return result.get();
    }

    /** Launches the launcher activity as the system does, and returns the intent it starts. */
    public static Intent launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        waitFor(() -> GeneralConfig.INIT_OK);
        clock(6000);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Starts the app from its launcher and opens the home screen it leads to, once loaded. */
    public static ActivityController<MainActivity> startHome() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        waitFor(() -> Session.currentItemPickerMeduseLoad.getValue() != null && !Session.getLocationTitle().isEmpty());
        return main;
    }

    /** The text of the alert banners shown over an activity's content. */
    public static String alerts(Activity activity) {
        StringBuilder text = new StringBuilder();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                text.append(((TextView) content.getChildAt(i)).getText());
            }
        }
        return text.toString();
    }
}
