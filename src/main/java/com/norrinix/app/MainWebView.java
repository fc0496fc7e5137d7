/*
 * Full-screen activity that shows the site's page in the device language in a WebView. The URL
 * builder is static, so Splash builds the same address without an instance of this class.
 */
package com.norrinix.app;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class MainWebView extends AppCompatActivity
{

    public MainWebView() {
    }

    private static final int LOCATION_PERMISSION_ID = 1001;
    private static final String TAG = "LOG NORRINIX";
    double myLatitude;
    double myLongitude;

    private WebView wb;
    /**
     * Base address; BUILD_URL appends the language path to it.
     */
    private static String url = "https://jellyfish-app.example";

    private static ArrayList<String> available_lang= new ArrayList<String>(Arrays.asList("fr", "it", "es","en"));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_mainwebview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wb=(WebView)findViewById(R.id.webView1);
        wb.setWebViewClient(new WebViewClient());
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setUserAgentString(wb.getSettings().getUserAgentString()+" "+getString(R.string.user_agent_suffix));

        wb.loadUrl(BUILD_URL());
        // Replaces this thread's StrictMode policy with one that flags nothing, after the load has
        // been started.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Appends the device language when it is one of the four listed, and "/en" otherwise: "es"
     * gives .../es and "de" gives .../en. Unlike ChartsActivity, no region suffix is added.
     */
    public static String BUILD_URL() {
        String device_lang = Locale.getDefault().getLanguage();
        if (available_lang.contains(device_lang)) {
            return url + "/" + device_lang;
        }
        return url + "/en";
    }
}
