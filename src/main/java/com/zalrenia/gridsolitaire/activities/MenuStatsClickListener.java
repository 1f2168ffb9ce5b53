package com.zalrenia.gridsolitaire.activities;

import android.content.Intent;
import android.view.View;

/**
 * Handles clicks on the stats button. Opens the stats activity and finishes the
 * menu activity.
 */
class MenuStatsClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuStatsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent nextActivityIntent = new Intent(activity, StatsActivity.class);
        activity.startActivity(nextActivityIntent);
        // Finishing the menu takes it off the back stack, so Back from stats skips it.
        activity.finish();
    }
}
