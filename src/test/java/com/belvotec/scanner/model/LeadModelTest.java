/*
 * Checks that a lead with every field set survives a Parcel round trip and a database write and
 * read, comparing with equals() each time.
 */
package com.belvotec.scanner.model;

import android.net.Uri;
import android.os.Parcel;

import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;

import org.junit.Test;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class LeadModelTest extends AppTestCase {

    @Test
    public void aLeadComesBackEqualFromAParcelAndFromTheDatabase() {
        LeadModel.LeadId id = new LeadModel.LeadId(5465, 1001);
        Map<Long, LeadQualificationModel> qualifications = new HashMap<>();
        // Keyed by selector 501, matching the setLeadQualification call below, so the lead read
        // back has the same map.
        qualifications.put(501L, LeadQualificationModel.builder().setAccountId(5465).setVisitorId(1001)
                .setSelectorId(501).setSelectedValue("Hot").build());
        LeadModel lead = LeadModel.builder().setLeadId(id).setEventId(5).setEventCode("EX").setName("Maria")
                .setPhone("+49").setPendingQualifications(true).setFullLead(false)
                .setLocalContactUri(Uri.parse("content://contacts/7")).setQualifications(qualifications)
                .setScannedAt(new Date(1234000)).build();

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(lead, 0);
        // The parcel must be rewound to position 0 before reading, or the read starts after the
        // written data.
        parcel.setDataPosition(0);
        assertEquals(lead, parcel.readParcelable(LeadModel.class.getClassLoader()));
        parcel.recycle();

        DatabaseAdapter db = new DatabaseAdapter();
        try {
            db.createLead(lead);
            // The qualification is also written through setLeadQualification, so selectLead finds
            // it in the database.
            db.setLeadQualification(id, 501, "Hot");
            assertEquals(lead, db.selectLead(id));
        } finally {
            db.close();
        }
    }
}
