package com.belvotec.scanner.uinew.presentor;

import android.os.Looper;

import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the presenters: holds the view until release(), and the requests started for it, keyed
 * by sequence number, so that release() unsubscribes those still running.
 */
public abstract class BasePresenter<V> {
    private V view;
    private volatile boolean released;
    private final Map<Long, AbstractExecutable> startedRequests = new HashMap<>();
    private BackgroundExecutor activityExecutor;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * Null after release().
     */
    public V getView() {
        return view;
    }

    public abstract void initializeView();

    public void release() {
        released = true;
        synchronized (startedRequests) {
            for (AbstractExecutable request : startedRequests.values()) {
                request.unsubscribe();
            }
            startedRequests.clear();
        }
        if (activityExecutor != null) {
            activityExecutor.release();
        }
        view = null;
    }

    public boolean isReleased() {
        return released;
    }

    protected void checkReleased() {
        if (released) {
            throw new IllegalStateException("Presenter is already released");
        }
    }

    protected void registerStartedRequest(AbstractExecutable request) {
        synchronized (startedRequests) {
            startedRequests.put(request.getSequenceNumber(), request);
        }
    }

    protected void unregisterExecutedRequest(long sequenceNumber) {
        synchronized (startedRequests) {
            startedRequests.remove(sequenceNumber);
        }
    }

    /**
     * An executor that calls back on the main thread, created on first use and released with the
     * presenter.
     */
    protected synchronized BackgroundExecutor activityExecutor() {
        if (activityExecutor == null) {
            activityExecutor = new BackgroundExecutor(Looper.getMainLooper());
        }
        return activityExecutor;
    }
}
