/*
 * Single-choice selector for a RADIO_BUTTONS setting that picks its value from an AlertDialog list
 * of radio rows. The preselected row is found by matching the stored value against the options.
 * Tapping a row maps its index back to the option text and passes it straight to the inherited
 * setSelection, while OK only closes the dialog.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.ui.holder.SettingViewModel;

import java.util.List;

public class RadioButtonOptionSelectorView extends BaseSingleTextOptionSelectView {
    public RadioButtonOptionSelectorView(Context context, @NonNull SettingViewModel vModel) {
        super(context, vModel);
    }

    @Override
    protected void onValidateViewModel(SettingViewModel vModel) {
        if (vModel.getSetting().selectorType() != SelectorType.RADIO_BUTTONS){
            throw new IllegalArgumentException("This OptionSelectorView implementation is for the RADIO_BUTTONS Selector type only.");
        }
    }

    @Override
    protected String getNotSelectedPlaceholderText() {
        return getContext().getResources().getString(R.string.qualifications_not_chosen);

    }

    @Override
    protected void onShowSelectionDialog() {
        List<String> optLst= getViewModel().getSetting().selectorOptions();
        String[] options = optLst.toArray(new String[optLst.size()]);
        // -1 means no row is preselected, and it stays -1 when there is no selection or no option
        // matches. Matching uses equals and the first match wins, so value "B" in [A, B, C] gives
        // index 1.
        int selIndex = -1;
        if (getViewModel().hasSelection()){
            String selV = getViewModel().getSelectedValue();
            for (int i=0; i<options.length; i++){
                if (selV.equals(options[i])){
                    selIndex = i;
                    break;
                }
            }
        }
        ListAdapter adapter = new CheckedItemAdapter(getContext(), options);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.pick_option)
                .setSingleChoiceItems(adapter, selIndex, (dialog, which) -> setSelection(which))
                .setPositiveButton(android.R.string.ok, null)
                .show();

    }

    /**
     * Negative indexes are ignored; any other index is turned into the option text at that
     * position and stored.
     */
    private void setSelection(int index) {
        if (index >= 0){
            super.setSelection(getViewModel().getSetting().selectorOptions().get(index));
        }
    }

    /**
     * Uses the platform single-choice row layout and reports each item's position as its stable
     * id.
     */
    private class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
        public CheckedItemAdapter(Context context, CharSequence[] options) {
            super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, options);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
