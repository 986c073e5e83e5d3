/*
 * Checks the JSON parsing of accounts, events and settings, and that a parsed account survives a
 * Parcel round trip. A second test shows which inputs the parsers reject, and with which
 * exception.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;

import com.belvotec.scanner.testing.AppTestCase;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

public class ModelJsonTest extends AppTestCase {

    @Test
    public void anAccountCarriesItsEventsWithTheirDatesAndOrderedSettings() throws Exception {
        AccountModel account = AccountModel.fromJson("{\"account_id\": 12, \"primary_email\": \"a@b.c\", \"owner_name\": \"Ann\","
                + " \"events\": [{\"event_id\": 3, \"event_code\": \"EX\", \"event_name\": \"Expo\","
                + " \"event_date_from\": \"2027-03-10T09:30:00\", \"event_date_to\": \"\", \"settings\": ["
                + "{\"selector_id\": 31, \"selector_name\": \"Temp\", \"selector_type\": \"color\","
                + " \"selection_variants\": [\"Hot\", \"\", \"Cold\"], \"selection_colors\": [\"red\", \"blue\", \"green\"]},"
                + "{\"selector_id\": 32, \"selector_name\": \"Notes\", \"selector_type\": \"text\"}]}]}");
        assertEquals(12, account.id());
        EventModel event = account.getEventById(3);
        // GregorianCalendar months count from 0, so 2 is March. Both sides use the default time
        // zone.
        assertEquals(new GregorianCalendar(2027, 2, 10, 9, 30).getTime(), event.dateFrom());
        // An empty "event_date_to" string parses to null.
        assertNull(event.dateTo());
        // Orders count from 1 by position in the settings array.
        assertEquals(1, event.settings().get(0).order());
        assertEquals(2, event.settings().get(1).order());
        SettingsModel colours = event.getSettingById(31);
        // The empty variant is dropped from the options. The colours are not shifted, though:
        // "Cold" is variant index 2, and colours[2] is "green".
        assertEquals(Arrays.asList("Hot", "Cold"), colours.selectorOptions());
        assertEquals("green", colours.optColorForOptionValue("Cold"));
        // A value that is not a variant throws; a text selector without colours gives null instead
        // (below).
        assertThrows(RuntimeException.class, () -> colours.optColorForOptionValue("Warm"));
        assertEquals(Collections.emptyList(), event.getSettingById(32).selectorOptions());
        assertNull(event.getSettingById(32).optColorForOptionValue("anything"));

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(account, 0);
        parcel.setDataPosition(0);
        assertEquals(account, parcel.readParcelable(AccountModel.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void missingRequiredKeysAndUnknownTypesAreRejected() {
        // "owner_name" is missing, so parsing fails.
        assertThrows(JSONException.class, () -> AccountModel.fromJson("{\"account_id\": 1, \"primary_email\": \"a\", \"events\": []}"));
        assertThrows(JSONException.class, () -> EventModel.fromJson("{\"event_id\": 1}"));
        // A well-formed setting with an unknown "selector_type" throws IllegalArgumentException,
        // not JSONException.
        assertThrows(IllegalArgumentException.class, () -> EventModel.fromJson("{\"event_id\": 1, \"settings\": ["
                + "{\"selector_id\": 1, \"selector_name\": \"X\", \"selector_type\": \"slider\"}]}"));
    }
}
