/*
 * Checks three pieces of app code through their public calls. The first is the badge text
 * BadgeCodeCreator builds for a lead. The second is the connectivity state reported by
 * ESApplication's network observer under a shadowed ConnectivityManager. The third is Session's
 * rules for creating, updating, restoring and logging out.
 */
package com.belvotec.scanner.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.crypto.CryptoEngine;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.util.BadgeCodeCreator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicCallsTest extends AppTestCase {

    @Test
    public void aBadgeTextCarriesTheHexIdTheEventAndTheEncryptedFieldsWithTheirCrc() throws Exception {
        LeadModel lead = LeadModel.builder()
                .setLeadId(new LeadModel.LeadId(5465, 255))
                .setEventId(7)
                .setName("Ann")
                .setPhone("+1555")
                .setPendingQualifications(false)
                .setFullLead(false)
                .setQualifications(new HashMap<>())
                .build();
        // The final text has three ';'-separated parts: visitor id, event id and the Base64
        // encrypted fields.
        String[] parts = BadgeCodeCreator.forLead(lead).getFinalText().split(";");
        // Visitor id 255 is written as lowercase hex without padding, "ff".
        assertEquals("ff", parts[0]);
        assertEquals("7", parts[1]);
        byte[] data = CryptoEngine.getInstance().decryptFromBase64(parts[2]);
        // The last four decrypted bytes are the CRC. The rest is the lead's fields joined by ';',
        // with empty fields still keeping their separators: name, three empty fields, then the
        // phone.
        assertEquals("Ann;;;;+1555", new String(data, 0, data.length - 4));

        LeadModel empty = LeadModel.builder().setLeadId(new LeadModel.LeadId(5465, 256)).setEventId(7)
                .setPendingQualifications(false).setFullLead(false).setQualifications(new HashMap<>()).build();
        // A lead with no field values gives an empty part to encrypt, with no separators at all.
        assertEquals("", BadgeCodeCreator.forLead(empty).getPartToEncrypt());
    }

    @Test
    public void theNetworkObserverReportsTheActiveTransport() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        // Mobile has no network info, so only Wi-Fi can report connected.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ESApplication.NetworkConnectionObserver observer = ESApplication.getNetworkConnectionObserver();
        assertTrue(observer.isConnected());
        assertTrue(observer.isWifiConnected());
        assertFalse(observer.isMobileConnected());

        shadowOf(manager).setActiveNetworkInfo(null);
        // The observer is fetched again after the active network is cleared.
        observer = ESApplication.getNetworkConnectionObserver();
        // With no active network, all three checks are false.
        assertFalse(observer.isConnected() || observer.isWifiConnected() || observer.isMobileConnected());
    }

    @Test
    public void aSessionIsCreatedOnceUpdatedForItsOwnAccountAndEndedByLogout() throws Exception {
        Session session = logIn();
        AccountModel account = session.account();
        // Create throws while a session already exists.
        assertThrows(IllegalStateException.class, () -> Session.create(account, "token", new Date()));
        // Updating the token for any other account id throws, so only the session's own account
        // can be updated.
        assertThrows(IllegalStateException.class, () -> Session.updateAccessToken(account.id() + 1, "t", new Date()));
        // updateAccessToken returns the updated session.
        assertEquals("new-token", Session.updateAccessToken(account.id(), "new-token", new Date()).accessToken());
        clearStatic(Session.class, "instance"); // the process restarts
        // The new token was stored, so the restored session carries it.
        assertEquals("new-token", Session.currentSession().accessToken());

        clearStatic(Session.class, "instance");
        // Logout works even when no instance is loaded, and it clears the stored session so
        // nothing can be restored afterwards.
        Session.logout();
        assertFalse(Session.isLoggedIn());
        assertNull(Session.currentSession());
    }
}
