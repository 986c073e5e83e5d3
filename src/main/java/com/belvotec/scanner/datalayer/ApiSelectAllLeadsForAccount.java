/*
 * Lists all stored leads of one account across its events, for a logged-in user only. It collects
 * the ids of the account's events into a set and asks the database for leads matching the account
 * id and those event ids. The result is an array built from the returned list, and the adapter is
 * closed in finally. When no one is logged in, a local IllegalStateException is set instead.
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
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.storage.DatabaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApiSelectAllLeadsForAccount extends AbstractExecutable<LeadModel[]> {
	private final AccountModel account;

	public static ApiSelectAllLeadsForAccount create(@NonNull AccountModel account) {
		return new ApiSelectAllLeadsForAccount(account);
	}

	private ApiSelectAllLeadsForAccount(@NonNull AccountModel account) {
		this.account = account;
		errNotLoggedInText = ESApplication.getESApplicationContext().getString(R.string.err_not_logged_in);
	}

	@Override
	protected void onBeforeResultCallback(LeadModel[] resultData) {
	}

	@Override
	public void executeSynchronously() throws Exception {
		if (Session.isLoggedIn()) {
			actualExecute();
		} else {
			setError(LocalError.create(new IllegalStateException(errNotLoggedInText)));
		}
	}

	private void actualExecute() {
		// A set removes repeated event ids; an account with no events passes an empty set to the
		// query.
		Set<Long> evIds = new HashSet<>();

		for (EventModel ev : account.events()) {
			evIds.add(ev.id());
		}

		setResult(selectLeads(evIds));
	}

	private LeadModel[] selectLeads(Set<Long> evIds) {
		DatabaseAdapter db = new DatabaseAdapter();
		try {
			List<LeadModel> leads = db.selectLeadsForEvents(account.id(), evIds);
			// The array is sized to the list, so toArray fills it rather than allocating a new
			// one.
			return leads.toArray(new LeadModel[leads.size()]);
		} finally {
			db.close();
		}
	}

	private final String errNotLoggedInText;
}
