/*
 * Static helpers that show a short or long toast on the application context. Overloads that take a
 * string resource resolve it to text and delegate to the text overloads. Every path ends in show,
 * which builds the toast through makeToast and displays it at once.
 */
package com.belvotec.scanner.util;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.belvotec.scanner.ESApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Toaster {    
    /**
     * Source-retained IntDef that restricts the length arguments to the two Toast constants,
     * checked by lint only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    private @interface ToastLength {}
    
    public static void shortToast(@StringRes int text) {
        shortToast(ESApplication.getESApplicationContext().getString(text));
    }
    
    public static void shortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void longToast(@StringRes int text) {
        longToast(ESApplication.getESApplicationContext().getString(text));
    }

    public static void longToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }
    
    private static Toast makeToast(String text, @ToastLength int length) {
        return Toast.makeText(ESApplication.getESApplicationContext(), text, length);
    }

    private static void show(String text, @ToastLength int length) {
        makeToast(text, length).show();
    }
}
