package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Cancelling the dialog leads to the menu, the same as the negative button.
 */
class InstructionsDialogCancelListener implements DialogInterface.OnCancelListener {
    final InstructionsActivity activity;

    InstructionsDialogCancelListener(InstructionsActivity innerActivity) {
        this.activity = innerActivity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        activity.goToMenu();
    }
}
