/*
 * Drives LoginActivity through requesting an activation code and logging in with it. @Before
 * grants READ_PHONE_STATE and opens the activity. type() fills a field's EditText, and
 * tapNewCode() fires the link's clickable span directly. StandInServer keeps the code it last sent
 * to an address, and lastCodeSentTo reads it back for the login test. Later tests check field
 * validation, which enables or disables the login button. They also check the toasts shown for
 * server errors and for a code containing letters.
 */
package com.belvotec.scanner.jobs;

import android.Manifest;
import android.support.design.widget.TextInputLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.testing.StandInServer;
import com.belvotec.scanner.uinew.activity.LoginActivity;
import com.belvotec.scanner.uinew.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {
    private LoginActivity activity;

    @Before
    public void openLogin() {
        // The permission is granted before the activity is created, so it already holds it at
        // startup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = open(LoginActivity.class, null);
    }

    private TextInputLayout field(int id) {
        // The ids passed in are those of TextInputLayouts, which hold both the EditText and the
        // error text.
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        // setText on the EditText notifies its text watchers as typing would, which the clearing
        // of errors later in shortNameAndCodeAndBadEmailDisableLogin depends on.
        field(id).getEditText().setText(text);
    }

    private void tapNewCode() {
        TextView link = activity.findViewById(R.id.txt_new_code);
        // The cast throws ClassCastException if the link's text carries no spans.
        Spanned text = (Spanned) link.getText();
        // Calls onClick on the first ClickableSpan found anywhere in the text, without going
        // through touch handling; it throws ArrayIndexOutOfBoundsException if there is none.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
    }

    private void waitForToast() {
        // getLatestToast() stays null until some toast has been shown.
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void newCodeLinkAsksTheServerToSendACode() throws Exception {
        type(R.id.active_account_email_til, StandInServer.EMAIL);
        tapNewCode();
        waitForToast();
        assertEquals(activity.getString(R.string.code_sent), ShadowToast.getTextOfLatestToast());
        // The code is expected to be four or more digits.
        assertTrue(StandInServer.lastCodeSentTo(StandInServer.EMAIL).matches("\\d{4,}"));
    }

    @Test
    public void aCancelledPermissionRequestClosesLoginLikeADenial() {
        // Empty permission and result arrays are what a cancelled request delivers, and the
        // activity must finish as for a denial; 1001 is the request code passed in.
        activity.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newCodeForAnInvalidEmailShowsTheFieldErrorAndSendsNothing() throws Exception {
        type(R.id.active_account_email_til, "not-an-email");
        tapNewCode();
        // An absent toast cannot be awaited, so the test sleeps to give any request time to run,
        // then settles before checking.
        Thread.sleep(500);
        settle();
        assertEquals(activity.getString(R.string.wrong_email_alert), field(R.id.active_account_email_til).getError());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void newCodeForAnUnknownEmailShowsTheServersMessage() {
        type(R.id.active_account_email_til, "nobody@example.com");
        tapNewCode();
        waitForToast();
        // The toast shows the server's error text as returned.
        assertEquals("There is no account with this e-mail.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithTheSentCodeStoresTheAccountAndOpensMain() throws Exception {
        type(R.id.active_account_email_til, StandInServer.EMAIL);
        tapNewCode();
        waitForToast();
        type(R.id.active_account_username_til, "Tester");
        type(R.id.active_account_code_til, StandInServer.lastCodeSentTo(StandInServer.EMAIL));
        activity.findViewById(R.id.action_login).performClick();

        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still gets it.
        waitFor("main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Session.isLoggedIn());
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            // Logging in also stores the account's events, two for account 5465.
            assertEquals(2, db.selectBusinessAccount(5465).events().size());
        } finally {
            db.close();
        }
    }

    @Test
    public void shortNameAndCodeAndBadEmailDisableLogin() {
        type(R.id.active_account_email_til, "bad");
        type(R.id.active_account_username_til, "Bob");
        // In this test, a three-letter name, a two-digit code and "bad" as email are each
        // rejected. The corrected values "Bobby" and "1234" pass.
        type(R.id.active_account_code_til, "12");
        activity.findViewById(R.id.action_login).performClick();

        assertEquals(activity.getString(R.string.wrong_email_alert), field(R.id.active_account_email_til).getError());
        assertEquals(activity.getString(R.string.name_length_alert), field(R.id.active_account_username_til).getError());
        assertEquals(activity.getString(R.string.code_cot_empty_alert), field(R.id.active_account_code_til).getError());
        assertFalse(activity.findViewById(R.id.action_login).isEnabled());

        // correcting every field clears its error as the user types
        type(R.id.active_account_email_til, StandInServer.EMAIL);
        type(R.id.active_account_username_til, "Bobby");
        type(R.id.active_account_code_til, "1234");
        // All three errors cleared through typing alone re-enable the button, with no further
        // click.
        assertTrue(activity.findViewById(R.id.action_login).isEnabled());
    }

    @Test
    public void lettersInTheCodeAreRejectedBeforeAnyRequest() {
        type(R.id.active_account_email_til, StandInServer.EMAIL);
        type(R.id.active_account_username_til, "Tester");
        // Four characters pass the length check, but the letters are caught on click before any
        // request is sent.
        type(R.id.active_account_code_til, "12ab");
        activity.findViewById(R.id.action_login).performClick();
        assertEquals(activity.getString(R.string.err_invalid_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        type(R.id.active_account_email_til, StandInServer.EMAIL);
        tapNewCode();
        waitForToast();
        // Picks a code that differs from the one sent: "1111", unless the sent code was "1111", in
        // which case "2222".
        String wrong = StandInServer.lastCodeSentTo(StandInServer.EMAIL).equals("1111") ? "2222" : "1111";
        type(R.id.active_account_username_til, "Tester");
        type(R.id.active_account_code_til, wrong);
        activity.findViewById(R.id.action_login).performClick();
        // The "code sent" toast is still the latest one, so this waits until a later toast
        // replaces it.
        waitFor("error toast", () -> !activity.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The activation code is wrong. Please request a new one.", ShadowToast.getTextOfLatestToast());
        assertFalse(Session.isLoggedIn());
    }
}
