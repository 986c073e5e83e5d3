/*
 * Base for database models that expose a long id and clone themselves.
 */
package com.belvotec.scanner.model;

public abstract class BaseDbModel implements Cloneable {
    public abstract long id();

    @Override
    public abstract BaseDbModel clone();
}
