/*
 * Listens for connectivity broadcasts, which ESApplication registers for the whole process. When
 * the active network is connected or connecting and a session is logged in, it starts a lead sync
 * through ApiSyncLeadsData on a BackgroundExecutor bound to the main Looper. On success it shows a
 * short toast; on failure it only writes a debug log. Each broadcast that passes the check starts
 * its own sync.
 */
package com.belvotec.scanner.broadcasting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.BackgroundExecutor;
import com.belvotec.scanner.coreprocessor.model.Callback;
import com.belvotec.scanner.datalayer.ApiSyncLeadsData;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.util.Toaster;

public class NetworkChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
    final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

    // isConnectedOrConnecting also accepts a network that is still connecting; with no network, or
    // with no logged-in session, nothing happens.
    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting() && Session.isLoggedIn()) {
      startUpdatingLeadsList(context);
    }
  }

  private void startUpdatingLeadsList(Context context) {
    ApiSyncLeadsData.create(context, true)
        .on(new BackgroundExecutor(Looper.getMainLooper()))
        .executeAsync(new Callback<Void>() {
          @Override
          public void onSuccess(AbstractExecutable<Void> entity, Void aVoid) {
            Toaster.shortToast(R.string.contacts_updated_successfully);
          }

          @Override
          public void onError(AbstractExecutable<Void> entity, AppError error) {
            // The user is not told about the failure; internalMessage may be null, and in that
            // case the log shows the text "null".
            Log.d(this.getClass().getSimpleName(), "ApiSyncLeadsData ERROR:" + error.internalMessage());
          }
        });
  }
}
