/*
 * Setting row for a multiple-choice setting. Tapping it opens a checkbox dialog over the setting's
 * options. The chosen values are shown in a value list, or a not-chosen label is shown when
 * nothing is chosen. The dialog's booleans are indexed like selectorOptions. They are handed to
 * the MultipleChoiceSettingViewModel, which decides whether anything changed before the row
 * refreshes and the change listener is told.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.ui.holder.MultipleChoiceSettingViewModel;
import com.belvotec.scanner.ui.holder.SettingViewModel;
import com.belvotec.scanner.uinew.widget.MultipleSelectionLayout;

import java.util.List;

public class CheckboxMultipleOptionSelectView extends OptionSelectView {
	private TextView vTxtNoSelection;
	private MultipleSelectionLayout vValuesContainer;
	
	public CheckboxMultipleOptionSelectView(Context context, @NonNull MultipleChoiceSettingViewModel vModel) {
		super(context, vModel);
	}

	@Override
	protected void onValidateViewModel(SettingViewModel vModel) {
	
	}
	
	@Override
	protected void onInitLayout(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.view_option_layout_multiple_choice, this, true);
		((TextView)findViewById(android.R.id.title)).setText(getViewModel().getSetting().selectorName());
		
		vTxtNoSelection = findViewById(android.R.id.text2);
		vTxtNoSelection.setText(getContext().getResources().getString(R.string.qualifications_not_chosen));
		vValuesContainer = findViewById(R.id.values_container);
		findViewById(R.id.selection_item_container).setOnClickListener((v) -> onShowSelectionDialog());
	}
	
	private void onShowSelectionDialog() {
		List<String> optLst = getViewModel().getSetting().selectorOptions();
		String[] options = optLst.toArray(new String[optLst.size()]);
		boolean[] checked = ((MultipleChoiceSettingViewModel)getViewModel()).getSelectionStateOfAllOptions();
		// Toggles are collected in a separate copy, so the array passed to setSelection is
		// distinct from the one given to the dialog as its initial state.
		final boolean[] resultChecked = new boolean[checked.length];
		System.arraycopy(checked, 0, resultChecked, 0, checked.length);
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.pick_option)
				.setMultiChoiceItems(options, checked, (dialog, which, isChecked) -> {
					// which is the option's position, matching the index in options and in the
					// model's state array.
					resultChecked[which] = isChecked;
				})
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(dialog -> {
					setSelection(resultChecked);
				})
				.show();
	}
	
	private void setSelection(boolean[] selections) {
		if (((MultipleChoiceSettingViewModel)getViewModel()).setMultipleSelectionAndTrackChanges(selections)) {
			refreshView();
			if (changeListener != null) {
				changeListener.onQualificationChanged(getViewModel().getSetting().id(),
						getViewModel().getSetting().selectorName(),
						getViewModel().getSelectedValue());
			}
		}
	}
	
	@Override
	public void refreshView() {
		if (getViewModel().hasSelection()) {
			vValuesContainer.setData(((MultipleChoiceSettingViewModel)getViewModel()).getSelectedValues());
			vValuesContainer.setVisibility(View.VISIBLE);
			// GONE drops the hidden part from layout, so the row's height follows whichever of the
			// list or the label is shown.
			vTxtNoSelection.setVisibility(View.GONE);
		} else {
			vTxtNoSelection.setVisibility(View.VISIBLE);
			vValuesContainer.setVisibility(View.GONE);
		}
	}
}
