/*
 * Home screen with a WebView map centred on the session's current location, a horizontal
 * DiscreteScrollView picker of Item cards fed from Session, and buttons that open the charts and
 * report screens. onCreateView registers two observers. The one on Session.currentLocation
 * rebuilds the map URL and reloads it, and the one on Session.currentItemPickerMeduseLoad swaps
 * the adapter's list and sets dataChanged. checkLoadingOver hides MainActivity's progress
 * indicator only when the page has loaded, a start time is recorded, the minimum delay has passed
 * and new picker data has arrived, and then scrolls the picker to its last item. Otherwise it
 * polls every 500 ms while the indicator shows.
 */
package com.norrinix.app.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.app.ChartsActivity;
import com.norrinix.app.MainActivity;
import com.norrinix.app.R;
import com.norrinix.app.SubmitReportActivity;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.ui.Item;
import com.norrinix.app.ui.MedFragment;
import com.norrinix.app.utils.AppWebViewClients;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

public class HomeFragment extends MedFragment implements DiscreteScrollView.OnItemChangedListener, View.OnClickListener {

    private HomeViewModel homeViewModel;
    private WebView wb ;
    private AppWebViewClients webClient;
    private Button btnChart;
    private Button btnObservation;

    private Location currentLocation;
    private List<Item> data;
    /**
     * Set by the picker observer and cleared by checkLoadingOver, so the progress indicator stays
     * up until picker data has arrived since the last hide.
     */
    private boolean dataChanged = false;
    private MeduseLoadPickAdapter meduseLoadPickAdapter;
    private DiscreteScrollView itemPicker;

    @SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // show loading screen in activity
        ((MainActivity)getActivity()).showProgress();
        // Both observers use wb and webClient, which are assigned further down; this works because
        // LiveData delivers values only once the view lifecycle is started, after onCreateView
        // returns.
        Session.currentLocation.observe(getViewLifecycleOwner(), new Observer<Location>() {
            @Override
            public void onChanged(@Nullable Location newItem) {
                // update UI
                currentLocation = newItem;
                // Replaces the client's base URL with one carrying the location's coordinates, so
                // later reads of getBaseURL return the located page.
                webClient .setBaseURL( GeneralConfig.globalMapURL+   "?lon="+currentLocation.lat+"&lat="+currentLocation.lon+"&" + GeneralConfig.RANDOM_STRING ) ;
                wb.loadUrl( webClient .getBaseURL()  );
            }
        });
        Session.currentItemPickerMeduseLoad.observe(getViewLifecycleOwner(), new Observer<List<Item>>() {
            @Override
            public void onChanged(@Nullable List<Item> newItems) {
                // The fragment and the adapter share this list reference, so positions reported by
                // the picker index the same list.
                data = newItems;
                meduseLoadPickAdapter.setData(data);
                meduseLoadPickAdapter.notifyDataSetChanged();
                dataChanged = true;
            }
        });
        btnChart = (Button)  root.findViewById(R.id.imageButtonCharts);
        btnObservation = (Button)  root.findViewById(R.id.imageButtonObservation);

        btnChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChartsActivity.class);
                // A failure to start the charts screen is caught and printed rather than ending
                // the app.
                try{
                    startActivity( intent );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SubmitReportActivity.class);
                startActivity( intent );
            }
        });
        wb = (WebView) root.findViewById ( R.id.webViewMapLocal );
        // Starts with a URL without coordinates; the location observer replaces it once a location
        // is delivered.
        webClient = new AppWebViewClients (this, GeneralConfig.globalMapURL+"?" + GeneralConfig.RANDOM_STRING);
        wb.setWebViewClient(  webClient   );
        wb.getSettings() .setJavaScriptEnabled( true );
        wb.getSettings ().setDomStorageEnabled( true );

        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 19){
            wb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else{
            wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        String ua = wb.getSettings().getUserAgentString();
        wb.getSettings().setUserAgentString(ua+ " "+getString( R.string.user_agent_suffix ) ) ;
        wb.loadUrl( webClient .getBaseURL()  );

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // other ui elements
// receive from Session
        data = Session.currentItemPickerMeduseLoad_static;
        itemPicker = (DiscreteScrollView) root.findViewById( R.id.picker);
        itemPicker.setOrientation( DSVOrientation.HORIZONTAL);
        itemPicker.addOnItemChangedListener(this);
        meduseLoadPickAdapter = new MeduseLoadPickAdapter(data);

        itemPicker.setAdapter(   meduseLoadPickAdapter );
        itemPicker.setItemTransitionTimeMillis(150);
        itemPicker.setOverScrollEnabled(  true);

        itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.5f)
                .build());

        // Needs a non-empty list: with an empty one, data.size()-1 is -1 and get throws
        // IndexOutOfBoundsException.
        onItemChanged(data.get( data.size()-1   ));

        meduseLoadPickAdapter.notifyDataSetChanged();
        return root;
    }
    @Override
    public void onResume() {
        super.onResume();
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (this.isAdded()) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            toolbar.setTitle(Session.getLocationTitle());
        }
        // Runs the loading check on every resume; it returns early if MainActivity.BASE_ACTIVITY
        // is null.
        checkLoadingOver();
        if (this.isAdded()) {
            ((MainActivity) getActivity()).showSearchBar();

            ((MainActivity) getActivity()).updateFavoriteItem();

        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        // Looks up the item at the picker's adapter position in the list shared with the adapter.
        onItemChanged(data.get(adapterPosition));
    }

    private void onItemChanged(@NonNull Item item) {
    }
    @Override
    public void checkLoadingOver(){
        // show loading bar for 1 sec anyway
        long dataTimems = System.currentTimeMillis();
        long dataT = 0;
        if (MainActivity.BASE_ACTIVITY==null) {
            return;
        }
        dataT = MainActivity.BASE_ACTIVITY.getStartCalc();
        long elapsed = dataTimems - dataT;
        double elapsedSec = elapsed / 1000.0;

        // dataT>0 keeps the indicator up while no start time is recorded, since a zero start would
        // make elapsed equal to the whole current time. For example, start 9 000 ms and now 10 500
        // ms give 1.5 s, which is compared against MINIMUM_LOADING_DELAY.
        if ( webClient.loaded && dataT>0 && elapsedSec > GeneralConfig.MINIMUM_LOADING_DELAY && dataChanged) {

            // Moves the picker to the last item of the current list before hiding the indicator;
            // the notify call forces a rebind of swapped data.
            itemPicker.scrollToPosition(data.size() - 1);
            meduseLoadPickAdapter.notifyDataSetChanged();

            MainActivity.BASE_ACTIVITY.hideProgress();
            dataChanged = false;
            // Both flags are reset, so the next hide waits for a new page load and new picker
            // data.
            webClient.loaded = false ;
        }
        else {
            if ( MainActivity.BASE_ACTIVITY.isLoadingVisible()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        checkLoadingOver();
                    }
                }, 500);
            }
        }
    }

}
