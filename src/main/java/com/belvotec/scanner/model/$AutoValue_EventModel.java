/*
 * Holds an event's id, optional code, name, start date and end date, and its list of settings, and
 * compares, hashes and prints them by value. Only settings must be non-null: the constructor
 * throws for it, while the four @Nullable values may be null, and equals and hashCode handle null
 * for them explicitly. The nested Builder gathers the values, either from scratch or copied from
 * an event through toBuilder, and build() requires only id and settings before constructing
 * AutoValue_EventModel. The Dates and the settings list are kept as the references passed in, not
 * copied.
 */
package com.belvotec.scanner.model;

import android.support.annotation.Nullable;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_EventModel extends EventModel {

  private final long id;
  private final String eventCode;
  private final String eventName;
  private final Date dateFrom;
  private final Date dateTo;
  private final List<SettingsModel> settings;

  $AutoValue_EventModel(
      long id,
      @Nullable String eventCode,
      @Nullable String eventName,
      @Nullable Date dateFrom,
      @Nullable Date dateTo,
      List<SettingsModel> settings) {
    this.id = id;
    this.eventCode = eventCode;
    this.eventName = eventName;
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
    // This is the only null check; eventCode, eventName, dateFrom and dateTo are stored even when
    // null.
    if (settings == null) {
      throw new NullPointerException("Null settings");
    }
    this.settings = settings;
  }

  @Override
  public long id() {
    return id;
  }

  @Nullable
  @Override
  public String eventCode() {
    return eventCode;
  }

  @Nullable
  @Override
  public String eventName() {
    return eventName;
  }

  @Nullable
  @Override
  public Date dateFrom() {
    return dateFrom;
  }

  @Nullable
  @Override
  public Date dateTo() {
    return dateTo;
  }

  @Override
  public List<SettingsModel> settings() {
    return settings;
  }

  @Override
  public String toString() {
    return "EventModel{"
        + "id=" + id
        + ", eventCode=" + eventCode
        + ", eventName=" + eventName
        + ", dateFrom=" + dateFrom
        + ", dateTo=" + dateTo
        + ", settings=" + settings
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventModel) {
      EventModel that = (EventModel) o;
      // For each nullable field, null matches only null and otherwise equals() decides. So two
      // events with the same id, both names null and equal remaining fields count as equal.
      return (this.id == that.id())
           && ((this.eventCode == null) ? (that.eventCode() == null) : this.eventCode.equals(that.eventCode()))
           && ((this.eventName == null) ? (that.eventName() == null) : this.eventName.equals(that.eventName()))
           && ((this.dateFrom == null) ? (that.dateFrom() == null) : this.dateFrom.equals(that.dateFrom()))
           && ((this.dateTo == null) ? (that.dateTo() == null) : this.dateTo.equals(that.dateTo()))
           && (this.settings.equals(that.settings()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    // A null field contributes 0 after the multiply, which keeps the hash consistent with equals,
    // where two nulls match.
    h ^= (eventCode == null) ? 0 : this.eventCode.hashCode();
    h *= 1000003;
    h ^= (eventName == null) ? 0 : this.eventName.hashCode();
    h *= 1000003;
    // Date.hashCode depends only on the stored millisecond time, so two Dates that are equal under
    // equals hash alike.
    h ^= (dateFrom == null) ? 0 : this.dateFrom.hashCode();
    h *= 1000003;
    h ^= (dateTo == null) ? 0 : this.dateTo.hashCode();
    h *= 1000003;
    h ^= settings.hashCode();
    return h;
  }

  @Override
  public EventModel.Builder toBuilder() {
    return new $AutoValue_EventModel.Builder(this);
  }

  static final class Builder extends EventModel.Builder {
    /**
     * The slot is a boxed Long so build() can detect an id that was never set, while 0 remains a
     * valid set value.
     */
    private Long id;
    private String eventCode;
    private String eventName;
    private Date dateFrom;
    private Date dateTo;
    private List<SettingsModel> settings;
    Builder() {
    }
    /**
     * Copies references from source, so this builder shares the source's Date objects and settings
     * list.
     */
    Builder(EventModel source) {
      this.id = source.id();
      this.eventCode = source.eventCode();
      this.eventName = source.eventName();
      this.dateFrom = source.dateFrom();
      this.dateTo = source.dateTo();
      this.settings = source.settings();
    }
    @Override
    public EventModel.Builder setId(long id) {
      this.id = id;
      return this;
    }
    @Override
    public EventModel.Builder setEventCode(@Nullable String eventCode) {
      this.eventCode = eventCode;
      return this;
    }
    @Override
    public EventModel.Builder setEventName(@Nullable String eventName) {
      this.eventName = eventName;
      return this;
    }
    @Override
    public EventModel.Builder setDateFrom(@Nullable Date dateFrom) {
      this.dateFrom = dateFrom;
      return this;
    }
    @Override
    public EventModel.Builder setDateTo(@Nullable Date dateTo) {
      this.dateTo = dateTo;
      return this;
    }
    @Override
    public EventModel.Builder setSettings(List<SettingsModel> settings) {
      // Unlike setEvents on the account builder, the list is stored exactly as given, not copied.
      this.settings = settings;
      return this;
    }
    @Override
    public EventModel build() {
      // Only id and settings are checked; the other four may stay unset and reach the constructor
      // as null. A builder with only id set fails with "Missing required properties: settings".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (settings == null) {
        missing += " settings";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_EventModel(
          this.id,
          this.eventCode,
          this.eventName,
          this.dateFrom,
          this.dateTo,
          this.settings);
    }
  }

}
