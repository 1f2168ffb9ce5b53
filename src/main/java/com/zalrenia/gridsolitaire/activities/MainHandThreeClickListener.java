package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the third card in the player's hand. Shows the invalid
 * move message.
 */
class MainHandThreeClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainHandThreeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
