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
     * The view whose animation is cleared; set once at construction.
     */
    private final ImageView view;

    MenuAchievementsClickListener(MenuActivity innerActivity, ImageView view) {
        this.activity = innerActivity;
        this.view = view;
    }

    public void onClick(View view) {
        // this.view is the stored view; the parameter named view is the clicked one and shadows
        // it.
        this.view.clearAnimation();
        Intent nextActivityIntent = new Intent(activity, AchievementsActivity.class);
        activity.startActivity(nextActivityIntent);
        activity.finish();
    }
}
