/*
 * Routes taps on the top right corner pile to showMessage with invalidMoveMsg, the same as the
 * other corner and middle listeners. Taps made while busy are dropped.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the top right slot. Shows the invalid move message.
 */
class MainTopRightClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTopRightClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
