/*
 * Makes a tap on the bottom left slot report an invalid move through the main activity's
 * showMessage, using that activity's invalidMoveMsg field. No card or game state changes here.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the bottom left slot. Shows the invalid move message.
 */
class MainBottomLeftClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBottomLeftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Clicking a hand card never plays it here; the message shows only when not busy.
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
