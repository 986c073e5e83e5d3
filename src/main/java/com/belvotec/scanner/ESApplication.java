/*
 * Sets up process-wide static state when the application starts: the application context, the
 * debuggable flag, the ConnectivityManager and a configured Picasso instance, which other classes
 * read through the static getters. onCreate also registers a receiver for a custom restart action,
 * initializes the database manager and HTTP client, and registers a receiver for connectivity
 * changes. The getters return null until onCreate has run. NetworkConnectionObserver turns the
 * stored ConnectivityManager into a one-time snapshot of which networks are up.
 */
package com.belvotec.scanner;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.belvotec.scanner.broadcasting.NetworkChangeReceiver;
import com.belvotec.scanner.core.RestartApplicationReceiver;
import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.storage.DatabaseManager;
import com.belvotec.scanner.util.AppUtils;
import com.belvotec.scanner.util.BadgeCodeCreator;
import com.belvotec.scanner.util.PicassoBuilder;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class ESApplication extends Application {

  /**
   * Assigned once in onCreate before any other setup, so classes that call getESApplicationContext
   * during startup get a non-null context.
   */
  private static volatile Context appContext;
  private static ConnectivityManager appConnectManager;
  private static Picasso picassoInstance;
  private static boolean debuggable;


  private BroadcastReceiver mRestartAppReceiver;


  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    appContext = this;
    // Reads the FLAG_DEBUGGABLE bit of the manifest flags; it must be set before
    // getCustomPicassoInstance runs, because that method reads isDebuggable() to decide whether
    // Picasso logs.
    debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    appConnectManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    picassoInstance = getCustomPicassoInstance();
    mRestartAppReceiver = new RestartApplicationReceiver();
    // The action string is built by AppUtils.buildCustomIntentAction from ACTION_NAME_FOR_INTENT
    // and is not the raw constant, so a sender must build the same string for this receiver to
    // fire.
    registerReceiverInternal(mRestartAppReceiver, RestartApplicationReceiver.ACTION_NAME_FOR_INTENT);
    // init database manager
    DatabaseManager.initializeInstance(this);
    // prepare HttpApiClient
    HttpClientProvider.getInstance();

    BadgeCodeCreator creator = BadgeCodeCreator.forLead(
        LeadModel
            .builder()
            .setLeadId(new LeadModel.LeadId(5465L, 3110244435L))
            .setEventId(5L)
            .setName("Donald Drumpf")
            .setCompany("Wall construction co.")
            .setPhone("+15550100000")
            .setPendingQualifications(false)
            .setFullLead(true)
            .setQualifications(new HashMap<>())
            .build());
    Log.d(this.getClass().getSimpleName(), creator.toString());
    // trigger leads sync when network connectivity changes
    IntentFilter iFilter = new IntentFilter();
    iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Registered on the application itself, so the receiver stays active for the life of the
    // process; NetworkChangeReceiver checks connectivity and login itself before it syncs.
    registerReceiver(new NetworkChangeReceiver(), iFilter);
  }

  public static Context getESApplicationContext() {
    return appContext;
  }

  private void registerReceiverInternal(BroadcastReceiver br, String actionName) {
    IntentFilter selectFilter = new IntentFilter();
    selectFilter.addAction(AppUtils.buildCustomIntentAction(this, actionName));
    registerReceiver(br, selectFilter);
  }

  public static boolean isDebuggable() {
    return debuggable;
  }

  public static Picasso picassoInstance() {
    return picassoInstance;
  }

  /**
   * Passes the Tweakables settings to the builder: timeouts of 15 s to connect, 9 s to read and 20
   * s to write, a disk cache in "image-cache" with a 0.05 space share bounded by 2 MB and 10 MB,
   * and a client cache age of 31 days.
   */
  private Picasso getCustomPicassoInstance() {
    return PicassoBuilder
        .withContext(this)
        .setHttpConnectionTimeoutMillis(Tweakables.PICASSO_HTTP_CONNECTION_TIMEOUT_MS)
        .setHttpReadTimeoutMillis(Tweakables.PICASSO_HTTP_READ_TIMEOUT_MS)
        .setHttpWriteTimeoutMillis(Tweakables.PICASSO_HTTP_WRITE_TIMEOUT_MS)
        .setUseDiskCache(true)
        .setCacheDirName(Tweakables.PICASSO_CACHE_DIR_NAME)
        .setTargetCacheSpacePart(Tweakables.PICASSO_TARGET_CACHE_SPACE_PART)
        .setCacheLimits(Tweakables.PICASSO_MIN_FALLBACK_CACHE_SIZE, Tweakables.PICASSO_MAX_CACHE_SIZE)
        .setUseServerCacheAgeIfPossible(Tweakables.PICASSO_USE_SERVER_CACHE_DIRECTIVE_IF_POSSIBLE)
        .setClientDefinedCacheAgeSeconds(Tweakables.PICASSO_CLIENT_DEFINED_CACHE_AGE)
        .setLoggingEnabled(ESApplication.isDebuggable())
        .build();
  }

  /**
   * Builds a new snapshot on each call; the returned object does not change later, so callers must
   * call again to see a new network state.
   */
  public static NetworkConnectionObserver getNetworkConnectionObserver() {
    return new NetworkConnectionObserver(appConnectManager);
  }

  public static class NetworkConnectionObserver {

    private boolean defaultConnected, wifiConnected, mobileConnected;

    private NetworkConnectionObserver(ConnectivityManager connMgr) {
      // With no active network all three flags stay false.
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo != null) {
        defaultConnected = activeInfo.isConnected();
        // Example: with Wi-Fi active, wifiConnected is set to true and the mobile network is
        // queried on its own. With any other active type, such as ethernet, only defaultConnected
        // is set and both wifiConnected and mobileConnected stay false.
        switch (activeInfo.getType()) {
          case ConnectivityManager.TYPE_WIFI:
            wifiConnected = true;
            activeInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            mobileConnected = activeInfo != null ? activeInfo.isConnected() : false;
            break;
          case ConnectivityManager.TYPE_MOBILE:
            mobileConnected = true;
            activeInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiConnected = activeInfo != null ? activeInfo.isConnected() : false;
            break;
          default:
            break;
        }
      }
    }

    public boolean isConnected() {
      return defaultConnected;
    }

    public boolean isWifiConnected() {
      return wifiConnected;
    }

    public boolean isMobileConnected() {
      return mobileConnected;
    }
  }
}
