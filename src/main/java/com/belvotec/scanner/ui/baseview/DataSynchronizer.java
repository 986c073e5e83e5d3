/*
 * Contract for synchronizing everything, only the account, or only leads.
 */
package com.belvotec.scanner.ui.baseview;

public interface DataSynchronizer {
    void synchronizeAll();
    void synchronizeAccount();
    void synchronizeLeads();
}
