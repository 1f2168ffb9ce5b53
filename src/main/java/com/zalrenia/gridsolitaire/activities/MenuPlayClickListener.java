package com.zalrenia.gridsolitaire.activities;

import android.content.Intent;
import android.view.View;

/**
 * Handles clicks on the new game button. Opens the main activity and finishes
 * the menu activity.
 */
class MenuPlayClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuPlayClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent nextActivityIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(nextActivityIntent);
        // Finishing the menu takes it off the back stack, so Back from the game skips it.
        activity.finish();
    }
}
