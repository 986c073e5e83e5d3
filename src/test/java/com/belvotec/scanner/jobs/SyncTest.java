/*
 * Tests lead and account syncing, run from the menu, from a connectivity broadcast and directly.
 * Each test starts logged in with one scanned lead whose stored name is overwritten. A sync that
 * reloads leads therefore shows up as the name turning back into "Maria Keller". Direct runs go
 * through sync(), which returns the error the sync recorded.
 */
package com.belvotec.scanner.jobs;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.datalayer.ApiSyncLeadsData;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.testing.StandInServer;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.google.common.collect.ImmutableSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SyncTest extends AppTestCase {
    private LeadModel maria;

    /**
     * "Stale name" marks the lead as not yet reloaded; every check below looks for it to change or
     * stay.
     */
    @Before
    public void logInWithAStaleLead() throws Exception {
        logIn();
        maria = scanned(1001, 5, 1000);
        withName(maria, "Stale name");
    }

    /**
     * Builds a lead with only the server-side fields set, no pending choices and an empty
     * qualification map.
     */
    private static LeadModel lead(LeadModel.LeadId id, long eventId, String name) {
        return LeadModel.builder().setLeadId(id).setEventId(eventId).setName(name)
                .setPendingQualifications(false).setFullLead(false).setQualifications(new HashMap<>()).build();
    }

    /**
     * Keeps the current account's id and e-mail but swaps in the given owner name and events.
     */
    private static void account(AccountModel account, String ownerName, Collection<EventModel> events) {
        Session.updateCurrentAccount(AccountModel.builder().setId(account.id()).setPrimaryEmail(account.primaryEmail())
                .setOwnerName(ownerName).setEvents(ImmutableSet.copyOf(events)).build());
    }

    private static void withName(LeadModel lead, String name) {
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.updateLeadServerProperties(Arrays.asList(lead(lead.leadId(), lead.eventId(), name)));
        } finally {
            db.close();
        }
    }

    private static LeadModel stored(LeadModel lead) {
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            return db.selectLead(lead.leadId());
        } finally {
            db.close();
        }
    }

    /**
     * Runs the sync on the calling thread, then reads the private "error" field by reflection.
     * That field must be declared on ApiSyncLeadsData's direct superclass, or getDeclaredField
     * throws NoSuchFieldException.
     */
    private static AppError sync(boolean force) throws Exception {
        ApiSyncLeadsData sync = ApiSyncLeadsData.create(RuntimeEnvironment.getApplication(), force);
        sync.executeSynchronously();
        Field error = sync.getClass().getSuperclass().getDeclaredField("error");
        error.setAccessible(true);
        return (AppError) error.get(sync);
    }

    @Test
    public void syncAllRefreshesTheAccountUploadsPendingChoicesAndReloadsLeads() throws Exception {
        AccountModel account = Session.currentSession().account();
        // "Old owner" lets the check below see that the sync fetched the account again ("Demo
        // Exhibitor").
        account(account, "Old owner", account.events());
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.setLeadQualification(maria.leadId(), 501, "Warm");
            // A pending Warm choice must be uploaded by the sync, and the flag cleared afterwards.
            db.updateLeadPendingStatus(maria.withUpdatedPendingQualificationsStatus(true));
        } finally {
            db.close();
        }

        MainActivity main = open(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sync));
        // The progress view shows as soon as the menu item is handled, before any looper run; it
        // hides when the sync ends.
        assertTrue(main.findViewById(R.id.sync_progress).isShown());
        waitFor("the sync", () -> !main.findViewById(R.id.sync_progress).isShown());

        assertEquals("Demo Exhibitor", Session.currentSession().account().ownerName());
        assertEquals("Maria Keller", stored(maria).name());
        assertFalse(stored(maria).pendingQualifications());
        // The value is searched for in quotes, as it appears in the uploaded JSON.
        assertTrue(StandInServer.qualifications().contains("\"Warm\""));
    }

    @Test
    public void aConnectivityChangeWhileLoggedInSyncsTheLeads() {
        // The broadcast alone starts a sync, because the setup already logged in; the success
        // toast marks its end.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contacts_updated_successfully),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Maria Keller", stored(maria).name());
    }

    @Test
    public void leadsAreReloadedOnlyWhenForcedOrAfterTheWindow() throws Exception {
        // The first unforced sync reloads the lead. The second, straight after, falls inside the
        // window and leaves "Stale name". Only the forced one reloads it again.
        sync(false);
        assertEquals("Maria Keller", stored(maria).name());

        withName(maria, "Stale name");
        sync(false);
        assertEquals("Stale name", stored(maria).name());

        sync(true);
        assertEquals("Maria Keller", stored(maria).name());
    }

    @Test
    public void aFailedEventIsReportedWhileTheOthersAreStillReloaded() throws Exception {
        AccountModel account = Session.currentSession().account();
        ArrayList<EventModel> events = new ArrayList<>(account.events());
        // Event 9 has no settings and gets one lead of its own; the test expects the sync of this
        // event to fail.
        events.add(EventModel.builder().setId(9).setSettings(new ArrayList<>()).build());
        account(account, account.ownerName(), events);
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.createLead(lead(new LeadModel.LeadId(5465, 9001), 9, "Unknown"));
        } finally {
            db.close();
        }

        // The error is non-null, yet event 5's lead still gets its name back, so one failing event
        // does not stop the rest.
        AppError error = sync(true);
        assertNotNull(error);
        assertEquals("Maria Keller", stored(maria).name());
    }
}
