/*
 * Base for fragments: changeCity forwards a location id to the shared MainActivity instance when
 * it exists and otherwise does nothing, and each subclass must provide checkLoadingOver.
 */
package com.norrinix.app.ui;

import androidx.fragment.app.Fragment;

import com.norrinix.app.MainActivity;

public abstract class MedFragment extends Fragment {

    public void changeCity(int newLocationId){
        if (MainActivity.BASE_ACTIVITY != null){
            MainActivity.BASE_ACTIVITY.changeCity(newLocationId);
        }
    }

    public abstract void checkLoadingOver();
}
