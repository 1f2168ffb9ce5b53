/*
 * Turns a tap on the bank button into two calls on the main activity: checkDrawnCard and then
 * checkPackTop, always in that order.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the bank button. Banks the drawn card unless the activity
 * is busy.
 */
class MainBankClickListener implements View.OnClickListener {
    /**
     * Every action below is skipped while the activity reports busy.
     */
    final MainActivity activity;

    MainBankClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // A tap made while busy is dropped, not queued, so it has no later effect.
        if (!activity.isBusy()) {
            activity.checkDrawnCard();
            // Runs after checkDrawnCard, so the check sees the banked card.
            activity.checkPackTop();
        }
    }
}
