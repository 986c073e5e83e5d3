/*
 * Starts this app's launcher activity in a new task when it receives a broadcast. ESApplication
 * registers it for a custom action built from ACTION_NAME_FOR_INTENT. It looks up the
 * MAIN/LAUNCHER activities and picks the first one whose package is this app's own, so the intent
 * names that activity explicitly.
 */
package com.belvotec.scanner.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * RestartApplicationReceiver
 *
 * Relaunches the application's own launcher activity in a new task.
 */
public class RestartApplicationReceiver extends BroadcastReceiver {

  // define action name tag for receiving event with specified intent
  public static final String ACTION_NAME_FOR_INTENT = "ACTION_RESTART_APPLICATION_ALARM";

  @Override
  public void onReceive(Context ctx, Intent in) {

    final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP removes the
    // activities above the launcher activity if it is already in the task.
    launchIntent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    final String myPName = ctx.getPackageName();
    List<ResolveInfo> resInfos =
        ctx.getPackageManager().queryIntentActivities(launchIntent, 0);
    // If no match is in this package, no component is set, and the system resolves the implicit
    // intent when it starts the activity.
    for (ResolveInfo inf : resInfos) {
      final ActivityInfo aInfo = inf.activityInfo;
      final String pack = aInfo.packageName;
      if (pack.equals(myPName)) {
        launchIntent.setComponent(new ComponentName(pack, aInfo.name));
        break;
      }
    }
    ctx.startActivity(launchIntent);
  }
}
