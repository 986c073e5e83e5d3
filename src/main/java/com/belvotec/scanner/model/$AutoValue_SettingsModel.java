/*
 * Holds one selector definition: an id, a name, an int order, a SelectorType and two string lists
 * for options and colors. equals, hashCode and toString work on all six values. The constructor
 * throws for any null reference field, so the accessors never return null, though either list may
 * be empty. The nested Builder gathers the values, either from scratch or copied through
 * toBuilder, and build() requires all six before it creates AutoValue_SettingsModel. Both lists
 * are stored as the references given, so a caller that keeps them shares them with the built
 * object.
 */
package com.belvotec.scanner.model;

import java.util.List;

abstract class $AutoValue_SettingsModel extends SettingsModel {

  private final long id;
  private final String selectorName;
  private final int order;
  private final SelectorType selectorType;
  private final List<String> selectorOptions;
  private final List<String> selectorColors;

  $AutoValue_SettingsModel(
      long id,
      String selectorName,
      int order,
      SelectorType selectorType,
      List<String> selectorOptions,
      List<String> selectorColors) {
    this.id = id;
    // The checks run in declaration order, so the NullPointerException names the first null among
    // selectorName, selectorType, selectorOptions and selectorColors.
    if (selectorName == null) {
      throw new NullPointerException("Null selectorName");
    }
    this.selectorName = selectorName;
    // order is a primitive, so any int, including 0 or a negative value, is stored without a
    // check.
    this.order = order;
    if (selectorType == null) {
      throw new NullPointerException("Null selectorType");
    }
    this.selectorType = selectorType;
    if (selectorOptions == null) {
      throw new NullPointerException("Null selectorOptions");
    }
    this.selectorOptions = selectorOptions;
    if (selectorColors == null) {
      throw new NullPointerException("Null selectorColors");
    }
    this.selectorColors = selectorColors;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String selectorName() {
    return selectorName;
  }

  @Override
  public int order() {
    return order;
  }

  @Override
  public SelectorType selectorType() {
    return selectorType;
  }

  @Override
  public List<String> selectorOptions() {
    return selectorOptions;
  }

  @Override
  public List<String> selectorColors() {
    return selectorColors;
  }

  @Override
  public String toString() {
    return "SettingsModel{"
        + "id=" + id
        + ", selectorName=" + selectorName
        + ", order=" + order
        + ", selectorType=" + selectorType
        + ", selectorOptions=" + selectorOptions
        + ", selectorColors=" + selectorColors
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SettingsModel) {
      SettingsModel that = (SettingsModel) o;
      // The lists are compared with List.equals, so element order counts: options [a, b] and [b,
      // a] make two settings unequal.
      return (this.id == that.id())
           && (this.selectorName.equals(that.selectorName()))
           && (this.order == that.order())
           && (this.selectorType.equals(that.selectorType()))
           && (this.selectorOptions.equals(that.selectorOptions()))
           && (this.selectorColors.equals(that.selectorColors()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The int order is XOR-ed in directly, while the long id is first folded to 32 bits. With id
    // 0, the first step leaves h at 1000003.
    int h = 1;
    h *= 1000003;
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= selectorName.hashCode();
    h *= 1000003;
    h ^= order;
    h *= 1000003;
    h ^= selectorType.hashCode();
    h *= 1000003;
    // List.hashCode depends on element order, which matches the order-sensitive comparison in
    // equals.
    h ^= selectorOptions.hashCode();
    h *= 1000003;
    h ^= selectorColors.hashCode();
    return h;
  }

  @Override
  public SettingsModel.Builder toBuilder() {
    return new $AutoValue_SettingsModel.Builder(this);
  }

  static final class Builder extends SettingsModel.Builder {
    private Long id;
    private String selectorName;
    /**
     * The slot is an Integer rather than an int, so an order of 0 counts as set and only a slot
     * that was never touched is null.
     */
    private Integer order;
    private SelectorType selectorType;
    private List<String> selectorOptions;
    private List<String> selectorColors;
    Builder() {
    }
    /**
     * Copies every value from source, including the same list references, so build() right after
     * gives an equal object.
     */
    Builder(SettingsModel source) {
      this.id = source.id();
      this.selectorName = source.selectorName();
      this.order = source.order();
      this.selectorType = source.selectorType();
      this.selectorOptions = source.selectorOptions();
      this.selectorColors = source.selectorColors();
    }
    @Override
    public SettingsModel.Builder setId(long id) {
      this.id = id;
      return this;
    }
    @Override
    public SettingsModel.Builder setSelectorName(String selectorName) {
      this.selectorName = selectorName;
      return this;
    }
    @Override
    public SettingsModel.Builder setOrder(int order) {
      this.order = order;
      return this;
    }
    @Override
    public SettingsModel.Builder setSelectorType(SelectorType selectorType) {
      this.selectorType = selectorType;
      return this;
    }
    @Override
    public SettingsModel.Builder setSelectorOptions(List<String> selectorOptions) {
      this.selectorOptions = selectorOptions;
      return this;
    }
    @Override
    public SettingsModel.Builder setSelectorColors(List<String> selectorColors) {
      this.selectorColors = selectorColors;
      return this;
    }
    @Override
    public SettingsModel build() {
      // Names every unset property with a leading space; a builder with only id and selectorName
      // set fails with "Missing required properties: order selectorType selectorOptions
      // selectorColors".
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (selectorName == null) {
        missing += " selectorName";
      }
      if (order == null) {
        missing += " order";
      }
      if (selectorType == null) {
        missing += " selectorType";
      }
      if (selectorOptions == null) {
        missing += " selectorOptions";
      }
      if (selectorColors == null) {
        missing += " selectorColors";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SettingsModel(
          this.id,
          this.selectorName,
          this.order,
          this.selectorType,
          this.selectorOptions,
          this.selectorColors);
    }
  }

}
