/*
 * Base for the setting selectors that receive their view model at construction. The constructor
 * runs a fixed order: onValidateViewModel, storing the model, onInitLayout, then refreshView.
 * Subclasses therefore build their views in onInitLayout and can call getViewModel there. All of
 * these hooks run before the subclass's own field initializers and constructor body.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.ui.holder.SettingViewModel;

public abstract class OptionSelectView extends FrameLayout {
    private SettingViewModel vModel;
    /**
     * Subclasses check this for null before calling it, so with no listener a change is only
     * stored in the view model.
     */
    protected OnChangeListener changeListener;

    public OptionSelectView(Context context, @NonNull SettingViewModel vModel) {
        super(context, null, 0);
        onValidateViewModel(vModel);
        this.vModel = vModel;
        onInitLayout(context);
        refreshView();
    }

    /**
     * Child may throw exception if provided model does not fit this view implementation
     * @param vModel ViewModel to be checked
     */
    protected abstract void onValidateViewModel(SettingViewModel vModel);

    public SettingViewModel getViewModel() {
        return vModel;
    }

    protected abstract void onInitLayout(Context ctx);

    public void setChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Nullable public LeadQualificationModel getChosenQualification(long accountId, long leadId) {
         // Delegates to the view model, whose result may be null.
         return vModel.getChosenQualification(accountId, leadId);
    }

    public abstract void refreshView();

    public interface OnChangeListener {
        /**
         * Receives the setting id, its display label and the new value.
         */
        void onQualificationChanged(long settingId, String label, String newValue);
    }
}
