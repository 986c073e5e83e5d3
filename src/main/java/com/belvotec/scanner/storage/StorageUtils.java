/*
 * Converts lists of strings to and from JSON array text and builds SQL IN clauses from numeric
 * ids. The methods are independent static helpers that share no state.
 */
package com.belvotec.scanner.storage;

import android.support.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class StorageUtils {

    /**
     * Parses the text as a JSON array and copies each element, in order, into an immutable list.
     * Malformed text surfaces as an unchecked RuntimeException that carries the JSONException as
     * its cause.
     */
    public static List<String> jsonArrayToStringImmutableList(String jsonArray) {
        try {
            JSONArray jArr = new JSONArray(jsonArray);
            String[] array = new String[jArr.length()];
            for (int i = 0; i < array.length; i++)
                array[i] = jArr.getString(i);
            return new ImmutableList.Builder<String>()
                    .add(array)
                    .build();
        } catch (JSONException e) {
            throw new RuntimeException("Cannot deserialize JSON Array of strings - " + e.getMessage(), e);
        }
    }

    /**
     * A null or empty collection both give "[]", so a missing collection still serializes to a
     * parseable empty array.
     */
    public static String stringsToJsonArray(@Nullable Collection<String> list) {
        if (list == null || list.size() == 0)
            return "[]";
        JSONArray jArr = new JSONArray();
        Iterator<String> it = list.iterator();
        while (it.hasNext())
            jArr.put(it.next());
        return jArr.toString();
    }

    /**
     * Returns <b>idColumnName IN(id0, id1, ...)</b> constructed string.
     */
    public static String createWhereIn(String idColumnName, long... ids) {
        // For column "_id" and ids 3 and 7 the loop yields "_id IN(3, 7)". The first flag keeps
        // the separator off the first value, and with no ids the result is "_id IN()".
        boolean first = true;
        StringBuilder sb = new StringBuilder(idColumnName + " IN(");
        for (long v : ids) {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append(v);
        }
        sb.append(')');
        return sb.toString();
    }

}
