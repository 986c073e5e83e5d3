/*
 * Builds a Picasso instance on top of an OkHttp client configured from the values set through the
 * chained setters. build() first creates a client with the three required timeouts. When disk
 * cache is on, it checks the cache settings, sizes a Cache from the filesystem's total space and
 * adds a network interceptor that rewrites Cache-Control. All setters must run before build(),
 * which throws IllegalStateException for any missing required value.
 */
package com.belvotec.scanner.util;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class PicassoBuilder {
    private Context context;
    private Integer readTimeoutMillis;
    private Integer writeTimeoutMillis;
    private Integer connectionTimeoutMillis;
    private boolean useDiskCache;
    /**
     * Fraction of the filesystem's total space the cache aims for, e.g. 0.02 for 2 percent;
     * bounded by the two limits below.
     */
    private Float targetCacheSpacePart;
    private Integer minFallbackCacheSize;
    private Integer maxCacheSize;
    private String cacheDirName;
    private boolean loggingEnabled;
    // disk cache fields
    private boolean useServerCacheAgeIfPossible = true;
    /**
     * Boxed so validateCacheParameters can detect that it was never set; it becomes the max-age
     * the interceptor writes.
     */
    private Integer clientDefinedCacheAgeSeconds;
    
    public static PicassoBuilder withContext(Context context) {
        return new PicassoBuilder(context);
    }
    
    private PicassoBuilder(Context context) {
        this.context = context;
    }

    public PicassoBuilder setHttpReadTimeoutMillis(int readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
        return this;
    }

    public PicassoBuilder setHttpWriteTimeoutMillis(int writeTimeoutMillis) {
        this.writeTimeoutMillis = writeTimeoutMillis;
        return this;
    }

    public PicassoBuilder setHttpConnectionTimeoutMillis(int connectionTimeoutMillis) {
        this.connectionTimeoutMillis = connectionTimeoutMillis;
        return this;
    }
    
    public PicassoBuilder setUseDiskCache(boolean useDiskCache) {
        this.useDiskCache = useDiskCache;
        return this;
    }
    
    public PicassoBuilder setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
        return this;
    }

    public PicassoBuilder setTargetCacheSpacePart(float targetCacheSpacePart) {
        this.targetCacheSpacePart = targetCacheSpacePart;
        return this;
    }

    public PicassoBuilder setCacheLimits(int minFallbackCacheSize, int maxCacheSize) {
        this.minFallbackCacheSize = minFallbackCacheSize;
        this.maxCacheSize = maxCacheSize;
        return this;
    }
    
    public PicassoBuilder setUseServerCacheAgeIfPossible(boolean useServerCacheAgeIfPossible) {
        this.useServerCacheAgeIfPossible = useServerCacheAgeIfPossible;
        return this;
    }

    public PicassoBuilder setClientDefinedCacheAgeSeconds(int clientDefinedCacheAgeSeconds) {
        this.clientDefinedCacheAgeSeconds = clientDefinedCacheAgeSeconds;
        return this;
    }

    public PicassoBuilder setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        return this;
    }
    
    /**
     * Timeouts are checked on every call, cache settings only when useDiskCache is true; an unset
     * value fails here rather than at request time.
     */
    public Picasso build() {
        OkHttpClient httpClient = getHttpClient();
        
        if (useDiskCache) {
            validateCacheParameters();
            
            try {
                httpClient = httpClient.newBuilder()
                        .cache(getHttpCache())
                        .addNetworkInterceptor(new CacheOverrideInterceptor(useServerCacheAgeIfPossible, clientDefinedCacheAgeSeconds))
                        .build();
            } catch (IOException e) {
                // A cache directory that cannot be created does not stop the build; images are
                // then loaded without any disk cache.
                e.printStackTrace();
                httpClient = httpClient.newBuilder()
                        .cache(null)
                        .build();
            }
        } else {
            httpClient = httpClient.newBuilder()
                    .cache(null)
                    .build();
        }
        
        return new Picasso.Builder(context)
                .loggingEnabled(loggingEnabled)
                .downloader(new OkHttp3Downloader(httpClient))
                .build();
    }
    
    /**
     * Each check throws on the first missing value; an empty directory name counts as missing,
     * just like null.
     */
    private void validateCacheParameters() {
        if (minFallbackCacheSize == null || maxCacheSize == null) {
            throw new IllegalStateException("Disk cache is used, but the limits are not set");
        }
        if (targetCacheSpacePart == null) {
            throw new IllegalStateException("Disk cache is used, but the target size is not set");
        }
        if (clientDefinedCacheAgeSeconds == null) {
            throw new IllegalStateException("Disk cache is used, but the client-defined cache age is not set");
        }
        if (TextUtils.isEmpty(cacheDirName)) {
            throw new IllegalStateException("Disk cache is used, but the final cache directory name is not set");
        }
    }
    
    private OkHttpClient getHttpClient() {
        if (readTimeoutMillis == null) {
            throw new IllegalStateException("Read timeout is not set");
        }
        if (writeTimeoutMillis == null) {
            throw new IllegalStateException("Write timeout is not set");
        }
        if (connectionTimeoutMillis == null) {
            throw new IllegalStateException("Connection timeout is not set");
        }

        return new OkHttpClient().newBuilder()
                .connectTimeout(connectionTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }
    
    private Cache getHttpCache() throws IOException {
        // The directory is resolved first because its filesystem decides the computed size.
        final File cacheFinalDir = FileUtils.getFinalCacheDirectory(context, cacheDirName);
        return new Cache(cacheFinalDir, calculateDiskCacheSize(cacheFinalDir));
    }
    
    /**
     * Takes the target fraction of total space, then clamps it to [min, max]. Example: 32 GiB
     * total at 0.02 gives about 687 MB; with min 10 MB and max 50 MB the result is 50 MB. The
     * double-to-int cast saturates at Integer.MAX_VALUE, so a huge volume still ends up clamped to
     * max.
     */
    private int calculateDiskCacheSize(File dir) {
        int size;
        try {
            final StatFs statFs = new StatFs(dir.getAbsolutePath());
            final long totalSpace = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
            // Target the configured part of the total space.
            final int targetSize = (int) ((double) totalSpace * targetCacheSpacePart);
            // Bound by the min and max sizes for disk cache.
            size = Math.max(minFallbackCacheSize, Math.min(targetSize, maxCacheSize));
        } catch (IllegalArgumentException e) {
            // StatFs throws IllegalArgumentException when it cannot read the path, so the minimum
            // size is used instead.
            size = minFallbackCacheSize;
        }
        return size;
    }
    
    /**
     * Added as a network interceptor, so it changes responses before OkHttp decides whether to
     * store them in the cache.
     */
    private class CacheOverrideInterceptor implements Interceptor {
        private boolean useServerCacheAgeIfPossible;
        private int maxCacheAgeSeconds;

        public CacheOverrideInterceptor(boolean useServerCacheAgeIfPossible, int maxCacheAgeSeconds) {
            this.useServerCacheAgeIfPossible = useServerCacheAgeIfPossible;
            this.maxCacheAgeSeconds = maxCacheAgeSeconds;
        }
        
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            final Response origResponse = chain.proceed(chain.request());
            final CacheControl cControl = origResponse.cacheControl();

            Response interceptedResponse;
            if (useServerCacheAgeIfPossible) {
                // Rewrites the response when the server forbids caching or gives neither a
                // positive max-age nor max-stale (OkHttp reports an absent value as -1).
                // "max-age=600" passes through unchanged. "no-store, max-age=300" becomes
                // "max-age=300". A bare "no-cache" becomes max-age set to the client-defined age.
                if (cControl.noCache() || cControl.noStore() || (cControl.maxAgeSeconds() <= 0 && cControl
                        .maxStaleSeconds() <= 0)) {
                    int maxAgeSec = cControl.maxAgeSeconds() > 0 ? cControl.maxAgeSeconds() : maxCacheAgeSeconds;
                    interceptedResponse = origResponse.newBuilder()
                            .removeHeader("Pragma").header("Cache-Control", "max-age=" + maxAgeSec).build();
                } else {
                    interceptedResponse = origResponse;
                }
            } else {
                // With server ages ignored, every response gets the client-defined age, whatever
                // it said before.
                interceptedResponse = origResponse.newBuilder()
                        .removeHeader("Pragma").header("Cache-Control", "max-age=" + maxCacheAgeSeconds)
                        .build();
            }
            return interceptedResponse;
        }
    }
}
