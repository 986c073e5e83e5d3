package com.belvotec.scanner.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Asynchronous wrapper to get the color matching the lead's qualification values. Uses
 * {@link DatabaseAdapter} in background task thread to perform the async lookup.
 *
 * <b>NOTE:</b> The picked color depends on the order of the lead's qualifications. The color is
 * the first one found among the qualifications that have a color setting.
 */
public class LeadColorSelector {
    /**
     * Volatile so the worker loop sees release() from another thread.
     */
    private volatile boolean released;
    /**
     * LinkedList is not thread-safe; every access is guarded by synchronized (tasks).
     */
    private final Queue<SelectionTask> tasks = new LinkedList<>();
    private final WorkerThread worker = new WorkerThread("color-selector");
    private ColorsCache colorsCache;
    
    public interface OnColorSelectedListener {
        /**
         * Callback for the color of the supplied lead
         * @param color null value is a normal behavior, if the specified lead doesn't have color or colors
         *              specified among its qualifications.
         */
        void onColorSelected(long leadId, @Nullable Integer color);
    }
    
    /**
     * Each instance starts its own worker thread, which runs until release().
     */
    public LeadColorSelector() {
        worker.start();
        colorsCache = new ColorsCache();
    }
    
    /**
     * Picks up the suitable color value for a lead, asynchronously if the needed settings are not cached.
     * 
     * @param lead A lead
     * @param callback {@link LeadColorSelector.OnColorSelectedListener} implementation with the single method
     *                 {@link OnColorSelectedListener#onColorSelected(long, Integer)} which is called either
     *                 immediately or in a sub-thread of {@link LeadColorSelector}.
     *                  
     * @see ColorsCache
     */
    public void selectColorForLead(@NonNull LeadModel lead, @NonNull OnColorSelectedListener callback) {
        // Any call after release() throws.
        if (released) {
            throw new IllegalStateException("Already released");
        }
        // On a cache hit the callback runs synchronously on the caller's thread; otherwise it runs
        // later on the worker thread, so callbacks must cope with both.
        if (colorsCache.hasCachedSettingsForLead(lead)) {
            Integer cachedColor = colorsCache.optColorForLead(lead);
            callback.onColorSelected(lead.id(), cachedColor);
        } else {
            synchronized (tasks) {
                tasks.add(new SelectionTask(lead, callback));
                // Wakes the worker if it is waiting on an empty queue.
                tasks.notify();
            }
        }
    }
    
    /**
     * Interrupting wakes a waiting worker so it can exit. Tasks still queued are never run; a task
     * already running finishes first.
     */
    public void release() {
        released = true;
        worker.interrupt();
    }
    
    private void evaluateSelectionTask(SelectionTask task) throws Exception {
        final LeadModel lead = task.lead;
        final long[] settIds = new long[lead.qualifications().size()];
        int index = 0;
        for (long id : lead.qualifications().keySet()) {
            settIds[index++] = id;
        }
        // A fresh adapter per task, closed in finally even if the query or the callback throws.
        final DatabaseAdapter db = new DatabaseAdapter();
        try {
            colorsCache.putSettings(db.selectSettingsByIds(settIds));
            Integer color = colorsCache.optColorForLead(lead);
            task.callback.onColorSelected(lead.id(), color);
        } finally {
            db.close();
        }
    }

    private EventModel getEvent(long id) {
        EventModel event = null;

        for (EventModel ev : Session.currentSession().account().events()) {
            if (ev.id() == id) {
                event = ev;
                break;
            }
        }

        return event;
    }
    
    private class SelectionTask {
        LeadModel lead;
        OnColorSelectedListener callback;

        public SelectionTask(LeadModel lead, OnColorSelectedListener callback) {
            this.lead = lead;
            this.callback = callback;
        }
    }

    private class WorkerThread extends Thread {
        public WorkerThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // An exception from one task is printed and the loop continues with the next task.
            while (!released) {
                try {
                    SelectionTask taskItem;
                    synchronized (tasks) {
                        while (tasks.isEmpty()) {
                            try {
                                tasks.wait();
                            } catch (InterruptedException e) {
                                // An interrupt without release() just resumes waiting.
                                if (released) {
                                    return;
                                }
                            }
                        }
                        taskItem = tasks.remove();
                    }
                    evaluateSelectionTask(taskItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
