/*
 * Shows a list of leads, either all of them or only those of one event and lead color, and opens a
 * lead's details as an overlay when a row is tapped. The filter is set through setArguments before
 * the fragment starts. onStart clears the list if the filter changed, then refresh asks
 * MyLeadsPresenter for filtered or all leads. The presenter answers through populateLeads,
 * populateAllLeads or errorLoadLeads, and results that no longer match the current filter are
 * dropped.
 */
package com.belvotec.scanner.uinew.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.baseview.Refreshable;
import com.belvotec.scanner.uinew.View.MyLeadsView;
import com.belvotec.scanner.uinew.adapter.LeadListAdapter;
import com.belvotec.scanner.uinew.fragment.BackNavigationControlFragment;
import com.belvotec.scanner.uinew.presentor.impl.MyLeadsPresenter;

public class MyLeadsFragment extends BackNavigationControlFragment implements MyLeadsView, Refreshable {
    private LeadListAdapter adapter;
    private View vContent;

    // TODO: how it's stable to pass this params? Maybe it good decision use some factory method to always have proper args? then we no need to implement this all
    private long argEventId = -1;
    /**
     * argEventId starts at -1 and argLeadColorName at null, so a fresh fragment has no filter and
     * shows all leads.
     */
    private String argLeadColorName;
    /**
     * Starts true so the first onStart clears the list; onStart resets it after clearing.
     */
    private boolean isArgsChanged = true;
    /**
     * Set in onStart and cleared in onStop; setArguments refuses any call while it is true.
     */
    private boolean isStarted;
    private MyLeadsPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MyLeadsPresenter(this);
    }

    private boolean hasArguments() {
        // A filter needs both a positive event id and a non-empty color name; anything else falls
        // back to all leads.
        return argEventId > 0 && argLeadColorName != null && argLeadColorName.length() > 0;
    }

    public void setArguments(long eventId, String colorName) {
        boolean isEqualsToExisting = (argEventId == eventId && TextUtils.equals(argLeadColorName, colorName));
        // While started, any call throws, even with unchanged values. While stopped, identical
        // values leave isArgsChanged alone, so the next start does not clear the list.
        boolean isNeedUpdate = !isStarted && !isEqualsToExisting;


        if (isNeedUpdate) {
            argEventId = eventId;
            argLeadColorName = colorName;
            isArgsChanged = true;
        } else if (isStarted) {
            throw new IllegalStateException("Arguments can only be set while the fragment is NOT on Started state");
        }
    }

    @Override
    public void refresh() {
        if (hasArguments()) {
            mPresenter.selectLeadsForEventAndColor(argEventId, argLeadColorName);
        } else {
            mPresenter.selectAllLeads();
        }
    }

    @Override
    protected boolean isBackNavigationEnabled() {
        // Back navigation is offered only when a color name is set, as when the screen is opened
        // from a statistics grid cell.
        return !TextUtils.isEmpty(argLeadColorName);
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.screen_title_my_leads);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached in vContent. Later calls remove the cached view
        // from the container before returning it so it can be attached again.
        if (vContent == null) {
            vContent = inflater.inflate(R.layout.fragment_my_leads, container, false);
            ListView lv = (ListView) vContent.findViewById(android.R.id.list);
            lv.setEmptyView(vContent.findViewById(android.R.id.empty));
            lv.setAdapter(adapter = new LeadListAdapter(getContext()));

            adapter.setOnLeadItemClickListener(lead -> {
                showOverlayFragment(LeadDetailsFragment.newInstance(lead));
            });
        } else {
            container.removeView(vContent);
        }
        return vContent;
    }

    @Override
    public void close() {

    }

    @Override
    public void populateLeads(final long eventId, final String leadColorName, final LeadModel[] leads) {
        // Drops replies for an event or color other than the current filter, or replies that
        // arrive after onDestroy nulled the adapter. For example, a reply for event 7 is ignored
        // once the filter has moved to event 8.
        boolean isNeedUpdate = (adapter != null && eventId == argEventId && TextUtils.equals(leadColorName, argLeadColorName));
        if (isNeedUpdate) {
            adapter.replace(leads);
        }
    }

    @Override
    public void populateAllLeads(LeadModel[] leads) {
        // All-leads results are applied only while no filter is set.
        if (!hasArguments()) {
            adapter.replace(leads);
        }
    }

    @Override
    public void errorLoadLeads(AppError reason) {
        clearUI();
        Toast.makeText(getActivity(), "Error load leads - " + reason.userMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        // Clearing before refresh keeps rows from the previous filter hidden until the new results
        // arrive.
        if (isArgsChanged) {
            isArgsChanged = false;
            clearUI();
        }
        refresh();

        if (ESApplication.isDebuggable()) {
            vContent.findViewById(R.id.txt_debug_type).setVisibility(View.GONE);
        } else {
            vContent.findViewById(R.id.txt_debug_type).setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isStarted = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
        // Nulling the adapter makes populateLeads ignore presenter replies that arrive late.
        adapter = null;
        mPresenter.release();
    }

    public void clearUI() {
        if (adapter != null) {
            adapter.clear();
        }
    }
}
