package com.belvotec.scanner.testing;

import android.os.Looper;

import com.belvotec.scanner.core.LeadSort;
import com.belvotec.scanner.datalayer.ApiActivateAccountAndLogin;
import com.belvotec.scanner.datalayer.ApiSendActivationCode;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseHelper;
import com.belvotec.scanner.storage.DatabaseManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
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

    @After
    public void endProcess() throws Exception {
        for (Class<?> singleton : new Class<?>[]{Session.class, DatabaseManager.class, DatabaseHelper.class, LeadSort.class}) {
            clearStatic(singleton, "instance");
        }
        clearStatic(Session.class, "sPrefs");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, as background work calls back on it.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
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
