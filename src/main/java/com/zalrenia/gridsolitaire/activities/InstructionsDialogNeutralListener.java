package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Neutral button handler; goes to achievements whatever the clicked id.
 */
class InstructionsDialogNeutralListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogNeutralListener(InstructionsActivity innerActivity) {
        this.activity = innerActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToAchievements();
    }
}
