package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the first card in the player's hand. Shows the invalid
 * move message.
 */
class MainHandOneClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainHandOneClickListener(MainActivity activity) {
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
