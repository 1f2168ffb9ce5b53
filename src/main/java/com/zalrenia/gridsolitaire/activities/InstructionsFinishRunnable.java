package com.zalrenia.gridsolitaire.activities;

/**
 * Ends the current step.
 */
class InstructionsFinishRunnable implements Runnable {
    final InstructionsActivity activity;

    InstructionsFinishRunnable(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.stepPending = false;
        // Drops any queued run and stops the spinning tiles before nextStep starts the next step.
        activity.handler.removeCallbacks(activity.stepRunnable);
        activity.highlightMainTiles(false);
        activity.nextStep();
    }
}
