/*
 * Records one selected value and ties it by long ids to an account, a visitor and a selector, plus
 * the record's own id. equals and hashCode work by value. selectedValue is the only reference
 * field, and the constructor throws when it is null. The nested Builder fills boxed slots, either
 * empty or copied from an existing record through toBuilder, and build() requires all five values
 * before creating AutoValue_LeadQualificationModel. Every id is a plain long, so any value,
 * including 0 or a negative one, is accepted once set.
 */
package com.belvotec.scanner.model;

abstract class $AutoValue_LeadQualificationModel extends LeadQualificationModel {

  private final long id;
  private final long accountId;
  private final long visitorId;
  private final long selectorId;
  private final String selectedValue;

  $AutoValue_LeadQualificationModel(
      long id,
      long accountId,
      long visitorId,
      long selectorId,
      String selectedValue) {
    this.id = id;
    this.accountId = accountId;
    this.visitorId = visitorId;
    this.selectorId = selectorId;
    // The four ids are primitives and cannot be null, so selectedValue is the only argument that
    // needs a check.
    if (selectedValue == null) {
      throw new NullPointerException("Null selectedValue");
    }
    this.selectedValue = selectedValue;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public long accountId() {
    return accountId;
  }

  @Override
  public long visitorId() {
    return visitorId;
  }

  @Override
  public long selectorId() {
    return selectorId;
  }

  @Override
  public String selectedValue() {
    return selectedValue;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LeadQualificationModel) {
      LeadQualificationModel that = (LeadQualificationModel) o;
      // All four ids must match exactly, and selectedValue must match under String.equals, so
      // values that differ only in letter case make two records unequal.
      return (this.id == that.id())
           && (this.accountId == that.accountId())
           && (this.visitorId == that.visitorId())
           && (this.selectorId == that.selectorId())
           && (this.selectedValue.equals(that.selectedValue()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each long is folded to an int by XOR-ing its high and low halves before it is mixed in with
    // the multiplier 1000003. For example, accountId 5 contributes 5, while -1 contributes 0
    // because its two halves cancel.
    int h = 1;
    h *= 1000003;
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= (int) ((accountId >>> 32) ^ accountId);
    h *= 1000003;
    h ^= (int) ((visitorId >>> 32) ^ visitorId);
    h *= 1000003;
    h ^= (int) ((selectorId >>> 32) ^ selectorId);
    h *= 1000003;
    h ^= selectedValue.hashCode();
    return h;
  }

  @Override
  public LeadQualificationModel.Builder toBuilder() {
    return new $AutoValue_LeadQualificationModel.Builder(this);
  }

  static final class Builder extends LeadQualificationModel.Builder {
    /**
     * The ids are boxed Longs so build() can tell an id that was never set from an id of 0; each
     * setter boxes its primitive argument.
     */
    private Long id;
    private Long accountId;
    private Long visitorId;
    private Long selectorId;
    private String selectedValue;
    Builder() {
    }
    /**
     * Copies all five values from source, so calling build() right away gives a record equal to
     * it.
     */
    Builder(LeadQualificationModel source) {
      this.id = source.id();
      this.accountId = source.accountId();
      this.visitorId = source.visitorId();
      this.selectorId = source.selectorId();
      this.selectedValue = source.selectedValue();
    }
    @Override
    public LeadQualificationModel.Builder setId(long id) {
      this.id = id;
      return this;
    }
    @Override
    public LeadQualificationModel.Builder setAccountId(long accountId) {
      this.accountId = accountId;
      return this;
    }
    @Override
    public LeadQualificationModel.Builder setVisitorId(long visitorId) {
      this.visitorId = visitorId;
      return this;
    }
    @Override
    public LeadQualificationModel.Builder setSelectorId(long selectorId) {
      this.selectorId = selectorId;
      return this;
    }
    @Override
    public LeadQualificationModel.Builder setSelectedValue(String selectedValue) {
      this.selectedValue = selectedValue;
      return this;
    }
    @Override
    public LeadQualificationModel build() {
      // Names every missing property in declaration order; a builder with only id, selectorId and
      // selectedValue set fails with "Missing required properties: accountId visitorId".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (accountId == null) {
        missing += " accountId";
      }
      if (visitorId == null) {
        missing += " visitorId";
      }
      if (selectorId == null) {
        missing += " selectorId";
      }
      if (selectedValue == null) {
        missing += " selectedValue";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_LeadQualificationModel(
          this.id,
          this.accountId,
          this.visitorId,
          this.selectorId,
          this.selectedValue);
    }
  }

}
