/*
 * Base class for receivers used through LocalBroadcastManager, so broadcasts stay within the app's
 * process. A subclass supplies the action name and the extra key. The same class builds the
 * outgoing intent and registers itself for incoming ones, so sender and receiver agree on both
 * strings.
 */
package com.belvotec.scanner.broadcasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

public abstract class BaseAppBroadcastReceiver extends BroadcastReceiver {

  public abstract String getActionName();

  protected abstract String getIntentMessageKey();

  public final Intent getBroadcastingIntent() {
    // FLAG_DEBUG_LOG_RESOLUTION makes the system log how the intent is resolved.
    return new Intent(getActionName()).addFlags(Intent.FLAG_DEBUG_LOG_RESOLUTION);
  }

  public final Intent putMessageIntoIntent(final Intent intent, Parcelable... messages) {
    // A null varargs array leaves the intent unchanged; an empty array is still stored under the
    // key.
    return (messages == null) ? intent : intent.putExtra(getIntentMessageKey(), messages);
  }

  /**
   * A null context is ignored, so no receiver is registered.
   */
  public final void register(@Nullable final Context context) {
    if (context != null) {
      LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(getActionName()));
    }
  }

  public final void unRegister(@Nullable final Context context) {
    if (context != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
  }
}
