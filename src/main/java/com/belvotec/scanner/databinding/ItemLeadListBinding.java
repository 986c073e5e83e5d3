/*
 * Binds one lead-list row layout to a LeadModel and an optional mark colour. The constructor
 * captures seven views and clears their tags. setLead and setMarkColor store a value, set a dirty
 * bit and request a rebind; executeBindings later pushes only the dirty groups into the views. Bit
 * 1 marks the lead, bit 2 the mark colour and bit 4 the full refresh from invalidateAll. The
 * inflate overloads go through DataBindingUtil or through bind, and bind rejects a view whose root
 * tag is not this layout's.
 */
package com.belvotec.scanner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvotec.scanner.BR;
import com.belvotec.scanner.R;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.BindingAdapters;
import com.belvotec.scanner.uinew.widget.ColorMarkerView;
import com.belvotec.scanner.uinew.widget.OnCircleBadgeHolderLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemLeadListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final OnCircleBadgeHolderLayout imageContainer;
    private LeadModel mLead;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    private final CircleImageView mboundView2;
    private final View mboundView3;
    private final TextView mboundView5;
    private final ColorMarkerView mboundView6;
    public final TextView txtName;
    private Integer mMarkColor;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemLeadListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set here, but invalidateAll at the end of the constructor overwrites them
        // with exactly 4, which still selects every view group on the first pass.
        this.mDirtyFlags = -1;
        // Seven is the number of view slots; the indices used below run from 0 to 6, with txtName
        // at slot 4 and imageContainer at slot 1.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imageContainer = (OnCircleBadgeHolderLayout) bindings[1];
        // Each captured view has its binding tag cleared once it is stored, and the root tag is
        // then replaced by setRootTag.
        this.imageContainer.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (CircleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (ColorMarkerView) bindings[6];
        this.mboundView6.setTag(null);
        this.txtName = (TextView) bindings[4];
        this.txtName.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Assigning 4 instead of OR-ing it drops any pending bits, but masks 5 and 6 in
     * executeBindings both include bit 4, so the next pass rebinds every view and also applies the
     * image sizes.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for any id other than lead or markColor, so a caller can tell that this layout
     * declares no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.lead:
                this.setLead((LeadModel) variable);
                break;
            case BR.markColor:
                this.setMarkColor((Integer) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setLead(LeadModel Lead) {
        // The field is written outside the lock; only the dirty bit is guarded, and the views
        // change later in executeBindings, not here.
        this.mLead = Lead;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.lead);
        super.requestRebind();
    }

    public LeadModel getLead() {
        return this.mLead;
    }

    public void setMarkColor(Integer MarkColor) {
        this.mMarkColor = MarkColor;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(BR.markColor);
        super.requestRebind();
    }

    public Integer getMarkColor() {
        return this.mMarkColor;
    }

    /**
     * No observable fields are tracked (the constructor passes 0 to super), so a change inside a
     * LeadModel does not trigger a rebind by itself.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setter running during this pass sets
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        LeadModel lead = this.mLead;
        String leadCompanyLead = null;
        String leadNameLead = null;
        String leadPhotoUrlLead = null;
        Integer markColor = this.mMarkColor;
        // Mask 5 is the lead bit or the refresh bit. For example, after only setLead the flags are
        // 1: the lead views update, while the marker (mask 6) and the sizes (mask 4) are skipped.
        if ((5 & dirtyFlags) != 0) {
            // With a null lead the three strings stay null, so the text views and the image
            // receive null, and the badge adapter still receives the null lead.
            if (lead != null) {
                leadCompanyLead = lead.company();
                leadNameLead = lead.name();
                leadPhotoUrlLead = lead.photoUrl();
            }
        }

        // Image and badge sizes come from dimension resources and are applied only on a refresh
        // pass, not on every lead change.
        if ((4 & dirtyFlags) != 0) {
            BindingAdapters.setOnCircleBadgeHolderLayout_Sizes(this.imageContainer, this.imageContainer.getResources().getDimension(R.dimen.lead_list_item_image_size), this.imageContainer.getResources().getDimension(R.dimen.lead_list_item_badge_size));
        }

        if ((5 & dirtyFlags) != 0) {
            // The transparent drawable is handed to the image adapter as the fallback for the
            // photo URL.
            BindingAdapters.setImageView_ContentWithFallback(this.mboundView2, leadPhotoUrlLead, DynamicUtil.getDrawableFromResource(this.mboundView2, R.drawable.transparent_shape));
            BindingAdapters.setView_LeadStatusBadge(this.mboundView3, lead);
            TextViewBindingAdapter.setText(this.mboundView5, leadCompanyLead);
            TextViewBindingAdapter.setText(this.txtName, leadNameLead);
        }

        if ((6 & dirtyFlags) != 0) {
            // markColor is passed as it stands and may be null when it was never set.
            BindingAdapters.setColorMarkerView_OptLeadColorMark(this.mboundView6, markColor);
        }

    }

    public static ItemLeadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLeadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemLeadListBinding) DataBindingUtil.inflate(inflater, R.layout.item_lead_list, root, attachToRoot, bindingComponent);
    }

    public static ItemLeadListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLeadListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then validates the root tag through bind.
        return bind(inflater.inflate(R.layout.item_lead_list, null, false), bindingComponent);
    }

    public static ItemLeadListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLeadListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from item_lead_list carries this tag; any other view causes a
        // RuntimeException that shows the tag it found.
        if (!"layout/item_lead_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemLeadListBinding(bindingComponent, view);
        }
    }
}
