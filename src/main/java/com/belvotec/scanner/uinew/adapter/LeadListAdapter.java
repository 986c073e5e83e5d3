package com.belvotec.scanner.uinew.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.uinew.widget.LeadListItemView;
import com.belvotec.scanner.util.LeadColorSelector;

/**
 * The My leads list: one LeadListItemView a lead, all of them marked through one
 * LeadColorSelector, which release() stops.
 */
public class LeadListAdapter extends BaseAdapter {
    private final Context context;
    private final LeadColorSelector colorSelector = new LeadColorSelector();
    private LeadModel[] leads = new LeadModel[0];
    private OnLeadItemClickListener onLeadItemClickListener;

    public interface OnLeadItemClickListener {
        void onLeadItemClick(LeadModel lead);
    }

    public LeadListAdapter(Context context) {
        this.context = context;
    }

    public void setOnLeadItemClickListener(OnLeadItemClickListener listener) {
        onLeadItemClickListener = listener;
    }

    public void replace(LeadModel[] leads) {
        this.leads = leads;
        notifyDataSetChanged();
    }

    public void clear() {
        replace(new LeadModel[0]);
    }

    public void release() {
        colorSelector.release();
    }

    @Override
    public int getCount() {
        return leads.length;
    }

    @Override
    public LeadModel getItem(int position) {
        return leads[position];
    }

    @Override
    public long getItemId(int position) {
        return leads[position].id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeadListItemView row;
        if (convertView == null) {
            row = new LeadListItemView(context, colorSelector, getItem(position));
            row.setOnClickListener(v -> {
                if (onLeadItemClickListener != null) {
                    onLeadItemClickListener.onLeadItemClick(((LeadListItemView) v).getLead());
                }
            });
        } else {
            row = (LeadListItemView) convertView;
            row.setData(getItem(position));
        }
        return row;
    }
}
