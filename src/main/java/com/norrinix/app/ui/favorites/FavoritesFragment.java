/*
 * Shows the favorite locations in a three-column grid and keeps the loading overlay up for a
 * minimum time. The list starts from the static Session snapshot and is replaced whenever the
 * Session LiveData emits. checkLoadingOver runs on creation and on resume and polls every 500 ms
 * until the time since MainActivity's start mark exceeds GeneralConfig.MINIMUM_LOADING_DELAY
 * seconds, then hides the progress.
 */
package com.norrinix.app.ui.favorites;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.app.MainActivity;
import com.norrinix.app.R;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.entities.ui.LocationInfo;
import com.norrinix.app.ui.MedFragment;

import java.util.List;

public class FavoritesFragment extends MedFragment {

    private FavoritesViewModel favoritesViewModel;

    private RecyclerView recyclerView;

    private FavoritesLoadCardAdapter adapter;
    private List<LocationInfo> data;

    private boolean dataChanged = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        favoritesViewModel =
                ViewModelProviders.of(this).get(FavoritesViewModel.class);
        View root = inflater.inflate(R.layout.fragment_favorites, container, false);

        ((MainActivity)getActivity()).showProgress();

        // Starts from the static copy; the observer below replaces it when the LiveData emits.
        this.data = Session.favorites_location_infos_static;

        recyclerView = root.findViewById(R.id.recyclerViewFavorites);
        adapter = new FavoritesLoadCardAdapter(getContext(), this, this.data);
        recyclerView.setAdapter(adapter);
        Log.d("FAVORITES", "" + this.data.size());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));

        // Bound to the view lifecycle, so the observer is dropped with the view; each emission
        // replaces the adapter's list as a whole and redraws every row.
        Session.favorites_location_infos.observe(getViewLifecycleOwner(), new Observer<List<LocationInfo>>() {
            @Override
            public void onChanged(List<LocationInfo> locations) {
                data = locations;
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                dataChanged = true;
            }
        });


        checkLoadingOver();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.BASE_ACTIVITY != null){
            MainActivity.BASE_ACTIVITY.hideSearchBar();
        }
        checkLoadingOver();
    }

    @Override
    public void checkLoadingOver(){
        long now = System.currentTimeMillis();

        if (MainActivity.BASE_ACTIVITY == null)
            return;
        // elapsed is in milliseconds, so dividing by 1000 compares seconds. Example: 2500 ms gives
        // 2.5, which hides the overlay only if the configured delay is below 2.5.
        double elapsed = now - MainActivity.BASE_ACTIVITY.getStartCalc();
        if (elapsed/1000 > GeneralConfig.MINIMUM_LOADING_DELAY){
            MainActivity.BASE_ACTIVITY.hideProgress();
            dataChanged = false;
        } else if (MainActivity.BASE_ACTIVITY.isLoadingVisible()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkLoadingOver();
                }
            }, 500);
        }
    }
}
