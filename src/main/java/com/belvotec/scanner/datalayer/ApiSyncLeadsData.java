/*
 * Syncs lead data with the server in two stages. First it uploads every lead whose qualifications
 * were changed locally and not yet sent. Then, when a reload is forced or enough time has passed
 * since the last one, it fetches server data again for all leads of the current account's events
 * and writes it to the database. The last successful reload time is kept in SharedPreferences set
 * up by create(), the only way to build an instance. executeSynchronously caches the session's
 * account and event IDs that reloadAllLeads reads, and each run is padded to last at least 400 ms.
 */
package com.belvotec.scanner.datalayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.broadcasting.BroadcastController;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.core.Tweakables;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.api.GetVisitorsRequest;
import com.belvotec.scanner.rest.api.SetLeadQualificationsRequest;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.GetVisitorsRestModel;
import com.belvotec.scanner.rest.model.impl.SetLeadQualificationsRestModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiSyncLeadsData extends AbstractExecutable<Void> {

    private final String errNotLoggedInText = ESApplication.getESApplicationContext()
            .getString(R.string.err_not_logged_in);

    private boolean argForceReloadLeads;
    private SharedPreferences sPrefs;

    private AccountModel currAccount;
    private Set<Long> eventIdsForCurrentAccount;


    public static ApiSyncLeadsData create(Context ctx, boolean forceReloadAllLeads) {
        ApiSyncLeadsData api = new ApiSyncLeadsData();
        api.argForceReloadLeads = forceReloadAllLeads;
        // The preferences file is named after this class. It holds only the last-reload timestamp.
        api.sPrefs = ctx.getSharedPreferences(ApiSyncLeadsData.class.getSimpleName(), Context.MODE_PRIVATE);
        return api;
    }

    private ApiSyncLeadsData() { }

    @Override
    protected void onBeforeResultCallback(Void resultData) { }

    private Set<Long> getEventIdsForAccount(AccountModel acc) {
        Set<Long> ids = new HashSet<>(acc.events().size());
        for (EventModel ev : acc.events()) {
            ids.add(ev.id());
        }
        return ids;
    }

    /* executable interface */

    @Override
    public void executeSynchronously() throws Exception {
        if (Session.isLoggedIn()) {
            currAccount = Session.currentSession().account();
            // Cached here because reloadAllLeads queries by this account ID and this event-ID set.
            eventIdsForCurrentAccount = getEventIdsForAccount(currAccount);
            actualExecute();
        } else {
            setError(LocalError.create(new IllegalStateException(errNotLoggedInText)));
        }
    }

    private void actualExecute() {
        long tStart = System.currentTimeMillis();

        // Uploads run before any reload and never set an error; leads that fail to upload stay
        // pending for a later run.
        uploadPendingLeadQualifications();

        if (argForceReloadLeads || isTimeToReloadLeads()) {
            AppError loadError = reloadAllLeads();
            if (loadError == null) {
                saveTimeLeadsReloaded();
                setResult(null);
            } else {
                setError(loadError);
            }
        } else {
            setResult(null);
        }

        long tEnd = System.currentTimeMillis();

        // Pads short runs to a minimum of 400 ms: a run taking 150 ms sleeps 400 + tStart - tEnd =
        // 250 ms. An interrupt during the sleep is ignored.
        if ((tEnd - tStart) < 400) {
            try {
                Thread.sleep(400 + tStart - tEnd);
            } catch (InterruptedException e) {
            }
        }
    }


    /*
        general purpose
     */

    private boolean isTimeToReloadLeads() {
        // A missing key reads as 0, so the first run always reloads.
        return (System.currentTimeMillis() - sPrefs.getLong("time_last_leads_load", 0)) > Tweakables.MIN_TIME_RELOAD_LEADS_MILLIS;
    }

    private void saveTimeLeadsReloaded() {
        // commit writes before returning, so the timestamp is stored before actualExecute sets the
        // result.
        sPrefs.edit().putLong("time_last_leads_load", System.currentTimeMillis()).commit();
    }


    /*
        pending lead sync
     */

    private void uploadPendingLeadQualifications() {
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            // The map is keyed by account ID and covers every account with pending leads, not only
            // the logged-in one.
            Map<Long, List<LeadModel>> toUpload = db.selectLeadsWithPendingQualifications();
            for (Long accId : toUpload.keySet()) {
                for (LeadModel pLead : toUpload.get(accId)) {
                    // Each lead is sent in its own request. On success it is marked not pending
                    // and full, and a broadcast announces the change; a failed upload leaves the
                    // row pending for the next sync.
                    boolean uploaded = uploadPendingLead(pLead);
                    if (uploaded) {
                        LeadModel updLead  = pLead.withUpdatedPendingQualificationsStatus(false)
                                .withUpdatedFullLeadProperty(true);
                        db.updateLeadPendingStatus(updLead);
                        BroadcastController.broadcastLeadQualificationUpdated(updLead.leadId());
                    }
                }
            }
        } finally {
            db.close();
        }
    }

    private boolean uploadPendingLead(LeadModel lead) {
        // Builds a one-lead qualification payload and sends it for the lead's own event and
        // account; only the success flag is returned and the response error is dropped.
        SetLeadQualificationsRestModel restModel = new SetLeadQualificationsRestModel(Arrays.asList(lead),
                lead.accountId());
        RestResponse<SetLeadQualificationsRestModel> restResp = SetLeadQualificationsRequest
                .create(lead.eventId(), lead.accountId(), restModel)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
        return restResp.isSuccess();
    }


    /*
        full leads sync
     */

    private AppError reloadAllLeads() {
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            List<LeadModel> allLeadsToLoad = db.selectLeadsForEvents(currAccount.id(), eventIdsForCurrentAccount);
            Map<Long, List<LeadModel>> binnedLeads = binLeadsByEvents(allLeadsToLoad);
            List<LeadModel> allLoadedLeads = new ArrayList<>(allLeadsToLoad.size());
            AppError e = null;
            // One GetVisitors request is made per event that has leads. Returned visitors are
            // collected across all events, and e keeps the error of the most recent failed
            // request.
            for (Long eventId : binnedLeads.keySet()) {
                List<LeadModel> eventLeads = binnedLeads.get(eventId);
                if (eventLeads.size() > 0) {
                    RestResponse<GetVisitorsRestModel> resp = GetVisitorsRequest
                            .create(eventLeads, eventId, currAccount.id())
                            .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
                    if (resp.isSuccess()) {
                        allLoadedLeads.addAll(resp.getResponseModel().getVisitors());
                    } else {
                        e = resp.getError();
                    }
                }
            }
            // Whatever was loaded is written, even when some events failed. Example: 10 local
            // leads in two events, event A returns 6 and event B fails; the 6 are stored, and
            // since 6 < 10 B's error is returned, so the reload time is not saved.
            db.updateLeadServerProperties(allLoadedLeads);
            if (allLeadsToLoad.size() > 0 && allLoadedLeads.size() < allLeadsToLoad.size()) {
                //ended with error
                return e;
            } else {
                return null;
            }
        } finally {
            db.close();
        }
    }

    /**
     * Groups leads by event ID in a HashMap, so reloadAllLeads visits events in no fixed order.
     */
    private Map<Long, List<LeadModel>> binLeadsByEvents(List<LeadModel> allLeads) {
        Map<Long, List<LeadModel>> leadsByEvent = new HashMap<>();
        for (LeadModel lead : allLeads) {
            long evId = lead.eventId();
            if (leadsByEvent.containsKey(evId)) {
                leadsByEvent.get(evId).add(lead);
            } else {
                List<LeadModel> newList = new ArrayList<>(5);
                newList.add(lead);
                leadsByEvent.put(evId, newList);
            }
        }
        return leadsByEvent;
    }
}
