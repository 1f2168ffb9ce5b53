package com.zalrenia.gridsolitaire.activities;

/**
 * Proceeds to the next step of the sequence.
 * Shows the current card of the current corner's pile.
 */
class InstructionsSequenceRunnable implements Runnable {
    final InstructionsActivity activity;

    InstructionsSequenceRunnable(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.pointerState++;

        // pointerState covers 0..6, so each corner shows seven cards in turn.
        if (activity.pointerState > 6) {
            // this sequence repeats for the next corner
            activity.pointerState = -1;
            activity.cornerIndex++;

            // Corners run 0..3; moving past the fourth ends the step.
            if (activity.cornerIndex > 3) {
                // end current step
                activity.stepPending = false;
                activity.handler.removeCallbacks(activity.stepRunnable);
                activity.nextStep();
            } else {
                // proceed to next corner
                activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
            }
        } else {
            // Each array in pileCards needs at least seven entries, or this index throws.
            activity.setCardImage(activity.currentCornerView(),
                    activity.pileCards.get(activity.cornerIndex)[activity.pointerState]);
            activity.handler.postDelayed(activity.stepRunnable, activity.pendingDelay);
        }
    }
}
