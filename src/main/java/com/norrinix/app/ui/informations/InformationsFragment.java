package com.norrinix.app.ui.informations;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.ui.globalmap.GlobalMapFragment;

/**
 * The informations page, shown like the global map.
 */
public class InformationsFragment extends GlobalMapFragment {

    @Override
    protected String getPageURL() {
        return GeneralConfig.informations_url;
    }
}
