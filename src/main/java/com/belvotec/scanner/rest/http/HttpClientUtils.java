package com.belvotec.scanner.rest.http;

import com.belvotec.scanner.core.Tweakables;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HttpClientUtils {

    /**
     * Formats in the server's pattern and the default time zone, e.g. "2027-03-10T09:00:00".
     */
    public static String dateToServerTime(Date date) {
        return new SimpleDateFormat(Tweakables.SERVER_DATE_TIME_FORMAT, Tweakables.FORMATTER_LOCALE).format(date);
    }
}
