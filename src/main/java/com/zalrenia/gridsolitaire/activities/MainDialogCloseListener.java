/*
 * Returns to the menu through goToMenu when a dialog button bound to it is clicked.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogCloseListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The id is ignored, so every bound button behaves alike.
     */
    public void onClick(DialogInterface dialogInterface, int id) {
        activity.goToMenu();
    }
}
