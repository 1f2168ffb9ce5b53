package com.zalrenia.gridsolitaire.activities;

import android.view.View;

/**
 * Handles clicks on the restart icon. Restarts the turn unless the activity
 * is busy.
 */
class MainTurnClickListener implements View.OnClickListener {
    /**
     * Every action below is skipped while the activity reports busy.
     */
    final MainActivity activity;

    MainTurnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            activity.restartTurn();
            // Runs after restartTurn, so the check sees the restarted turn.
            activity.checkPackTop();
        }
    }
}
