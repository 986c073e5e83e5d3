package com.belvotec.scanner.core;

import java.util.Locale;

/**
 * Tweakables - static class, which contains all the application static/dynamic global constants
 */
public class Tweakables {

  // Database configuration constants
  public static final String DB_NAME = "event_scanner";
  public static final int DB_VERSION = 22;

  // Backend URLs for http requests
  public static final String BACKEND_API_URL = System.getProperty("backend.url", "https://backend.example");   // NO / at the end
  /**
   * Paths start with "/", so joining them to BACKEND_API_URL yields exactly one separator.
   */
  public static final String API_SEND_ACTIVATION = "/app/registration/ctl/api/mid/8902/auth/activation_code";
  public static final String API_ACTIVATE_ACCOUNT = "/app/registration/ctl/api/mid/8902/auth/login";
  public static final String API_ACCOUNT_VISITORS = "/app/registration/ctl/api/mid/8902/event/visitors";
  public static final String API_SYNC_ACCOUNT = "/app/registration/ctl/api/mid/8902/account/synchronize";

  // HttpApiClient class constants
  public static final String HTTP_USER_AGENT_NAME = "EventScanner_v1"; // MAY NOT CONTAIN SPACES!
  /**
   * There is no zone or fraction part, so server values that carry either will not match this
   * pattern.
   */
  public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
  public static final Locale FORMATTER_LOCALE = Locale.UK;
  public static final boolean HTTP_UPSTREAM_USE_GZIP = false;

  // Time between automatically reloading leads list after last successful sync
  public static final long MIN_TIME_RELOAD_LEADS_MILLIS = 8 * 60 * 60 * 1000;

  // PicassoBuilder class constants
  public static final int PICASSO_HTTP_CONNECTION_TIMEOUT_MS = 15000; // 15 s
  public static final int PICASSO_HTTP_READ_TIMEOUT_MS = 9000;        // 9 s
  public static final int PICASSO_HTTP_WRITE_TIMEOUT_MS = 20000;      // 20 s
  public static final boolean PICASSO_USE_SERVER_CACHE_DIRECTIVE_IF_POSSIBLE = true;
  /**
   * For example, 100 MB free times 0.05 gives 5 MB, which lies between the 2 MB minimum and the 10
   * MB maximum below.
   */
  public static final float PICASSO_TARGET_CACHE_SPACE_PART = 0.05f; // cache 0.05 part of free space disk
  /**
   * 2*1024*1024 = 2,097,152 bytes. Both limits are passed together to setCacheLimits(min, max).
   */
  public static final int PICASSO_MIN_FALLBACK_CACHE_SIZE = 2 * 1024 * 1024;  // cache 2 Mb *if in the middle* cache size takes less the value < 0.05
  public static final int PICASSO_MAX_CACHE_SIZE = 10 * 1024 * 1024;   // cache limit in all cases <= limit
  /**
   * 31*24*60*60 = 2,678,400 seconds.
   */
  public static final int PICASSO_CLIENT_DEFINED_CACHE_AGE = 31 * 24 * 60 * 60;   // 1 months
  public static final String PICASSO_CACHE_DIR_NAME = "image-cache";

}
