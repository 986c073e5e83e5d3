/*
 * A round mark drawn by an oval GradientDrawable that the view keeps as its background. setColor
 * repaints that drawable in place.
 */
package com.belvotec.scanner.uinew.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour mark, transparent until a colour is set.
 */
public class ColorMarkerView extends View {
    private final GradientDrawable mark = new GradientDrawable();

    public ColorMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mark.setShape(GradientDrawable.OVAL);
        // With a transparent fill, nothing shows until setColor is called.
        mark.setColor(Color.TRANSPARENT);
        setBackground(mark);
    }

    public void setColor(int color) {
        mark.setColor(color);
    }
}
