/*
 * Wraps a SettingsModel together with the value chosen for it and a change-status flag. Setting a
 * different value moves the status to CHANGED_NOT_SAVED, and setChangesSaved then promotes it to
 * CHANGED_SAVED. A save is therefore recorded only after a change. The chosen value can be turned
 * into an option index, or into a LeadQualificationModel for a given account and lead.
 */
package com.belvotec.scanner.ui.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SettingsModel;

/**
 * This class incapsulates the SettingsModel class elements to make work with them easier.
 */
public class SettingViewModel {
    private final SettingsModel setting;
    private String selectedValue;
    private SettingChangedStatus changedStatus;

    public SettingViewModel(@NonNull SettingsModel setting, @Nullable String selectedValue) {
        this.setting = setting;
        this.selectedValue = selectedValue;
        changedStatus = SettingChangedStatus.NOT_CHANGED;
    }

    protected void setChangedStatus(SettingChangedStatus changedStatus) {
        this.changedStatus = changedStatus;
    }

    public SettingsModel getSetting() {
        return setting;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public boolean hasSelection() {
        return !TextUtils.isEmpty(selectedValue);
    }

    /**
     * Linear search over the selector options. It returns -1 when nothing is selected or the value
     * matches no option; "B" in [A, B, C] gives 1.
     */
    public int getSelectedIndex() {
        if (selectedValue != null) {
            final int n = setting.selectorOptions().size();
            for (int i = 0; i < n; i++)
                if (selectedValue.equals(setting.selectorOptions().get(i)))
                    return i;
        }
        return -1;
    }

    public boolean setSelectedValueAndTrackChanged(@NonNull String selectedValue) {
        // Setting the same text again leaves the status untouched and returns false.
        if (!TextUtils.equals(selectedValue, this.selectedValue)) {
            this.selectedValue = selectedValue;
            changedStatus = SettingChangedStatus.CHANGED_NOT_SAVED;
            return true;
        }
        return false;
    }

    public void setChangesSaved() {
        // Only an unsaved change is promoted; NOT_CHANGED stays as it is.
        if (changedStatus == SettingChangedStatus.CHANGED_NOT_SAVED)
            changedStatus = SettingChangedStatus.CHANGED_SAVED;
    }

    public SettingChangedStatus getChangedStatus() {
        return changedStatus;
    }

    public LeadQualificationModel getChosenQualification(long accountId, long leadId) {
        // Null when nothing is selected; otherwise leadId is stored as the visitor id.
        return TextUtils.isEmpty(selectedValue) ? null : LeadQualificationModel.builder()
                .setVisitorId(leadId)
                .setAccountId(accountId)
                .setSelectorId(setting.id())
                .setSelectedValue(getSelectedValue())
                .build();
    }
}
