/*
 * Startup screen that shows the app version with a fade-in, starts database and configuration
 * setup, and then moves on to MainActivity. An interstitial ad is requested at once and checked
 * after 6 seconds: if it has loaded it is shown, and if not the app moves on directly.
 * openMainWhenReady waits for GeneralConfig.INIT_OK before opening the last searched or the
 * default location. A separate WebView that is never attached to the layout loads the MainWebView
 * address during startup.
 */
package com.norrinix.app;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blongho.country_data.World;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.db.AppDatabase;
import com.norrinix.app.utils.AppExecutors;

public class Splash extends AppCompatActivity {

    private ProgressBar progressBar;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        PackageInfo pInfo = null;
        String version;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback used when the package lookup fails; the label below still adds its own
            // "Version " prefix.
            version = "Version ??";
        }

        TextView version_txt = (TextView)findViewById(R.id.versionTxt);
        TextView titleTxt = (TextView)findViewById((R.id.textView));
        ImageView iconImg = (ImageView)findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        CubeGrid circleLoadDrawable = new CubeGrid();
        progressBar.setIndeterminateDrawable(circleLoadDrawable);
        version_txt.setText("Version "+version);


        AlphaAnimation fade = new AlphaAnimation(0.0f , 1.0f);
        titleTxt.startAnimation(fade);
        iconImg.startAnimation(fade);

        fade.setDuration(2000);
        // Keeps the title and icon fully opaque after the 2-second fade ends instead of snapping
        // back.
        fade.setFillAfter(true);
        final Handler handler = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        };

        // The spinner appears only after 3 seconds, so a quick startup never shows it.
        handler.postDelayed(r, 3000);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intersti_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad leads to openMainWhenReady, so the app continues only after the ad is
        // dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openMainWhenReady();
            }
        });

        final Handler interHandler = new Handler();
        final Runnable interRunnable = new Runnable()
        {
            public void run()
            {
                // If the ad has not loaded by 6 seconds it is skipped for good; when it is shown,
                // the app continues only once it is closed.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    openMainWhenReady();
                }
            }
        };

        interHandler.postDelayed(interRunnable, 6000);

        // Load il webview
        WebView wb = new WebView(this);
        wb.loadUrl(MainWebView.BUILD_URL());
        // The database instance is assigned before GeneralConfig.init runs, and this activity is
        // passed as both of its arguments.
        GeneralConfig.mDb = AppDatabase.getInstance(getApplicationContext());
        GeneralConfig.init(this, this);
        World.init(getApplicationContext());

        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


        /**
         * Retries GeneralConfig.init every 3 seconds until INIT_OK, with no limit, and stops once
         * the splash is finishing (the user has left it). It then opens MainActivity on the last
         * searched location and finishes, so Back does not return here.
         */
        private void openMainWhenReady() {
        if (isFinishing()) return;
        if (GeneralConfig.INIT_OK) {
            Intent si = new Intent(this, MainActivity.class);
            // -1 means no location has been stored, and the default location is then used.
            si.putExtra(SearchManager.EXTRA_DATA_KEY, "" + (GeneralConfig.lastSearchLocation != -1 ? GeneralConfig.lastSearchLocation : GeneralConfig.DEFAULT_LOCATION_ID));
            si.setAction(Intent.ACTION_VIEW);
            startActivity(si);
            finish();
        } else {
            final Handler handler = new Handler();
            final Runnable r = new Runnable()
            {
                public void run()
                {
                    GeneralConfig.init(Splash.this, Splash.this);
                    openMainWhenReady();
                }
            };

            handler.postDelayed(r, 3000);
        }
    }
}
