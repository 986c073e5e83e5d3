/*
 * Error type for failures that happen locally on the device, built from an exception. create fills
 * in both messages and relies on ESApplication's context for the localized prefix.
 */
package com.belvotec.scanner.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;

public abstract class LocalError implements AppError {

  public static LocalError create(@NonNull Exception e) {
    // Example: for an exception with a null message, internalMessage becomes e.toString(), while
    // userMessage becomes the localized prefix followed by " - null". The userMessage always uses
    // getMessage directly.
    return new AutoValue_LocalError(
        e,
        e.getMessage() != null ? e.getMessage() : e.toString(),
        ESApplication
            .getESApplicationContext()
            .getString(R.string.common_local_error_user_message) + " - " + e.getMessage());
  }

  @Override
  public abstract Exception exception();

  @Override
  public abstract String internalMessage();

  @Override
  @Nullable
  public abstract String userMessage();
}
