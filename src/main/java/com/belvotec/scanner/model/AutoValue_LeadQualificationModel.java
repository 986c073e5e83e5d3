/*
 * Serializes a lead qualification value object, made of four long identifiers and a selected
 * string, to and from an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR reads them back in that same order to rebuild the object through the package-private
 * constructor.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_LeadQualificationModel extends $AutoValue_LeadQualificationModel {
    public static final Parcelable.Creator<AutoValue_LeadQualificationModel> CREATOR = new Parcelable.Creator<AutoValue_LeadQualificationModel>() {
        @Override
        public AutoValue_LeadQualificationModel createFromParcel(Parcel in) {
            // The reads must follow the writeToParcel order exactly, because Parcel values are
            // positional; swapping two reads would silently mix up the ids.
            return new AutoValue_LeadQualificationModel(
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readLong(),
                    in.readString()
            );
        }

        @Override
        public AutoValue_LeadQualificationModel[] newArray(int size) {
            return new AutoValue_LeadQualificationModel[size];
        }
    };

    AutoValue_LeadQualificationModel(long id, long accountId, long visitorId, long selectorId, String selectedValue) {
        super(id, accountId, visitorId, selectorId, selectedValue);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeLong(accountId());
        dest.writeLong(visitorId());
        dest.writeLong(selectorId());
        dest.writeString(selectedValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
