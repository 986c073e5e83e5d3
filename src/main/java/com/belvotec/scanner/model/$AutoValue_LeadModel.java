/*
 * Holds each LeadModel property in a final field and implements the accessors, value-based equals
 * and hashCode, and toString over all fifteen properties. The constructor rejects a null leadId or
 * qualifications map. The nested Builder collects properties one setter at a time, checks the
 * required ones in build(), and then constructs the concrete AutoValue_LeadModel subclass, which
 * adds parceling. toBuilder seeds a Builder from an existing lead, and LeadModel's with… methods
 * and clone make their changed copies through it.
 */
package com.belvotec.scanner.model;

import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * Lead value. leadId, eventId, both flags and qualifications are required; the contact fields,
 * event code, local contact and scan time may be null.
 */
abstract class $AutoValue_LeadModel extends LeadModel {

  /**
   * Never null once constructed, which lets equals and hashCode call its methods without a null
   * check.
   */
  private final LeadModel.LeadId leadId;
  private final long eventId;
  private final String eventCode;
  private final String name;
  private final String company;
  private final String facebookUrl;
  private final String photoUrl;
  private final String phone;
  private final String email;
  private final String position;
  private final boolean pendingQualifications;
  private final boolean fullLead;
  private final Uri localContactUri;
  /**
   * Never null, for the same reason as leadId: equals, hashCode and
   * LeadModel.getQualificationBySelectorId call methods on it directly.
   */
  private final Map<Long, LeadQualificationModel> qualifications;
  private final Date scannedAt;

  $AutoValue_LeadModel(
      LeadModel.LeadId leadId,
      long eventId,
      @Nullable String eventCode,
      @Nullable String name,
      @Nullable String company,
      @Nullable String facebookUrl,
      @Nullable String photoUrl,
      @Nullable String phone,
      @Nullable String email,
      @Nullable String position,
      boolean pendingQualifications,
      boolean fullLead,
      @Nullable Uri localContactUri,
      Map<Long, LeadQualificationModel> qualifications,
      @Nullable Date scannedAt) {
    // A null key throws here at construction, instead of later inside equals or hashCode.
    if (leadId == null) {
      throw new NullPointerException("Null leadId");
    }
    this.leadId = leadId;
    this.eventId = eventId;
    this.eventCode = eventCode;
    this.name = name;
    this.company = company;
    this.facebookUrl = facebookUrl;
    this.photoUrl = photoUrl;
    this.phone = phone;
    this.email = email;
    this.position = position;
    this.pendingQualifications = pendingQualifications;
    this.fullLead = fullLead;
    this.localContactUri = localContactUri;
    // Checked after the other fields are assigned, but the throw still aborts construction, so no
    // lead with a null map can exist.
    if (qualifications == null) {
      throw new NullPointerException("Null qualifications");
    }
    // The map is stored as given, not copied.
    this.qualifications = qualifications;
    this.scannedAt = scannedAt;
  }

  @Override
  public LeadModel.LeadId leadId() {
    return leadId;
  }

  @Override
  public long eventId() {
    return eventId;
  }

