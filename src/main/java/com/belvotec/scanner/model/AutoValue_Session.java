/*
 * Parcels a session made of an account, an access token and two timestamps. writeToParcel and
 * CREATOR handle the fields in the same order: account, token, login time, then token time.
 */
package com.belvotec.scanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

final class AutoValue_Session extends $AutoValue_Session {
    public static final Parcelable.Creator<AutoValue_Session> CREATOR = new Parcelable.Creator<AutoValue_Session>() {
        @Override
        public AutoValue_Session createFromParcel(Parcel in) {
            return new AutoValue_Session(
                    (AccountModel) in.readParcelable(AccountModel.class.getClassLoader()),
                    in.readString(),
                    (Date) in.readSerializable(),
                    (Date) in.readSerializable()
            );
        }

        @Override
        public AutoValue_Session[] newArray(int size) {
            return new AutoValue_Session[size];
        }
    };

    AutoValue_Session(AccountModel account, String accessToken, Date timeLogin, Date timeGotToken) {
        super(account, accessToken, timeLogin, timeGotToken);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(account(), flags);
        dest.writeString(accessToken());
        dest.writeSerializable(timeLogin());
        dest.writeSerializable(timeGotToken());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
