/*
 * Returns the locally stored leads of one event under a given account that carry a qualification
 * whose color-selector option maps to the requested color name. The work runs only for a logged-in
 * session; otherwise a not-logged-in error is set instead of a result. actualExecute looks up the
 * event on the account and loads that event's leads through selectLeads. It then checks each
 * lead's qualifications against the event's selector settings.
 */
package com.belvotec.scanner.datalayer;

import android.support.annotation.NonNull;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.LocalError;
import com.belvotec.scanner.coreprocessor.AbstractExecutable;
import com.belvotec.scanner.model.AccountModel;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiSelectColoredLeadsForEventUnderAccount extends AbstractExecutable<LeadModel[]> {

    private final AccountModel account;
    private final long eventId;
    private final String argColorName;
    private final String errNotLoggedInText;

    public static ApiSelectColoredLeadsForEventUnderAccount create(@NonNull AccountModel account,
                                                                   long eventId,
                                                                   @NonNull String colorName) {
        return new ApiSelectColoredLeadsForEventUnderAccount(account, eventId, colorName);
    }

    private ApiSelectColoredLeadsForEventUnderAccount(@NonNull AccountModel account,
                                                      long eventId,
                                                      @NonNull final String colorName) {
        this.account = account;
        this.eventId = eventId;
        this.argColorName = colorName;
        // The error text is resolved once here, from the application context, so the execute path
        // does not need a context.
        this.errNotLoggedInText = ESApplication.getESApplicationContext()
                .getString(R.string.err_not_logged_in);
    }

    @Override
    protected void onBeforeResultCallback(LeadModel[] resultData) {

    }

    @Override
    public void executeSynchronously() throws Exception {
        if (Session.isLoggedIn()){
            actualExecute();
        } else {
            setError(LocalError.create(new IllegalStateException(errNotLoggedInText)));
        }
    }

    private void actualExecute() {
        ArrayList<LeadModel> result = new ArrayList<>();
        try {
            EventModel event = account.getEventById(eventId);
            // A missing event ends the scan early; the finally block still sets an empty array as
            // the result.
            if (event == null) {
                return;
            }
            LeadModel[] allLeads = selectLeads(eventId);
            result.ensureCapacity(allLeads.length);
            for (LeadModel lead : allLeads) {
                // a lead is added once, as soon as one of its qualifications matches the color
                qualifications:
                for (LeadQualificationModel lqm : lead.qualifications().values()) {
                    SettingsModel sett = event.getSettingById(lqm.selectorId());
                    if (sett != null && sett.selectorType() == SelectorType.COLOR) {
                        // index tracks the position of the current option so that the color at the
                        // same position in selectorColors can be read, which treats the two lists
                        // as parallel. Example: options [A, B] with colors [red, green] and
                        // selectedValue B give index 1 and color green, so the lead is added when
                        // the requested color is green.
                        int index = -1;
                        for (String option : sett.selectorOptions()) {
                            ++index;
                            if (lqm.selectedValue().equals(option)) {
                                String selectedColor = sett.selectorColors().get(index);
                                if (selectedColor.equals(argColorName)) {
                                    result.add(lead);
                                    break qualifications;
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs in finally, so a partial list is set as the result when a step throws, before
            // the exception propagates.
            setResult(result.toArray(new LeadModel[result.size()]));
        }
    }

    /**
     * The single event ID from actualExecute becomes a one-element list for the database query,
     * and the adapter is closed even if the query throws.
     */
    private LeadModel[] selectLeads(Long... evIds) {
        DatabaseAdapter db = new DatabaseAdapter();
        try {
            List<LeadModel> leads = db.selectLeadsForEvents(account.id(), Arrays.asList(evIds));
            return leads.toArray(new LeadModel[leads.size()]);
        } finally {
            db.close();
        }
    }

}
