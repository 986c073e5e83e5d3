/*
 * Keeps the chosen lead sort order in a lazily created singleton and saves it in private
 * SharedPreferences named after the class. When nothing is stored, the order defaults to
 * SORT_BY_TIME_SCANNED. Each SortType holds an SQL ordering expression that callers read through
 * getDbSortExpr.
 */
package com.belvotec.scanner.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvotec.scanner.ESApplication;

public class LeadSort {

  private static LeadSort instance;
  private static final String PREF_SORT_TYPE = "sort_type";
  private final SharedPreferences sPref;
  private SortType sortType;

  public static synchronized void setSort(@NonNull final SortType sortType) {
    getInstance().setSortInternal(sortType);
  }

  public static synchronized SortType getSort() {
    return getInstance().sortType;
  }

  /**
   * Created on the first setSort or getSort call, so ESApplication.onCreate must already have set
   * the application context.
   */
  private static LeadSort getInstance() {
    if (instance == null) {
      synchronized (LeadSort.class) {
        if (instance == null) {
          instance = new LeadSort(ESApplication.getESApplicationContext());
        }
      }
    }
    return instance;
  }

  private LeadSort(Context context) {
    sPref = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    String sort = sPref.getString(PREF_SORT_TYPE, "");
    // The stored value is the enum constant's name, because SortType does not override toString,
    // so valueOf reads it back. A missing or empty value gives the default, and an unknown name
    // throws IllegalArgumentException.
    this.sortType = TextUtils.isEmpty(sort) ? SortType.SORT_BY_TIME_SCANNED : SortType.valueOf(sort);
  }

  private void setSortInternal(SortType sortType) {
    // Setting the current value again does nothing and writes nothing to preferences.
    if (this.sortType != sortType) {
      final SharedPreferences.Editor editor = sPref.edit();
      this.sortType = sortType;
      // commit writes synchronously on the calling thread.
      editor.putString(PREF_SORT_TYPE, sortType.toString()).commit();
    }
  }

  public enum SortType {
    SORT_BY_NAME("name"),
    /**
     * Newest scans come first.
     */
    SORT_BY_TIME_SCANNED("scanned_at DESC");

    private final String dbSortExpr;

    SortType(String dbSortExpr) {
      this.dbSortExpr = dbSortExpr;
    }

    public String getDbSortExpr() {
      return dbSortExpr;
    }
  }
}
