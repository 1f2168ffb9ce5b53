/*
 * Gives the bottom right slot the same behaviour as the other corner slots. While the activity is
 * not busy, a tap shows invalidMoveMsg and changes nothing else.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the bottom right slot. Shows the invalid move message.
 */
class MainBottomRightClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBottomRightClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // invalid move
            activity.showMessage(activity.invalidMoveMsg);
        }
    }
}
