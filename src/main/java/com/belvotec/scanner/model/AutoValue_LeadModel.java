/*
 * Adds Parcelable support to the lead value: writeToParcel flattens the properties into a Parcel,
 * and CREATOR rebuilds an equal lead by reading them back in the same order. A Parcel carries no
 * field names, so a change on one side must be made on the other too, or every later read shifts.
 */
package com.belvotec.scanner.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Map;

/**
 * Final, so every lead that LeadModel.Builder builds is exactly this class, with this parcel
 * layout.
 */
final class AutoValue_LeadModel extends $AutoValue_LeadModel {

    /**
     * Fields are read in exactly the order writeToParcel writes them, one per property in
     * declaration order. Each nullable property is preceded by an int flag: 0 means a value
     * follows, 1 means null.
     */
    public static final Parcelable.Creator<AutoValue_LeadModel> CREATOR = new Parcelable.Creator<AutoValue_LeadModel>() {
        @Override
        @SuppressWarnings("unchecked")
        public AutoValue_LeadModel createFromParcel(Parcel in) {
            // Runs through the same constructor null checks, so a parcel that yields a null leadId
            // or map throws NullPointerException here.
            return new AutoValue_LeadModel(
                    (LeadModel.LeadId) in.readParcelable(LeadModel.LeadId.class.getClassLoader()),
                    in.readLong(),
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    (in.readInt() == 0) ? in.readString() : null,
                    in.readInt() == 1,
                    in.readInt() == 1,
                    (in.readInt() == 0) ? (Uri) in.readParcelable(Uri.class.getClassLoader()) : null,
                    (Map<Long, LeadQualificationModel>) in.readHashMap(LeadQualificationModel.class.getClassLoader()),
                    (in.readInt() == 0) ? (Date) in.readSerializable() : null);
        }

        @Override
        public AutoValue_LeadModel[] newArray(int size) {
            return new AutoValue_LeadModel[size];
        }
    };

    AutoValue_LeadModel(LeadModel.LeadId leadId, long eventId, String eventCode, String name, String company,
            String facebookUrl, String photoUrl, String phone, String email, String position,
            boolean pendingQualifications, boolean fullLead, Uri localContactUri,
            Map<Long, LeadQualificationModel> qualifications, Date scannedAt) {
        super(leadId, eventId, eventCode, name, company, facebookUrl, photoUrl, phone, email, position,
                pendingQualifications, fullLead, localContactUri, qualifications, scannedAt);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(leadId(), flags);
        dest.writeLong(eventId());
        writeNullableString(dest, eventCode());
        writeNullableString(dest, name());
        writeNullableString(dest, company());
        writeNullableString(dest, facebookUrl());
        writeNullableString(dest, photoUrl());
        writeNullableString(dest, phone());
        writeNullableString(dest, email());
        writeNullableString(dest, position());
        // true is written as 1 and false as 0; CREATOR turns only 1 back into true.
        dest.writeInt(pendingQualifications() ? 1 : 0);
        dest.writeInt(fullLead() ? 1 : 0);
        // Uses the same flag scheme as writeNullableString: 1 alone for null, or 0 followed by the
        // Uri.
        if (localContactUri() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeParcelable(localContactUri(), flags);
        }
        // Keys go out as Long values and the qualifications as parcelables, so readHashMap gives
        // back Long keys and AutoValue_LeadQualificationModel values.
        dest.writeMap(qualifications());
        if (scannedAt() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The Date is written through Java serialization, so the rebuilt lead gets a new Date
            // object and shares none with this one.
            dest.writeSerializable(scannedAt());
        }
    }

    /**
     * The flag comes before the value, matching CREATOR, which calls readString only after it
     * reads a flag of 0.
     */
    private static void writeNullableString(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(value);
        }
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }
}
