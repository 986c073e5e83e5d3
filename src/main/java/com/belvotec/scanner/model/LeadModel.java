/*
 * Defines the lead value and its key. Each derived-copy method calls toBuilder, replaces one group
 * of properties and builds a new lead, and the original keeps its values because all its fields
 * are final. LeadId pairs accountId with visitorId; id() and accountId() read from it, and it is
 * the first thing lead equality compares. Leads are made through builder() or rebuilt from a
 * Parcel, and the Builder's build() enforces which properties must be set.
 */
package com.belvotec.scanner.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A visitor scanned by an account, stored in the "Leads" table under (account_id, visitor_id).
 * A lead that only comes from a badge scan is not full until the server properties are merged in.
 */
@AutoValue
public abstract class LeadModel extends BaseDbModel implements Parcelable, Cloneable {

    /**
     * Never null: both construction and build() refuse a lead without it.
     */
    public abstract LeadId leadId();

    public abstract long eventId();

    @Nullable
    public abstract String eventCode();

    @Nullable
    public abstract String name();

    @Nullable
    public abstract String company();

    @Nullable
    public abstract String facebookUrl();

    @Nullable
    public abstract String photoUrl();

    @Nullable
    public abstract String phone();

    @Nullable
    public abstract String email();

    @Nullable
    public abstract String position();

    /**
     * Required like fullLead: build() throws if it was never set.
     */
    public abstract boolean pendingQualifications();

    public abstract boolean fullLead();

    @Nullable
    public abstract Uri localContactUri();

    /**
     * Keyed by selector id.
     */
    public abstract Map<Long, LeadQualificationModel> qualifications();

    @Nullable
    public abstract Date scannedAt();

    /**
     * The row id of a lead is its visitor id; it is unique only together with accountId().
     */
    @Override
    public long id() {
        return leadId().visitorId;
    }

    public long accountId() {
        return leadId().accountId;
    }

    @Nullable
    public LeadQualificationModel getQualificationBySelectorId(long selectorId) {
        // The long selectorId autoboxes to Long, so the lookup matches the map's Long keys; a
        // selector with no entry gives null.
        return qualifications().get(selectorId);
    }

    /**
     * Starts empty; build() lists any required property still unset.
     */
    public static Builder builder() {
        return new $AutoValue_LeadModel.Builder();
    }

    /**
     * Package-private, so code outside this package cannot start a builder from an existing lead
     * and makes copies through the with… methods and clone.
     */
    abstract Builder toBuilder();

    /**
     * The qualifications map and the date are copied because both are mutable. The
     * LeadQualificationModel values inside the map are shared.
     */
    @Override
    public LeadModel clone() {
        // Example: after clone, putting an entry into the copy's map leaves the original's map and
        // hashCode unchanged.
        return toBuilder()
                .setQualifications(new HashMap<>(qualifications()))
                .setScannedAt(scannedAt() == null ? null : (Date) scannedAt().clone())
                .build();
    }

    public LeadModel withUpdatedPendingQualificationsStatus(boolean pendingQualifications) {
        // Every with… method keeps all other properties, including the same qualifications map
        // instance and Date, because toBuilder copies references.
        return toBuilder().setPendingQualifications(pendingQualifications).build();
    }

    public LeadModel withUpdatedFullLeadProperty(boolean fullLead) {
        return toBuilder().setFullLead(fullLead).build();
    }

    public LeadModel withLocalContact(@Nullable Uri localContactUri) {
        return toBuilder().setLocalContactUri(localContactUri).build();
    }

    /**
     * Takes the fields that DatabaseAdapter.updateLeadServerProperties stores from the other lead.
     * The id, flags, local contact, qualifications and scan time stay this lead's.
     */
    public LeadModel withServerPropertiesOfAnotherLead(LeadModel other) {
        // A null contact field on other overwrites this lead's value with null; nothing is merged
        // field by field.
        return toBuilder()
                .setEventId(other.eventId())
                .setEventCode(other.eventCode())
                .setCompany(other.company())
                .setName(other.name())
                .setFacebookUrl(other.facebookUrl())
                .setPhotoUrl(other.photoUrl())
                .setPhone(other.phone())
                .setEmail(other.email())
                .setPosition(other.position())
                .build();
    }

    /**
     * Each setter matches an accessor without the set prefix. A new property needs a setter here,
     * a field and Builder handling in the value class, and matching write and read steps in the
     * parcel code.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setLeadId(LeadId leadId);

        public abstract Builder setEventId(long eventId);

        public abstract Builder setEventCode(String eventCode);

        public abstract Builder setName(String name);

        public abstract Builder setCompany(String company);

        public abstract Builder setFacebookUrl(String facebookUrl);

        public abstract Builder setPhotoUrl(String photoUrl);

        public abstract Builder setPhone(String phone);

        public abstract Builder setEmail(String email);

        public abstract Builder setPosition(String position);

        public abstract Builder setPendingQualifications(boolean pendingQualifications);

        public abstract Builder setFullLead(boolean fullLead);

        public abstract Builder setLocalContactUri(Uri localContactUri);

        public abstract Builder setQualifications(Map<Long, LeadQualificationModel> qualifications);

        public abstract Builder setScannedAt(Date scannedAt);

        public abstract LeadModel build();
    }

    /**
     * Key of a lead: the same visitor scanned by two accounts gives two leads.
     */
    public static class LeadId implements Parcelable {
        public final long accountId;
        public final long visitorId;

        /**
         * No validation: any pair of longs, including zero or negative ids, is accepted as a key.
         */
        public LeadId(long accountId, long visitorId) {
            this.accountId = accountId;
            this.visitorId = visitorId;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof LeadId) {
                LeadId that = (LeadId) o;
                return this.accountId == that.accountId && this.visitorId == that.visitorId;
            }
            return false;
        }

        /**
         * Same fold as the lead's hashCode. For accountId 1 and visitorId 2, h is (1000002 *
         * 1000003) ^ 2 with int overflow wrapping, because 1000003 ^ 1 is 1000002.
         */
        @Override
        public int hashCode() {
            int h = 1;
            h *= 1000003;
            h ^= (int) ((accountId >>> 32) ^ accountId);
            h *= 1000003;
            h ^= (int) ((visitorId >>> 32) ^ visitorId);
            return h;
        }

        @Override
        public String toString() {
            return "LeadId{accountId=" + accountId + ", visitorId=" + visitorId + "}";
        }

        /**
         * AutoValue_LeadModel's CREATOR uses this, through readParcelable with LeadId's class
         * loader, to rebuild the key.
         */
        public static final Parcelable.Creator<LeadId> CREATOR = new Parcelable.Creator<LeadId>() {
            @Override
            public LeadId createFromParcel(Parcel in) {
                // Same order as writeToParcel: accountId, then visitorId.
                return new LeadId(in.readLong(), in.readLong());
            }

            @Override
            public LeadId[] newArray(int size) {
                return new LeadId[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(accountId);
            dest.writeLong(visitorId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
