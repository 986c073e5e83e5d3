/*
 * Static helpers for resource lookup, e-mail checks, a per-installation id and parsing server
 * timestamps. Only getDeviceId keeps state, in the app's preferences.
 */
package com.belvotec.scanner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Patterns;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.core.Tweakables;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AppUtils {
    private static final String PREF_DEVICE_ID = "device_id";

    /**
     * Prefixes the action with the package name, so broadcasts of this app don't collide with
     * other apps' actions.
     */
    public static String buildCustomIntentAction(Context context, String actionName) {
        // For example, package com.example.app and action REFRESH give com.example.app.REFRESH.
        return context.getPackageName() + "." + actionName;
    }

    public static int getColorFromResourcesCompat(Resources res, @ColorRes int colorResId,
                                                  @Nullable Resources.Theme theme) {
        // The theme may be null, as the annotation allows.
        return ResourcesCompat.getColor(res, colorResId, theme);
    }

    public static Drawable getDrawableForResource(Resources res, @DrawableRes int drawableResId,
                                                  @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, drawableResId, theme);
    }

    public static boolean validEmail(String email) {
        // matches() requires the whole string to be an address, not just a part of it. A null
        // email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An id made on first use and kept in the app's preferences, so it stays the same for this
     * installation.
     */
    public static String getDeviceId() {
        // The preferences file is named after this class and opened in private mode.
        SharedPreferences prefs = ESApplication.getESApplicationContext()
                .getSharedPreferences(AppUtils.class.getName(), Context.MODE_PRIVATE);
        String deviceId = prefs.getString(PREF_DEVICE_ID, null);
        // There is no stored id on the first call, so a random UUID is made and saved.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // commit() writes synchronously, so the id is stored before it is returned. If the
            // write fails, a later call makes a different id.
            prefs.edit().putString(PREF_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    public static Date serverTimeToDate(String serverTime) throws ParseException {
        // Each call builds its own formatter, so no SimpleDateFormat instance is shared between
        // calls. Text that does not fit the pattern throws ParseException.
        return new SimpleDateFormat(Tweakables.SERVER_DATE_TIME_FORMAT, Tweakables.FORMATTER_LOCALE).parse(serverTime);
    }
}
