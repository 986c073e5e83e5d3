/*
 * Tests the My Leads list opened from MainActivity's menu. @Before logs in and opens main.
 * openMyLeads selects the menu item and waits until the list has the expected number of rows.
 * names reads each row's lead, and colourMark searches a row for its colour marker. The main test
 * covers the default order, a colour mark, re-sorting by name and opening details from a row.
 */
package com.belvotec.scanner.jobs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LeadSort;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.belvotec.scanner.uinew.widget.ColorMarkerView;
import com.belvotec.scanner.uinew.widget.LeadListItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyLeadsTest extends AppTestCase {
    private MainActivity main;

    @Before
    public void logInAndOpenMain() throws Exception {
        logIn();
        main = open(MainActivity.class, null);
    }

    private ListView openMyLeads(int leads) {
        // A RoboMenuItem carries just the id, so the activity's handler runs without any menu
        // being inflated.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_my_leads));
        settle();
        ListView list = main.findViewById(android.R.id.list);
        // getChildCount counts the row views the ListView has created, which equals the lead count
        // only while every row fits on screen.
        waitFor(leads + " leads", () -> list.getChildCount() == leads);
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is cast to LeadListItemView, so any other kind of row would throw
            // ClassCastException.
            names.add(((LeadListItemView) list.getChildAt(i)).getLead().name());
        }
        return names;
    }

    /**
     * Searches depth-first in child order and returns the first ColorMarkerView found, or null if
     * the row has none.
     */
    private static ColorMarkerView colourMark(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof ColorMarkerView) {
                return (ColorMarkerView) child;
            } else if (child instanceof ViewGroup && colourMark((ViewGroup) child) != null) {
                return colourMark((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void myLeadsListsTheLeadsInTheChosenOrderWithTheirColourAndOpensDetails() throws Exception {
        LeadModel maria = scanned(1001, 5, 1000);
        scanned(3110244435L, 5, 2000);
        scanned(1002, 5, 3000);
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.setLeadQualification(maria.leadId(), 501, "Hot");
        } finally {
            db.close();
        }

        ListView list = openMyLeads(3);
        // Scan times 1000, 2000 and 3000 come back newest first: 1002, then 3110244435, then 1001.
        assertEquals(Arrays.asList("Tomasz Nowak", "Donald Drumpf", "Maria Keller"), names(list));
        // Index 2 is Maria, the lead given "Hot" under setting 501.
        ColorMarkerView mark = colourMark((ViewGroup) list.getChildAt(2));
        // The marker's colour may be applied after the row appears, so each poll settles first and
        // then compares the background colour.
        waitFor("Maria's colour mark", () -> {
            settle();
            return ((GradientDrawable) mark.getBackground()).getColor().getDefaultColor() == Color.parseColor("#FF0000");
        });

        LeadSort.setSort(LeadSort.SortType.SORT_BY_NAME);
        main.onBackPressed();
        // LeadSort.setSort changes the order statically; closing the list with back and opening it
        // again applies the new order.
        assertEquals(Arrays.asList("Donald Drumpf", "Maria Keller", "Tomasz Nowak"), names(openMyLeads(3)));

        list = main.findViewById(android.R.id.list);
        // In name order, Maria Keller is at index 1.
        list.getChildAt(1).performClick();
        settle();
        assertEquals(main.getString(R.string.screen_title_lead_details), main.getSupportActionBar().getTitle());
        assertTrue(shownTexts(main.findViewById(R.id.fragment_container)).contains("Maria Keller"));
    }

    @Test
    public void withoutLeadsTheEmptyViewShows() {
        openMyLeads(0);
        assertTrue(main.findViewById(android.R.id.empty).isShown());
    }
}
