/*
 * Runs account and lead synchronization for the main screen and reports when each starts and ends
 * to the view. Each sync registers its asynchronous request with the base presenter, raises a
 * shared counter and calls the view's start hook. Its callbacks unregister the request, lower the
 * counter and call the matching end hook. syncAll starts nothing while the counter is above zero.
 * Account sync runs on the activity executor, and lead sync runs on a presenter-owned executor
 * that is released in release().
 */
package com.belvotec.scanner.uinew.presentor.impl;

import android.os.Looper;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.coreprocessor.BackgroundExecutor;
import com.belvotec.scanner.coreprocessor.model.Callback;
import com.belvotec.scanner.datalayer.ApiGetBusinessAccount;
import com.belvotec.scanner.datalayer.ApiSyncLeadsData;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.uinew.View.MainActivityView;
import com.belvotec.scanner.uinew.presentor.BasePresenter;

public class MainActivityPresenter extends BasePresenter<MainActivityView> {

    /**
     * Executor used only by syncLeads, built with the main looper; release() releases it before
     * the base class releases itself.
     */
    private final BackgroundExecutor executor = new BackgroundExecutor(Looper.getMainLooper());

    public MainActivityPresenter(MainActivityView view) {
        super(view);
    }


    // perform sync state counting but dont allow concurrent synchronizations
    private int syncStateCounter;

    /**
     * True while some started sync has not reached its callback yet; e.g. after syncAll the
     * counter is 2, after one callback it is 1 and this still returns true.
     */
    public boolean isSyncing() {
        return syncStateCounter > 0;
    }

    @Override
    public void initializeView() {
    }

    @Override
    public synchronized void release() {
        executor.release();
        super.release();
    }

    /**
     * Returns false and starts nothing if any sync is in flight, otherwise starts both and returns
     * true. syncAccount and syncLeads do not check the counter themselves when called directly.
     */
    public boolean syncAll() {
        if (isSyncing()) {
            return false;       // do nothing
        }
        syncAccount();
        syncLeads();
        return true;
    }


    public void syncAccount() {
        // Snapshot taken before the request so the success callback can tell whether the fetched
        // account changed.
        final AccountModel oldAccount = Session.currentSession().account().clone();
        AbstractExecutable<AccountModel> api = ApiGetBusinessAccount
                .create(Session.currentSession().account().id())
                .on(activityExecutor())
                .executeAsync(new Callback<AccountModel>() {
                    @Override
                    public void onSuccess(AbstractExecutable<AccountModel> executable, AccountModel result) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        syncStateCounter--;
                        // Reports a change only when the fetched account differs from the snapshot
                        // by equals.
                        getView().onAccountSyncEnd(!result.equals(oldAccount));

                    }

                    @Override
                    public void onError(AbstractExecutable<AccountModel> executable, AppError error) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        syncStateCounter--;
                        getView().onAccountSyncEnd(false);
                    }
                });

        registerStartedRequest(api);
        // Each started sync adds one here and each of its two callbacks subtracts exactly one,
        // keeping the counter balanced.
        syncStateCounter++;
        getView().onAccountSyncStart();
    }

    public void syncLeads() {
        AbstractExecutable<Void> api = ApiSyncLeadsData.create(getView().getContext(), true)
                .on(executor)
                .executeAsync(new Callback<Void>() {

                    @Override
                    public void onSuccess(AbstractExecutable<Void> executable, Void result) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        syncStateCounter--;
                        getView().onLeadsSyncEnd();
                    }

                    @Override
                    public void onError(AbstractExecutable<Void> executable, AppError error) {
                        unregisterExecutedRequest(executable.getSequenceNumber());
                        syncStateCounter--;
                        // Success and error end the same way, so the view is not told whether
                        // leads sync failed.
                        getView().onLeadsSyncEnd();
                    }
                });
        registerStartedRequest(api);
        syncStateCounter++;
        getView().onLeadsSyncStart();
    }
}
