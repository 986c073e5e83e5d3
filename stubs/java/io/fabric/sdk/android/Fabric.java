package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric kit loader, which is not served: it starts no service and only logs the
 * kits it is given.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "Kit not started (stand-in): " + kit.getClass().getSimpleName());
        }
    }
}
