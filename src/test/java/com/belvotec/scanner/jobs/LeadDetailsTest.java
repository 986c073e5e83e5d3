/*
 * Exercises LeadDetailsFragment shown as an overlay on MainActivity for one scanned lead. @Before
 * logs in, stores the lead for event 5 with the current time as scan time, opens main and shows
 * the fragment. Each test then checks three things: the shown texts and the info section toggle,
 * the setting selectors, and the call, message and contact export actions. The colour test follows
 * a choice from the UI into the local database and then to StandInServer. details() limits every
 * search to the fragment container, and withDescription() finds action buttons by content
 * description.
 */
package com.belvotec.scanner.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.testing.StandInServer;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.belvotec.scanner.uinew.fragment.impl.LeadDetailsFragment;
import com.belvotec.scanner.uinew.widget.selector.CheckboxMultipleOptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.DropdownSingleOptionSelectorView;
import com.belvotec.scanner.uinew.widget.selector.FreeTextOptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.OptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.RadioButtonOptionSelectorView;
import com.belvotec.scanner.uinew.widget.selector.TimeAndDateOptionSelectorView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadDetailsTest extends AppTestCase {
    private MainActivity main;
    private LeadModel lead;

    @Before
    public void showScannedLead() throws Exception {
        logIn();
        lead = scanned(3110244435L, 5, System.currentTimeMillis());
        main = open(MainActivity.class, null);
        main.showOverlayFragment(LeadDetailsFragment.newInstance(lead));
        // settle() is called so the overlay's views exist before any test reads them.
        settle();
    }

    private View details() {
        return main.findViewById(R.id.fragment_container);
    }

    private View withDescription(String description) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches content descriptions, not visible text, so
        // icon-only buttons are found this way.
        details().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The first match in traversal order is returned; get(0) throws IndexOutOfBoundsException
        // when nothing matches.
        return found.get(0);
    }

    @Test
    public void detailsShowTheLeadAndTheInfoSectionOpensAndCloses() {
        String synced = main.getString(R.string.lead_status_synced);
        waitFor("synced status", () -> shownTexts(details()).contains(synced));
        List<String> texts = shownTexts(details());
        assertTrue(texts.containsAll(Arrays.asList("Donald Drumpf", "Wall construction co.")));
        // The email stays hidden until the info section is opened.
        assertFalse(texts.contains(lead.email()));

        main.findViewById(R.id.lead_info_opener).performClick();
        settle();
        texts = shownTexts(details());
        assertTrue(texts.containsAll(Arrays.asList(lead.position(), lead.email(), lead.phone(), lead.facebookUrl(),
                "BuildEx International Construction Fair 2027")));

        // A second click on the same opener closes the section again, which the final assertion
        // checks by the email disappearing.
        main.findViewById(R.id.lead_info_opener).performClick();
        settle();
        assertFalse(shownTexts(details()).contains(lead.email()));
    }

    @Test
    public void everySettingHasItsSelectorAndAColourChoiceIsSavedThenSynced() throws Exception {
        List<Class<?>> selectors = new ArrayList<>();
        ViewGroup container = main.findViewById(R.id.settings_container);
        // Only direct children that are OptionSelectView are collected, in layout order; other
        // children of the container are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof OptionSelectView) {
                selectors.add(container.getChildAt(i).getClass());
            }
        }
        // List equality checks both the types and their order, including three date or time
        // selectors in a row.
        assertEquals(Arrays.asList(FreeTextOptionSelectView.class, DropdownSingleOptionSelectorView.class,
                RadioButtonOptionSelectorView.class, CheckboxMultipleOptionSelectView.class,
                TimeAndDateOptionSelectorView.class, TimeAndDateOptionSelectorView.class,
                TimeAndDateOptionSelectorView.class), selectors);

        ArrayList<View> hot = new ArrayList<>();
        main.findViewById(R.id.colored_selector).findViewsWithText(hot, "Hot", View.FIND_VIEWS_WITH_TEXT);
        // The "Hot" label's parent is its row, and the row's last child is the control that is
        // clicked to choose the value.
        ViewGroup item = (ViewGroup) hot.get(0).getParent();
        item.getChildAt(item.getChildCount() - 1).performClick();

        String notSynced = main.getString(R.string.lead_status_not_synced);
        // Saving first marks the lead not synced; this waits for that status before reading the
        // database.
        waitFor("not synced status", () -> shownTexts(details()).contains(notSynced));
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            // The choice is stored under setting id 501 with the selected value "Hot".
            assertEquals("Hot", db.selectQualificationsForLead(lead.leadId()).get(501L).selectedValue());
        } finally {
            db.close();
        }

        // idleFor advances the main looper clock by five seconds, running tasks posted with delays
        // up to then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String synced = main.getString(R.string.lead_status_synced);
        waitFor("synced status", () -> shownTexts(details()).contains(synced));
        // The server records the request body as text, so the value appears in quotes.
        assertTrue(StandInServer.qualifications().contains("\"Hot\""));
    }

    @Test
    public void callMessageAndExportToContacts() {
        withDescription(main.getString(R.string.action_call)).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number in the tel: and sms: URIs comes from the lead stored by scanned().
        assertEquals(Uri.parse("tel:+15550100000"), call.getData());

        withDescription(main.getString(R.string.action_message)).performClick();
        Intent message = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("sms:+15550100000"), message.getData());

        withDescription(main.getString(R.string.action_export_contact)).performClick();
        // The first export is started for a result and uses ACTION_INSERT because the lead has no
        // contact yet.
        ShadowActivity.IntentForResult insert = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/raw_contacts/42");
        // This hands main the result the contacts app would return, and the returned URI is then
        // stored on the lead.
        shadowOf(main).receiveResult(insert.intent, Activity.RESULT_OK, new Intent().setData(contact));
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            assertEquals(contact, db.selectLead(lead.leadId()).localContactUri());
        } finally {
            db.close();
        }

        withDescription(main.getString(R.string.action_export_contact)).performClick();
        // With a contact URI stored, the same button now starts ACTION_EDIT on that URI instead of
        // inserting a new contact.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertNotNull(edit.getData());
        assertEquals(contact, edit.getData());
    }
}
