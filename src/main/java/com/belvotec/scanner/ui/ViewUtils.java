/*
 * Maps a setting's selector type to the widget that edits it, and turns textual color names into
 * Android color ints. The widget factory reads the type from the setting held by the view model
 * and passes the same context and model to the chosen view's constructor. The color helpers are
 * plain lookups with no shared state.
 */
package com.belvotec.scanner.ui;

import android.content.Context;
import android.graphics.Color;

import com.belvotec.scanner.ui.holder.MultipleChoiceSettingViewModel;
import com.belvotec.scanner.ui.holder.SettingViewModel;
import com.belvotec.scanner.uinew.widget.selector.CheckboxMultipleOptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.DropdownSingleOptionSelectorView;
import com.belvotec.scanner.uinew.widget.selector.FreeTextOptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.OptionSelectView;
import com.belvotec.scanner.uinew.widget.selector.RadioButtonOptionSelectorView;
import com.belvotec.scanner.uinew.widget.selector.TimeAndDateOptionSelectorView;

import java.util.List;

public class ViewUtils {

    /**
     * Several types share one widget: the three date and time types all get
     * TimeAndDateOptionSelectorView. Any type without a case leaves view null, so the caller
     * receives null rather than an exception.
     */
    public static OptionSelectView getOptionSelectViewImplementationForSelectorType(Context ctx, SettingViewModel sVm) {
        OptionSelectView view = null;
        switch (sVm.getSetting().selectorType()) {
            case RADIO_BUTTONS:
                view = new RadioButtonOptionSelectorView(ctx, sVm);
                break;
            case DROPDOWN_SINGLE:
                view = new DropdownSingleOptionSelectorView(ctx, sVm);
                break;
            case CHECKBOX_MULTIPLE:
                // The checkbox widget takes the multiple-choice form of the model, so the base
                // model is converted first.
                view = new CheckboxMultipleOptionSelectView(ctx, MultipleChoiceSettingViewModel.fromBaseSettingViewModel(sVm));
                break;
            case COLOR:
                // COLOR is never built here; passing it throws instead of returning a view.
                throw new RuntimeException("Colored selector must be instantiated from XML");
            case FREE_TEXT:
                view = new FreeTextOptionSelectView(ctx, sVm);
                break;
            case DATE_ONLY:
            case TIME_ONLY:
            case DATE_AND_TIME:
                view = new TimeAndDateOptionSelectorView(ctx, sVm);
                break;
        }
        return view;
    }

    /**
     * The result has one int per name, in the same order. For example, ["Red", "unknown"] gives
     * the red value followed by Color.TRANSPARENT.
     */
    public static int[] getColorsFromTextualNames(List<String> colorNames) {
        int[] colors = new int[colorNames.size()];
        for (int i = 0; i < colors.length; i++)
            colors[i] = getColorForName(colorNames.get(i));
        return colors;
    }

    public static int getColorForName(String name) {
        // Lowercasing makes the match case-insensitive, so "GREEN" and "green" map to the same
        // color.
        String nameLo = name.toLowerCase();
        int res;
        if ("green".equals(nameLo)) {
            res = Color.parseColor("#148727");
        } else if ("orange".equals(nameLo)) {
            res = Color.parseColor("#FF9900");
        } else if ("blue".equals(nameLo)) {
            res = Color.parseColor("#0000FF");
        } else if ("red".equals(nameLo)) {
            res = Color.parseColor("#FF0000");
        } else if ("lime".equals(nameLo)) {
            res = Color.parseColor("#C7EA46");
        } else if ("yellow".equals(nameLo)) {
            res = Color.parseColor("#FFBB0F");
        } else if ("cyan".equals(nameLo)) {
            res = Color.parseColor("#00FFFF");
        } else if ("magenta".equals(nameLo)) {
            res = Color.parseColor("#FF00FF");
        } else if ("purple".equals(nameLo)) {
            res = Color.parseColor("#800080");
        } else if ("brown".equals(nameLo)) {
            res = Color.parseColor("#A52A2A");
        } else {
            // Unrecognized names fall back to Color.TRANSPARENT rather than throwing, so an
            // unknown color renders invisibly.
            res = Color.TRANSPARENT;
        }
        return res;
    }
}
