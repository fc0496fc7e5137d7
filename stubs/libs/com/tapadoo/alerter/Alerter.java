package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Alerter library, which no registry here serves: a banner with the title and
 * text over the top of the activity's content, in the given background colour, for a few seconds.
 */
public class Alerter {

    private static final long DURATION_MILLIS = 3000;

    private final Activity activity;
    private int title;
    private int text;
    private int backgroundColorRes = -1;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(int titleRes) {
        title = titleRes;
        return this;
    }

    public Alerter setText(int textRes) {
        text = textRes;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    /**
     * May be called from any thread: the banner is added on the UI thread.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ViewGroup content = activity.findViewById(android.R.id.content);
                final TextView banner = new TextView(activity);
                banner.setText(activity.getString(title) + "\n" + activity.getString(text));
                banner.setTextColor(Color.WHITE);
                banner.setPadding(32, 32, 32, 32);
                banner.setBackgroundColor(backgroundColorRes == -1 ? Color.DKGRAY : activity.getColor(backgroundColorRes));
                content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                banner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.removeView(banner);
                    }
                }, DURATION_MILLIS);
            }
        });
    }
}
