/*
 * Shows one lead as a list row: it inflates the item_lead_list layout into itself and binds the
 * lead to it only while the view is attached to a window. Attaching the view, or passing an
 * unequal lead to setData, binds the lead and asks the shared color selector for that lead's
 * color, with this view as the listener. The answer arrives in onColorSelected, which applies the
 * color only if the bound lead still has the requested id.
 */
package com.belvotec.scanner.uinew.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belvotec.scanner.R;
import com.belvotec.scanner.databinding.ItemLeadListBinding;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.util.LeadColorSelector;

import java.util.concurrent.atomic.AtomicBoolean;

public class LeadListItemView extends FrameLayout implements LeadColorSelector.OnColorSelectedListener {
    /**
     * Static counter shared by every instance; each new view takes the next value as objNumber,
     * which is used only in the debug log.
     */
    private static int ONUM = 0;
    private final AtomicBoolean isAttached = new AtomicBoolean(false);
    public final int objNumber = ++ONUM;
    private ItemLeadListBinding binding;
    private LeadModel lead;
    private LeadColorSelector leadColorSelector;


    public LeadListItemView(Context context, @NonNull LeadColorSelector leadColorSelector, @NonNull LeadModel lead) {
        super(context, null, 0);
        this.leadColorSelector = leadColorSelector;
        // The last argument true attaches the inflated root to this frame.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_lead_list, this, true);
        this.lead = lead;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached.set(true);
        populateData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached.set(false);
    }

    @MainThread
    public synchronized void setData(@NonNull LeadModel lead) {
        // An equal lead is ignored, so binding the same data again starts no new color lookup.
        if (this.lead == null || !this.lead.equals(lead)) {
            this.lead = lead;
            populateData();
        }
    }

    private void populateData() {
        // Before attachment only the field is stored; onAttachedToWindow binds it later.
        if (lead != null & isAttached.get()) {
            binding.setLead(lead);
            leadColorSelector.selectColorForLead(lead, this);
        }
    }

    @MainThread
    public LeadModel getLead() {
        return lead;
    }

    @WorkerThread
    @Override
    public void onColorSelected(long leadId, @Nullable Integer leadColor) {
        synchronized (isAttached) {
            // Compares against the currently bound lead, so a color arriving late for a lead this
            // row no longer shows is dropped.
            if (binding.getLead().id() == leadId) {
                Log.d(getClass().getSimpleName(), "setColor: onum=" + objNumber + ", visitorId=" + leadId + "; color=" + leadColor + ";       thread - " + Thread.currentThread().getName());
                binding.setMarkColor(leadColor);
            }
        }
    }
}
