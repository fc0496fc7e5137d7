/*
 * Base for activities with a loading overlay. Subclasses must assign linearLayout in onCreate
 * before calling any method here, or the calls throw. showProgress records in startCalc when the
 * overlay appeared, and hideProgress and resetStartCalc set it back to 0, meaning no load is being
 * timed.
 */
package com.norrinix.app;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public abstract class NorrinixBaseActivity extends AppCompatActivity  {

    protected ProgressBar progressBar;
    protected LinearLayout linearLayout;
    protected long startCalc= 0;

    public void showProgress() {
        linearLayout.setVisibility(View.VISIBLE);
        startCalc = System.currentTimeMillis();
    }

    public long getStartCalc() {
        return startCalc;
    }

    public void resetStartCalc() {
        startCalc = 0;
    }

    public void hideProgress() {
        linearLayout.setVisibility(View.INVISIBLE);
        startCalc = 0;
    }

    public boolean isLoadingVisible() {
        return linearLayout.getVisibility() == View.VISIBLE;
    }

}
