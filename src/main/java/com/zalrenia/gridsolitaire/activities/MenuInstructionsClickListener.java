package com.zalrenia.gridsolitaire.activities;

import android.content.Intent;
import android.view.View;

/**
 * Handles clicks on the instructions button. Opens the instructions activity and
 * finishes the menu activity.
 */
class MenuInstructionsClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuInstructionsClickListener(MenuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent nextActivityIntent = new Intent(activity, InstructionsActivity.class);
        activity.startActivity(nextActivityIntent);
        // Finishing the menu takes it off the back stack, so Back from the instructions does not
        // return here.
        activity.finish();
    }
}
