package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

/**
 * Positive button handler; goes to the main activity whatever the clicked id.
 */
class InstructionsDialogPositiveListener implements DialogInterface.OnClickListener {
    final InstructionsActivity activity;

    InstructionsDialogPositiveListener(InstructionsActivity innerActivity) {
        this.activity = innerActivity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToMain();
    }
}
