/*
 * Turns a tap into a 250 ms ValueAnimator run between 0 and 1 that rotates the image by up to 180
 * degrees and passes each value to the optional callback. The opened flag flips only when the run
 * ends, so isOpened still gives the old state while the arrow turns.
 */
package com.belvotec.scanner.uinew.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The opener of a section: a tap opens or closes it, turning the arrow over with an animation, and
 * the callback follows the open part from 0 (closed) to 1 (open). Taps during the animation are
 * ignored.
 */
public class AnimatedOpenerView extends ImageView {
    private static final long ANIMATION_MILLIS = 250;

    private boolean opened;
    private Callback callback;
    private ValueAnimator animator;

    public interface Callback {
        void onAnimationStart(float openPart);

        void onAnimationUpdate(float openPart);

        void onAnimationEnd(boolean isOpened);
    }

    public AnimatedOpenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public boolean isOpened() {
        return opened;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void toggle() {
        // Without this guard, a second tap would start another animator that fights over the
        // rotation and the flag.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Final so that both listeners see the same direction. For example, a closed view gives
        // opening true and runs from 0 to 1.
        final boolean opening = !opened;
        animator = ValueAnimator.ofFloat(opening ? 0f : 1f, opening ? 1f : 0f).setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(animation -> {
            float openPart = (float) animation.getAnimatedValue();
            // 0 gives 0 degrees, 0.5 gives 90 and 1 gives 180.
            setRotation(180f * openPart);
            if (callback != null) {
                callback.onAnimationUpdate(openPart);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    // Reports the same value the animator starts from.
                    callback.onAnimationStart(opening ? 0f : 1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag changes here, so it matches where the rotation stopped.
                opened = opening;
                if (callback != null) {
                    callback.onAnimationEnd(opened);
                }
            }
        });
        animator.start();
    }
}
