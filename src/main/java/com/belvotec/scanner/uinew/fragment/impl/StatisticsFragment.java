/*
 * Shows statistics for the current account: the event's title and dates, a count of the user's
 * leads, and a three-column grid of lead statistics. StatisticsScreenPresenter is built in
 * onCreate from the session's account. It is asked to load data when the view is created and on
 * each refresh, and it replies through onEventLoaded, onLeadsLoaded or onDataLoadingError. Tapping
 * a grid cell opens MyLeadsFragment filtered by the adapter's event id and that cell's color name.
 * The content view is inflated once and reused across view recreations.
 */
package com.belvotec.scanner.uinew.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotec.scanner.R;
import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.Session;
import com.belvotec.scanner.ui.baseview.Refreshable;
import com.belvotec.scanner.uinew.View.StatisticsScreenView;
import com.belvotec.scanner.uinew.adapter.LeadStatisticsAdapter;
import com.belvotec.scanner.uinew.fragment.BackNavigationControlFragment;
import com.belvotec.scanner.uinew.presentor.impl.StatisticsScreenPresenter;

import java.util.Date;
import java.util.List;

public class StatisticsFragment extends BackNavigationControlFragment implements Refreshable, StatisticsScreenView {
    private StatisticsScreenPresenter presenter;

    private View vContent;
    private View vEventData;
    private TextView vTxtEventTitle;
    private TextView vTxtEventDate;
    private TextView vTxtMyLeads;
    private GridView vGrid;

    @Override
    protected boolean isBackNavigationEnabled() {
        return false;
    }

    @Override
    protected String getPageTitle() {
        return getResources().getString(R.string.screen_title_statistics);
    }

    @Override
    public void refresh() {
        // The presenter reloads the event and leads; the results come back through the view
        // callbacks below.
        presenter.initializeView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new StatisticsScreenPresenter(this, Session.currentSession().account());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in MyLeadsFragment, the view is inflated once, and on later calls it is detached from
        // the container before being returned.
        if (vContent == null) {
            vContent = inflater.inflate(R.layout.fragment_statistics, container, false);

            vTxtMyLeads = (TextView) vContent.findViewById(R.id.txt_my_leads);

            vGrid = (GridView) vContent.findViewById(R.id.grid);
            setupGridViewLayoutParams(vGrid);
            // The adapter is not kept in a field; the callbacks below read it back through
            // vGrid.getAdapter().
            vGrid.setAdapter(new LeadStatisticsAdapter(getContext()));
            vGrid.setEmptyView(vContent.findViewById(android.R.id.empty));
            vGrid.setOnItemClickListener((parent, view, position, id) -> {
                LeadStatisticsAdapter ad = (LeadStatisticsAdapter) parent.getAdapter();
                MyLeadsFragment f = new MyLeadsFragment();
                // Arguments are set before the fragment is shown, because MyLeadsFragment throws
                // if they are set after it has started.
                f.setArguments(ad.getEventId(), ad.getItemColorName(position));
                showOverlayFragment(f);
            });

            vEventData = vContent.findViewById(R.id.event_data);
            vTxtEventTitle = (TextView) vEventData.findViewById(R.id.txt_event_title);
            vTxtEventDate = (TextView) vEventData.findViewById(R.id.txt_event_date);
        } else {
            container.removeView(vContent);
        }
        return vContent;
    }

    /**
     * The listener stays registered and runs on every global layout, but sizes are recomputed only
     * when the grid width changes. Each column gets the width minus two gaps, divided by three.
     * For a width of 1000 px and a spacing of 20 px: (1000 - 40) / 3 = 320 px. STRETCH_SPACING
     * with zero horizontal spacing lets the GridView spread the leftover pixels between columns.
     */
    private void setupGridViewLayoutParams(final GridView grid) {
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int space = getResources().getDimensionPixelSize(R.dimen.statistics_screen_grid_elements_spacing);
            private int lastContainerW = 0;

            @Override
            public void onGlobalLayout() {
                // lastContainerW starts at 0, so the first layout with a non-zero width triggers
                // the computation.
                if (grid.getWidth() != lastContainerW) {
                    lastContainerW = grid.getWidth();
                    int itemW = (lastContainerW - space * (3 - 1)) / 3;
                    grid.setColumnWidth(itemW);
                    grid.setStretchMode(GridView.STRETCH_SPACING);
                    grid.setHorizontalSpacing(0);
                    grid.setVerticalSpacing(space);  // TODO: это нужно задавать аккуратно независимо от дх
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after onCreateView has found the child views, since every callback
        // writes into them.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void close() {
// TODO: Close view callback
    }

    @Override
    public void onEventLoaded(@Nullable EventModel event) {
        // A null event hides the whole event block instead of showing empty fields.
        if (event != null) {

            vEventData.setVisibility(View.VISIBLE);
            vTxtEventTitle.setText(event.eventName());

            // Both dates are joined by a dash when both exist. Otherwise whichever date exists is
            // shown, or empty text if neither does.
            if (event.dateFrom() != null && event.dateTo() != null) {
                vTxtEventDate.setText(String.format("%s - %s", d2s(event.dateFrom()), d2s(event.dateTo())));
            } else if (event.dateFrom() != null) {
                vTxtEventDate.setText(d2s(event.dateFrom()));
            } else if (event.dateTo() != null) {
                vTxtEventDate.setText(d2s(event.dateTo()));
            } else {
                vTxtEventDate.setText("");
            }
        } else {
            vEventData.setVisibility(View.GONE);
        }
    }

    private String d2s(@Nullable Date date) {
        // Formats the day of the month without a leading zero, the full month name, a comma and
        // the four-digit year, in the default locale.
        return date == null ? "" : String.format("%1$te %1$tB, %1$tY", date);
    }

    @Override
    public void onLeadsLoaded(final EventModel event, final List<LeadModel> leads) {
        LeadStatisticsAdapter ad = (LeadStatisticsAdapter) vGrid.getAdapter();
        // The lead count line appears only when an event exists and has at least one lead.
        if (event != null) {
            vTxtMyLeads.setText(getString(R.string.my_leads, leads.size()));
            vTxtMyLeads.setVisibility(leads.size() > 0 ? View.VISIBLE : View.GONE);
            // The grid is filled only for events with a colored selector. Otherwise it is emptied,
            // and its empty view takes its place.
            if (event.hasColoredSelector()) {
                ad.setData(event, leads);
            } else {
                ad.clear();
            }
        } else {
            ad.clear();
            vTxtMyLeads.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoadingError(AppError reason) {
        // On failure the grid, the lead count and the event block are all cleared or hidden, so no
        // data from an earlier load stays on screen.
        Toast.makeText(getContext(), "Error loading leads - " + reason.userMessage(), Toast.LENGTH_SHORT).show();
        ((LeadStatisticsAdapter) vGrid.getAdapter()).clear();
        vTxtMyLeads.setVisibility(View.GONE);
        vEventData.setVisibility(View.GONE);
    }
}
