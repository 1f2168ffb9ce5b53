package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Cancelling the dialog leads to the menu, the same as the main menu button.
 */
class InstructionsDialogCancelListener implements DialogInterface.OnCancelListener {
    final InstructionsActivity activity;

    InstructionsDialogCancelListener(InstructionsActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        activity.goToMenu();
    }
}
