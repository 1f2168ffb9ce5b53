/*
 * Starts the menu activity, finishes the splash screen and swaps in the platform's fade in and
 * fade out transitions.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.Intent;

/**
 * Opens the menu activity.
 */
class SplashToMenuRunnable implements Runnable {
    final SplashScreenActivity activity;

    SplashToMenuRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent nextActivityIntent = new Intent(activity, MenuActivity.class);
        activity.startActivity(nextActivityIntent);
        activity.finish();
        // Called after startActivity and finish, so it applies to the switch those calls just
        // began.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
