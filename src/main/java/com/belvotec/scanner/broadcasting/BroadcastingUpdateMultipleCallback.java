package com.belvotec.scanner.broadcasting;

import com.belvotec.scanner.model.BaseDbModel;

/**
 * Callback that receives an array of updated models, where T is limited to BaseDbModel subtypes.
 */
public interface BroadcastingUpdateMultipleCallback<T extends BaseDbModel> {

  void onUpdated(T[] broadcastedData);
}
