package com.belvotec.scanner.coreprocessor.model;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;

/**
 * Result of one executable, delivered on the looper of its BackgroundExecutor: exactly one of the
 * two methods is called, unless the executable was unsubscribed first.
 */
public interface Callback<T> {
    void onSuccess(AbstractExecutable<T> executable, T result);

    void onError(AbstractExecutable<T> executable, AppError error);
}
