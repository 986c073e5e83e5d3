/*
 * Lets an account travel in an Android Parcel. writeToParcel writes the id, email, owner name and
 * events in that order, and CREATOR reads them back in the same order to rebuild the account. Any
 * change to one side must be mirrored on the other, or later reads take the wrong values.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableSet;

import java.util.List;

final class AutoValue_AccountModel extends $AutoValue_AccountModel {

    public static final Parcelable.Creator<AutoValue_AccountModel> CREATOR = new Parcelable.Creator<AutoValue_AccountModel>() {
        @Override
        public AutoValue_AccountModel createFromParcel(Parcel in) {
            // readArrayList loads the events with EventModel's class loader, and
            // ImmutableSet.copyOf turns them back into a set, keeping their order and dropping any
            // duplicates.
            return new AutoValue_AccountModel(
                    in.readLong(),
                    in.readString(),
                    in.readString(),
                    ImmutableSet.copyOf((List<EventModel>) in.readArrayList(EventModel.class.getClassLoader())));
        }

        @Override
        public AutoValue_AccountModel[] newArray(int size) {
            return new AutoValue_AccountModel[size];
        }
    };

    AutoValue_AccountModel(long id, String primaryEmail, String ownerName, ImmutableSet<EventModel> events) {
        super(id, primaryEmail, ownerName, events);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id());
        dest.writeString(primaryEmail());
        dest.writeString(ownerName());
        // The events travel as a list of parcelables, in the set's order.
        dest.writeList(events().asList());
    }

    @Override public int describeContents() {
        return 0;
    }
}
