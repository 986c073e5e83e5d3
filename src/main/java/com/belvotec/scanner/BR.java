/*
 * Gives each of twelve names its own int constant, from 0 for _all up to 11 for viewModel, with
 * the names after _all numbered in alphabetical order.
 */
package com.belvotec.scanner;

public class BR {
  public static final int _all = 0;
  public static final int clickerCall = 1;
  public static final int clickerExportContact = 2;
  public static final int clickerMessage = 3;
  public static final int clickerWApp = 4;
  public static final int eventModel = 5;
  public static final int hasPending = 6;
  public static final int isInfoOpened = 7;
  public static final int lead = 8;
  public static final int leadModel = 9;
  public static final int markColor = 10;
  public static final int viewModel = 11;
}
