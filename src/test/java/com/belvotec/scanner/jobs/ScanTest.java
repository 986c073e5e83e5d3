/*
 * Exercises ScannerActivity as started from MainActivity's scan menu item. @Before logs in, grants
 * the camera permission and selects the menu item. It captures the resulting request and opens the
 * scanner with that intent. scan() feeds text to the result handler registered on the
 * ZXingScannerView, as a decode would. scannedLead() waits for the scanner to finish and reads the
 * lead it returns. errorDialogMessage() reads the dialog tagged "scan_error_dialog". The tests
 * cover a known and an unknown visitor, malformed text, decryption and CRC failures, a badge from
 * another event, and the scanner's menu.
 */
package com.belvotec.scanner.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.crypto.CryptoEngine;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.ui.activity.ScannerActivity;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.belvotec.scanner.uinew.dialog.CameraSelectorDialogFragment;
import com.belvotec.scanner.util.BadgeCodeCreator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTestCase {
    private MainActivity main;
    /**
     * Kept so a test can hand the scanner's result back to main under the same request intent.
     */
    private ShadowActivity.IntentForResult scanRequest;
    private ScannerActivity scanner;

    @Before
    public void openScanner() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = open(MainActivity.class, null);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_scan));
        scanRequest = shadowOf(main).getNextStartedActivityForResult();
        scanner = open(ScannerActivity.class, scanRequest.intent);
    }

    /**
     * Builds a lead under account 5465 with a fixed name and company, used only to produce badge
     * text through BadgeCodeCreator.
     */
    private static LeadModel visitor(long visitorId, long eventId) {
        return LeadModel.builder()
                .setLeadId(new LeadModel.LeadId(5465, visitorId))
                .setEventId(eventId)
                .setName("Scanned Name")
                .setCompany("Scanned Co")
                .setPendingQualifications(false)
                .setFullLead(false)
                .setQualifications(new HashMap<>())
                .build();
    }

    /** Hands the badge text to the scanner view's result handler, as the view does on a decode. */
    private void scan(String badgeText) throws Exception {
        ZXingScannerView view = scanner.findViewById(R.id.scanner_view);
        // mResultHandler is the library's private field holding the handler set through
        // setResultHandler, read by reflection because there is no getter.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(view)).handleResult(new Result(badgeText, null, null, BarcodeFormat.QR_CODE));
    }

    private LeadModel scannedLead() {
        // The scanner finishes itself after a successful scan, so isFinishing() is polled before
        // its result is read.
        waitFor("scanner to return", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The lead travels back as a Parcelable extra under SCAN_RESULT_KEY.
        return shadowOf(scanner).getResultIntent().getParcelableExtra(ScannerActivity.SCAN_RESULT_KEY);
    }

    private String errorDialogMessage() {
        // Idling commits the dialog fragment before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("scan_error_dialog");
        assertNotNull(dialog);
        // AlertDialog shows its message in the view with id android.R.id.message.
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aBadgeIsProcessedAndItsLeadShownOnMain() throws Exception {
        scan(BadgeCodeCreator.forLead(visitor(3110244435L, 5)).getFinalText());
        LeadModel lead = scannedLead();
        // Visitor 3110244435 is known to the server, so the returned lead carries the server's
        // name rather than the badge's "Scanned Name", and it is marked full.
        assertEquals("Donald Drumpf", lead.name());
        assertTrue(lead.fullLead());
        assertFalse(lead.pendingQualifications());

        // This hands main the scanner's result, as the system does when the scanner finishes.
        shadowOf(main).receiveResult(scanRequest.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        settle();
        assertEquals(main.getString(R.string.screen_title_lead_details), main.getSupportActionBar().getTitle());
        assertTrue(shownTexts(main.findViewById(R.id.fragment_container)).contains("Donald Drumpf"));
    }

    @Test
    public void anUnknownVisitorIsKeptAsPendingAndNotFull() throws Exception {
        // For visitor 0xabcdef, the expectations below show the badge's own data is kept, with the
        // lead stored as pending and not full.
        scan(BadgeCodeCreator.forLead(visitor(0xabcdefL, 5)).getFinalText());
        LeadModel lead = scannedLead();
        assertEquals("Scanned Name", lead.name());
        assertTrue(lead.pendingQualifications());
        assertFalse(lead.fullLead());
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            assertTrue(db.selectPendingQualificationStatusForLead(lead.leadId()));
            // The stored lead also has its scan time set.
            assertNotNull(db.selectLead(lead.leadId()).scannedAt());
        } finally {
            db.close();
        }
    }

    @Test
    public void textsThatAreNoBadgeShowTheScanError() throws Exception {
        String wrongFormat = scanner.getString(R.string.scan_error_dialog_mst_wrong_format);
        scan("only;two");
        // The message ends with a number in parentheses: 1 here for a two-part text, 4 for the
        // non-hex id in the next test.
        assertEquals(wrongFormat + " (1)", errorDialogMessage());
    }

    @Test
    public void aVisitorIdThatIsNotHexIsAWrongFormat() throws Exception {
        scan("xyz;5;" + CryptoEngine.getInstance().encryptToBase64("A".getBytes()));
        assertEquals(scanner.getString(R.string.scan_error_dialog_mst_wrong_format) + " (4)", errorDialogMessage());
    }

    @Test
    public void anUndecryptablePartShowsTheDecryptionError() throws Exception {
        // The third part is valid Base64 that CryptoEngine cannot decrypt.
        scan("1a;5;bm90IGVuY3J5cHRlZA==");
        assertEquals(scanner.getString(R.string.scan_error_dialog_mst_decryption), errorDialogMessage());
    }

    @Test
    public void aWrongCrcShowsTheCorruptionError() throws Exception {
        // The four zero bytes sit where the CRC is read, at the end of the data, so the check
        // fails.
        byte[] data = "Name;Company\0\0\0\0".getBytes();
        scan("1a;5;" + CryptoEngine.getInstance().encryptToBase64(data));
        assertEquals(scanner.getString(R.string.scan_error_dialog_mst_data_corrupt), errorDialogMessage());
    }

    @Test
    public void aBadgeOfAnotherAccountsEventIsNotAllowed() throws Exception {
        // Event 99 lies outside the logged-in account's events, so the scan is refused.
        scan(BadgeCodeCreator.forLead(visitor(1001, 99)).getFinalText());
        errorDialogMessage();
        assertEquals(scanner.getString(R.string.lead_not_allowed_message), errorDialogMessage());
    }

    @Test
    public void menuKeepsFlashInPreferencesTogglesFocusAndOpensTheCameraSelector() {
        MenuItem flash = shadowOf(scanner).getOptionsMenu().findItem(R.id.menu_flash);
        scanner.onOptionsItemSelected(flash);
        assertEquals(scanner.getString(R.string.flash_on), flash.getTitle());
        // The flash state is saved under FLASH_STATE in the MyPREFERENCES preference file, and the
        // menu title changes with it.
        assertTrue(scanner.getSharedPreferences(ScannerActivity.MyPREFERENCES, 0).getBoolean("FLASH_STATE", false));

        MenuItem focus = shadowOf(scanner).getOptionsMenu().findItem(R.id.menu_auto_focus);
        scanner.onOptionsItemSelected(focus);
        // Auto focus starts on, so one toggle turns it off.
        assertEquals(scanner.getString(R.string.auto_focus_off), focus.getTitle());

        scanner.onOptionsItemSelected(shadowOf(scanner).getOptionsMenu().findItem(R.id.menu_camera_selector));
        // Idling commits the dialog fragment before it is looked up by its "camera_selector" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scanner.getSupportFragmentManager().findFragmentByTag("camera_selector") instanceof CameraSelectorDialogFragment);
    }
}
