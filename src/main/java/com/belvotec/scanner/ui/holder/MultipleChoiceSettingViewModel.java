/*
 * Adapts a SettingViewModel to CHECKBOX_MULTIPLE settings, where several options can be chosen at
 * once. The choice is kept in two parallel forms: one boolean flag per selector option, and the
 * list of chosen option strings. setMultipleSelectionAndTrackChanges rewrites both forms together.
 * The combined value is the chosen strings joined with ", ", and fromBaseSettingViewModel splits
 * that string back into a list.
 */
package com.belvotec.scanner.ui.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MultipleChoiceSettingViewModel extends SettingViewModel {
    private final static String DELIMETER = ", ";
    private final boolean[] selections;
    private final List<String> selectedValues;

    public static MultipleChoiceSettingViewModel fromBaseSettingViewModel(SettingViewModel svm) {
        final String selValue = svm.getSelectedValue();
        // A null or empty stored value gives no selections; otherwise "A, C" splits into ["A",
        // "C"].
        final String[] ss = TextUtils.isEmpty(selValue) ? new String[0] : selValue.split(DELIMETER);

        MultipleChoiceSettingViewModel ret = new MultipleChoiceSettingViewModel(svm.getSetting().clone(),
                Arrays.asList(ss));
        // Carries over the source's change status, so a converted model keeps its unsaved or saved
        // state.
        ret.setChangedStatus(svm.getChangedStatus());
        return ret;
    }

    public MultipleChoiceSettingViewModel(@NonNull SettingsModel setting, @NonNull List<String> selectedValues) {
        // The base selectedValue stays null because getSelectedValue is overridden to rebuild it
        // from selectedValues.
        super(setting, null);

        if (setting.selectorType() != SelectorType.CHECKBOX_MULTIPLE)
            throw new IllegalArgumentException("This class is only for the CHECKBOX_MULTIPLE selector type");

        selections = new boolean[setting.selectorOptions().size()];
        this.selectedValues = new ArrayList<>(selections.length);
        this.selectedValues.addAll(selectedValues);

        // Sets flag i when any selected value equals option i. For example, options [A, B, C] with
        // selected [C, A] give [true, false, true]. A value that matches no option stays in
        // selectedValues but sets no flag.
        for (int i = 0; i < selections.length; i++) {
            String optionValue = getSetting().selectorOptions().get(i);
            for (String selV : selectedValues)
                if (optionValue.equals(selV)) {
                    selections[i] = true;
                    break;
                }
        }
    }

    public boolean[] getSelectionStateOfAllOptions() {
        // Returns a copy, so callers cannot alter the flags without going through the tracking
        // setter.
        boolean[] copy = new boolean[selections.length];
        System.arraycopy(selections, 0, copy, 0, selections.length);
        return copy;
    }

    public Collection<String> getSelectedValues() {
        List<String> copy = new ArrayList<>(selectedValues.size());
        copy.addAll(selectedValues);
        return copy;
    }

    @Override
    public String getSelectedValue() {
        // Joins the values in list order: [A, C] becomes "A, C", and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedValues.size(); i++) {
            if (i > 0)
                sb.append(DELIMETER);
            sb.append(selectedValues.get(i));
        }
        return sb.toString();
    }

    @Override
    public boolean hasSelection() {
        return selectedValues.size() > 0;
    }

    @Override
    public int getSelectedIndex() {
        // -1 because no single index can describe several selections.
        return -1;
    }

    /**
     * Don't use this mehtod, otherwise the exception will be thrown
     */
    @Override
    public boolean setSelectedValueAndTrackChanged(@NonNull String selectedValue) {
        throw new RuntimeException("This instance supports multiple selection. Use setMultipleSelectionAndTrackChanges()");
    }

    /**
     * The array needs exactly one flag per selector option, or a RuntimeException is thrown. When
     * the flags differ, they are copied in and selectedValues is rebuilt in option order; any
     * values that matched no option are dropped. For example, [false, true, true] over [A, B, C]
     * gives [B, C]. Returns true only when something changed.
     */
    public boolean setMultipleSelectionAndTrackChanges(@NonNull boolean[] selections) {
        boolean changed = false;
        if (this.selections.length != selections.length)
            throw new RuntimeException("'elections' argument must be a boolen array langth of " + this.selections.length);
        if (!Arrays.equals(this.selections, selections)) {
            System.arraycopy(selections, 0, this.selections, 0, selections.length);
            selectedValues.clear();
            for (int i = 0; i < selections.length; i++)
                if (selections[i])
                    selectedValues.add(getSetting().selectorOptions().get(i));
            changed = true;
        }

        return changed;
    }
}
