/*
 * Shows a map page in a WebView inside the main activity and keeps the activity's progress
 * indicator up until the page reports loaded and a minimum delay has passed. onCreateView shows
 * the progress indicator, binds a placeholder text to SlideshowViewModel, configures the WebView
 * with an AppWebViewClients instance built from getPageURL, and starts the load. checkLoadingOver
 * reads the client's loaded flag and the start time held by MainActivity.BASE_ACTIVITY. It
 * re-posts itself every 500 ms until both conditions hold or the indicator is gone.
 */
package com.norrinix.app.ui.globalmap;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norrinix.app.MainActivity;
import com.norrinix.app.R;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.ui.MedFragment;
import com.norrinix.app.utils.AppWebViewClients;

public class GlobalMapFragment extends MedFragment {

    private SlideshowViewModel slideshowViewModel;
    private WebView wb ;
    private AppWebViewClients webViewClient;

    @SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slideshowViewModel = ViewModelProviders.of(this).get(SlideshowViewModel.class);
        ((MainActivity) getActivity()).showProgress();
        View root = inflater.inflate(R.layout.fragment_globalmap, container, false);
        final TextView textView = root.findViewById(R.id.text_slideshow);
        slideshowViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
            }
        });

        wb = (WebView) root.findViewById ( R.id.webView_global );
        // The client keeps the URL from getPageURL and returns it as its base URL for the load
        // below, so a subclass can override getPageURL to show another page.
        webViewClient = new AppWebViewClients (this, getPageURL());
        wb.setWebViewClient(  webViewClient   );
        wb.getSettings() .setJavaScriptEnabled( true );
        wb.getSettings ().setDomStorageEnabled( true );

        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API 19 and up render the WebView on a hardware layer; older versions fall back to
        // software rendering.
        if (Build.VERSION.SDK_INT >= 19){
            wb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else{
            wb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // add user agent
        String ua = wb.getSettings().getUserAgentString();
        wb.getSettings().setUserAgentString(ua+ " "+getString( R.string.user_agent_suffix ) ) ;
        wb.loadUrl( webViewClient .getBaseURL()  );

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return root;
    }

    protected String getPageURL() {
        return GeneralConfig.globalMapURL+"?"+ GeneralConfig.RANDOM_STRING;
    }

    @Override
    public void onResume() {
        super.onResume();
        if( MainActivity.BASE_ACTIVITY != null){
            MainActivity.BASE_ACTIVITY.hideSearchBar();

        }
    }
    public void checkLoadingOver(){
        // show loading bar for 1 sec anyway
        long dataTimems = System.currentTimeMillis();
        long dataT = 0;
        if (MainActivity.BASE_ACTIVITY==null) {
            return;
        }
        dataT = MainActivity.BASE_ACTIVITY.getStartCalc();
        // Elapsed time since the activity's recorded start, in seconds; for example, now 10 500 ms
        // and start 9 000 ms give 1.5 s, which is compared against MINIMUM_LOADING_DELAY.
        long elapsed = dataTimems - dataT;
        double elapsedSec = elapsed / 1000.0;
        // add minimum wait time
        if ( webViewClient.loaded && elapsedSec > GeneralConfig.MINIMUM_LOADING_DELAY ) {
            MainActivity.BASE_ACTIVITY.hideProgress();
            // Cleared after hiding, so a later check waits for a fresh loaded signal from the
            // client.
            this.webViewClient.loaded = false ;
        }
        else {
            // Polling stops by itself once something else hides the indicator; otherwise it
            // retries every 500 ms on this thread's looper.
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
