/*
 * Checks that the home screen shows the colour counts of the event scanned last, and that tapping
 * a colour lists that colour's leads. Leads are made by the app's own scan processing, and their
 * qualifications are written straight to the database before the screen opens. The test then
 * drives the screen: grid, tap, list, back.
 */
package com.belvotec.scanner.jobs;

import android.support.v7.app.ActionBar;
import android.widget.GridView;
import android.widget.ListView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.belvotec.scanner.uinew.adapter.LeadStatisticsAdapter;
import com.belvotec.scanner.uinew.widget.LeadListItemView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StatisticsTest extends AppTestCase {

    /**
     * Tests only the DISPLAY_HOME_AS_UP bit, so other display options set on the action bar do not
     * change the answer.
     */
    private static boolean upShown(MainActivity main) {
        return (main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void homeShowsTheLastEventsColourCountsAndATapListsThatColoursLeads() throws Exception {
        logIn();
        // This lead is at event 7 and scanned earliest, so the screen must follow event 5. It is
        // also left out of the "my leads" count of 3.
        scanned(2001, 7, 1000);
        LeadModel maria = scanned(1001, 5, 2000);
        LeadModel tomasz = scanned(1002, 5, 3000);
        // Gets "Lukewarm" below, which is none of the shown colours. It adds to the count of 3 but
        // to no colour cell.
        LeadModel unknownValue = scanned(3110244435L, 5, 4000);
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.setLeadQualification(maria.leadId(), 501, "Hot");
            db.setLeadQualification(tomasz.leadId(), 501, "Cold");
            db.setLeadQualification(unknownValue.leadId(), 501, "Lukewarm");
        } finally {
            db.close();
        }

        MainActivity main = open(MainActivity.class, null);
        GridView grid = main.findViewById(R.id.grid);
        // The grid is filled by background work, so the test waits until the three colour cells
        // exist.
        waitFor("the colour grid", () -> grid.getChildCount() == 3);
        List<String> texts = shownTexts(main.findViewById(R.id.fragment_container));
        assertTrue(texts.containsAll(Arrays.asList("BuildEx International Construction Fair 2027",
                "10 March, 2027 - 13 March, 2027", main.getString(R.string.my_leads, 3),
                "Hot", "Warm", "Cold")));
        LeadStatisticsAdapter counts = (LeadStatisticsAdapter) grid.getAdapter();
        // Counts go by grid position: Hot 1 (Maria), Warm 0, Cold 1 (Tomasz). That sums to 2 of
        // the 3 leads because Lukewarm matches no cell.
        assertEquals(1, counts.getItem(0).getCount());
        assertEquals(0, counts.getItem(1).getCount());
        assertEquals(1, counts.getItem(2).getCount());
        assertEquals(main.getString(R.string.screen_title_statistics), main.getSupportActionBar().getTitle());
        assertTrue(!upShown(main));

        // Position 0 is Hot. settle() lets the list screen come up before it is looked up.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        ListView list = main.findViewById(android.R.id.list);
        waitFor("the hot leads", () -> list.getChildCount() == 1);
        // The name was never set by the test, so it comes from the scan processing.
        assertEquals("Maria Keller", ((LeadListItemView) list.getChildAt(0)).getLead().name());
        assertTrue(upShown(main));

        // The home item must bring back the statistics title and hide the up arrow again.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        assertEquals(main.getString(R.string.screen_title_statistics), main.getSupportActionBar().getTitle());
        assertTrue(!upShown(main));
    }
}
