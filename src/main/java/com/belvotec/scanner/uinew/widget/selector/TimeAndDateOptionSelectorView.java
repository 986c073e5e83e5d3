/*
 * Lets the user pick a date, a time, or both for a setting, and stores the result as formatted
 * text through setSelection. onShowSelectionDialog picks the flow from the selector type:
 * time-only opens just the time dialog; date-only formats in the date callback; date-and-time
 * chains the date dialog into the time dialog, passing the DatePicker along so the time callback
 * can read the chosen day back from it. Both dialogs open at the current date and time.
 */
package com.belvotec.scanner.uinew.widget.selector;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.ui.holder.SettingViewModel;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeAndDateOptionSelectorView extends BaseSingleTextOptionSelectView {
    /**
     * Day/month/four-digit year, then 12-hour hour without padding, minute and upper-case AM/PM; 5
     * March 2021 at 14:07 becomes "05/03/2021 2:07PM".
     */
    private static final String FORMATTING_DATE_TIME = "%1$td/%1$tm/%1$tY %1$tl:%1$tM%1$Tp";
    private static final String FORMATTING_DATE = "%1$td/%1$tm/%1$tY";
    private static final String FORMATTING_TIME = "%1$tl:%1$tM%1$Tp";

    public TimeAndDateOptionSelectorView(Context context, @NonNull SettingViewModel vModel) {
        super(context, vModel);
    }

    @Override protected String getNotSelectedPlaceholderText() {
        return getContext().getResources().getString(R.string.qualifications_not_set);
    }

    /**
     * Rejects any selector type other than the three date and time kinds, so the dialog flow below
     * only ever sees those three.
     */
    @Override protected void onValidateViewModel(SettingViewModel vModel) {
        if (vModel.getSetting().selectorType() != SelectorType.DATE_AND_TIME && vModel.getSetting().selectorType() !=
                SelectorType.DATE_ONLY && vModel.getSetting().selectorType() != SelectorType.TIME_ONLY) {
            throw new IllegalArgumentException("This OptionSelectorView implementation is for the DATE_AND_TIME, " +
                    "DATE-ONLY, TIME_ONLY Selector type only.");
        }
    }

    @Override protected void onShowSelectionDialog() {
        // Read only to supply the date dialog's initial year, month and day.
        final Calendar c = Calendar.getInstance();
        if (getViewModel().getSetting().selectorType() == SelectorType.TIME_ONLY) {
            // A null picker tells the time callback that there is no date part, so it uses the
            // time-only pattern.
            showTimePickerSelectionDialog(null);
        } else {
            final DatePickerDialog dateDialog = new DatePickerDialog(getContext(), (picker, year, monthOfYear,
                                                                                    dayOfMonth) -> {
                if (getViewModel().getSetting().selectorType() == SelectorType.DATE_AND_TIME) {
                    // The picker itself is handed over, not the callback values; the time callback
                    // reads year, month and day from it when the time is confirmed.
                    showTimePickerSelectionDialog(picker);
                } else {
                    // monthOfYear is zero-based, which matches the GregorianCalendar constructor,
                    // so no adjustment is needed.
                    GregorianCalendar cYmd = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                    setSelection(String.format(FORMATTING_DATE, cYmd));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dateDialog.setTitle(R.string.pick_date);
            dateDialog.show();
        }
    }

    private void showTimePickerSelectionDialog(final DatePicker datePicker) {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog timeDialog = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) -> {
            if (datePicker == null) {
                // Only the hour and minute fields reach the output, because FORMATTING_TIME reads
                // nothing else; the zero date fields never show.
                final GregorianCalendar cHm = new GregorianCalendar(0, 0, 0, selectedHour,
                        selectedMinute);
                setSelection(String.format(FORMATTING_TIME, cHm));
            } else {
                final GregorianCalendar cYmdHm = new GregorianCalendar(
                        datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        selectedHour,
                        selectedMinute);
                setSelection(String.format(FORMATTING_DATE_TIME, cYmdHm));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(this.getContext()));
        timeDialog.setTitle(R.string.pick_time);
        timeDialog.show();
    }
}
