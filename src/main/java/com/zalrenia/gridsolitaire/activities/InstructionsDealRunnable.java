/*
 * Deals cards from the draw card view to piles for the instructions demo, one card per run,
 * counting runs in the activity's shared pointerState and rescheduling stepRunnable on its handler
 * until the step ends with nextStep.
 */
package com.zalrenia.gridsolitaire.activities;

import android.widget.ImageView;

import com.zalrenia.gridsolitaire.R;

class InstructionsDealRunnable implements Runnable {
    final InstructionsActivity activity;

    InstructionsDealRunnable(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pointerState++;

        // Once pointerState passes 3, the step ends, and removing callbacks drops any run that is
        // still queued.
        if (activity.pointerState > 3) {
            activity.stepPending = false;
            activity.handler.removeCallbacks(activity.stepRunnable);
            activity.nextStep();
        } else {
            // The card value is 6 + 10 * pointerState, so states 0 to 3 show 6, 16, 26 and 36,
            // each moved to getPileViewId(pointerState).
            activity.setCardImage((ImageView) activity.findViewById(R.id.imgDrawCard),
                    6 + 10 * activity.pointerState);
            activity.animateCardTransfer(R.id.imgDrawCard, activity.getPileViewId(activity.pointerState),
                    -1, 6 + 10 * activity.pointerState);
            activity.pendingDelay = 165L;
            activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
        }
    }
}
