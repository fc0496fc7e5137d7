/*
 * Lets the user file one observation report. onCreate builds the form and sets its defaults: today
 * as the day, the session's current location, load level 1 and species 0. A grid of species cards
 * is shown only for load levels above 1. The radio and card listeners write their choices into the
 * public static SELECTED_* fields, and the submit button reads them on a network executor thread
 * before calling NorrinixAPI.submitReport. setDate and getFormattedDate share obsDate and obsDay:
 * setDate stores the picked day at midnight, and getFormattedDate adds a time of day when the
 * report is sent.
 */
package com.norrinix.app;

import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;

import com.github.ybq.android.spinkit.style.CubeGrid;
import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.dao.NorrinixAPI;
import com.norrinix.app.db.entities.ui.SpeciesCard;
import com.norrinix.app.ui.timepicker.DatePickerFragment;
import com.norrinix.app.utils.AppExecutors;
import com.tapadoo.alerter.Alerter;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.LocaleUtils;

public class SubmitReportActivity extends NorrinixBaseActivity {

    /**
     * Midnight, in the default time zone, of the day last passed to setDate; submit reads it only
     * through getFormattedDate.
     */
    private Date obsDate;
    /**
     * Day of month last passed to setDate, 1 to 31, kept for the same-day check in
     * getFormattedDate.
     */
    private int obsDay;
    private EditText editText;
    private EditText dateText;
    private TextView locationText;
    private Button btnCancel;
    private Button btnSubmit;
    private RadioGroup radioGroupLoad;
    private List<SpeciesCard> species;
    private GridLayout speciesGrid;
    private LinearLayout speciesLinearL;
    private ArrayList<CardView> cardViews;
    /**
     * Shared state written by the listeners and read at submit. The fields are static, so their
     * values outlive this activity, which is why onCreate resets the load level and the species
     * each time. The load level runs from 1 to 4, and a species value of 0 means no card is
     * picked.
     */
    public static int SELECTED_LOAD_LEVEL = 1;
    public static int SELECTED_SPECIES = 0;
    /**
     * Stays -1 until onCreate copies the id of the session's current location into it.
     */
    public static int SELECTED_LOCATION_ID = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //for lower api versions.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else { // set fullscreen
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }


        setContentView(R.layout.activity_submit_report);

        // progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBarMainReport);
        CubeGrid cubeGrid = new CubeGrid();
        progressBar.setIndeterminateDrawable(cubeGrid);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayoutProgressReport);
        showProgress();

        // default load level
        SELECTED_LOAD_LEVEL = 1;

        editText = findViewById(R.id.editTextReport);

        dateText = findViewById(R.id.editTextDate);
        // Calendar.MONTH is 0-based, so adding 1 gives the 1-based month that setDate expects:
        // March, read as 2, is passed as 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setDate(Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        } else {
            Date date = new Date();
            setDate(date.getYear(), date.getMonth() + 1, date.getDate());
        }

        locationText = findViewById(R.id.textViewReportLocation);
        // Session.currentLocation must already hold a value, or getValue returns null and this
        // line throws; the same holds for the id read before the submit button is wired.
        locationText.setText(Session.currentLocation.getValue().getDisplayName());

        // cancel button
        btnCancel = findViewById(R.id.buttonCancelReport);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        SELECTED_LOCATION_ID = Session.currentLocation.getValue().id;
        // submit button
        btnSubmit = findViewById(R.id.buttonSubmitReport);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // submitReport runs on the networkIO executor, off the UI thread. Every view
                // change is sent back through runOnUiThread, because Android views may only be
                // touched on the main thread.
                AppExecutors.getInstance().networkIO().execute(new Runnable() {
                    @Override
                    public void run() {


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showProgress();
                            }
                        });

                        String textReport = editText.getText().toString();

                        // getFormattedDate adds a time of day to a copy of obsDate before
                        // formatting it.
                        if (!NorrinixAPI.submitReport(SubmitReportActivity.this, getFormattedDate(), SELECTED_SPECIES, SELECTED_LOCATION_ID, SELECTED_LOAD_LEVEL, textReport)) {
                            // On failure the activity stays open with the form as entered, so
                            // submit can be pressed again.
                            Alerter.create(SubmitReportActivity.this)
                                    .setTitle(R.string.error)
                                    .setBackgroundColorRes(R.color.red_btn_bg_color)
                                    .setText(R.string.issue_during_submit)
                                    .show();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgress();
                                }
                            });
                        } else {
                            Alerter.create(SubmitReportActivity.this)
                                    .setTitle(R.string.success)
                                    .setBackgroundColorRes(R.color.green)
                                    .setText(R.string.success_submit)
                                    .show();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Waits 2000 ms before hiding the progress and closing, so the
                                    // success alert shown on this activity stays visible for that
                                    // long.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            finish();
                                        }
                                    }, 2000);
                                }
                            });

                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                });
            }
        });

        radioGroupLoad = findViewById(R.id.radioGroupLoad);

        // The listener reads speciesLinearL, which is assigned further down in onCreate, so no
        // check change may fire before that assignment.
        radioGroupLoad.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Level 1 hides the species panel and clears any picked card, which puts
                    // SELECTED_SPECIES back to 0. Levels 2 to 4 show the panel and keep the
                    // current pick.
                    case R.id.radioNone:
                        SELECTED_LOAD_LEVEL = 1;
                        speciesLinearL.setVisibility(View.GONE);
                        declickAllSpecies();
                        break;
                    case R.id.radioRare:
                        SELECTED_LOAD_LEVEL = 2;
                        speciesLinearL.setVisibility(View.VISIBLE);

                        break;
                    case R.id.radioFew:
                        SELECTED_LOAD_LEVEL = 3;
                        speciesLinearL.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radioLots:
                        SELECTED_LOAD_LEVEL = 4;
                        speciesLinearL.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        // The ids 1 to 7 are the values sent as SELECTED_SPECIES, and the order of the list sets
        // the order in the grid.
        species = new ArrayList<>();
        species.add(new SpeciesCard(1, "??", R.drawable.ic_help));
        species.add(new SpeciesCard(2, "Pelagia Noctiluca", R.drawable.pelagia_noctiluca));
        species.add(new SpeciesCard(3, "Aurelia Aurita", R.drawable.aurelia_aurita));
        species.add(new SpeciesCard(4, "Rhizostoma octopus", R.drawable.rhizostoma_octopus));
        species.add(new SpeciesCard(5, "Cyanea lamarckii", R.drawable.cyanea_lamarckii));
        species.add(new SpeciesCard(6, "Cotylorhiza tuberculata", R.drawable.cotylorhiza_tuberculata));
        species.add(new SpeciesCard(7, "Physalia physalis", R.drawable.physalia_physalis));

        speciesGrid = (GridLayout) findViewById(R.id.speciesGrid);
        speciesLinearL = (LinearLayout) findViewById(R.id.speciesLinearL);

        int nColumns = 3;
        // Integer division plus one: 7 cards divided by 3 columns gives 2, so the grid gets 3
        // rows.
        int nRows = species.size() / nColumns + 1;


        speciesGrid.setColumnCount(nColumns);
        speciesGrid.setRowCount(nRows);

        int column = 0;
        int row = 0;

        for (SpeciesCard spc : species) {
            // Wraps to the next row after every third card, so the seven cards land in rows 0, 0,
            // 0, 1, 1, 1, 2.
            if (column == nColumns) {
                column = 0;
                row++;
            }
            ImageButton ib = spc.getImageButton(this, column, row);
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every card and zeroes the selection first, so at most one card is
                    // marked and SELECTED_SPECIES matches it.
                    declickAllSpecies();
                    spc.clickButton();
                    SELECTED_SPECIES = spc.getId();
                }
            });
            speciesGrid.addView(ib);
            column++;
        }
        // Until a card is tapped no species is picked, so a submit at that point sends 0.
        SELECTED_SPECIES = 0;

        hideProgress();

    }

    /**
     * obsDate holds midnight of the picked day. If its day-of-month equals today's, the current
     * hour and minute are added; otherwise noon is used. For example, the current day picked at
     * 09:30 gives "... 09:30:00". Only the day number is compared, not month or year. The time is
     * added to a copy, so obsDate stays midnight for a later submit.
     */
    private String getFormattedDate() {
        Date obsDate = new Date(this.obsDate.getTime());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar cal = Calendar.getInstance();
            // Example: picked day equals today at 14:05, so hhtime is 14 and mmtime is 5.
            if (cal.get(Calendar.DAY_OF_MONTH) == obsDay) {
                int hhtime = cal.get(Calendar.HOUR_OF_DAY);
                int mmtime = cal.get(Calendar.MINUTE);
                // 14 * 3,600,000 + 5 * 60,000 = 50,700,000 ms added to midnight.
                obsDate.setTime(obsDate.getTime() + hhtime * 60 * 60 * 1000 + mmtime * 60 * 1000);
            } else {
                // 12 * 3,600,000 = 43,200,000 ms, which gives noon.
                obsDate.setTime(obsDate.getTime() + 12 * 60 * 60 * 1000);
            }

        } else {
            // Same rule with the Date getters: the current hour and minute are added to the
            // midnight hour and minute.
            if (obsDay == new Date().getDate()) {
                obsDate.setHours(obsDate.getHours() + new Date().getHours());
                obsDate.setMinutes(obsDate.getMinutes() + new Date().getMinutes());
            } else {
                obsDate.setHours(obsDate.getHours() + 12);

            }
        }
        // Appending "" turns the CharSequence returned by DateFormat.format into a String.
        return DateFormat.format("yyyy-MM-dd kk:mm:ss", obsDate) + "";
    }

    /**
     * Also called by the radio listener when level 1 is chosen; it clears the look of every card
     * along with the stored pick.
     */
    public void declickAllSpecies() {
        for (SpeciesCard spc : species) {
            spc.resetButton();
        }
        SELECTED_SPECIES = 0;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows the picker under the tag "datePicker", handing it this activity.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }


    /**
     * month is 1-based. obsDay is stored before obsDate so both always describe the same call.
     */
    public void setDate(int year, int month, int day) {
        obsDay = day;
        // Both branches give midnight of the given day in the default time zone; the older Date
        // constructor needs the month shifted to 0-based.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            obsDate = Date.from(LocalDate.of(year, month, day).
                    atStartOfDay(ZoneId.systemDefault()).toInstant());
        } else {
            // Date expects a 0-based month
            obsDate = new Date(year, month - 1, day);
        }

        // Full weekday name, two-digit day and short month name in the LANG_CODE language.
        // dateText is for display only; submit uses obsDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "EEEE dd MMM", LocaleUtils.toLocale(GeneralConfig.LANG_CODE));

        dateText.setText(dateFormat.format(obsDate));
    }
}
