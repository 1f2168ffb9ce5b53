/*
 * Passes each popup menu item click to the main activity's handleMenuItem.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * Forwards popup menu item clicks to the activity.
 */
class MainPopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    MainPopupMenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The boolean from handleMenuItem is returned unchanged; true tells PopupMenu that the click
     * was consumed.
     */
    public boolean onMenuItemClick(MenuItem item) {
        return activity.handleMenuItem(item);
    }
}
