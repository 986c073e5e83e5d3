/*
 * Implements the AnimatedOpenerView.Callback methods with empty bodies, so a subclass overrides
 * only the events it needs.
 */
package com.belvotec.scanner.uinew.widget;

public class SimpleAnimatedOpenerCallback implements AnimatedOpenerView.Callback {
    @Override
    public void onAnimationStart(float openPart) {

    }

    @Override
    public void onAnimationUpdate(float openPart) {

    }

    @Override
    public void onAnimationEnd(boolean isOpened) {

    }
}
