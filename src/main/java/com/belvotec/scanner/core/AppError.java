package com.belvotec.scanner.core;

import android.support.annotation.Nullable;

/**
 * Wrapper of error, has extra fields for two-side messaging, exception and logging
 */
public interface AppError {

  /**
   * All three accessors may return null, so callers check first.
   */
  @Nullable
  Exception exception();

  @Nullable
  String internalMessage();

  @Nullable
  String userMessage();
}
