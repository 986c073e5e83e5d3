/*
 * Sends a local broadcast that carries one updated lead id. The receiver subclass supplies the
 * action name and the extra key, so every registered LeadQualificationUpdatedBroadcastReceiver
 * instance gets the broadcast.
 */
package com.belvotec.scanner.broadcasting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.belvotec.scanner.ESApplication;
import com.belvotec.scanner.broadcasting.impl.LeadQualificationUpdatedBroadcastReceiver;
import com.belvotec.scanner.model.LeadModel;

public class BroadcastController {

  public static void broadcastLeadQualificationUpdated(LeadModel.LeadId updatedLeadId) {
    // Built with a null callback and never registered; it only supplies the action name and the
    // extra key for the intent.
    BaseAppBroadcastReceiver rcv = new LeadQualificationUpdatedBroadcastReceiver(null);
    Intent intent = rcv.putMessageIntoIntent(rcv.getBroadcastingIntent(),
        updatedLeadId);
    LocalBroadcastManager
        .getInstance(ESApplication.getESApplicationContext())
        .sendBroadcast(intent);
  }
}
