/*
 * Shows a statistics page in a WebView for the location held in Session.currentLocation, with the
 * page language taken from the device locale. onCreate sets up the base-class loading overlay and
 * the WebView, then loads the page once. onResume refreshes the action-bar title from Session, and
 * the Up button only finishes the activity.
 */
package com.norrinix.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.norrinix.app.config.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public class ChartsActivity extends NorrinixBaseActivity {

  private WebView wb;
  /**
   * Device languages in this list get a region suffix; any other language falls back to British
   * English.
   */
  private static ArrayList<String> available_lang = new ArrayList<String>(Arrays.asList("fr", "it", "es","en"));


  private String url = "/app/mobile/webviewer/webview_stats.php";
  private String city_key = "city_id";
  private String lang_key = "lang";
  private String bgcolor_key = "bgcolor";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_charts);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.standard_bg_color)));
    }
    progressBar = (ProgressBar) findViewById(R.id.progressBarMainCharts);
    CubeGrid circleLoadDrawable = new CubeGrid();
    progressBar.setIndeterminateDrawable(circleLoadDrawable);
    linearLayout = findViewById(R.id.linearLayoutProgressCharts);
    wb=(WebView)findViewById(R.id.chartLoad);
    wb.setWebViewClient(new WebViewClient());
    wb.getSettings().setJavaScriptEnabled(true);
    wb.getSettings().setDomStorageEnabled(true);
    wb.getSettings().setUserAgentString(wb.getSettings().getUserAgentString() + " " + getString(R.string.user_agent_suffix));
    String device_lang = Locale.getDefault().getLanguage();
    // A listed language other than "en" becomes "xx-XX", for example "it" gives "it-IT". "en" and
    // unlisted languages both give "en-GB", for example "de" gives "en-GB".
    if (!available_lang.contains(device_lang) || device_lang.equals("en")) {
      device_lang = "en-GB";
    } else {
      device_lang += "-" + device_lang.toUpperCase();
    }
    // Session.currentLocation must already hold a value, or requireNonNull throws here. The query
    // carries the location id and language, for example ?city_id=12&lang=fr-FR.
    wb.loadUrl("https://jellyfish-app.example" + url + "?" +
            city_key + "=" + Objects.requireNonNull(Session.currentLocation.getValue()).id + "&" +
            lang_key + "=" + device_lang);
    // Replaces this thread's StrictMode policy with one that flags nothing, and does so only after
    // the page load has been started.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the title follows Session when the location has changed while this
    // screen was in the background.
    Objects.requireNonNull(getSupportActionBar()).setTitle(Session.getLocationTitle());
  }

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }
}
