/*
 * Wraps another SpinnerAdapter and puts a placeholder entry at position 0, so a spinner can show a
 * "nothing selected" view until the user picks a real item. Every position at or above EXTRA is
 * shifted down by EXTRA and passed to the wrapped adapter. Position 0 gets the provider's view
 * when the spinner is closed and an empty row in the dropdown. Data-set observers are registered
 * on the wrapped adapter, so its change notifications reach the spinner directly.
 */
package com.belvotec.scanner.uinew.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    /**
     * Number of placeholder positions placed before the wrapped items.
     */
    protected static final int EXTRA = 1;
    private View vNothingSelect;
    private final View vZeroHeightDropdownItem;
    private final SpinnerAdapter adapter;
    private final Context context;
    private final LayoutInflater layoutInflater;
    private NothingSelectViewProvider nothingSelectViewProvider;

    public NothingSelectedSpinnerAdapter(Context context, SpinnerAdapter spinnerAdapter, @NonNull NothingSelectViewProvider nothingSelectViewProvider) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectViewProvider = nothingSelectViewProvider;
        layoutInflater = LayoutInflater.from(context);
        vZeroHeightDropdownItem = new View(context);
        // Full-width, zero-height row that stands in for position 0 in the dropdown, so the
        // placeholder takes no space in the open list.
        vZeroHeightDropdownItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position < EXTRA) {
            // The placeholder view is built once through the provider and then reused on every
            // later call.
            if (this.vNothingSelect == null) {
                this.vNothingSelect = nothingSelectViewProvider.onInflateNothingSelectView(layoutInflater, parent);
            }

            view = this.vNothingSelect;
        } else {
            // With a single view type, the spinner may pass the placeholder back as convertView.
            // It is dropped here so the wrapped adapter never tries to reuse a view it did not
            // create.
            if (convertView == null || convertView == this.vNothingSelect) {
                convertView = null;
            }
            view = adapter.getView(position - EXTRA, convertView, parent);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position < EXTRA ? vZeroHeightDropdownItem
                : adapter.getDropDownView(position - EXTRA, convertView == vZeroHeightDropdownItem ? null : convertView,
                parent);
    }

    @Override
    public int getCount() {
        int origCount = adapter.getCount();
        // An empty wrapped adapter stays empty instead of showing a lone placeholder. For example,
        // 3 wrapped items give a count of 4, and position 1 maps to wrapped item 0.
        return origCount == 0 ? 0 : origCount + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position >= EXTRA ? adapter.getItem(position - EXTRA) : null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The placeholder at position 0 gets the id 0 - EXTRA, which is -1.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 cannot be picked from the dropdown, so only wrapped items are selectable.
        return position >= EXTRA;
    }

    public interface NothingSelectViewProvider {
        View onInflateNothingSelectView(LayoutInflater layoutInflater, ViewGroup parent);
    }

}
