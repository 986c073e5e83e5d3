package com.belvotec.scanner.broadcasting;

/**
 * Callback that receives one updated value; LeadQualificationUpdatedBroadcastReceiver calls it
 * once for each lead id it receives.
 */
public interface BroadcastingUpdateSingleCallback<T> {

  void onUpdated(T data);
}
