/*
 * Extends the ZXing scanner view from the barcodescanner library only to replace its viewfinder
 * overlay with a square one; both constructors just pass their arguments to the parent.
 */
package com.belvotec.scanner.uinew.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZXingScannerCustomView extends ZXingScannerView {
    public ZXingScannerCustomView(Context context) {
        super(context);
    }

    public ZXingScannerCustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        ViewFinderView viewFinder = new ViewFinderView(context);

        // Square mode keeps the framing rectangle equal in width and height.
        viewFinder.setSquareViewFinder(true);

        return viewFinder;
    }
}
