package com.zalrenia.gridsolitaire.activities;

import android.widget.ImageView;

/**
 * Shows the next card of the card order on the view, or proceeds to the next
 * step once all cards have been shown.
 */
class InstructionsStepRunnable implements Runnable {
    final InstructionsActivity activity;
    private final ImageView view;

    InstructionsStepRunnable(InstructionsActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        // Advanced before use, so a pointerState of -1 makes the first run show cardOrder[0].
        activity.pointerState++;

        if (activity.pointerState >= activity.cardOrder.length) {
            activity.stepPending = false;
            // Drops the queued run before nextStep, so this runnable does not fire in the new
            // step.
            activity.handler.removeCallbacks(activity.stepRunnable);
            activity.nextStep();
        } else {
            activity.setCardImage(view, activity.cardOrder[activity.pointerState]);
            activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
        }
    }
}
