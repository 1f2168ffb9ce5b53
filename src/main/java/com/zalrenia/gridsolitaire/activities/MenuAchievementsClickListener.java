package com.zalrenia.gridsolitaire.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * Handles clicks on the achievements button. Opens the achievements activity and finishes
 * the menu activity.
 */
class MenuAchievementsClickListener implements View.OnClickListener {
    final MenuActivity activity;
    /**
     * The play button, whose wobble animation is cleared; set once at construction.
     */
    private final ImageView playView;

    MenuAchievementsClickListener(MenuActivity activity, ImageView playView) {
        this.activity = activity;
        this.playView = playView;
    }

    public void onClick(View view) {
        playView.clearAnimation();
        Intent nextActivityIntent = new Intent(activity, AchievementsActivity.class);
        activity.startActivity(nextActivityIntent);
        activity.finish();
    }
}
