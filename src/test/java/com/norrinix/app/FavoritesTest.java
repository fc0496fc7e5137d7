/*
 * Robolectric tests of the toolbar's favorite star and the favorites grid. Before each test the
 * process state is reset and the app is started up to the home screen. The tests drive the UI
 * through menu actions and new intents, then wait on the saved preference, the star icon or the
 * Session lists, because the app does that work on background executors.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private ActivityController<MainActivity> main;
    private Toolbar toolbar;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        main = AppHost.startHome();
        toolbar = main.get().findViewById(R.id.toolbar);
    }

    /**
     * Favorites are kept as one preference string in which each id is followed by @@: favorite 448
     * alone is 448@@, and no favorites is the empty string.
     */
    private String savedFavorites() {
        return main.get().getSharedPreferences("PREF_API_KEY", Context.MODE_PRIVATE).getString("PREF_FAVORITES_LOCATIONS_ID", null);
    }

    /**
     * The icon is identified by the drawable resource it was created from.
     */
    private int starIcon() {
        MenuItem star = toolbar.getMenu().findItem(R.id.action_favorite);
        return shadowOf(star.getIcon()).getCreatedFromResId();
    }

    @Test
    public void theStarAddsAndRemovesTheCurrentLocation() throws Exception {
        // At start the current location, 448 as the waits below show, is not a favorite, and the
        // star shows ic_favorite.
        assertEquals(R.drawable.ic_favorite, starIcon());

        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        // The saved string and the icon change only after background work, so the test waits for
        // both instead of asserting at once.
        AppHost.waitFor(() -> "448@@".equals(savedFavorites()) && starIcon() == R.drawable.ic_star_black_24dp);

        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        AppHost.waitFor(() -> "".equals(savedFavorites()) && starIcon() == R.drawable.ic_favorite);
    }

    @Test
    public void theGridOpensAndRemovesAFavorite() throws Exception {
        toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0);
        AppHost.waitFor(() -> Session.favorites_location_infos_static.size() == 1);
        // Acts like a chosen search suggestion: the location id travels as the intent's extra
        // data, which moves the home screen to 305.
        main.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(android.app.SearchManager.EXTRA_DATA_KEY, "305"));
        AppHost.waitFor(() -> "Palermo, Italy".equals(String.valueOf(toolbar.getTitle())));

        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        // Moving away first shows that the grid entry for Nice is the favorite saved earlier and
        // not simply the current place.
        AppHost.waitFor(() -> main.get().findViewById(R.id.recyclerViewFavorites) != null);
        RecyclerView grid = main.get().findViewById(R.id.recyclerViewFavorites);
        AppHost.waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Nice", ((TextView) grid.getChildAt(0).findViewById(R.id.textFavoriteTop)).getText().toString());
        assertEquals(R.drawable.red_flag, Session.favorites_location_infos_static.get(0).getImage());

        grid.getChildAt(0).findViewById(R.id.favorites_cardView).performClick();
        // A card click starts an activity rather than changing the location in place, so the test
        // hands that intent back to the main activity as a new intent.
        Intent changed = shadowOf(main.get()).getNextStartedActivity();
        main.newIntent(changed);
        AppHost.waitFor(() -> "Nice, France".equals(String.valueOf(toolbar.getTitle())));

        // The grid is opened again, and a fresh RecyclerView is looked up.
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        AppHost.waitFor(() -> main.get().findViewById(R.id.recyclerViewFavorites) != null);
        RecyclerView grid2 = main.get().findViewById(R.id.recyclerViewFavorites);
        AppHost.waitFor(() -> grid2.getChildCount() == 1);
        grid2.getChildAt(0).findViewById(R.id.favoritesCardViewTrashBtn).performClick();
        // Deleting from the grid must empty the view and the saved string, and
        // GeneralConfig.favorites_locations as checked next.
        AppHost.waitFor(() -> grid2.getChildCount() == 0 && "".equals(savedFavorites()));
        assertEquals(0, GeneralConfig.favorites_locations.size());
    }
}
