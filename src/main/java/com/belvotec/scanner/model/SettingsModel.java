/*
 * Describes one configurable selector as an immutable AutoValue value: a type, a name, a display
 * order, the option values and a list of colors matched to the options by index. fromJsonObject
 * builds an instance from a JSON object, builder creates new instances, and clone copies one
 * through the builder. getOptionIndex and optColorForOptionValue look up an option by exact string
 * match, and the color lookup depends on options and colors sharing indexes.
 */
package com.belvotec.scanner.model;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AutoValue
public abstract class SettingsModel extends BaseDbModel implements Parcelable, Cloneable {
    /**
     * The COLUMN_ constants are also the keys that fromJsonObject reads from the JSON object, so
     * renaming one changes which JSON field is parsed.
     */
    public static final String TABLE_NAME = "Settings";
    public static final String COLUMN_ID = "selector_id";
    public static final String COLUMN_NAME = "selector_name";
    public static final String COLUMN_ORDER = "selector_order";
    public static final String COLUMN_TYPE = "selector_type";
    public static final String COLUMN_OPTIONS = "selection_variants";
    public static final String COLUMN_COLORS = "selection_colors";

    public static Builder builder() {
        // The generated builder's build() throws IllegalStateException if any non-nullable
        // property, id included, was never set.
        return new $AutoValue_SettingsModel.Builder();
    }

    public abstract SelectorType selectorType();

    public abstract String selectorName();

    public abstract int order();

    public abstract List<String> selectorOptions();

    public abstract List<String> selectorColors();

    abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setId(long id);

        public abstract Builder setSelectorName(String selectorName);

        public abstract Builder setOrder(int order);

        public abstract Builder setSelectorType(SelectorType selectorType);

        public abstract Builder setSelectorOptions(List<String> selectorOptions);

        public abstract Builder setSelectorColors(List<String> selectorColors);

        public abstract SettingsModel build();
    }

    @Override
    public SettingsModel clone() {
        // Both lists are copied into ImmutableList, so the clone shares no mutable list with the
        // original; copyOf throws NullPointerException if a list holds a null element.
        return builder()
                .setId(id())
                .setSelectorName(selectorName())
                .setOrder(order())
                .setSelectorType(selectorType())
                .setSelectorOptions(ImmutableList.copyOf(selectorOptions()))
                .setSelectorColors(ImmutableList.copyOf(selectorColors()))
                .build();
    }

    /**
     * Id, name, order and type must be present, or getLong/getString/getInt throw JSONException,
     * while the options and colors arrays are optional. Both lists are filtered against the
     * options array: options ["A","","C"] with colors ["c0","c1","c2"] give options ["A","C"] and
     * colors ["c0","c2"], because index 1 has an empty option and is dropped from both.
     */
    public static SettingsModel fromJsonObject(JSONObject jSetting) throws JSONException {
        JSONArray jOptions = jSetting.optJSONArray(COLUMN_OPTIONS);
        return builder()
                .setId(jSetting.getLong(COLUMN_ID))
                .setSelectorName(jSetting.getString(COLUMN_NAME))
                .setOrder(jSetting.getInt(COLUMN_ORDER))
                .setSelectorType(SelectorType.forJsonValue(jSetting.getString(COLUMN_TYPE)))
                .setSelectorOptions(parseJsonArrayToStrngList(jOptions, jOptions))
                .setSelectorColors(parseJsonArrayToStrngList(jSetting.optJSONArray(COLUMN_COLORS), jOptions))
                .build();
    }

    /**
     * A null array yields an empty list. An entry is dropped where the option at its index is
     * empty, so options and colors stay paired by index.
     */
    private static List<String> parseJsonArrayToStrngList(@Nullable JSONArray jStrings,
                                                          @Nullable JSONArray jOptions) throws JSONException{
        List<String> ret = new ArrayList<>(jStrings != null ? jStrings.length() : 0);
        if (jStrings != null) {
            for (int i = 0; i < jStrings.length(); ++i) {
                String item = jStrings.getString(i);
                // With a null options array nothing is added, so a setting without options also
                // ends up with an empty color list.
                if (jOptions != null && !TextUtils.isEmpty(jOptions.optString(i))) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * The index is a position in the filtered selectorOptions list. A null or unmatched value
     * gives -1, and with duplicate options the first match wins.
     */
    public int getOptionIndex(@Nullable String optionValue) {
        if (optionValue != null) {
            int i = 0;
            for (String opt : selectorOptions()) {
                if (opt.equals(optionValue)) return i;
                ++i;
            }
        }
        return -1;
    }

    public String optColorForOptionValue(@Nullable String optionValue) {
        // A null value or any type other than COLOR returns null without a search. For COLOR, the
        // color at the same index as the first matching option is returned, and an option that is
        // not found throws a RuntimeException whose message includes this setting's toString.
        if (optionValue != null && selectorType() == SelectorType.COLOR) {
            List<String> opts = selectorOptions();
            List<String> cols = selectorColors();

            final int N = opts.size();
            for (int i = 0; i < N; ++i) {
                if (optionValue.equals(opts.get(i))) {
                    return cols.get(i);
                }
            }

            throw new RuntimeException(String.format(
                    "Color for option '%s' not found. Setting: %s",
                    optionValue, this.toString())
            );
        }

        return null;
    }
}
