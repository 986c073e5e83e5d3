package com.belvotec.scanner.uinew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the round lead photo (first child) and its status badge (second child), which sits on the
 * photo's circle at the lower right.
 */
public class OnCircleBadgeHolderLayout extends FrameLayout {

    public OnCircleBadgeHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes in pixels. The badge is centred on the circle at 45 degrees below the horizontal.
     */
    public void setSizes(float imageSize, float badgeSize) {
        int image = Math.round(imageSize);
        getChildAt(0).setLayoutParams(new LayoutParams(image, image));

        float radius = imageSize / 2f;
        LayoutParams badgeParams = new LayoutParams(Math.round(badgeSize), Math.round(badgeSize));
        badgeParams.leftMargin = badgeParams.topMargin =
                Math.round(radius + radius * (float) Math.cos(Math.PI / 4) - badgeSize / 2f);
        getChildAt(1).setLayoutParams(badgeParams);
    }
}
