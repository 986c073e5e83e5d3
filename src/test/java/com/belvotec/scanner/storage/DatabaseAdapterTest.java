/*
 * Tests DatabaseAdapter on accounts with events and settings, and on leads with qualifications and
 * pending flags. A fresh adapter is opened before each test and closed after it. The builders
 * below fill in only the fields each check needs.
 */
package com.belvotec.scanner.storage;

import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.testing.AppTestCase;
import com.google.common.collect.ImmutableSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseAdapterTest extends AppTestCase {
    private DatabaseAdapter db;

    @Before
    public void open() {
        db = new DatabaseAdapter();
    }

    @After
    public void close() {
        db.close();
    }

    private static EventModel event(long id, String name, SettingsModel... settings) {
        return EventModel.builder().setId(id).setEventName(name).setSettings(Arrays.asList(settings)).build();
    }

    private static SettingsModel setting(long id, String name) {
        return SettingsModel.builder().setId(id).setSelectorName(name).setOrder(1).setSelectorType(SelectorType.RADIO_BUTTONS)
                .setSelectorOptions(Arrays.asList("a", "b")).setSelectorColors(Collections.emptyList()).build();
    }

    /**
     * Every account gets id 1, so a second save updates the first row.
     */
    private static AccountModel account(String owner, EventModel... events) {
        return AccountModel.builder().setId(1).setPrimaryEmail("a@b.c").setOwnerName(owner)
                .setEvents(ImmutableSet.copyOf(events)).build();
    }

    /**
     * Event 5 and name "V" plus the visitor id; the flag picks the pending status.
     */
    private static LeadModel lead(long accountId, long visitorId, boolean pending) {
        return LeadModel.builder().setLeadId(new LeadModel.LeadId(accountId, visitorId)).setEventId(5).setName("V" + visitorId)
                .setPendingQualifications(pending).setFullLead(true).setQualifications(new HashMap<>()).build();
    }

    @Test
    public void anAccountIsInsertedThenUpdatedWithItsEventLinksAndSettingsRebuilt() {
        db.createOrUpdateAccount(account("Ann", event(1, "One", setting(11, "S1"), setting(12, "S2")), event(2, "Two")));
        // The second save drops event 2 and setting 11, and renames event 1 and setting 12.
        db.createOrUpdateAccount(account("Bea", event(1, "One again", setting(12, "S2 renamed"))));

        AccountModel stored = db.selectBusinessAccount(1);
        assertEquals("Bea", stored.ownerName());
        // One event left shows that links and settings are rebuilt from the new model, not merged
        // with the old.
        assertEquals(1, stored.events().size());
        EventModel one = stored.getEventById(1);
        assertEquals("One again", one.eventName());
        assertEquals(1, one.settings().size());
        assertEquals("S2 renamed", one.settings().get(0).selectorName());
    }

    @Test
    public void qualificationsAreUpsertedAndPendingLeadsGroupedByAccount() {
        LeadModel first = lead(1, 100, true);
        db.createLead(first);
        db.createLead(lead(1, 101, false));
        db.createLead(lead(2, 100, true));
        // A second create of lead (1, 100) with pending false. Account 1 still has exactly one
        // pending lead below, so the original flag survives.
        db.createLead(lead(1, 100, false));

        db.setLeadQualification(first.leadId(), 7, "old");
        // Same lead and selector twice: one row remains, holding "new".
        db.setLeadQualification(first.leadId(), 7, "new");
        assertEquals("new", db.selectLead(first.leadId()).getQualificationBySelectorId(7).selectedValue());
        assertEquals(1, db.selectQualificationsForLead(first.leadId()).size());

        // Keyed by account id: 1 holds lead (1, 100) and 2 holds (2, 100). id() gives 100, the
        // visitor part.
        Map<Long, List<LeadModel>> pending = db.selectLeadsWithPendingQualifications();
        assertEquals(1, pending.get(1L).size());
        assertEquals(100, pending.get(2L).get(0).id());
        // Pending leads come back with their qualifications loaded.
        assertFalse(pending.get(1L).get(0).qualifications().isEmpty());

        db.updateLeadPendingStatus(first.withUpdatedPendingQualificationsStatus(false));
        assertFalse(db.selectPendingQualificationStatusForLead(first.leadId()));
        assertTrue(db.selectPendingQualificationStatusForLead(new LeadModel.LeadId(2, 100)));
        // A lead that was never stored reads as not pending.
        assertFalse(db.selectPendingQualificationStatusForLead(new LeadModel.LeadId(3, 100)));
    }
}
