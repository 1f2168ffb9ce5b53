/*
 * Wires a dialog button to replay the current game on the main activity. The tests show that a
 * restart deals the same bank and pack order again.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogRestartListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogRestartListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // Passes true to newGame, where the new game button passes false.
        activity.newGame(true);
    }
}
