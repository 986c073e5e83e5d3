/*
 * Base for a setting row that shows a title and either one selected text value or a placeholder;
 * subclasses supply the placeholder text and their own selection dialog, then pass the choice to
 * setSelection. onInitLayout binds the two labels that refreshView toggles, so it must run first.
 * setSelection writes to the shared view model and refreshes and notifies the change listener only
 * when the model reports a real change.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvotec.scanner.R;
import com.belvotec.scanner.ui.holder.SettingViewModel;

public abstract class BaseSingleTextOptionSelectView extends OptionSelectView {
	private TextView vTxtNoSelection;
	private TextView vTxtSelection;
	
	public BaseSingleTextOptionSelectView(Context context, @NonNull SettingViewModel vModel) {
		super(context, vModel);
	}
	
	@Override
	protected void onInitLayout(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.view_option_layout_single_text, this, true);
		((TextView)findViewById(android.R.id.title)).setText(getViewModel().getSetting().selectorName());
		
		vTxtNoSelection = findViewById(android.R.id.text2);
		vTxtNoSelection.setText(getNotSelectedPlaceholderText());
		vTxtSelection = findViewById(android.R.id.text1);
		findViewById(R.id.selection_item_container).setOnClickListener((v) -> onShowSelectionDialog());
	}
	
	@Override
	public void refreshView() {
		if (getViewModel().hasSelection()) {
			// INVISIBLE keeps each label's layout space, so switching between the two states does
			// not resize the row.
			vTxtNoSelection.setVisibility(View.INVISIBLE);
			vTxtSelection.setVisibility(View.VISIBLE);
			vTxtSelection.setText(getViewModel().getSelectedValue());
		} else {
			vTxtNoSelection.setVisibility(View.VISIBLE);
			vTxtSelection.setVisibility(View.INVISIBLE);
			vTxtSelection.setText("");
		}
	}
	
	protected void setSelection(String selection) {
		// An unchanged value returns false here, which suppresses both the refresh and the
		// listener call.
		boolean changed = getViewModel().setSelectedValueAndTrackChanged(selection);
		if (changed) {
			refreshView();
			if (changeListener != null) {
				changeListener.onQualificationChanged(getViewModel().getSetting().id(),
						getViewModel().getSetting().selectorName(),
						getViewModel().getSelectedValue());
			}
		}
	}
	
	abstract protected String getNotSelectedPlaceholderText ();
	abstract protected void onShowSelectionDialog();
}
