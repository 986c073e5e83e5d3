/*
 * Holds an account's id, primary email, owner name and set of events as final fields, and
 * compares, hashes and prints them by value. The constructor throws for a null email, owner name
 * or events set, so those accessors never return null. The nested Builder collects the same values
 * in nullable slots. The slots start either empty or copied from an existing account through
 * toBuilder, and build() checks every slot before handing the values to AutoValue_AccountModel.
 * setEvents copies its argument into an ImmutableSet, so later changes to the caller's set do not
 * reach a built account.
 */
package com.belvotec.scanner.model;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

abstract class $AutoValue_AccountModel extends AccountModel {

  private final long id;
  private final String primaryEmail;
  private final String ownerName;
  private final ImmutableSet<EventModel> events;

  $AutoValue_AccountModel(
      long id,
      String primaryEmail,
      String ownerName,
      ImmutableSet<EventModel> events) {
    this.id = id;
    // The checks run in field order, so when several arguments are null the exception names only
    // the first of primaryEmail, ownerName and events.
    if (primaryEmail == null) {
      throw new NullPointerException("Null primaryEmail");
    }
    this.primaryEmail = primaryEmail;
    if (ownerName == null) {
      throw new NullPointerException("Null ownerName");
    }
    this.ownerName = ownerName;
    if (events == null) {
      throw new NullPointerException("Null events");
    }
    this.events = events;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String primaryEmail() {
    return primaryEmail;
  }

  @Override
  public String ownerName() {
    return ownerName;
  }

  @Override
  public ImmutableSet<EventModel> events() {
    return events;
  }

  @Override
  public String toString() {
    return "AccountModel{"
        + "id=" + id
        + ", primaryEmail=" + primaryEmail
        + ", ownerName=" + ownerName
        + ", events=" + events
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AccountModel is accepted, not only this class, and it is read through its accessors; the
    // primitive id is compared with == and the other fields with equals().
    if (o instanceof AccountModel) {
      AccountModel that = (AccountModel) o;
      return (this.id == that.id())
           && (this.primaryEmail.equals(that.primaryEmail()))
           && (this.ownerName.equals(that.ownerName()))
           && (this.events.equals(that.events()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value by 1000003 and XOR-ing in that
    // field's hash, so the field order shapes the result and must agree with equals.
    int h = 1;
    h *= 1000003;
    // The long id is reduced to an int by XOR-ing its high and low 32 bits; for example, id
    // 0x100000001 gives 1 ^ 1 = 0.
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= primaryEmail.hashCode();
    h *= 1000003;
    h ^= ownerName.hashCode();
    h *= 1000003;
    h ^= events.hashCode();
    return h;
  }

  @Override
  public AccountModel.Builder toBuilder() {
    // The new builder starts from this account's values, so changing one setter and calling
    // build() yields a modified copy.
    return new $AutoValue_AccountModel.Builder(this);
  }

  static final class Builder extends AccountModel.Builder {
    /**
     * The slot is a boxed Long so that an id never set stays null, which build() can tell apart
     * from an id of 0.
     */
    private Long id;
    private String primaryEmail;
    private String ownerName;
    private ImmutableSet<EventModel> events;
    Builder() {
    }
    /**
     * Takes each value from source as is; the events set is shared with source, not copied here.
     */
    Builder(AccountModel source) {
      this.id = source.id();
      this.primaryEmail = source.primaryEmail();
      this.ownerName = source.ownerName();
      this.events = source.events();
    }
    @Override
    public AccountModel.Builder setId(long id) {
      this.id = id;
      return this;
    }
    @Override
    public AccountModel.Builder setPrimaryEmail(String primaryEmail) {
      this.primaryEmail = primaryEmail;
      return this;
    }
    @Override
    public AccountModel.Builder setOwnerName(String ownerName) {
      this.ownerName = ownerName;
      return this;
    }
    @Override
    public AccountModel.Builder setEvents(Set<EventModel> events) {
      this.events = ImmutableSet.copyOf(events);
      return this;
    }
    @Override
    public AccountModel build() {
      // Collects the name of every unset property, each with a leading space, so one exception
      // lists them all; a builder with only id set fails with "Missing required properties:
      // primaryEmail ownerName events".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (primaryEmail == null) {
        missing += " primaryEmail";
      }
      if (ownerName == null) {
        missing += " ownerName";
      }
      if (events == null) {
        missing += " events";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AccountModel(
          this.id,
          this.primaryEmail,
          this.ownerName,
          this.events);
    }
  }

}
