/*
 * Walks SubmitReportActivity from the home screen's observation button through date, load level,
 * species and comment to AppHost.server, then reads back the form fields that the server stored.
 * The chosen load level and species live in static fields of SubmitReportActivity, written by the
 * radio buttons, the species grid and SpeciesCardAdapter. A send is awaited with AppHost.waitFor,
 * either on the server's report list or on the alert text. A failed send must leave the activity
 * usable for a second try.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinix.app.config.GeneralConfig;
import com.norrinix.app.config.Session;
import com.norrinix.app.db.entities.Location;
import com.norrinix.app.db.entities.ui.SpeciesCard;
import com.norrinix.app.ui.adapters.SpeciesCardAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private SubmitReportActivity report;

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
        MainActivity main = AppHost.startHome().get();
        main.findViewById(R.id.imageButtonObservation).performClick();
        // The report is built from the very intent that MainActivity started, so it sees what the
        // real launch passes.
        report = Robolectric.buildActivity(SubmitReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Month is zero-based as in Calendar. The first AppHost.clock(0) lets the dialog appear, and
     * the second lets the chosen date reach the field before it is read.
     */
    private void pickDate(int year, int month, int day) {
        report.findViewById(R.id.editTextDate).performClick();
        AppHost.clock(0);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.clock(0);
    }

    /**
     * Grid child i selects species i + 1: child 1 is sent as ur_sid 2, and child 3 sets
     * SELECTED_SPECIES to 4.
     */
    private void species(int index) {
        ((GridLayout) report.findViewById(R.id.speciesGrid)).getChildAt(index).performClick();
    }

    @Test
    public void aReportReachesTheServerAndTheSuccessAlertShows() throws Exception {
        pickDate(2026, Calendar.JULY, 15);
        assertEquals("Wednesday 15 Jul", ((EditText) report.findViewById(R.id.editTextDate)).getText().toString());
        ((RadioButton) report.findViewById(R.id.radioLots)).setChecked(true);
        species(1);
        ((EditText) report.findViewById(R.id.editTextReport)).setText("Many on the shore");
        report.findViewById(R.id.buttonSubmitReport).performClick();

        AppHost.waitFor(() -> AppHost.alerts(report).contains("Your report has been sent."));
        Map<String, String> sent = AppHost.server.reports().get(0);
        // 448 is the place the home screen opened, and radioLots is sent as load level 4.
        assertEquals("448", sent.get("locid"));
        assertEquals("4", sent.get("ll_id"));
        assertEquals("2", sent.get("ur_sid"));
        assertEquals("Many on the shore", sent.get("ur_comment"));
        // A day other than today is reported at noon.
        assertEquals("2026-07-15 12:00:00", sent.get("datetime"));
        // The activity finishes only once AppHost.clock(2000) moves time on past the success
        // alert.
        AppHost.clock(2000);
        assertTrue(report.isFinishing());
    }

    @Test
    public void todayIsReportedAtTheCurrentTime() throws Exception {
        report.findViewById(R.id.buttonSubmitReport).performClick();
        AppHost.waitFor(() -> AppHost.server.reports().size() == 1);
        // With no date picked, the current minute is sent with seconds set to 00. With no level
        // checked, ll_id is 1, and with no species, ur_sid is 0.
        assertEquals(DateFormat.format("yyyy-MM-dd kk:mm:00", android.icu.util.Calendar.getInstance().getTime()).toString(),
                AppHost.server.reports().get(0).get("datetime"));
        assertEquals("1", AppHost.server.reports().get(0).get("ll_id"));
        assertEquals("0", AppHost.server.reports().get(0).get("ur_sid"));
    }

    @Test
    public void aRefusedReportShowsTheErrorAlert() throws Exception {
        // The activity, built without an intent, takes this place from Session. The server answers
        // this unknown place with an Erreur object and stores nothing, so the error alert shows.
        Session.currentLocation.setValue(new Location(9999, "Nowhere", "None", 0, 0, true));
        report = Robolectric.buildActivity(SubmitReportActivity.class).setup().get();
        report.findViewById(R.id.buttonSubmitReport).performClick();

        AppHost.waitFor(() -> AppHost.alerts(report).contains("The report could not be sent."));
        assertEquals(0, AppHost.server.reports().size());
    }

    @Test
    public void aFailedSubmitHidesTheProgressAndTheNextOneKeepsTheTime() throws Exception {
        pickDate(2026, Calendar.JULY, 15);
        // A path with no handler on the server makes the send fail, and afterwards the progress
        // overlay must be hidden again.
        GeneralConfig.API_URL = AppHost.server.url().replace("api.php", "down.php");
        report.findViewById(R.id.buttonSubmitReport).performClick();
        AppHost.waitFor(() -> AppHost.alerts(report).contains("The report could not be sent."));
        assertEquals(View.INVISIBLE, report.findViewById(R.id.linearLayoutProgressReport).getVisibility());

        GeneralConfig.API_URL = AppHost.server.url();
        report.findViewById(R.id.buttonSubmitReport).performClick();
        AppHost.waitFor(() -> AppHost.server.reports().size() == 1);
        // The retry still sends the picked day at noon, so the failed send did not reset the
        // chosen date.
        assertEquals("2026-07-15 12:00:00", AppHost.server.reports().get(0).get("datetime"));
    }

    @Test
    public void noneHidesAndClearsTheSpecies() {
        View speciesPanel = report.findViewById(R.id.speciesLinearL);
        // The species panel stays hidden until a level other than None is checked. Checking None
        // hides it again, clears the species to 0 and sets the level to 1.
        assertEquals(View.GONE, speciesPanel.getVisibility());
        ((RadioButton) report.findViewById(R.id.radioRare)).setChecked(true);
        assertEquals(View.VISIBLE, speciesPanel.getVisibility());
        species(3);
        assertEquals(4, SubmitReportActivity.SELECTED_SPECIES);

        ((RadioButton) report.findViewById(R.id.radioNone)).setChecked(true);
        assertEquals(View.GONE, speciesPanel.getVisibility());
        assertEquals(0, SubmitReportActivity.SELECTED_SPECIES);
        assertEquals(1, SubmitReportActivity.SELECTED_LOAD_LEVEL);
    }

    @Test
    public void aSpeciesCardTapSelectsItsSpecies() {
        RecyclerView list = new RecyclerView(report);
        list.setLayoutManager(new LinearLayoutManager(report));
        // The adapter is used on its own, outside the report layout, and AppHost.clock(0) lets the
        // list lay out its children before they are read.
        list.setAdapter(new SpeciesCardAdapter(report, Arrays.asList(
                new SpeciesCard(2, "Pelagia Noctiluca", R.drawable.pelagia_noctiluca),
                new SpeciesCard(3, "Aurelia Aurita", R.drawable.aurelia_aurita))));
        ((FrameLayout) report.findViewById(android.R.id.content)).addView(list);
        AppHost.clock(0);

        assertEquals("Aurelia Aurita", ((TextView) list.getChildAt(1).findViewById(R.id.textSpeciesTop)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(3, SubmitReportActivity.SELECTED_SPECIES);
        // A tap writes the card's species id, not its position, into SELECTED_SPECIES, and paints
        // that card white.
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // The selected card's view, rebound for another species, no longer shows as selected.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        assertNotEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }
}
