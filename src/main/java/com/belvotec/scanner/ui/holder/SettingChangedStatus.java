/*
 * Whether a setting is unchanged, changed but unsaved, or saved.
 */
package com.belvotec.scanner.ui.holder;

public enum SettingChangedStatus {
    NOT_CHANGED,
    CHANGED_NOT_SAVED,
    CHANGED_SAVED
}
