/*
 * Routes a dialog button click to the instructions screen's goToMain. It ignores the dialog and
 * the button id, and its only state is the activity passed at construction.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * New game button handler; goes to the main activity whatever the clicked id.
 */
class InstructionsDialogNewGameListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogNewGameListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToMain();
    }
}
