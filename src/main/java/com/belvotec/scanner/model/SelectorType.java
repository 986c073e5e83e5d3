/*
 * Maps each selector kind to the short string that stands for it in JSON, and maps such a string
 * back to its kind.
 */
package com.belvotec.scanner.model;

public enum SelectorType {
    FREE_TEXT("text"),
    DROPDOWN_SINGLE("dbo"),
    RADIO_BUTTONS("radio"),
    CHECKBOX_MULTIPLE("cbl"),
    DATE_ONLY("date"),
    TIME_ONLY("time"),
    DATE_AND_TIME("datetime"),
    COLOR("color");

    private final String jsonValue;

    SelectorType(String jsonValue) {
        this.jsonValue = jsonValue;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    /**
     * Scans all constants with exact, case-sensitive equality; a null or unknown value throws
     * IllegalArgumentException instead of returning null.
     */
    public static SelectorType forJsonValue(String jsonValue) {
        for (SelectorType t : SelectorType.values()) {
            if (t.getJsonValue().equals(jsonValue)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Selector type not supported - " + jsonValue);
    }
}
