/*
 * Lets an event travel in an Android Parcel. writeToParcel writes the id, then for each nullable
 * field an int flag, either 0 followed by the value or 1 alone for null, and finally the settings
 * list. CREATOR reads the same sequence back. The Dates are written as serialized objects.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

final class AutoValue_EventModel extends $AutoValue_EventModel {

    public static final Parcelable.Creator<AutoValue_EventModel> CREATOR = new Parcelable.Creator<AutoValue_EventModel>() {
        @Override
        public AutoValue_EventModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each flag is read just before its value.
            // For example, a null eventCode leaves only a 1 in the parcel, and the next readInt
            // reads eventName's flag.
            return new AutoValue_EventModel(
                    in.readLong(),
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? (Date) in.readSerializable() : null,
                    (in.readInt() == 0) ? (Date) in.readSerializable() : null,
                    in.readArrayList(SettingsModel.class.getClassLoader()));
        }

        @Override
        public AutoValue_EventModel[] newArray(int size) {
            return new AutoValue_EventModel[size];
        }
    };

    AutoValue_EventModel(long id, String eventCode, String eventName, Date dateFrom, Date dateTo, List<SettingsModel> settings) {
        super(id, eventCode, eventName, dateFrom, dateTo, settings);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        // A flag of 1 marks null and nothing more is written for that field; 0 is followed by the
        // value.
        if (eventCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(eventCode());
        }
        if (eventName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(eventName());
        }
        if (dateFrom() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(dateFrom());
        }
        if (dateTo() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(dateTo());
        }
        // settings is never null, so it is written without a flag.
        dest.writeList(settings());
    }

    @Override public int describeContents() {
        return 0;
    }
}
