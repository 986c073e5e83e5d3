package com.belvotec.scanner.uinew.View;

import com.belvotec.scanner.core.AppError;
import com.belvotec.scanner.model.LeadModel;
import com.belvotec.scanner.ui.baseview.ContextProvidingView;

/**
 * populateLeads fills the list for one event and colour; populateAllLeads fills it without event details.
 */
public interface MyLeadsView extends ContextProvidingView{
    void populateLeads(long eventId, String colorName,LeadModel[] leads);
    void populateAllLeads(LeadModel[] leads);
    void errorLoadLeads(AppError error);
}
