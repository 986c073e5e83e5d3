package com.belvotec.scanner.coreprocessor;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.model.Callback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the API calls. A subclass does its work in executeSynchronously and reports it with
 * setResult or setError; on(executor).executeAsync(callback) runs it off the calling thread and
 * delivers the outcome to the callback on the executor's looper.
 */
public abstract class AbstractExecutable<T> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long sequenceNumber = SEQUENCE.incrementAndGet();
    private BackgroundExecutor executor;
    private volatile Callback<T> callback;
    private T result;
    private AppError error;

    public AbstractExecutable<T> on(BackgroundExecutor executor) {
        this.executor = executor;
        return this;
    }

    public AbstractExecutable<T> executeAsync(Callback<T> callback) {
        this.callback = callback;
        executor.execute(this);
        return this;
    }

    public abstract void executeSynchronously() throws Exception;

    /**
     * Runs on the worker thread after a successful execution, before the callback is posted.
     */
    protected abstract void onBeforeResultCallback(T resultData);

    protected void setResult(T result) {
        this.result = result;
    }

    protected void setError(AppError error) {
        this.error = error;
    }

    public long getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * No callback is made after this, even when the work has already finished.
     */
    public void unsubscribe() {
        callback = null;
    }

    /**
     * An exception from executeSynchronously replaces any result set before it.
     */
    void run() {
        try {
            executeSynchronously();
        } catch (Exception e) {
            setError(LocalError.create(e));
        }
        if (error == null) {
            onBeforeResultCallback(result);
        }
    }

    void deliver() {
        Callback<T> cb = callback;
        if (cb == null) {
            return;
        }
        if (error != null) {
            cb.onError(this, error);
        } else {
            cb.onSuccess(this, result);
        }
    }
}
