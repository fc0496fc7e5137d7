/*
 * Queries the app's search suggestion provider the way the search view would. It then hands the
 * chosen row to MainActivity as a new intent and waits until the toolbar shows that place.
 */
package com.norrinix.app;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        AppHost.newProcess();
    }

    @Test
    public void aSuggestionOpensTheChosenLocation() throws Exception {
        ActivityController<MainActivity> main = AppHost.startHome();

        // The search view asks the suggestion provider of its searchable configuration, the typed
        // text as the selection argument.
        Uri suggestions = Uri.parse("content://com.norrinix.app.search/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        Intent chosen = AppHost.onDisk(() -> {
            // The selection only carries the placeholder, and the typed fragment tib matches a
            // single place.
            try (Cursor cursor = main.get().getContentResolver().query(suggestions, null, " ?", new String[]{"tib"}, null)) {
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("Antibes, France", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                // The intent copies what a picked suggestion carries: ACTION_VIEW, plus the row's
                // intent extra data under EXTRA_DATA_KEY.
                return new Intent(Intent.ACTION_VIEW).putExtra(SearchManager.EXTRA_DATA_KEY,
                        cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
            }
        });
        // newIntent reaches the running MainActivity, and because the title changes later, it is
        // polled.
        main.newIntent(chosen);
        Toolbar toolbar = main.get().findViewById(R.id.toolbar);
        AppHost.waitFor(() -> "Antibes, France".equals(String.valueOf(toolbar.getTitle())));
    }
}
