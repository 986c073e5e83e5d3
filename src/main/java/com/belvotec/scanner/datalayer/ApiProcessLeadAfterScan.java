/*
 * Reconciles a freshly scanned lead with the local database and the server. While logged in, one
 * DatabaseAdapter is opened for the whole run and closed in finally. actualExecute loads the local
 * lead by id, asks the server for visitor data, then branches: with server data it merges or
 * creates the lead and uploads qualifications while they are pending; without it, it keeps or
 * creates a local lead. The scanned-at field is updated on both paths. The fields localLead,
 * remoteLead and dbAdapter must be set in that order before either process method runs.
 */
package com.belvotec.scanner.datalayer;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.rest.api.GetVisitorsRequest;
import com.belvotec.scanner.rest.api.SetLeadQualificationsRequest;
import com.belvotec.scanner.rest.http.HttpClientProvider;
import com.belvotec.scanner.rest.model.RestResponse;
import com.belvotec.scanner.rest.model.impl.GetVisitorsRestModel;
import com.belvotec.scanner.rest.model.impl.SetLeadQualificationsRestModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.Arrays;

public class ApiProcessLeadAfterScan extends AbstractExecutable<LeadModel> {

    public static ApiProcessLeadAfterScan create(LeadModel scannedLead) {
        return new ApiProcessLeadAfterScan(scannedLead);
    }
    @Override
    protected void onBeforeResultCallback(LeadModel resultData) {

    }

    @Override
    public void executeSynchronously() throws Exception {
        if (Session.isLoggedIn()) {
            // The adapter lives in a field so every helper shares the same connection, and finally
            // closes it even when a step throws.
            dbAdapter = new DatabaseAdapter();
            try {
                actualExecute();
            } finally {
                dbAdapter.close();
            }
        } else {
            setError(LocalError.create(new IllegalStateException(errNotLoggedInText)));
        }
    }

    private void actualExecute() {
        localLead = dbAdapter.selectLead(scannedLead.leadId());
        // A null here means either a failed request or an empty visitor list; both take the
        // no-remote path.
        remoteLead = importScannedLead(scannedLead);

        if (remoteLead != null) {
            processWithRemoteLead();
        } else {
            processNoRemoteLead();
        }

        // Runs after the result is set, on both branches, using the scanned lead rather than the
        // returned one.
        dbAdapter.updateScannedAtFieldForLead(scannedLead);
    }

    private void processWithRemoteLead() {
        LeadModel leadToReturn;

        if (localLead == null) {
            // A new lead is stored as pending first, so if the upload fails the stored row stays
            // pending; only a successful upload flips the flag to false in the database.
            leadToReturn = remoteLead.withUpdatedPendingQualificationsStatus(true);
            dbAdapter.createLead(leadToReturn);
            boolean uploaded = uploadLeadData(leadToReturn);
            if (uploaded) {
                leadToReturn = leadToReturn.withUpdatedPendingQualificationsStatus(false);
                dbAdapter.updateLeadPendingStatus(leadToReturn);
            }
        } else {
            // An existing lead keeps its local data, takes the server properties from the remote
            // copy and is marked full. It is uploaded again only if the local copy still had
            // qualifications pending.
            leadToReturn = localLead.withServerPropertiesOfAnotherLead(remoteLead)
                    .withUpdatedFullLeadProperty(true);
            dbAdapter.updateLeadServerProperties(Arrays.asList(leadToReturn));
            if (localLead.pendingQualifications()) {
                boolean uploaded = uploadLeadData(leadToReturn);
                if (uploaded) {
                    leadToReturn = leadToReturn.withUpdatedPendingQualificationsStatus(false);
                    dbAdapter.updateLeadPendingStatus(leadToReturn);
                }
            }

        }

        setResult(leadToReturn);
    }

    private void processNoRemoteLead() {
        // A known local lead is returned unchanged. An unknown one is stored from the scan, marked
        // pending and not full, so later work can complete it.
        if (localLead != null) {
            setResult(localLead);
        } else {
            LeadModel lead = scannedLead
                    .withUpdatedPendingQualificationsStatus(true)
                    .withUpdatedFullLeadProperty(false);
            dbAdapter.createLead(lead);
            setResult(lead);
        }
    }

    private LeadModel importScannedLead(LeadModel scannedLead) {
        RestResponse<GetVisitorsRestModel> resp = GetVisitorsRequest
                .create(Arrays.asList(scannedLead), scannedLead.eventId(), scannedLead.accountId())
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());

        if (resp.isSuccess()) {
            LeadModel[] items = resp.getResponseModel().getVisitorsAsArray();
            // Only the first returned visitor is used, because exactly one lead was requested.
            return items.length > 0 ? items[0] : null;
        } else {
            return null;
        }
    }

    private boolean uploadLeadData(LeadModel leadToUpload) {
        SetLeadQualificationsRestModel restModel =
                new SetLeadQualificationsRestModel(Arrays.asList(leadToUpload), leadToUpload.accountId());
        RestResponse resp = SetLeadQualificationsRequest
                .create(leadToUpload.eventId(), leadToUpload.accountId(), restModel)
                .execute(HttpClientProvider.getInstance().getDefaultRESTClient());
        // Only the success flag matters; the response body is ignored, and false leaves the lead
        // pending.
        return resp.isSuccess();
    }

    private LeadModel scannedLead;
    private LeadModel localLead;
    private LeadModel remoteLead;
    private DatabaseAdapter dbAdapter;

    private final String errNotLoggedInText;

    private ApiProcessLeadAfterScan(LeadModel scannedLead) {
        this.scannedLead = scannedLead;
        errNotLoggedInText = ESApplication.getESApplicationContext().getString(R.string.err_not_logged_in);
    }

}
