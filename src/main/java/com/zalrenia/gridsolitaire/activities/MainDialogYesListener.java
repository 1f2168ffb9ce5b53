package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogYesListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogYesListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // Passes true to newGame, where the no button passes false.
        activity.newGame(true);
    }
}
