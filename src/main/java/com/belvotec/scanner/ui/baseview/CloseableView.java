/*
 * Contract with a single close() callback for views that can close.
 */
package com.belvotec.scanner.ui.baseview;

public interface CloseableView {
    void close();
}
