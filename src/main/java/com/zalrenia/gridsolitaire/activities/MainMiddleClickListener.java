/*
 * Makes a tap on the middle pile report an invalid move through showMessage, and only while the
 * main activity is not busy. No card moves.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the middle slot. Shows the invalid move message.
 */
class MainMiddleClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMiddleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
