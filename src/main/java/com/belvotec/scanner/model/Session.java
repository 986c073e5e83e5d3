/*
 * Holds the one logged-in session in a static field, guarded by class-level synchronized methods,
 * and mirrors its account id, token and two timestamps into a private SharedPreferences file.
 * create and updateAccessToken write through to those preferences. After a process restart,
 * currentSession rebuilds the instance from preferences by loading the account from the database.
 * Sessions are immutable AutoValue values, so every update replaces the static field with a new
 * copy made by withAccount or withAccessToken. create must run first, because both update methods
 * throw until a session exists.
 */
package com.belvotec.scanner.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.google.auto.value.AutoValue;

import java.util.Date;

@AutoValue
public abstract class Session implements Parcelable, Cloneable {

    private static final String PREF_ACCOUNT_ID = "account_id";
    private static final String PREF_ACCESS_TOKEN = "token";
    private static final String PREF_TIME_LOGIN = "t_login";
    private static final String PREF_TIME_TOKEN = "t_token";
    /**
     * Null when nobody is logged in or the session has not yet been restored from preferences; it
     * is only ever replaced, never mutated.
     */
    private static Session instance;
    private static SharedPreferences sPrefs;

    /**
     * Throws if a session is already in memory; timeLogin serves as both the login time and the
     * token time.
     */
    public static synchronized Session create(AccountModel account, String accessToken, Date timeLogin) {
        if (instance != null) {
            throw new IllegalStateException("Already logged in - " + instance.account());
        }
        instance = new AutoValue_Session(account, accessToken, timeLogin, timeLogin);
        saveCurrentSessionToPreferences();
        return instance;
    }

    /**
     * The account id must match the current one, so a token for another account cannot replace
     * this one; timeLogin is kept as it was.
     */
    public static synchronized Session updateAccessToken(long accountId, String accessToken, Date timeGotToken) {
        if (instance == null) {
            throw new IllegalStateException("Not logged in");
        } else if (instance.account()
                           .id() != accountId) {
            throw new IllegalStateException("Updating session for worng Account. Required - " + instance.account()
                    + ". Got - " + accountId);
        }
        instance = instance.withAccessToken(accessToken, timeGotToken);
        saveCurrentSessionToPreferences();
        return instance;
    }

    /**
     * Changes only the in-memory session; preferences need no rewrite because they hold just the
     * account id, which the check requires to be unchanged.
     */
    public static synchronized Session updateCurrentAccount(AccountModel account) {
        if (instance == null) {
            throw new IllegalStateException("Not logged in");
        } else if (instance.account()
                           .id() != account.id()) {
            throw new IllegalStateException(
                    "Wrong Account to update session with. Required - " + instance.account() + ". " + " Got - "
                            + account);
        }
        instance = instance.withAccount(account);
        return instance;
    }

    /**
     * After a restart instance is null, so the first call reads preferences and may still return
     * null if nothing valid is stored.
     */
    public static synchronized Session currentSession() {
        if (instance == null) {
            restoreCurrentSessionFromPreferences();
        }
        return instance;
    }

    public static synchronized boolean isLoggedIn() {
        return currentSession() != null;
    }

    public static synchronized void logout() {
        // currentSession() first restores a session that is only in preferences (after a process
        // restart), so its preferences are cleared too.
        if (currentSession() != null) {
            removeCurrentSessionFromPreferences();
            instance = null;
        }
    }

    private static void saveCurrentSessionToPreferences() {
        // commit() writes synchronously, so the stored session is on disk before create or
        // updateAccessToken returns.
        getPreferences().edit()
                        .putLong(PREF_ACCOUNT_ID, instance.account()
                                                          .id())
                        .putString(PREF_ACCESS_TOKEN, instance.accessToken())
                        .putLong(PREF_TIME_LOGIN, instance.timeLogin()
                                                          .getTime())
                        .putLong(PREF_TIME_TOKEN, instance.timeGotToken()
                                                          .getTime())
                        .commit();
    }

    private static void restoreCurrentSessionFromPreferences() {
        SharedPreferences prefs = getPreferences();
        long accId = prefs.getLong(PREF_ACCOUNT_ID, -1);
        // The -1 default and any non-positive id mean no stored session, and instance stays null.
        if (accId > 0) {
            String token = prefs.getString(PREF_ACCESS_TOKEN, null);
            // A missing or empty token also leaves instance null, and in that case the preferences
            // are left untouched.
            if (!TextUtils.isEmpty(token)) {
                AccountModel account = selectAccount(accId);
                if (account != null) {
                    // Missing times default to 0, which gives Dates at the epoch.
                    long tLogin = prefs.getLong(PREF_TIME_LOGIN, 0);
                    long tToken = prefs.getLong(PREF_TIME_TOKEN, 0);
                    instance = new AutoValue_Session(account, token,
                                                     new Date(tLogin),
                                                     new Date(tToken));
                } else { // seems account was deleted in database or wrong id stored in preferences. Kill it
                    removeCurrentSessionFromPreferences();
                }
            }
        }
    }

    private static void removeCurrentSessionFromPreferences() {
        // clear() removes every key in this preferences file, not only the four session keys.
        getPreferences().edit()
                        .clear()
                        .commit();
    }

    private static AccountModel selectAccount(long accountId) {
        // Closing in finally releases the adapter even when the select throws.
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            return db.selectBusinessAccount(accountId);
        } finally {
            db.close();
        }
    }

    private static SharedPreferences getPreferences() {
        // Created once and cached; the file is named after this class.
        if (sPrefs == null) {
            sPrefs = ESApplication.getESApplicationContext()
                                  .getSharedPreferences(
                                          Session.class.getName(),
                                          Context.MODE_PRIVATE
                                                       );
        }
        return sPrefs;
    }

    public abstract String accessToken();

    public abstract AccountModel account();

    public abstract Date timeLogin();

    public abstract Date timeGotToken();

    @Override
    public Session clone() {
        return new AutoValue_Session(account(), accessToken(), timeLogin(),
                                     timeGotToken());
    }

    public Session withAccount(AccountModel account) {
        return new AutoValue_Session(account, accessToken(), timeLogin(),
                                     timeGotToken());
    }

    /**
     * Only the token and its time change; account and timeLogin carry over, and this instance
     * stays unchanged.
     */
    public Session withAccessToken(String accessToken, Date timeGotToken) {
        return new AutoValue_Session(account(), accessToken, timeLogin(),
                                     timeGotToken);
    }
}
