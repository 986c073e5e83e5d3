package com.belvotec.scanner.ui.activity;

import android.support.annotation.NonNull;

import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.baseview.ContextProvidingView;
import com.belvotec.scanner.ui.baseview.IFullScreenProgress;

/**
 * Operations a presenter uses to drive the scanner screen: delivering a scanned lead, pausing or
 * resuming the camera preview, showing scan or lead-not-allowed errors, and reaching a progress
 * display.
 */
public interface ScannerActivityView extends ContextProvidingView {
    void setScannedResult(LeadModel scannedVisitor);
    void pausePreview();
    void resumePreview();
    void showScanError(@NonNull String reason);
    void showLeadNotAllowedError();
    IFullScreenProgress getProgressShower();
}
