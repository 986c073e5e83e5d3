package com.belvotec.scanner.util;

import java.util.List;

public class StringUtils {

    /**
     * Same strings in the same order; two nulls are equal.
     */
    public static boolean isStringListsEqual(List<String> first, List<String> second) {
        return first == null ? second == null : first.equals(second);
    }
}
