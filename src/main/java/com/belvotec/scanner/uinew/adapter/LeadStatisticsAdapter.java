/*
 * Computes, for one event, how many leads picked each option of the event's color-selector
 * setting, and feeds those counts to a grid as one cell per option. setData picks the setting,
 * builds one ItemViewModel per option, counts leads into them and stores them in option order in
 * mItems. clear empties everything. The BaseAdapter methods read mItems, and getView binds each
 * item to a data-bound row layout. The two getters throw until setData has found a color setting,
 * because event stays null otherwise.
 */
package com.belvotec.scanner.uinew.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvotec.scanner.R;
import com.belvotec.scanner.databinding.ItemStatisticsGridBinding;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.model.LeadQualificationModel;
import com.belvotec.scanner.model.SelectorType;
import com.belvotec.scanner.model.SettingsModel;
import com.belvotec.scanner.ui.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadStatisticsAdapter extends BaseAdapter {
    // Field members

    private final LayoutInflater inflater;
    /**
     * Starts as an empty array, so getCount returns 0 before any data is set.
     */
    private ItemViewModel[] mItems = new ItemViewModel[0];
    private EventModel event;
    private SettingsModel coloredSetting;

    // Constructs and methods

    public LeadStatisticsAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    public void setData(@NonNull EventModel event, @NonNull List<LeadModel> leads) {
        coloredSetting = null;
        // Only the first setting whose selector type is COLOR is used. Event is stored only when
        // such a setting is found, so with none the adapter is cleared and the getters throw.
        for (SettingsModel sett : event.settings()) {
            if (sett.selectorType() == SelectorType.COLOR) {
                coloredSetting = sett;
                this.event = event;
                break;
            }
        }
        if (coloredSetting == null) {
            clear();
        } else {
            // Keyed by option value, so each lead's selected value finds its counter in one
            // lookup. A duplicate option value overwrites the earlier entry, which leaves one
            // shared item for both positions.
            Map<String, ItemViewModel> mapItems = new HashMap<>();
            for (String settOption : coloredSetting.selectorOptions()) {
                ItemViewModel listModel = new ItemViewModel();
                listModel.optionValue = settOption;
                listModel.colorName = coloredSetting.optColorForOptionValue(settOption);
                listModel.color = ViewUtils.getColorForName(listModel.colorName);
                mapItems.put(settOption, listModel);
            }

            for (LeadModel lead : leads) {
                // Leads with no qualification for this setting, or with a value that is not among
                // its options, are not counted.
                LeadQualificationModel coloredQualif = lead.getQualificationBySelectorId(coloredSetting.id());
                if (coloredQualif != null && mapItems.containsKey(coloredQualif.selectedValue())) {
                    mapItems.get(coloredQualif.selectedValue()).count++;
                }
            }
            // Copies the items back in the setting's option order, because HashMap iteration does
            // not keep that order. For example, options [A, B] with leads choosing B, B, A give
            // mItems [A:1, B:2].
            mItems = new ItemViewModel[coloredSetting.selectorOptions().size()];
            for (int i = 0; i < mItems.length; i++) {
                mItems[i] = mapItems.get(coloredSetting.selectorOptions().get(i));
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        event = null;
        coloredSetting = null;
        mItems = new ItemViewModel[0];
        notifyDataSetChanged();
    }

    // Getters

    public long getEventId() {
        if (event == null) {
            throw new IllegalStateException("Data is not set");
        }
        return event.id();
    }

    public String getItemColorName(int position) {
        if (event == null) {
            throw new IllegalStateException("Data is not set");
        }
        return mItems[position].colorName;
    }

    //region BaseAdapter methods

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public ItemViewModel getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        // ItemViewModel does not override hashCode here, so the id is the object's identity hash
        // and changes whenever setData rebuilds the items.
        return getItem(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemStatisticsGridBinding binding;
        // Only a fresh row is inflated and tagged with its binding. A recycled row gives back the
        // binding stored in its tag, so only the view model has to be rebound.
        if (row == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_statistics_grid, parent, false);

            row = binding.getRoot();

            row.setTag(binding);
        } else {
            binding = (ItemStatisticsGridBinding) row.getTag();
        }
        binding.setViewModel(getItem(position));

        return row;
    }

    //endregion BaseAdapter methods

    // Static nested classes

    public static class ItemViewModel {
        // Field members

        private String optionValue;
        /**
         * Kept alongside color so that getItemColorName can return the name for a position.
         */
        private String colorName;
        private int color;
        private int count;

        // Getter for View

        public String getOptionValue() {
            return optionValue;
        }

        public int getColor() {
            return color;
        }

        public int getCount() {
            return count;
        }
    }
}
