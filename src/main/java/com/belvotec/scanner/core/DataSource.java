/*
 * Declares a public class with no fields or methods.
 */
package com.belvotec.scanner.core;

public class DataSource {
}
