/*
 * Routes taps on the top left corner pile to the main activity's message area. Whether even that
 * happens depends on the activity's busy flag, so a tap during a busy spell leaves no trace.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the top left slot. Shows the invalid move message.
 */
class MainTopLeftClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTopLeftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // This listener never plays the card; when not busy it only shows the message.
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
