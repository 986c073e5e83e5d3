/*
 * Parcels a selector setting made of an id, a name, an order, a type, and two string lists of
 * options and colours. CREATOR reads the fields in exactly the order that writeToParcel writes
 * them.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

final class AutoValue_SettingsModel extends $AutoValue_SettingsModel {
    public static final Parcelable.Creator<AutoValue_SettingsModel> CREATOR = new Parcelable.Creator<AutoValue_SettingsModel>() {
        @Override
        public AutoValue_SettingsModel createFromParcel(Parcel in) {
            return new AutoValue_SettingsModel(
                    in.readLong(),
                    in.readString(),
                    in.readInt(),
                    SelectorType.valueOf(in.readString()),
                    in.readArrayList(String.class.getClassLoader()),
                    in.readArrayList(String.class.getClassLoader())
              );
        }

        @Override
        public AutoValue_SettingsModel[] newArray(int size) {
            return new AutoValue_SettingsModel[size];
        }
    };

    AutoValue_SettingsModel(long id, String selectorName, int order, SelectorType selectorType, List<String> selectorOptions, List<String> selectorColors) {
        super(id, selectorName, order, selectorType, selectorOptions, selectorColors);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeString(selectorName());
        dest.writeInt(order());
        // Calling name() here requires selectorType to be non-null.
        dest.writeString(selectorType().name());
        dest.writeList(selectorOptions());
        dest.writeList(selectorColors());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
