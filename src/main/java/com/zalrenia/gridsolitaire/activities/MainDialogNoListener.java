package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogNoListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogNoListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // Passes false to newGame, where the yes button passes true.
        activity.newGame(false);
    }
}
