/*
 * Returns to the menu through goToMenu when a dialog button bound to it is clicked.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener{
    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The id is ignored, so every bound button behaves alike.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.goToMenu();
    }
}
