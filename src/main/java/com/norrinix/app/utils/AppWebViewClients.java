package com.norrinix.app.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrinix.app.ui.MedFragment;

/**
 * Keeps a fragment's page URL, and tells the fragment when the page has finished loading so it can
 * hide the loading overlay.
 */
public class AppWebViewClients extends WebViewClient {

    public boolean loaded = false;
    private final MedFragment fragment;
    private String baseURL;

    public AppWebViewClients(MedFragment fragment, String baseURL) {
        this.fragment = fragment;
        this.baseURL = baseURL;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loaded = true;
        fragment.checkLoadingOver();
    }
}
