/*
 * Loads leads for the current session's account and passes them to the view, either all leads or
 * those for one event and color. Both queries run on the activity executor. Each request is
 * registered with the base presenter once started and unregistered in its callback before results
 * or the error reach the view. Failures from both queries go to the same errorLoadLeads view
 * method.
 */
package com.belvotec.scanner.uinew.presentor.impl;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.model.Callback;
import com.belvotec.scanner.datalayer.ApiSelectAllLeadsForAccount;
import com.belvotec.scanner.datalayer.ApiSelectColoredLeadsForEventUnderAccount;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.uinew.View.MyLeadsView;
import com.belvotec.scanner.uinew.presentor.BasePresenter;

public class MyLeadsPresenter extends BasePresenter<MyLeadsView> {

    public MyLeadsPresenter(MyLeadsView view) {
        super(view);
    }

    /**
     * Queries every lead of the session account; the result array goes to populateAllLeads as it
     * is.
     */
    public void selectAllLeads() {
        AbstractExecutable api = ApiSelectAllLeadsForAccount.create(Session.currentSession().account())
                .on(activityExecutor())
                .executeAsync(new Callback<LeadModel[]>() {
                    @Override
                    public void onSuccess(AbstractExecutable<LeadModel[]> executable, LeadModel[] result) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        getView().populateAllLeads(result);
                    }

                    @Override
                    public void onError(AbstractExecutable<LeadModel[]> executable, AppError error) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        getView().errorLoadLeads(error);
                    }
                });

        // Registered after executeAsync returns; the callbacks unregister it by sequence number.
        registerStartedRequest(api);
    }

    /**
     * eventId and color are final so the callback can hand them back with the result, letting the
     * view match leads to the filter that produced them.
     */
    public void selectLeadsForEventAndColor(final long eventId, final String color) {
        // Account is read from the session once, when the request is built.
        AccountModel acc = Session.currentSession().account();
        AbstractExecutable api = ApiSelectColoredLeadsForEventUnderAccount.create(acc, eventId, color)
                .on(activityExecutor())
                .executeAsync(new Callback<LeadModel[]>() {
                    @Override
                    public void onSuccess(AbstractExecutable<LeadModel[]> executable, LeadModel[] result) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        getView().populateLeads(eventId, color, result);
                    }

                    @Override
                    public void onError(AbstractExecutable<LeadModel[]> executable, AppError error) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        getView().errorLoadLeads(error);
                    }
                });
        registerStartedRequest(api);
    }

    /**
     * No view setup is needed; loading starts only when a select method is called.
     */
    @Override
    public void initializeView() {
    }
}
