/*
 * Wires a dialog button to start a fresh game on the main activity, whichever dialog or button id
 * raised the click.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogNewGameListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogNewGameListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        // Passes false to newGame, where the restart button passes true.
        activity.newGame(false);
    }
}
