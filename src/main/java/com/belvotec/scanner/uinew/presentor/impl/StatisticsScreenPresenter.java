/*
 * Loads statistics for an account on a background thread. It finds the most recently scanned lead
 * in the local database, maps it to one of the account's events, then loads that event's leads.
 * Results reach the view through a main-looper Handler in two steps: first the event, which may be
 * null, then either the leads or an error. Each step is skipped once the presenter is released.
 * The worker sends the same LoadedData object with both messages.
 */
package com.belvotec.scanner.uinew.presentor.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.storage.DatabaseAdapter;
import com.belvotec.scanner.uinew.View.StatisticsScreenView;
import com.belvotec.scanner.uinew.presentor.BasePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsScreenPresenter extends BasePresenter<StatisticsScreenView> {

    /**
     * Account whose events and leads are loaded; fixed at construction.
     */
    private final AccountModel account;

    private static final int MSG_EVENT_LOADED = 1;
    private static final int MSG_LEADS_LOADED = 2;
    private static final int MSG_ERROR = -1;



    /**
     * Runs on the main thread and checks release when each message is delivered, so messages
     * queued before release are dropped.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isReleased()) {
                LoadedData data = (LoadedData) msg.obj;

                switch (msg.what) {
                    case MSG_EVENT_LOADED:
                        // The event is null when no lead was found or the lead's event is not
                        // among the account's events.
                        getView().onEventLoaded(data.event);
                        break;

                    case MSG_LEADS_LOADED:
                        getView().onLeadsLoaded(data.event, data.leads);
                        break;
                    case MSG_ERROR:
                        getView().onDataLoadingError(data.error);
                        break;
                }
            }
        }
    };


    public StatisticsScreenPresenter(@NonNull StatisticsScreenView view, @NonNull AccountModel account) {
        super(view);
        this.account = account;
    }

    /**
     * Each call starts a new worker thread named "stats-loader".
     */
    @Override
    public void initializeView() {
        checkReleased();

        // load async
        new Thread(() -> loadWorker(StatisticsScreenPresenter.this), "stats-loader").start();
    }


    /**
     * Being static and synchronized, it locks the class, so loads from all instances run one at a
     * time. Release is checked at start, before the event message and before the final message.
     */
    private synchronized static void loadWorker(StatisticsScreenPresenter presenterInstance) {
        if (presenterInstance.isReleased()) return;

        // Each load opens its own adapter and closes it in the finally block.
        DatabaseAdapter db = new DatabaseAdapter();
        LoadedData result = new LoadedData();
        try {
            // step 1. last lead ever
            LeadModel lastScannedLead = db.selectLastScannedLead(presenterInstance.account.id());

            // step 2. find event for this lead
            if (lastScannedLead != null) {
                // With no matching event the loop leaves result.event null, and step 3 is skipped.
                for (EventModel ev : presenterInstance.account.events()) {
                    if (ev.id() == lastScannedLead.eventId()) {
                        result.event = ev;
                        break;
                    }
                }
            }

            // Stops before any message if the presenter was released during the lead lookup; the
            // finally block still closes the database.
            if (presenterInstance.isReleased()) return;

            // if all of this success, ok - notify UI that event is loaded
            presenterInstance.uiHandler.obtainMessage(MSG_EVENT_LOADED, result).sendToTarget();


            // step 3. if we have event (we cant just have a lead without event, so not event no lead)
            //         load all leads for this event
            if (result.event != null) {
                // The single event id is wrapped in a one-element list for the multi-event query.
                result.leads.addAll(db.selectLeadsForEvents(presenterInstance.account.id(), Arrays.asList(result.event.id())));
            }

        } catch (Exception e) {
            // Any exception becomes a local error. If it is thrown after the event message, the
            // view receives the event first and then the error.
            result.error = LocalError.create(e);
        } finally {
            db.close();

            if (!presenterInstance.isReleased()) {
                // Without an event this sends MSG_LEADS_LOADED with an empty list; with an error
                // it sends MSG_ERROR instead.
                presenterInstance.uiHandler.obtainMessage(result.error == null ? MSG_LEADS_LOADED : MSG_ERROR, result).sendToTarget();
            }
        }
    }


    /**
     * Shared result holder; the list starts empty, so the view never gets null leads.
     */
    private static class LoadedData {
        final List<LeadModel> leads = new ArrayList<>(10);
        EventModel event;
        AppError error;
    }
}
