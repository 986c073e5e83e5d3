package com.crashlytics.android.ndk;

/**
 * Stand-in for the Crashlytics NDK kit, which is not served: it carries no behaviour.
 */
public class CrashlyticsNdk {
}
