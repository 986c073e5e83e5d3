/*
 * Closeable view contract that also hands out an Android Context.
 */
package com.belvotec.scanner.ui.baseview;

import android.content.Context;

public interface ContextProvidingView extends CloseableView {
    Context getContext();
}
