/*
 * Connects a dialog button to the instructions screen's achievements navigation. It keeps only the
 * activity it was built with and ignores which dialog or button raised the click.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Achievements button handler; goes to achievements whatever the clicked id.
 */
class InstructionsDialogAchievementsListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogAchievementsListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToAchievements();
    }
}
