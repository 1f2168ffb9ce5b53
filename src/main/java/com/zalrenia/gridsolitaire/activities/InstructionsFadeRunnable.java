/*
 * Alternates between pointing at the pack and changing the draw card image for the instructions
 * demo, counting runs in the shared pointerState and rescheduling stepRunnable on the activity's
 * handler until the run past state 4 ends the step with nextStep.
 */
package com.zalrenia.gridsolitaire.activities;

import android.widget.ImageView;

import com.zalrenia.gridsolitaire.R;

class InstructionsFadeRunnable implements Runnable {
    final InstructionsActivity activity;
    /**
     * Placed at packView's x and y on odd states.
     */
    private final ImageView pointerView;
    private final ImageView packView;

    InstructionsFadeRunnable(InstructionsActivity activity, ImageView pointerView,
                             ImageView packView) {
        this.activity = activity;
        this.pointerView = pointerView;
        this.packView = packView;
    }

    public void run() {
        activity.pointerState++;

        // States 1 to 4 act, and a run at state 0 would take the even branch and show image 54.
        if (activity.pointerState > 4) {
            activity.stepPending = false;
            activity.handler.removeCallbacks(activity.stepRunnable);
            activity.nextStep();
        } else {
            // Odd runs, 1 and 3, show the pointer at packView's position and wait 1760 ms.
            if (activity.pointerState % 2 == 1) {
                activity.showPointerAt(pointerView, packView.getX(), packView.getY());
                activity.pendingDelay = 1760L;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            } else {
                // Even states 2 and 4 set the image to 54 - 2 * pointerState, giving 50 and 46,
                // then wait 800 ms.
                activity.setCardImage((ImageView) activity.findViewById(R.id.imgDrawCard),
                        54 - 2 * activity.pointerState);
                activity.pendingDelay = 800;
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            }
        }
    }
}
