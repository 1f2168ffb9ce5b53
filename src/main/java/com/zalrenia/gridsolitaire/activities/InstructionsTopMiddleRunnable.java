/*
 * Moves the top middle card to the top left view for the instructions demo over two
 * handler-scheduled runs that share pointerState, then ends the step with nextStep.
 */
package com.zalrenia.gridsolitaire.activities;

import com.zalrenia.gridsolitaire.R;

class InstructionsTopMiddleRunnable implements Runnable {
    final InstructionsActivity activity;

    InstructionsTopMiddleRunnable(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pointerState++;

        if (activity.pointerState > 1) {
            activity.stepPending = false;
            activity.handler.removeCallbacks(activity.stepRunnable);
            activity.nextStep();
        } else {
            // State 0 passes blankCardType and 6 to the transfer and waits 165 ms; state 1 adds a
            // 150 ms pause, and the run past 1 clears stepPending, drops queued runs and calls
            // nextStep.
            if (activity.pointerState == 0) {
                activity.animateCardTransfer(R.id.imgTopMiddle, R.id.imgTopLeft, activity.blankCardType, 6);
                activity.pendingDelay = 165L;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            } else {
                activity.pendingDelay = 150L;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            }
        }
    }
}
