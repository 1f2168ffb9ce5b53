/*
 * Routes a dialog button click to the instructions screen's menu navigation. It ignores the dialog
 * and the button id, and its only state is the activity passed at construction.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Main menu button handler; goes to the menu, the same as cancelling.
 */
class InstructionsDialogMenuListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogMenuListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToMenu();
    }
}
