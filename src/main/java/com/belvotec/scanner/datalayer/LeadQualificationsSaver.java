/*
 * Saves one lead's qualification choices to the local database on a dedicated background thread,
 * one queued job at a time and in the order submitted. saveQualification adds a job and wakes the
 * worker. The worker writes the value and flags the lead as having pending qualifications. If a
 * listener was given, it then posts the job to the main thread, where the listener is called.
 * release lets the worker finish the jobs already queued, then stop and close its database
 * adapter; saveQualification rejects new jobs after release.
 */
package com.belvotec.scanner.datalayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LeadQualificationsSaver {

    public interface OnQualificationSavedListener {
        void onQualificationSaved(LeadQualificationsSaver src,
                                  long selectorId,
                                  String selectedValue);
    }

    private class Job {
        final long selectorId;
        final String selectedValue;

        public Job(long selectorId, String selectedValue) {
            this.selectorId = selectorId;
            this.selectedValue = selectedValue;
        }
    }


    private final AtomicBoolean released = new AtomicBoolean(false);
    private final LinkedList<Job> queue = new LinkedList<>();
    private final Thread worker;
    private final LeadModel.LeadId leadId;
    private final OnQualificationSavedListener saveListener;

    /**
     * Runs on the main looper; messages are sent only when saveListener is non-null, so it is not
     * checked here.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Job job = (Job)msg.obj;
            saveListener.onQualificationSaved(LeadQualificationsSaver.this,
                    job.selectorId, job.selectedValue);
        }
    };


    public LeadQualificationsSaver(@NonNull LeadModel lead,
                                   @Nullable OnQualificationSavedListener saveListener) {
        this.leadId = lead.leadId();
        this.saveListener = saveListener;
        // The worker starts here and keeps running until release is called, so every instance
        // needs a matching release.
        worker = new Thread(() -> workerLoop(), "lead-qualification-saver-worker");
        worker.start();
    }

    public LeadModel.LeadId getLeadId() {
        return leadId;
    }

    /** должен вызвать обязательно */
    public void release() {
        // The flag is set before notify is called under the queue lock, so a worker that saw the
        // flag false and went to wait is woken and then sees it true.
        released.set(true);
        // wake the worker so it can exit once the queue is drained
        synchronized (queue) {
            queue.notify();
        }
    }

    public void saveQualification(long selectorId, String selectorTitle, String selectedValue) {
        Log.d(getClass().getSimpleName(),
                String.format("New qualification: selectorId=%d, selectorName=%s, selectedValue=%s",
                        selectorId, selectorTitle, selectedValue));
        if (released.get()) {
            throw new IllegalStateException("Already released");
        }
        synchronized (queue) {
            queue.addLast(new Job(selectorId, selectedValue));
            queue.notify();
        }
    }


    private void workerLoop() {
        DatabaseAdapter dbAdapter = new DatabaseAdapter();
        try {
            for (; ; ) {
                Job job;
                synchronized (queue) {
                    while (queue.isEmpty()) {
                        // Checked only when the queue is empty, so jobs queued before release are
                        // still saved before the thread exits.
                        if (released.get()) {
                            return;
                        }
                        try {
                            queue.wait();
                        } catch (InterruptedException e) { }
                    }
                    job = queue.removeFirst();
                }

                // A RuntimeException from one job is logged and the loop moves on to the next job;
                // the listener is not told about the failed one.
                try {
                    doJob(dbAdapter, job);
                    if (saveListener != null) {
                        uiHandler.obtainMessage(0, job).sendToTarget();
                    }
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

            }
        } finally {
            dbAdapter.close();
        }
    }

    private void doJob(DatabaseAdapter dbAdapter, Job job) {
        dbAdapter.setLeadQualification(leadId, job.selectorId, job.selectedValue);
        // Marks the lead pending and not full, the opposite of what ApiSyncLeadsData writes after
        // a successful upload, so the next sync sends this lead.
        dbAdapter.updateLeadPendingStatus(LeadModel.builder()
                .setLeadId(leadId)
                .setEventId(1L)
                .setPendingQualifications(true)
                .setFullLead(false)
                .setQualifications(new HashMap<>())
                .build());
    }

}
