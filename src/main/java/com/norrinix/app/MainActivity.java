/*
 * Hosts drawer navigation, the search widget and the favorite toggle, and switches the current
 * location. Each location change arrives as an ACTION_VIEW intent whose EXTRA_DATA_KEY holds the
 * location id as text, whether it comes from search, from Splash or from changeCity. handleIntent
 * loads the location and its week of loads on the disk executor and publishes both through Session
 * LiveData. It then updates the title, the search view and the favorite icon on the UI thread. The
 * favorite icon mirrors whether GeneralConfig.favorites_locations contains the current location.
 */
package com.norrinix.app;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.MeduseLoad;
import com.norrinix.app.utils.AppExecutors;

import java.util.ArrayList;

public class MainActivity extends NorrinixBaseActivity {

    /**
     * Assigned in onCreate, so it refers to the most recently created instance until another
     * onCreate replaces it.
     */
    public static MainActivity BASE_ACTIVITY;

    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Null until onCreateOptionsMenu runs, which is why every other use checks it before setting
     * the icon.
     */
    private MenuItem menuItem;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * Written only by hideSearchBar and showSearchBar; onCreateOptionsMenu and handleIntent use
     * their own local SearchView instead.
     */
    private SearchView searchView;

    private Toolbar toolbar;

    private ImageView imageView_bgmain;

    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Below API 16 the window flag hides the status bar; from API 16 on, the decor view's
        // system UI flag does it.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        setContentView(R.layout.activity_main);

        progressBar = (ProgressBar) findViewById(R.id.progressBarMainGlobal);
        CubeGrid circleLoadDrawable = new CubeGrid();
        progressBar.setIndeterminateDrawable(circleLoadDrawable);
        linearLayout = findViewById(R.id.linearLayoutProgressMain);

        // The overlay is shown before the first location has loaded; handleIntent shows it again,
        // and no call in this class hides it.
        showProgress();
        BASE_ACTIVITY = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setElevation(0);
        AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.app_bar_layout);
        // Clearing the outline provider removes the app bar's shadow outline; outline providers
        // exist only from Lollipop on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_favorites, R.id.nav_globalmap, R.id.nav_informations)
                .setDrawerLayout(drawer)
                .build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);

        // The launch intent goes through the same path, so a start from Splash with ACTION_VIEW
        // loads that location straight away.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        // Binds the SearchView to the searchable configuration declared for this activity's
        // component.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        menuItem = menu.findItem(R.id.action_favorite);
        // Only the favorite case changes the icon here; otherwise the icon from the menu resource
        // stays.
        if (GeneralConfig.favorites_locations.contains(Session.currentLocation.getValue())) {
            menuItem.setIcon(R.drawable.ic_star_black_24dp);
        }

        final MenuItem menuItemEv = menuItem;

        menuItemEv.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The favorite list is changed off the UI thread, and the icon is then set back on
                // it. Both the check and the change read Session.currentLocation when the task
                // runs, not when the item was clicked.
                AppExecutors.getInstance().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (GeneralConfig.favorites_locations.contains(Session.currentLocation.getValue())) {
                            // Removal is passed the Location object, while addition below is
                            // passed only its id.
                            GeneralConfig.removeFavoritesLocationsId(getApplicationContext(), Session.currentLocation.getValue());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    menuItemEv.setIcon(R.drawable.ic_favorite);
                                }
                            });
                        } else {
                            GeneralConfig.addFavoritesLocationsId(getApplicationContext(), Session.currentLocation.getValue().id);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    menuItemEv.setIcon(R.drawable.ic_star_black_24dp);
                                }
                            });
                        }
                    }
                });

                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after this listener.
                return false;
            }
        });


        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the icon from the current membership, and does nothing while the menu has not been
     * created yet.
     */
    public void updateFavoriteItem() {
        if (menuItem != null && GeneralConfig.favorites_locations.contains(Session.currentLocation.getValue())) {
            menuItem.setIcon(R.drawable.ic_star_black_24dp);
        } else if (menuItem != null && !GeneralConfig.favorites_locations.contains(Session.currentLocation.getValue())) {
            menuItem.setIcon(R.drawable.ic_favorite);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // navigateUp opens the drawer at a top-level destination or pops the back stack; otherwise
        // the superclass handles Up.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance receives a new intent, and routes it through the same
        // location-loading path as onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The id arrives as text; a missing or non-numeric extra makes parseInt throw a
            // NumberFormatException.
            final int locationid = Integer.parseInt(intent.getStringExtra(SearchManager.EXTRA_DATA_KEY));
            GeneralConfig.setLastLocationSearch(getApplicationContext(), locationid);
            showProgress();
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    final Location currentLocation = GeneralConfig.mDb.locationDao().loadById(locationid);
                    // postValue is used because this runs on a background thread, so observers see
                    // the value only later, on the main thread.
                    Session.currentLocation.postValue(currentLocation);
                    ArrayList<MeduseLoad> meduseLoads = NorrinixAPI.getWeekMeduseLoadForCityID(MainActivity.this, locationid);
                    // A null API result ends the task here, so nothing is stored and the title,
                    // search view and icon are not refreshed.
                    if (meduseLoads == null) return;

                    GeneralConfig.mDb.meduseoloadDao().insertAll(meduseLoads);
                    Session.currentItemPickerMeduseLoad.postValue(Session.convertMeduseLoadsToItems(meduseLoads, currentLocation));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Collapses the search widget after a selection so the toolbar shows
                            // the new location title.
                            SearchView searchView = (SearchView) findViewById(R.id.search);
                            if (searchView != null) {
                                searchView.setIconified(true);
                                searchView.onActionViewCollapsed();
                            }
                            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                            toolbar.setTitle(Session.getLocationTitle());
                            if (menuItem != null) {
                                // Checks the loaded location instead of Session.currentLocation,
                                // because the value posted above may not be applied yet.
                                if (GeneralConfig.favorites_locations.contains(currentLocation)) {
                                    menuItem.setIcon(R.drawable.ic_star_black_24dp);
                                } else {
                                    menuItem.setIcon(R.drawable.ic_favorite);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public NavigationView getNavigationView() {
      return navigationView;
    }

    /**
     * INVISIBLE keeps the items' layout space. If the search view is not in the hierarchy, the
     * method returns early and the favorite item is left as it was.
     */
    public void hideSearchBar() {
        searchView = (SearchView) findViewById(R.id.search);
        if (searchView == null) return;
        searchView.setVisibility(View.INVISIBLE);
        View currentFavoriteItem = findViewById(R.id.action_favorite);
        if (currentFavoriteItem != null) {
            currentFavoriteItem.setVisibility(View.INVISIBLE);
        }
    }

    public void showSearchBar() {
        searchView = (SearchView) findViewById(R.id.search);
        if (searchView == null) return;
        searchView.setVisibility(View.VISIBLE);
        View currentFavoriteItem = findViewById(R.id.action_favorite);
        if (currentFavoriteItem != null) {
            currentFavoriteItem.setVisibility(View.VISIBLE);
        }
    }

    public void changeCity(int val) {
        System.out.println("VAL : " + val);
        // Returns to the home destination and closes the drawer first. It then relaunches this
        // activity with the id in the text form that handleIntent parses.
        NavigationUI.onNavDestinationSelected(navigationView.getMenu().findItem(R.id.nav_home), navController);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        Intent si = new Intent(this, MainActivity.class);
        si.putExtra(SearchManager.EXTRA_DATA_KEY, "" + val);
        si.setAction(Intent.ACTION_VIEW);
        startActivity(si);
    }


}
