/*
 * Context-providing view callbacks that receive a loaded event, which may be null, the leads for
 * an event, or an AppError when loading fails.
 */
package com.belvotec.scanner.uinew.View;

import android.support.annotation.Nullable;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.model.EventModel;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.baseview.ContextProvidingView;

import java.util.List;

public interface StatisticsScreenView extends ContextProvidingView{
    void onEventLoaded(@Nullable EventModel event);
    void onLeadsLoaded(EventModel event, List<LeadModel> leadList);
    void onDataLoadingError(AppError error);
}
