/*
 * Lets a dialog button open the achievements screen with a list fixed when the listener is built.
 * The dialog and the button id play no part.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

import java.util.ArrayList;

class MainDialogAchievementsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    /**
     * Stored at construction and handed to openAchievements only when the button is clicked.
     */
    private final ArrayList list;

    MainDialogAchievementsListener(MainActivity activity, ArrayList achievements) {
        this.activity = activity;
        // Only the reference is kept, so openAchievements receives the list as it stands at click
        // time.
        this.list = achievements;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.openAchievements(list);
    }
}
