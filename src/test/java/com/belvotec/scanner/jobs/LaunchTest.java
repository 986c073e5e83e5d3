/*
 * Covers the three ways the launcher is reached. With no session, it opens login and finishes.
 * With a session restored from storage after the in-memory Session instance is cleared, it goes
 * from splash to main. A restart broadcast starts the launcher again in a new task.
 */
package com.belvotec.scanner.jobs;

import android.app.Activity;
import android.content.Intent;

import com.belvotec.scanner.core.RestartApplicationReceiver;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.uinew.activity.ApplicationLauncher;
import com.belvotec.scanner.uinew.activity.LoginActivity;
import com.belvotec.scanner.uinew.activity.MainActivity;
import com.belvotec.scanner.uinew.activity.SplashActivity;
import com.belvotec.scanner.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    @Test
    public void withoutSessionTheLauncherOpensLogin() {
        Activity launcher = open(ApplicationLauncher.class, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // isFinishing() is true once the launcher has called finish() after starting login.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void sessionRestoredAfterProcessRestartOpensSplashThenMain() throws Exception {
        logIn();
        // a new process: the session lives on in preferences and the database only
        clearStatic(Session.class, "instance");

        Activity launcher = open(ApplicationLauncher.class, null);
        Intent splash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Activity splashActivity = open(SplashActivity.class, splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
        // currentSession() rebuilds the session from storage because the cached instance was
        // cleared, and the account id is the one logIn() stored.
        assertEquals(5465, Session.currentSession().account().id());
    }

    @Test
    public void restartBroadcastRelaunchesTheLauncherInANewTask() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppUtils.buildCustomIntentAction(
                RuntimeEnvironment.getApplication(), RestartApplicationReceiver.ACTION_NAME_FOR_INTENT)));
        // Robolectric delivers the broadcast through the main looper, so idling it runs the
        // receiver before the started activity is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApplicationLauncher.class.getName(), started.getComponent().getClassName());
        // A non-activity context such as a receiver must use FLAG_ACTIVITY_NEW_TASK to start an
        // activity, so the flag bit is checked in the intent's flags.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
