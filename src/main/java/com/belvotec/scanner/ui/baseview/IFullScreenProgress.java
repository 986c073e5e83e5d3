/*
 * Shows a full-screen progress indicator with a message, and dismisses it.
 */
package com.belvotec.scanner.ui.baseview;

public interface IFullScreenProgress {
    void showFullScreenProgress(String message);
    void dismissFullScreenProgress();
}
