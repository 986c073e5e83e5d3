package com.belvotec.scanner.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotec.scanner.core.LeadSort;
import com.belvotec.scanner.datalayer.ApiActivateAccountAndLogin;
import com.belvotec.scanner.datalayer.ApiProcessLeadAfterScan;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.datalayer.ApiSendActivationCode;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseHelper;
import com.belvotec.scanner.storage.DatabaseManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in server, and each test
 * starts as a new process would, without the singletons an earlier test left behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        StandInServer.start();
    }

    /**
     * The threads the screens start, which end by themselves or when their screen is released.
     */
    private static final List<String> SCREEN_THREADS = Arrays.asList(
            "stats-loader", "color-selector", "lead-qualification-saver-worker");

    /**
     * How long the tests wait for background work before they fail.
     */
    protected static final long WAIT_MILLIS = 15000;

    private final Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
    private final List<ActivityController<?>> activities = new ArrayList<>();

    /**
     * Builds and shows the activity, with the intent if one is given; it is destroyed after the test.
     */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * Ends the test's activities as the system does, waits for the threads their screens started
     * to end, then clears the singletons.
     */
    @After
    public void endProcess() throws Exception {
        try {
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).pause().stop().destroy();
            }
            long end = System.currentTimeMillis() + WAIT_MILLIS;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!threadsBefore.contains(thread) && SCREEN_THREADS.contains(thread.getName())) {
                    thread.join(Math.max(1, end - System.currentTimeMillis()));
                    if (thread.isAlive()) {
                        fail(thread.getName() + " still runs after its screen was destroyed");
                    }
                }
            }
        } finally {
            for (Class<?> singleton : new Class<?>[]{Session.class, DatabaseManager.class, DatabaseHelper.class, LeadSort.class}) {
                clearStatic(singleton, "instance");
            }
            clearStatic(Session.class, "sPrefs");
        }
    }

    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, as background work calls back on it.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Lets the main looper run what is due within a second: bindings, animations, posted work.
     */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The texts of the visible text views under the view, in layout order.
     */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * A badge scan of the visitor at the given time, processed by the app's own call, and the lead
     * it stored.
     */
    protected static LeadModel scanned(long visitorId, long eventId, long scannedAtMillis) throws Exception {
        LeadModel.LeadId id = new LeadModel.LeadId(Session.currentSession().account().id(), visitorId);
        ApiProcessLeadAfterScan.create(LeadModel.builder()
                .setLeadId(id)
                .setEventId(eventId)
                .setPendingQualifications(false)
                .setFullLead(false)
                .setQualifications(new HashMap<>())
                .setScannedAt(new Date(scannedAtMillis))
                .build()).executeSynchronously();
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            return db.selectLead(id);
        } finally {
            db.close();
        }
    }

    /**
     * Logs in through the app's own activation calls, with the code the server e-mailed.
     */
    protected static Session logIn() throws Exception {
        new ApiSendActivationCode(StandInServer.EMAIL).executeSynchronously();
        int code = Integer.parseInt(StandInServer.lastCodeSentTo(StandInServer.EMAIL));
        ApiActivateAccountAndLogin.create(StandInServer.EMAIL, "Tester", "device-1", code).executeSynchronously();
        return Session.currentSession();
    }
}
