/*
 * Tests a multiple-choice setting in two parts: the view model that maps a stored comma-separated
 * value to one flag per option and back, and the MultipleSelectionLayout that wraps selected
 * values into rows to fit a width. The first test covers parsing, change tracking, clearing and
 * rejected calls. The second measures the layout at a wide width, at a width just over its widest
 * child, with an AT_MOST spec, and at zero width.
 */
package com.belvotec.scanner.ui;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import com.belvotec.scanner.R;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.testing.AppTestCase;
import com.belvotec.scanner.ui.holder.MultipleChoiceSettingViewModel;
import com.belvotec.scanner.ui.holder.SettingViewModel;
import com.belvotec.scanner.uinew.widget.MultipleSelectionLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class SelectorRulesTest extends AppTestCase {

    /**
     * The option order Mail, Call, Visit fixes which array index stands for each choice in the
     * assertions below.
     */
    private static final SettingsModel FOLLOW_UP = SettingsModel.builder().setId(5).setSelectorName("Follow-up").setOrder(1)
            .setSelectorType(SelectorType.CHECKBOX_MULTIPLE).setSelectorOptions(Arrays.asList("Mail", "Call", "Visit"))
            .setSelectorColors(Collections.emptyList()).build();

    @Test
    public void multipleChoicesAreReadFromTheStoredValueAndRebuiltInOptionOrder() {
        // "Visit" and "Mail" match options 2 and 0, while "Gone" matches none, so the flags are
        // {true, false, true}. The selected value keeps the stored text as it is until a change is
        // made.
        MultipleChoiceSettingViewModel choices = MultipleChoiceSettingViewModel.fromBaseSettingViewModel(
                new SettingViewModel(FOLLOW_UP, "Visit, Mail, Gone"));
        assertArrayEquals(new boolean[]{true, false, true}, choices.getSelectionStateOfAllOptions());
        assertEquals("Visit, Mail, Gone", choices.getSelectedValue());

        // Passing the current flags again reports no change. Selecting all three reports a change
        // and rebuilds the text in option order rather than in stored order.
        assertFalse(choices.setMultipleSelectionAndTrackChanges(new boolean[]{true, false, true}));
        assertTrue(choices.setMultipleSelectionAndTrackChanges(new boolean[]{true, true, true}));
        assertEquals("Mail, Call, Visit", choices.getSelectedValue());
        // Clearing every option counts as a change and leaves no selection, with index -1.
        assertTrue(choices.setMultipleSelectionAndTrackChanges(new boolean[]{false, false, false}));
        assertFalse(choices.hasSelection());
        assertEquals(-1, choices.getSelectedIndex());

        // A flag array shorter than the option count must throw, and so must setting a single
        // value.
        assertThrows(RuntimeException.class, () -> choices.setMultipleSelectionAndTrackChanges(new boolean[]{true}));
        assertThrows(RuntimeException.class, () -> choices.setSelectedValueAndTrackChanged("Mail"));
        // The constructor rejects a RADIO_BUTTONS setting, while an empty selection list gives an
        // empty value.
        assertThrows(IllegalArgumentException.class, () -> new MultipleChoiceSettingViewModel(
                SettingsModel.builder().setId(1).setSelectorName("X").setOrder(1).setSelectorType(SelectorType.RADIO_BUTTONS)
                        .setSelectorOptions(Collections.emptyList()).setSelectorColors(Collections.emptyList()).build(),
                Collections.emptyList()));
        assertTrue(new MultipleChoiceSettingViewModel(FOLLOW_UP, Collections.emptyList()).getSelectedValue().isEmpty());
    }

    @Test
    public void selectedValuesAreLaidOutInRowsThatFitTheWidth() throws Exception {
        LinearLayout parent = new LinearLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View.inflate(parent.getContext(), R.layout.view_option_layout_multiple_choice, parent);
        MultipleSelectionLayout values = parent.findViewById(R.id.values_container);
        values.setData(Arrays.asList("Mail", "Call", "Visit", "A rather long follow-up choice"));

        int exactly = View.MeasureSpec.EXACTLY;
        // At an exact width of 2000, all four values fit on one row, with one child per value.
        values.measure(View.MeasureSpec.makeMeasureSpec(2000, exactly), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1, values.getRowCount());
        assertEquals(4, values.getChildCount());

        int widest = 0;
        for (int i = 0; i < values.getChildCount(); i++) {
            widest = Math.max(widest, values.getChildAt(i).getMeasuredWidth());
        }
        // One pixel over the widest child lets each child fit alone but not all together, so the
        // layout needs several rows and grows taller than one child.
        values.measure(View.MeasureSpec.makeMeasureSpec(widest + 1, exactly), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(values.getRowCount() > 1);
        assertTrue(values.getMeasuredHeight() > values.getChildAt(0).getMeasuredHeight());
        // Only an EXACTLY width spec is accepted.
        assertThrows(IllegalStateException.class, () -> values.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));

        // A daemon thread with a bounded join turns an endless zero-width measure into a failed
        // assertion instead of a hung run. A finished measure puts each of the four values on its
        // own row.
        Thread zeroWidth = new Thread(() -> values.measure(View.MeasureSpec.makeMeasureSpec(0, exactly),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)));
        zeroWidth.setDaemon(true);
        zeroWidth.start();
        zeroWidth.join(WAIT_MILLIS);
        assertFalse("measuring at zero width never ends", zeroWidth.isAlive());
        assertEquals(4, values.getRowCount());
    }
}
