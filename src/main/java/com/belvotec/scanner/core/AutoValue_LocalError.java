/*
 * Immutable value class for LocalError. The constructor rejects a null exception or
 * internalMessage and accepts a null userMessage. equals compares field by field with any
 * LocalError through its accessors. hashCode combines the same three fields, so objects that are
 * equal also have equal hashes.
 */
package com.belvotec.scanner.core;

import android.support.annotation.Nullable;

final class AutoValue_LocalError extends LocalError {
  private final Exception exception;
  private final String internalMessage;
  private final String userMessage;
  AutoValue_LocalError(
      Exception exception,
      String internalMessage,
      @Nullable String userMessage) {
    // A null required field throws NullPointerException at once, so exception() and
    // internalMessage() never return null.
    if (exception == null) {
      throw new NullPointerException("Null exception");
    } this.exception = exception;
    if (internalMessage == null) {
      throw new NullPointerException("Null internalMessage");
    } this.internalMessage = internalMessage;
    this.userMessage = userMessage;
  }

  @Override
  public Exception exception() {
    return this.exception;
  }

  @Override
  public String internalMessage() {
    return this.internalMessage;
  }

  @Nullable
  @Override
  public String userMessage() {
    return this.userMessage;
  }

  @Override
  public String toString() {
    return "LocalError{"
        + "exception=" + exception + ", "
        + "internalMessage=" + internalMessage + ", "
        + "userMessage=" + userMessage
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check is against the abstract LocalError and not this class, and the other object's
    // fields are read through its accessors.
    if (o instanceof LocalError) {
      LocalError that = (LocalError) o;
      return (this.exception.equals(that.exception()))
          && (this.internalMessage.equals(that.internalMessage()))
          && ((this.userMessage == null) ? (that.userMessage() == null) : this.userMessage.equals(that.userMessage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash. A null
    // userMessage adds 0, which matches equals treating two null messages as equal.
    int h = 1;
    h *= 1000003;
    h ^= this.exception.hashCode();
    h *= 1000003;
    h ^= this.internalMessage.hashCode();
    h *= 1000003;
    h ^= (userMessage == null) ? 0 : this.userMessage.hashCode();
    return h;
  }
}
