/*
 * Single-choice dropdown for a DROPDOWN_SINGLE setting, built on a Spinner whose adapter is
 * wrapped in NothingSelectedSpinnerAdapter so that a hint row comes first. The base constructor
 * validates the model and then calls onInitLayout, which inflates the layout, wires the selection
 * listener and fills the spinner from the setting's options. refreshView then moves the spinner to
 * the stored selection. A user choice is written to the view model, and the change listener is
 * called only when the model reports a new value.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.ui.holder.SettingViewModel;
import com.belvotec.scanner.uinew.adapter.NothingSelectedSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropdownSingleOptionSelectorView extends OptionSelectView {

    private Spinner spinner;
    /**
     * Copy of the setting's options, used to build the adapter's string array.
     */
    private List<String> optLst;

    public DropdownSingleOptionSelectorView(Context context, @NonNull SettingViewModel vModel) {
        super(context, vModel);
    }

    @Override
    protected void onValidateViewModel(SettingViewModel vModel) {
        if (vModel.getSetting().selectorType() != SelectorType.DROPDOWN_SINGLE){
            throw new IllegalArgumentException("This OptionSelectorView implementation is for the DROPDOWN_SINGLE Selector type only.");
        }
    }

    @Override
    protected void onInitLayout(Context ctx) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_option_layout_dropdown, this, true);
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is always hint, actual options are presented from position 1 and forward
                if (position > 0) {
                    // The option's text, not its position, is what gets stored in the model.
                    boolean changed = getViewModel().setSelectedValueAndTrackChanged(parent.getItemAtPosition(position).toString());
                    if (changed && changeListener != null) {
                        // The new value is read back from the model after storing, so the listener
                        // gets the value the model holds.
                        changeListener.onQualificationChanged(getViewModel().getSetting().id(), getViewModel().getSetting().selectorName(), getViewModel().getSelectedValue());
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        SettingsModel sett = getViewModel().getSetting();
        ((TextView)findViewById(android.R.id.title)).setText(sett.selectorName());
        optLst = new ArrayList<>(sett.selectorOptions());

        // The closed spinner uses the app's item layout, while the open list uses the platform
        // dropdown row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.my_spinner_dropdown_item, optLst.toArray(new String[optLst.size()]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The hint view factory inflates a separate layout and fills it with the "not chosen"
        // string.
        spinner.setAdapter(new NothingSelectedSpinnerAdapter(getContext(), adapter, (inflater, parent) -> {
            TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.spinner_nothing_select_layout, parent, false);
            tv.setText(getContext().getResources().getString(R.string.qualifications_not_chosen));
            return tv;
        }));
    }

    @Override
    public void refreshView() {
        if (getViewModel().hasSelection()) {
            // Adds 1 because the hint takes position 0, so model index 2 becomes spinner position
            // 3; with no selection the spinner is left as it is.
            spinner.setSelection(getViewModel().getSelectedIndex() + 1);
        }
    }
}
