package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Negative button handler; goes to the menu, the same as cancelling.
 */
class InstructionsDialogNegativeListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogNegativeListener(InstructionsActivity innerActivity) {
        this.activity = innerActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToMenu();
    }
}
