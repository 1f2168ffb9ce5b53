/*
 * Moves a card from the draw card view to the top left view for the instructions demo over two
 * handler-scheduled runs that share pointerState, then ends the step with nextStep.
 */
package com.zalrenia.gridsolitaire.activities;

import com.zalrenia.gridsolitaire.R;

class InstructionsTopLeftRunnable implements Runnable {
    final InstructionsActivity activity;

    InstructionsTopLeftRunnable(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pointerState++;

        if (activity.pointerState > 1) {
            activity.stepPending = false;
            activity.handler.removeCallbacks(activity.stepRunnable);
            activity.nextStep();
        } else {
            // State 0 runs the transfer with 50 and 46 and waits 165 ms; state 1 waits 150 ms
            // more, and the run past 1 ends the step.
            if (activity.pointerState == 0) {
                activity.animateCardTransfer(R.id.imgDrawCard, R.id.imgTopLeft, 50, 46);
                activity.pendingDelay = 165L;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            } else {
                activity.pendingDelay = 150L;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            }
        }
    }
}
