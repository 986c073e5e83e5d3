package com.belvotec.scanner.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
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

public class AppUtils {

    /**
     * Prefixes the action with the package name, so broadcasts of this app don't collide with
     * other apps' actions.
     */
    public static String buildCustomIntentAction(Context context, String actionName) {
        return context.getPackageName() + "." + actionName;
    }

    public static int getColorFromResourcesCompat(Resources res, @ColorRes int colorResId,
                                                  @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(res, colorResId, theme);
    }

    public static Drawable getDrawableForResource(Resources res, @DrawableRes int drawableResId,
                                                  @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(res, drawableResId, theme);
    }

    public static boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The device's ANDROID_ID, which needs no permission.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(ESApplication.getESApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static Date serverTimeToDate(String serverTime) throws ParseException {
        return new SimpleDateFormat(Tweakables.SERVER_DATE_TIME_FORMAT, Tweakables.FORMATTER_LOCALE).parse(serverTime);
    }
}