  @Nullable
  @Override
  public String eventCode() {
    return eventCode;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String company() {
    return company;
  }

  @Nullable
  @Override
  public String facebookUrl() {
    return facebookUrl;
  }

  @Nullable
  @Override
  public String photoUrl() {
    return photoUrl;
  }

  @Nullable
  @Override
  public String phone() {
    return phone;
  }

  @Nullable
  @Override
  public String email() {
    return email;
  }

  @Nullable
  @Override
  public String position() {
    return position;
  }

  @Override
  public boolean pendingQualifications() {
    return pendingQualifications;
  }

  @Override
  public boolean fullLead() {
    return fullLead;
  }

  @Nullable
  @Override
  public Uri localContactUri() {
    return localContactUri;
  }

  /**
   * Returns the stored map itself, so an entry put through it also changes this lead's equals and
   * hashCode results.
   */
  @Override
  public Map<Long, LeadQualificationModel> qualifications() {
    return qualifications;
  }

  @Nullable
  @Override
  public Date scannedAt() {
    // Returns the stored Date itself; a copy is made only by LeadModel.clone.
    return scannedAt;
  }

  /**
   * Prints the properties in declaration order; a null field prints as the text null through
   * string concatenation.
   */
  @Override
  public String toString() {
    return "LeadModel{"
        + "leadId=" + leadId
        + ", eventId=" + eventId
        + ", eventCode=" + eventCode
        + ", name=" + name
        + ", company=" + company
        + ", facebookUrl=" + facebookUrl
        + ", photoUrl=" + photoUrl
        + ", phone=" + phone
        + ", email=" + email
        + ", position=" + position
        + ", pendingQualifications=" + pendingQualifications
        + ", fullLead=" + fullLead
        + ", localContactUri=" + localContactUri
        + ", qualifications=" + qualifications
        + ", scannedAt=" + scannedAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any LeadModel, not only this class, because the other side is read through its
    // accessors.
    if (o instanceof LeadModel) {
      LeadModel that = (LeadModel) o;
      // Nullable fields compare null-safely: two nulls are equal, and null never equals a value.
      return (this.leadId.equals(that.leadId()))
           && (this.eventId == that.eventId())
           && ((this.eventCode == null) ? (that.eventCode() == null) : this.eventCode.equals(that.eventCode()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.company == null) ? (that.company() == null) : this.company.equals(that.company()))
           && ((this.facebookUrl == null) ? (that.facebookUrl() == null) : this.facebookUrl.equals(that.facebookUrl()))
           && ((this.photoUrl == null) ? (that.photoUrl() == null) : this.photoUrl.equals(that.photoUrl()))
           && ((this.phone == null) ? (that.phone() == null) : this.phone.equals(that.phone()))
           && ((this.email == null) ? (that.email() == null) : this.email.equals(that.email()))
           && ((this.position == null) ? (that.position() == null) : this.position.equals(that.position()))
           && (this.pendingQualifications == that.pendingQualifications())
           && (this.fullLead == that.fullLead())
           && ((this.localContactUri == null) ? (that.localContactUri() == null) : this.localContactUri.equals(that.localContactUri()))
           && (this.qualifications.equals(that.qualifications()))
           && ((this.scannedAt == null) ? (that.scannedAt() == null) : this.scannedAt.equals(that.scannedAt()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the properties in declaration order: multiply by 1000003, then XOR in the next field's
    // hash, with int overflow wrapping. The first step turns 1 into 1000003 before the leadId hash
    // is XORed in.
    int h = 1;
    h *= 1000003;
    h ^= leadId.hashCode();
    h *= 1000003;
    // XORs the high and low halves of the 64-bit id into 32 bits, as Long.hashCode does: eventId 5
    // gives 5, and eventId 1L << 32 gives 1.
    h ^= (int) ((eventId >>> 32) ^ eventId);
    h *= 1000003;
    // A null field adds 0 to the hash. This stays consistent with equals, where two nulls match.
    h ^= (eventCode == null) ? 0 : this.eventCode.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (company == null) ? 0 : this.company.hashCode();
    h *= 1000003;
    h ^= (facebookUrl == null) ? 0 : this.facebookUrl.hashCode();
    h *= 1000003;
    h ^= (photoUrl == null) ? 0 : this.photoUrl.hashCode();
    h *= 1000003;
    h ^= (phone == null) ? 0 : this.phone.hashCode();
    h *= 1000003;
    h ^= (email == null) ? 0 : this.email.hashCode();
    h *= 1000003;
    h ^= (position == null) ? 0 : this.position.hashCode();
    h *= 1000003;
    // Booleans hash as Boolean.hashCode does.
    h ^= pendingQualifications ? 1231 : 1237;
    h *= 1000003;
    h ^= fullLead ? 1231 : 1237;
    h *= 1000003;
    h ^= (localContactUri == null) ? 0 : this.localContactUri.hashCode();
    h *= 1000003;
    // A map's hash is the sum of its entries' hashes, so insertion order does not change it, which
    // matches Map.equals.
    h ^= qualifications.hashCode();
    h *= 1000003;
    h ^= (scannedAt == null) ? 0 : this.scannedAt.hashCode();
    return h;
  }

  /**
   * The new Builder already holds all of this lead's values, so build() succeeds even when no
   * setter is called.
   */
  @Override
  public LeadModel.Builder toBuilder() {
    return new $AutoValue_LeadModel.Builder(this);
  }

  /**
   * Each setter returns this same Builder for chaining. build() does not reset anything, so
   * calling it again builds another lead from the current values.
   */
  static final class Builder extends LeadModel.Builder {
    /**
     * The required primitives are boxed so build() can detect any that were never set. The
     * nullable fields need no such tracking.
     */
    private LeadModel.LeadId leadId;
    private Long eventId;
    private String eventCode;
    private String name;
    private String company;
    private String facebookUrl;
    private String photoUrl;
    private String phone;
    private String email;
    private String position;
    private Boolean pendingQualifications;
    private Boolean fullLead;
    private Uri localContactUri;
    /**
     * Null until set. build() reports it as missing instead of letting the constructor throw
     * NullPointerException.
     */
    private Map<Long, LeadQualificationModel> qualifications;
    private Date scannedAt;
    /**
     * Every field starts null, so leadId, eventId, both flags and qualifications must be set
     * before build() succeeds.
     */
    Builder() {
    }
    /**
     * The copy shares the source's qualifications map and Date; neither is duplicated.
     */
    Builder(LeadModel source) {
      this.leadId = source.leadId();
      // The source's primitives are autoboxed here, so a copied builder already counts them as
      // set.
      this.eventId = source.eventId();
      this.eventCode = source.eventCode();
      this.name = source.name();
      this.company = source.company();
      this.facebookUrl = source.facebookUrl();
      this.photoUrl = source.photoUrl();
      this.phone = source.phone();
      this.email = source.email();
      this.position = source.position();
      this.pendingQualifications = source.pendingQualifications();
      this.fullLead = source.fullLead();
      this.localContactUri = source.localContactUri();
      this.qualifications = source.qualifications();
      this.scannedAt = source.scannedAt();
    }
    /**
     * Null is accepted here and surfaces only when build() lists leadId as missing.
     */
    @Override
    public LeadModel.Builder setLeadId(LeadModel.LeadId leadId) {
      this.leadId = leadId;
      return this;
    }
    @Override
    public LeadModel.Builder setEventId(long eventId) {
      this.eventId = eventId;
      return this;
    }
    @Override
    public LeadModel.Builder setEventCode(@Nullable String eventCode) {
      this.eventCode = eventCode;
      return this;
    }
    @Override
    public LeadModel.Builder setName(@Nullable String name) {
      this.name = name;
      return this;
    }
    @Override
    public LeadModel.Builder setCompany(@Nullable String company) {
      this.company = company;
      return this;
    }
    @Override
    public LeadModel.Builder setFacebookUrl(@Nullable String facebookUrl) {
      this.facebookUrl = facebookUrl;
      return this;
    }
    @Override
    public LeadModel.Builder setPhotoUrl(@Nullable String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }
    @Override
    public LeadModel.Builder setPhone(@Nullable String phone) {
      this.phone = phone;
      return this;
    }
    @Override
    public LeadModel.Builder setEmail(@Nullable String email) {
      this.email = email;
      return this;
    }
    @Override
    public LeadModel.Builder setPosition(@Nullable String position) {
      this.position = position;
      return this;
    }
    @Override
    public LeadModel.Builder setPendingQualifications(boolean pendingQualifications) {
      this.pendingQualifications = pendingQualifications;
      return this;
    }
    @Override
    public LeadModel.Builder setFullLead(boolean fullLead) {
      this.fullLead = fullLead;
      return this;
    }
    @Override
    public LeadModel.Builder setLocalContactUri(@Nullable Uri localContactUri) {
      this.localContactUri = localContactUri;
      return this;
    }
    /**
     * Null is accepted here and rejected by build().
     */
    @Override
    public LeadModel.Builder setQualifications(Map<Long, LeadQualificationModel> qualifications) {
      this.qualifications = qualifications;
      return this;
    }
    @Override
    public LeadModel.Builder setScannedAt(@Nullable Date scannedAt) {
      this.scannedAt = scannedAt;
      return this;
    }
    /**
     * Gathers every missing name before it throws, so one message lists them all. With nothing
     * set, the message reads "Missing required properties: leadId eventId pendingQualifications
     * fullLead qualifications".
     */
    @Override
    public LeadModel build() {
      // Only the required properties are checked. Nullable properties left unset build as null.
      String missing = "";
      if (leadId == null) {
        missing += " leadId";
      }
      if (eventId == null) {
        missing += " eventId";
      }
      if (pendingQualifications == null) {
        missing += " pendingQualifications";
      }
      if (fullLead == null) {
        missing += " fullLead";
      }
      if (qualifications == null) {
        missing += " qualifications";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Builds the Parcelable subclass, so every built lead can be written to a Parcel. The boxed
      // values unbox here, and that cannot fail because the checks above have passed.
      return new AutoValue_LeadModel(
          this.leadId,
          this.eventId,
          this.eventCode,
          this.name,
          this.company,
          this.facebookUrl,
          this.photoUrl,
          this.phone,
          this.email,
          this.position,
          this.pendingQualifications,
          this.fullLead,
          this.localContactUri,
          this.qualifications,
          this.scannedAt);
    }
  }

}
