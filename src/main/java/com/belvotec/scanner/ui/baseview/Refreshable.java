package com.belvotec.scanner.ui.baseview;

/**
 * Something whose displayed state can be reloaded on demand.
 */
public interface Refreshable {

    /**
     * Makes a given implementation object for this interface
     * able to update itself.
     */
    void refresh();
}
