/*
 * Free-text selector for a FREE_TEXT setting that edits its value in an AlertDialog holding one
 * EditText, prefilled with the current value or left empty. Only OK applies the text, trimmed,
 * through the inherited setSelection; Cancel closes the dialog with no change.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.ui.holder.SettingViewModel;

public class FreeTextOptionSelectView extends BaseSingleTextOptionSelectView {

    public FreeTextOptionSelectView(Context context, @NonNull SettingViewModel vModel) {
        super(context, vModel);
    }

    @Override
    protected void onValidateViewModel(SettingViewModel vModel) {
        if (vModel.getSetting().selectorType() != SelectorType.FREE_TEXT){
            throw new IllegalArgumentException("This OptionSelectorView implementation is for the FREE_TEXT Selector type only.");
        }
    }

    @Override
    protected void onShowSelectionDialog() {
        EditText editor = new EditText(getContext());
        editor.setText(getViewModel().hasSelection() ? getViewModel().getSelectedValue() : "");
        // Trimming means input made only of spaces reaches setSelection as an empty string.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_comment)
                .setView(editor)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        (di, i) -> setSelection(editor.getText().toString().trim()))
                .show();
    }

    @Override
    protected String getNotSelectedPlaceholderText() {
        // While nothing is set, the placeholder uses the "not set" string, not the "not chosen"
        // text used by the option lists.
        return getContext().getResources().getString(R.string.qualifications_not_set);
    }
}
