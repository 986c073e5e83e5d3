/*
 * Context-providing view told when lead and account synchronization start and end.
 */
package com.belvotec.scanner.uinew.View;

import com.belvotec.scanner.ui.baseview.ContextProvidingView;

public interface MainActivityView extends ContextProvidingView {
    void onLeadsSyncStart();

    void onLeadsSyncEnd();

    void onAccountSyncStart();

    void onAccountSyncEnd(boolean success);
}
