package com.belvotec.scanner.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * The named folder in the app's cache directory, created when missing.
     */
    public static File getFinalCacheDirectory(Context context, String name) throws IOException {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create cache directory " + dir);
        }
        return dir;
    }
}
