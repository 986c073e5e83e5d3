/*
 * Checks ApiSelectColoredLeadsForEventUnderAccount, which selects an event's leads by the colour
 * their qualification answer maps to. Four leads are scanned across events 5 and 7, and
 * qualification values are set directly through DatabaseAdapter. The query is then run for several
 * colour and event pairs.
 */
package com.belvotec.scanner.datalayer;

import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ColoredLeadsTest extends AppTestCase {

    /**
     * Runs the query synchronously, then reads the LeadModel[] stored in a field named result
     * declared on the query's direct superclass. getDeclaredField throws NoSuchFieldException if
     * that superclass declares no such field.
     */
    private static List<String> names(AccountModel account, long eventId, String colour) throws Exception {
        ApiSelectColoredLeadsForEventUnderAccount select =
                ApiSelectColoredLeadsForEventUnderAccount.create(account, eventId, colour);
        select.executeSynchronously();
        java.lang.reflect.Field result = select.getClass().getSuperclass().getDeclaredField("result");
        result.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (LeadModel lead : (LeadModel[]) result.get(select)) {
            names.add(lead.name());
        }
        return names;
    }

    @Test
    public void onlyLeadsWhoseColourChoiceMapsToTheColourAreSelected() throws Exception {
        AccountModel account = logIn().account();
        LeadModel hot = scanned(1001, 5, 1000);
        LeadModel cold = scanned(1002, 5, 2000);
        LeadModel hotByRadio = scanned(1003, 5, 3000);
        LeadModel otherEvent = scanned(2001, 7, 4000);
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            // The expectations below show that only setting 501 decides the colour for event 5:
            // hotByRadio is "Hot" under 504 yet is not listed for red.
            db.setLeadQualification(hot.leadId(), 501, "Hot");
            db.setLeadQualification(cold.leadId(), 501, "Cold");
            db.setLeadQualification(hotByRadio.leadId(), 504, "Hot");
            db.setLeadQualification(otherEvent.leadId(), 701, "Ready to buy");
        } finally {
            // Closing in finally releases the adapter even if setting a qualification fails.
            db.close();
        }

        assertEquals(java.util.Collections.singletonList("Maria Keller"), names(account, 5, "red"));
        assertEquals(java.util.Collections.singletonList("Tomasz Nowak"), names(account, 5, "blue"));
        // No event 5 answer maps to green. Event 7's "Ready to buy" under 701 does map to green.
        // Event 9 has no leads at all, so its result is empty rather than null.
        assertEquals(0, names(account, 5, "green").size());
        assertEquals(java.util.Collections.singletonList("Luca Bianchi"), names(account, 7, "green"));
        assertEquals(0, names(account, 9, "red").size());
    }
}
