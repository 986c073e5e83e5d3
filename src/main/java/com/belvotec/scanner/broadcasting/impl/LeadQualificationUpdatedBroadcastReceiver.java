/*
 * Receiver that passes updated lead ids to a callback. It is paired with BroadcastController,
 * which packs LeadModel.LeadId values into an array extra under "updated_lead_ids". The action
 * name is the class's simple name, so every instance, whether it sends or receives, uses the same
 * action.
 */
package com.belvotec.scanner.broadcasting.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.belvotec.scanner.broadcasting.BaseAppBroadcastReceiver;
import com.belvotec.scanner.broadcasting.BroadcastingUpdateSingleCallback;
import com.belvotec.scanner.model.LeadModel;

public class LeadQualificationUpdatedBroadcastReceiver extends BaseAppBroadcastReceiver {

  private BroadcastingUpdateSingleCallback<LeadModel.LeadId> callback;

  public LeadQualificationUpdatedBroadcastReceiver(BroadcastingUpdateSingleCallback<LeadModel.LeadId> callback) {
    this.callback = callback;
  }

  @Override
  public String getActionName() {
    return this.getClass().getSimpleName();
  }

  @Override
  protected String getIntentMessageKey() {
    return "updated_lead_ids";
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Instances built with a null callback, such as the one BroadcastController uses only to build
    // intents, ignore the broadcasts they receive.
    if (callback == null) {
      return;
    }

    final Parcelable[] receivedData = intent.getParcelableArrayExtra(getIntentMessageKey());

    if (receivedData == null) {
      return;
    }

    // Null entries are skipped. Every other entry is cast to LeadModel.LeadId, so an element of
    // any other type throws ClassCastException.
    for (Parcelable data : receivedData) {
      if (data != null) {
        callback.onUpdated((LeadModel.LeadId) data);
      }
    }
  }
}
