/*
 * Binds one statistics grid cell to a LeadStatisticsAdapter.ItemViewModel, showing its colour
 * marker, count and option title. setViewModel stores the model, sets dirty bit 1 and requests a
 * rebind. invalidateAll sets bit 2 for a full refresh, and executeBindings applies all three views
 * whenever either bit is set. The inflate overloads create the layout through DataBindingUtil or
 * through bind, and bind requires the layout's own root tag.
 */
package com.belvotec.scanner.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotec.scanner.BR;
import com.belvotec.scanner.R;
import com.belvotec.scanner.ui.BindingAdapters;
import com.belvotec.scanner.uinew.adapter.LeadStatisticsAdapter;
import com.belvotec.scanner.uinew.widget.ColorMarkerView;

public class ItemStatisticsGridBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ColorMarkerView marker;
    private LeadStatisticsAdapter.ItemViewModel mViewModel;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final TextView txtCount;
    public final TextView txtTitle;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemStatisticsGridBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // invalidateAll at the end of the constructor replaces this all-bits value with exactly 2,
        // so the first pass still binds every view.
        this.mDirtyFlags = -1;
        // Four view slots: root at 0, marker at 1, txtCount at 2 and txtTitle at 3, each with its
        // binding tag cleared after capture.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.marker = (ColorMarkerView) bindings[1];
        this.marker.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtCount = (TextView) bindings[2];
        this.txtCount.setTag(null);
        this.txtTitle = (TextView) bindings[3];
        this.txtTitle.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 discards any pending bit 1, but mask 3 covers both bits, so nothing is
            // skipped on the next pass.
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * viewModel is the only variable this layout accepts; any other id returns false and leaves
     * the binding unchanged.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.viewModel:
                this.setViewModel((LeadStatisticsAdapter.ItemViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(LeadStatisticsAdapter.ItemViewModel ViewModel) {
        // The model reference is stored outside the lock; only the dirty bit is synchronized, and
        // the views change later in executeBindings.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public LeadStatisticsAdapter.ItemViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * No observable fields are registered (the super call passes 0), so changes inside the view
     * model need a new setViewModel call or invalidateAll to appear.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The snapshot is taken and the flags are cleared under the lock, so a setViewModel call
        // during this pass schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        LeadStatisticsAdapter.ItemViewModel viewModel = this.mViewModel;
        // These defaults are what a null view model produces: colour 0, count 0 and a null title.
        int colorViewModel = 0;
        int countViewModel = 0;
        String optionValueViewModel = null;
        // Mask 3 selects either the model bit or the refresh bit. For example, flags 1 after
        // setViewModel and flags 2 after invalidateAll both read the model here.
        if ((3 & dirtyFlags) != 0) {
            if (viewModel != null) {
                colorViewModel = viewModel.getColor();
                countViewModel = viewModel.getCount();
                optionValueViewModel = viewModel.getOptionValue();
            }
        }

        if ((3 & dirtyFlags) != 0) {
            // The colour goes straight to the marker, while the count goes through the
            // LeadDebugStatus adapter instead of being set as plain text.
            this.marker.setColor(colorViewModel);
            BindingAdapters.setTextView_LeadDebugStatus(this.txtCount, countViewModel);
            TextViewBindingAdapter.setText(this.txtTitle, optionValueViewModel);
        }

    }

    public static ItemStatisticsGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStatisticsGridBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemStatisticsGridBinding) DataBindingUtil.inflate(inflater, R.layout.item_statistics_grid, root, attachToRoot, bindingComponent);
    }

    public static ItemStatisticsGridBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStatisticsGridBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.item_statistics_grid, null, false), bindingComponent);
    }

    public static ItemStatisticsGridBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemStatisticsGridBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from item_statistics_grid fails this tag check and causes a
        // RuntimeException naming the tag it found.
        if (!"layout/item_statistics_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemStatisticsGridBinding(bindingComponent, view);
        }
    }
}
