/*
 * Checks on a background thread whether one lead still has qualifications waiting to be uploaded,
 * and reports the answer to a listener on the main thread. Each loadStatus call queues a token.
 * The worker takes the tokens one by one, waits 80 ms, queries the database and posts the flag.
 * After release the worker stops once the queue is empty and closes its database adapter.
 */
package com.belvotec.scanner.datalayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LeadSyncStatusLoader {

    public interface OnLeadsyncStatusListener {
        void onSyncStatus(LeadSyncStatusLoader src,
                          boolean isNeedSyncLead);
    }

    private final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Entries are plain placeholder objects; only their count matters, giving one status read per
     * loadStatus call.
     */
    private final LinkedList<Object> queue = new LinkedList<>();
    private final Thread worker;
    private final LeadModel.LeadId leadId;
    private final OnLeadsyncStatusListener callback;

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The flag travels as msg.what, MAX_VALUE for true and 0 for false, and is turned back
            // into a boolean with > 0.
            callback.onSyncStatus(LeadSyncStatusLoader.this, msg.what > 0);
        }
    };


    public LeadSyncStatusLoader(@NonNull LeadModel lead,
                                  @Nullable OnLeadsyncStatusListener  callback) {
        this.leadId = lead.leadId();
        this.callback = callback;
        worker = new Thread(() -> workerLoop(), "lead-qualification-saver-worker");
        worker.start();
    }

    public LeadModel.LeadId getLeadId() {
        return leadId;
    }

    /** должен вызвать обязательно */
    public void release() {
        // As in the saver, the flag is set before the locked notify, so a waiting worker wakes and
        // sees it.
        released.set(true);
        // wake the worker so it can exit once the queue is drained
        synchronized (queue) {
            queue.notify();
        }
    }

    public void loadStatus() {
        if (released.get()) {
            throw new IllegalStateException("Already released");
        }
        synchronized (queue) {
            queue.addLast(new Object());
            queue.notify();
        }
    }


    private void workerLoop() {
        DatabaseAdapter dbAdapter = new DatabaseAdapter();
        try {
            for (; ; ) {
                synchronized (queue) {
                    while (queue.isEmpty()) {
                        // Checked only when the queue is empty, so status requests queued before
                        // release are still answered.
                        if (released.get()) {
                            return;
                        }
                        try {
                            queue.wait();
                        } catch (InterruptedException e) { }
                    }
                    queue.removeFirst();
                }

                try {
                    // Any exception, including an interrupt of the 80 ms sleep, is logged and the
                    // loop continues with the next token.
                    doJob(dbAdapter);
                }
                catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        } finally {
            dbAdapter.close();
        }
    }

    private void doJob(DatabaseAdapter db) throws InterruptedException {
        Thread.sleep(80);
        // With no callback the token is used up without reading the database, and nothing is
        // posted.
        if (callback != null) {
            boolean flag = db.selectPendingQualificationStatusForLead(leadId);
            uiHandler.obtainMessage(flag ? Integer.MAX_VALUE : 0).sendToTarget();
        }
    }

}
